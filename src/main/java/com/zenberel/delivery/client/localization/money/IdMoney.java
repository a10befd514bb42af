/*
 * Fixes Money to INDONESIA_RUPEE base units and PICE minor units at 100 per base unit. It prints
 * the symbol before the amount with '.' as separator, so 12 and 50 show as Rp12.5, or Rp12.5+ in
 * the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

public class IdMoney extends Money {
	private static final int piceInRupee= 100;

	public IdMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.INDONESIA_RUPEE, Currency.PICE, piceInRupee);
	}

	/**
	 * Empty or null text gives zero.
	 */
	public IdMoney(String baseValue) {
		super(baseValue, Currency.INDONESIA_RUPEE, Currency.PICE, piceInRupee);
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
