/*
 * Fixes Money to RINGGIT base units and SEN minor units at 100 per base unit. It prints the symbol
 * first with '.' as separator, so 12 and 50 show as RM12.5, or RM12.5+ in the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

/**
 * Class representing concrete money.
 * 
 */
public class MyMoney extends Money {
	/**
	 * SEN shares its "sen" symbol with PHILIPPINIAN_SENTIMO but is a different constant, so
	 * currency checks keep the two apart.
	 */
	private static final int senInRinggit = 100;

	public MyMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.RINGGIT, Currency.SEN, senInRinggit);
	}

	public MyMoney(String baseValue) {
		super(baseValue, Currency.RINGGIT, Currency.SEN, senInRinggit);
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
