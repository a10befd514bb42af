/*
 * Fixes Money to PHILIPPINIAN_PESO base units and PHILIPPINIAN_SENTIMO minor units at 100 per base
 * unit. It prints the symbol first with '.' as separator, so 12 and 50 show as P12.5, or P12.5+ in
 * the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

public class PhMoney extends Money {
	private static final int sentimoInPeso = 100;

	public PhMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.PHILIPPINIAN_PESO, Currency.PHILIPPINIAN_SENTIMO, sentimoInPeso);
	}

	public PhMoney(String baseValue) {
		super(baseValue, Currency.PHILIPPINIAN_PESO, Currency.PHILIPPINIAN_SENTIMO, sentimoInPeso);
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
