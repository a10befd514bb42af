/*
 * Fixes Money to REAL base units and CENTAVO minor units at 100 per base unit. Short strings put
 * the symbol before the amount and use '.' before the one shown minor digit, so 12 and 50 print as
 * R$12.5, or R$12.5+ in the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

public class BrMoney extends Money {
	private static final int centavosInReal = 100;

	public BrMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.REAL, Currency.CENTAVO, centavosInReal);
	}

	public BrMoney(String baseValue) {
		super(baseValue, Currency.REAL, Currency.CENTAVO, centavosInReal);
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
