/*
 * Fixes Money to POUND base units and PENNY minor units at 100 per base unit. It prints the symbol
 * first with '.' as separator, so 12 and 50 show as £12.5, or £12.5+ in the "more" form.
 */
package com.zenberel.delivery.client.localization.money;

/**
 * Class representing concrete money.
 * 
 */
public class UkMoney extends Money {
	private static final int pennyInPound = 100;

	public UkMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.POUND, Currency.PENNY, pennyInPound);
	}

	public UkMoney(String baseValue) {
		super(baseValue, Currency.POUND, Currency.PENNY, pennyInPound);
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
