/*
 * Fixes Money to LIRA base units and KURUSH minor units at 100 per base unit, using '.' as
 * separator. The two formats differ in symbol position: 12 and 50 show as "12.5 TL" but "TL12.5+"
 * in the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

public class TrMoney extends Money {
	private static final int kurushInLira = 100;

	public TrMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.LIRA, Currency.KURUSH, kurushInLira);
	}

	public TrMoney(String baseValue) {
		super(baseValue, Currency.LIRA, Currency.KURUSH, kurushInLira);
	}

	
	@Override
	protected CurrencyFormat getShortCurrencyFormat() {
		return CurrencyFormat.SHORT;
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
