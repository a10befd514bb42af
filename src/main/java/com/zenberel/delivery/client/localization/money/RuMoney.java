/*
 * Fixes Money to RUBLE base units and KOPECK minor units at 100 per base unit. It puts the symbol
 * after the amount and uses ',' as separator, so 12 and 50 show as "12,5 ₽", or "12,5+ ₽" in the
 * "more" form.
 */
package com.zenberel.delivery.client.localization.money;

/**
 * Class representing concrete money.
 * 
 */
public class RuMoney extends Money {
	private static final int kopeckInRuble = 100;

	public RuMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.RUBLE, Currency.KOPECK, kopeckInRuble);
	}

	public RuMoney(String baseValue) {
		super(baseValue, Currency.RUBLE, Currency.KOPECK, kopeckInRuble);
	}

	
	@Override
	protected CurrencyFormat getShortCurrencyFormat() {
		return CurrencyFormat.SHORT;
	}
	
	@Override
	public CurrencyFormat getShortCurrencyMoreFormat() {
		return CurrencyFormat.MORE_FORMAT;
	}

	@Override
	protected String getSeparator() {
		return ",";
	}

}
