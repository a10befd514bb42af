/*
 * Holds an amount as a whole base part plus a minor part, with a subclass-set ratio between them,
 * and implements arithmetic and short text output for the currency subclasses. Arithmetic flattens
 * both parts into one minor-unit int with toCountable, computes on that, and splits results back
 * with getBaseValue and getBargainValue. Subclasses supply the currencies, the ratio and three
 * formatting hooks that getShortFormatString and getShortMoreFormatString combine with
 * getShortString.
 */
package com.zenberel.delivery.client.localization.money;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class Money extends EstimatedValue implements Serializable {
	/**
	 * Java serialization cannot read Money bytes written under a different id, such as those
	 * MoneySerializer stores, so changing this value breaks them.
	 */
	private static final long serialVersionUID = -173366701135427703L;
	

	/**
	 * Minor units per base unit, e.g. 100. It must be nonzero, because getBaseValue and
	 * getBargainValue divide by it.
	 */
	private int convertRatio;
	private Value baseValue;
	private Value bargainValue;
	private Currency baseCurrency;
	private Currency bargainCurrency;
	
	
	/**
	 * Mutable amount paired with its currency. getBaseValue and getBargainValue return these live
	 * objects, so setAmount on them changes the owning Money.
	 */
	public static class Value implements Serializable {
		private static final long serialVersionUID = -675565377221630109L;
		private int amount;
		private Currency currency;
		public Value(int amount, Currency currency) {
			this.amount = amount;
			this.currency = currency;
		}
		
		public int getAmount() {
			return amount;
		}
		
		public Currency getCurrency() {
			return currency;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}
	}
	
	
	public Money(Currency baseCurrency, Currency bargainCurrency, int convertRatio) {
		this.baseCurrency = baseCurrency;
		this.bargainCurrency = bargainCurrency;
		this.convertRatio = convertRatio;
	}
	
	public Money(int baseValue, int bargainValue, Currency baseCurrency, Currency bargainCurrency, int convertRatio) {
		this(baseCurrency, bargainCurrency, convertRatio);
		
		this.baseValue = new Value(baseValue, baseCurrency);
		this.bargainValue = new Value(bargainValue, bargainCurrency);
	}
	
	/**
	 * The integer part becomes the base amount, and the fraction times the ratio, truncated toward
	 * zero, becomes the minor amount. At ratio 100, "12.345" gives 12 and 34, and "-1.5" gives -1
	 * and -50. Empty or null text gives zero, and non-numeric text makes BigDecimal throw
	 * NumberFormatException.
	 */
	public Money(String baseValue, Currency baseCurrency, Currency bargainCurrency, int convertRatio) {
		this(baseCurrency, bargainCurrency, convertRatio);
		
		if (!TextUtils.isEmpty(baseValue)) {
			BigDecimal baseBigDecimal = new BigDecimal(baseValue);
			
			int bargainValue = baseBigDecimal.remainder(BigDecimal.ONE).multiply(new BigDecimal(convertRatio)).intValue();
			
			this.baseValue = new Value(baseBigDecimal.intValue(), baseCurrency);
			this.bargainValue = new Value(bargainValue, bargainCurrency);
		} else {
			this.baseValue = new Value(0, baseCurrency);
			this.bargainValue = new Value(0, bargainCurrency);
		}
	}
	
	
	 
	/**
	 * A null argument or different currencies cause IllegalArgumentException. Otherwise the sum of
	 * both minor-unit totals is stored back into this object.
	 */
	public void add(Money a) {
		if (!isSameCurrency(a)) throw new IllegalArgumentException("Cannot add values with different currency");
		setFromBargain(toCountable(this) + toCountable(a));
	}
	
	public void subtract(Money a) {
		if (!isSameCurrency(a)) throw new IllegalArgumentException("Cannot subtract values with different currency");
		setFromBargain(toCountable(this) - toCountable(a));
	}
	
	/**
	 * Splits a minor-unit total into base and minor parts in place, so -250 at ratio 100 becomes
	 * -2 and -50.
	 */
	private void setFromBargain(int bargain) {
		baseValue.setAmount(getBaseValue(bargain, convertRatio));
		bargainValue.setAmount(getBargainValue(bargain, convertRatio));
	}
	
	public static int toCountable(Money money) {
		return money.getBaseValue().getAmount() * money.getConvertRatio() + money.getBargainValue().getAmount();
	}
	
	/**
	 * Java integer division truncates toward zero, so -250 / 100 is -2, which matches the signed
	 * remainder from getBargainValue.
	 */
	private static int getBaseValue(int countable, int convertRatio) {
		return countable / convertRatio;
	}
	
	private static int getBargainValue(int countable, int convertRatio) {
		
		int sig = (int) Math.signum(countable);
		countable = Math.abs(countable);
		int value = countable - (countable / convertRatio) * convertRatio;
		return value * sig; // возвращаем со знаком перед числом
	}
	
	/**
	 * Takes the absolute value of each part separately and builds the result through MoneyFactory.
	 * The result's subclass therefore follows the current locale, not the argument's class.
	 */
	public static Money getAbsoluteValue(Money money) {
		return MoneyFactory.createMoney(Math.abs(money.baseValue.getAmount()), Math.abs(money.bargainValue.getAmount()));
	}
	
	public static Money inverse(Money a) {
		int inv = -toCountable(a);
		return MoneyFactory.createMoney(getBaseValue(inv, a.getConvertRatio()), getBargainValue(inv, a.getConvertRatio()));
	}
	
	private boolean isSameCurrency(Money money) {
		if (money == null) return false;
		return money.getBargainCurrency() == bargainCurrency && money.getBaseCurrency() == baseCurrency;
	}
			
	
	public int getConvertRatio() {
		return convertRatio;
	}
	
	public boolean isNegative() {
		return toCountable(this) < 0;
	}
	
	/**
	 * Zero is not negative, so this also returns true for zero.
	 */
	public boolean isPositive() {
		return !isNegative();
	}
	
	@Override
	public boolean isZero() {
		return toCountable(this) == 0;
	}
	
	
	
	public Value getBaseValue() {
		return baseValue;
	}
	
	public Value getBargainValue() {
		return bargainValue;
	}
	
	public Currency getBaseCurrency() {
		return baseCurrency;
	}
	
	public Currency getBargainCurrency() {
		return bargainCurrency;
	}
	
	
	protected abstract CurrencyFormat getShortCurrencyFormat();
	protected abstract CurrencyFormat getShortCurrencyMoreFormat();
	protected abstract String getSeparator();
	
	/**
	 * Shows the base amount plus at most one truncated minor digit: at ratio 100, 12 and 57 give
	 * 12, the separator, then 5, while 12 and 4 give just "12". A minus is prepended only when the
	 * base is 0, because otherwise the base's own digits carry the sign.
	 */
	public String getShortString() {
		int bargain = Math.abs(bargainValue.getAmount()) * 10 / convertRatio;
		
		StringBuilder stringBuilder= new StringBuilder();
		
		if (baseValue.getAmount() == 0 && bargainValue.getAmount() < 0 && bargain != 0) {
			stringBuilder.append('-');
		}
		stringBuilder.append(baseValue.getAmount());
		
		if (bargain != 0) {
			stringBuilder.append(getSeparator()).append(bargain);
		}
		
		return stringBuilder.toString();
	}
	
	@Override
	public String getShortFormatString() {
		return getShortCurrencyFormat().format(getShortString(), baseCurrency.getSymbol());
	}
	
	
	public String getShortMoreFormatString() {
		return getShortCurrencyMoreFormat().format(getShortString(), baseCurrency.getSymbol());
	}
	
	/**
	 * Two objects are equal when their minor-unit totals match. Currencies and subclasses are not
	 * compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
        if (o == null) return false;
        
        if (!(o instanceof Money)) return false;
        
        Money money = (Money)o;
        
        return toCountable(this) == toCountable(money);
	}
}
