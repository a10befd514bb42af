/*
 * Chooses the Money subclass from the current locale reported by LocaleFactory and creates Points
 * without regard to locale. Both createMoney overloads check the same eleven locales in the same
 * order. Any other locale, null included, is logged and raises IllegalStateException, so a newly
 * supported locale must be added to both chains.
 */
package com.zenberel.delivery.client.localization.money;

import com.zenberel.delivery.client.localization.Locale;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.utils.Log;

public class MoneyFactory {
	
	/**
	 * Passes the decimal string to the subclass constructor, so "12.5" under locale RU gives a
	 * RuMoney holding 12 and 50.
	 */
	public static Money createMoney(String baseValue) {
		Locale locale = LocaleFactory.getInstance().getCurrentLocale();
						
		if (locale == Locale.RU) {
			return new RuMoney(baseValue);
		} else if (locale == Locale.IN) {
			return new InMoney(baseValue);
		} else if (locale == Locale.KO) {
			return new KoMoney(baseValue); 
		} else if (locale == Locale.TR) {
			return new TrMoney(baseValue);
		} else if (locale == Locale.MX) {
			return new MxMoney(baseValue);
		} else if (locale == Locale.ID) {
			return new IdMoney(baseValue);
		} else if (locale == Locale.BR) {
			return new BrMoney(baseValue);
		} else if (locale == Locale.TH) {
			return new ThMoney(baseValue);
		} else if (locale == Locale.VN) {
			return new VnMoney(baseValue);
		} else if (locale == Locale.PH) {
			return new PhMoney(baseValue);
		} else if (locale == Locale.MY) { 
			return new MyMoney(baseValue);
		} else {
			Log.e("Can`t create Money for locale: " + locale);
			throw new IllegalStateException("Can`t create Money for locale: " + locale);
		}
	}

	/**
	 * Money.getAbsoluteValue and Money.inverse build their results here, so those also follow the
	 * current locale. The two parts are passed on unchanged.
	 */
	public static Money createMoney(int baseValue, int bargainValue) {
		Locale locale = LocaleFactory.getInstance().getCurrentLocale();
				
		if (locale == Locale.RU) {
			return new RuMoney(baseValue, bargainValue);
		} else if (locale == Locale.IN) {
			return new InMoney(baseValue, bargainValue);
		} else if (locale == Locale.KO) {
			return new KoMoney(baseValue, bargainValue); 
		} else if (locale == Locale.TR) {
			return new TrMoney(baseValue, bargainValue);
		} else if (locale == Locale.MX) {
			return new MxMoney(baseValue, bargainValue);
		} else if (locale == Locale.ID) {
			return new IdMoney(baseValue, bargainValue);
		} else if (locale == Locale.BR) {
			return new BrMoney(baseValue, bargainValue);
		} else if (locale == Locale.TH) {
			return new ThMoney(baseValue, bargainValue);
		} else if (locale == Locale.VN) {
			return new VnMoney(baseValue, bargainValue);
		} else if (locale == Locale.PH) {
			return new PhMoney(baseValue, bargainValue);
		} else if (locale == Locale.MY) { 
			return new MyMoney(baseValue, bargainValue);
		} else {
			Log.e("Can`t create Money for locale: " + locale);
			throw new IllegalStateException("Can`t create Money for locale: " + locale);
		}
	}
	
	/**
	 * Points carry no currency, so no locale lookup happens here.
	 */
	public static Points createPoints(String pointsValue) {
		return new Points(pointsValue);
	}
	
}
