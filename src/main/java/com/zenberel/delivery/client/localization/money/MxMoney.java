/*
 * Fixes Money to PESO base units and CENTAVO minor units at 100 per base unit. It prints the
 * symbol first with '.' as separator, so 12 and 50 show as $12.5, or $12.5+ in the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

public class MxMoney extends Money {
	private static final int centavoInPeso = 100;

	public MxMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.PESO, Currency.CENTAVO, centavoInPeso);
	}

	public MxMoney(String baseValue) {
		super(baseValue, Currency.PESO, Currency.CENTAVO, centavoInPeso);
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
