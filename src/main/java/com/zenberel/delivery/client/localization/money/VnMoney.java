/*
 * Fixes Money to VIETNAM_DONG base units and VIETNAM_HAO minor units at only 10 per base unit. So
 * "12.34" parses to 12 and 3, and that value prints as VND12.3, with the symbol first and '.' as
 * separator.
 */
package com.zenberel.delivery.client.localization.money;

public class VnMoney extends Money {
	private static final int haoInDong = 10;

	public VnMoney(int baseValue, int bargainValue) {
		super(baseValue, bargainValue, Currency.VIETNAM_DONG, Currency.VIETNAM_HAO, haoInDong);
	}

	public VnMoney(String baseValue) {
		super(baseValue, Currency.VIETNAM_DONG, Currency.VIETNAM_HAO, haoInDong);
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
