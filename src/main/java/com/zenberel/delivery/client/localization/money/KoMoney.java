/*
 * Fixes Money to KRW base units and HVAN minor units at only 10 per base unit. So "12.34" parses
 * to 12 and 3, and that value prints as ￦12.3, with the symbol first and '.' as separator.
 */
package com.zenberel.delivery.client.localization.money;

public class KoMoney extends Money {
	private static final int hvanInKrw = 10;

	public KoMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.KRW, Currency.HVAN, hvanInKrw);
	}

	public KoMoney(String baseValue) {
		super(baseValue, Currency.KRW, Currency.HVAN, hvanInKrw);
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
