/*
 * Fixes Money to THAI_BAT base units and THAI_SATANG minor units at 100 per base unit. It prints
 * the symbol first with '.' as separator, so 12 and 50 show as ฿12.5, or ฿12.5+ in the "more"
 * form.
 */
package com.zenberel.delivery.client.localization.money;

public class ThMoney extends Money {
	private static final int satangInBat = 100;

	public ThMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.THAI_BAT, Currency.THAI_SATANG, satangInBat);
	}

	public ThMoney(String baseValue) {
		super(baseValue, Currency.THAI_BAT, Currency.THAI_SATANG, satangInBat);
	}

	
	@Override
	protected CurrencyFormat getShortCurrencyFormat() {
		return CurrencyFormat.SHORT_REVERSED;
	}
	
	@Override
	public CurrencyFormat getShortCurrencyMoreFormat() {
		return CurrencyFormat.MORE_FORMAT_REVERSED;
	}

	@Override
	protected String getSeparator() {
		return ".";
	}

}
