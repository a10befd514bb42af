/*
 * Holds a point count as a BigDecimal and formats it with the locale's decimal format followed by
 * a word in the plural form that suits the count. Unlike Money it has no minor units, no currency
 * and no arithmetic.
 */
package com.zenberel.delivery.client.localization.money;

import android.text.TextUtils;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.utils.CountableCaseFormatter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Points extends EstimatedValue implements Serializable {
	private static final long serialVersionUID = 5042621564977659888L;

	private BigDecimal amount;
	
	@Deprecated
	private transient DecimalFormat decimalFormat;
	
	/**
	 * Empty or null text gives zero, and non-numeric text makes BigDecimal throw
	 * NumberFormatException.
	 */
	public Points(String baseValue) {
		if (!TextUtils.isEmpty(baseValue)) {
			this.amount = new BigDecimal(baseValue);
		} else {
			this.amount = new BigDecimal(0);
		}
	}
	
	public Points(BigDecimal baseValue, DecimalFormat decimalFormat) {
		this.amount = baseValue;
	}
	
	
	/**
	 * The plural form is chosen from the absolute integer part, so 2.7 points uses the form for 2,
	 * while the number itself is printed in full.
	 */
	@Override
	public String getShortFormatString() {
		String pointCaseFromatted = CountableCaseFormatter.getCaseForNumeral(Math.abs(amount.intValue()), R.string.points_1, R.string.points_2_4, R.string.points_5_0);
		return String.format("%s %s", LocaleFactory.getInstance().getDecimalFormat().format(amount), pointCaseFromatted);
	}

	/**
	 * compareTo ignores scale, so 0.00 counts as zero, which BigDecimal.equals would not report.
	 */
	@Override
	public boolean isZero() {
		return amount.compareTo(BigDecimal.ZERO) == 0;
	}

	public boolean isNegative() {
		return amount.compareTo(BigDecimal.ZERO) < 0;
	}
}
