/*
 * Holds format templates in which argument 1 is the amount text and argument 2 is the currency
 * symbol.
 */
package com.zenberel.delivery.client.localization.money;

public enum CurrencyFormat {
	/**
	 * With amount "12,5", SHORT gives "12,5 ₽". The reversed forms put the symbol first, and the
	 * MORE variants add '+'.
	 */
	SHORT("%1$s %2$s"), 
	SHORT_REVERSED("%2$s%1$s"), 
	MORE_FORMAT("%1$s+ %2$s"),
	MORE_FORMAT_REVERSED("%2$s%1$s+");

	private String format;
	
	private CurrencyFormat(String format) {
		this.format = format;
	}
	
	public String format(String value, String symbol) {
		return String.format(format, value, symbol);
	}
}
