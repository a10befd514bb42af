/*
 * Fixes Money to RUPEE base units and PICE minor units at 100 per base unit. It prints the symbol
 * first with '.' as separator, so 12 and 50 show as ₹12.5, or ₹12.5+ in the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

public class InMoney extends Money {
	private static final int piceInRupee= 100;

	public InMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.RUPEE, Currency.PICE, piceInRupee);
	}

	public InMoney(String baseValue) {
		super(baseValue, Currency.RUPEE, Currency.PICE, piceInRupee);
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
