/*
 * Checks that the app loads the Mexican locale and that its money, phone, date and duration
 * formatting produce the exact strings that locale expects.
 */
package com.zenberel.delivery.client.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.localization.money.MoneyFactory;
import com.zenberel.delivery.client.localization.money.MxMoney;
import com.zenberel.utils.TimeUtils;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Localization: the locale the app loads and how it formats money, phones, dates and counts. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {

    @Test
    public void theLoadedLocaleFormatsMoneyPhonesDatesAndCounts() {
        BaseLocale locale = LocaleFactory.getInstance();
        assertTrue(locale instanceof LocaleImpl);
        assertEquals(Locale.MX, locale.getCurrentLocale());

        Money price = MoneyFactory.createMoney("1234.56");
        assertTrue(price instanceof MxMoney);
        // The short form keeps one decimal digit of 1234.56 and drops the 6, giving 1234.5 rather
        // than a rounded 1234.6; the "more" form adds a trailing plus sign.
        assertEquals("$1234.5", price.getShortFormatString());
        assertEquals("$1234.5+", price.getShortMoreFormatString());
        assertEquals("$12", MoneyFactory.createMoney(12, 5).getShortFormatString());
        assertEquals("1 point", MoneyFactory.createPoints("1").getShortFormatString());
        assertEquals("22 points", MoneyFactory.createPoints("22").getShortFormatString());

        PhoneNumberUtils phones = locale.getPhoneNumberUtils();
        // Ten raw digits are grouped as 2, 4 and 4: 55, 1234, 5678.
        assertEquals("55 1234-5678", phones.toFormattedForm("5512345678"));
        assertEquals("5512345678", phones.toRawForm("55 1234-5678"));
        // The +52 prefix, the parentheses, the spaces and the dash are all removed, leaving the
        // ten local digits.
        assertEquals("5512345678", phones.toRawFormNoCountryCode("+52 (55) 1234-5678"));
        assertTrue(phones.isValidNumber("55 1234-5678"));
        assertFalse(phones.isValidNumber("55 1234"));

        // The date is built in the formatter's own zone, so noon on 15 March is still in March
        // when it is formatted.
        assertEquals("March 2024", SharedDateFormatter.MONTH_AND_YEAR.format(new DateTime(2024, 3, 15, 12, 0, SharedDateFormatter.getDateTimeZone())));
        assertEquals("Today", SharedDateFormatter.DAY_SMART.format(new DateTime(SharedDateFormatter.getDateTimeZone())));
        // The expected phrase treats 121 as minutes: 2 × 60 + 1 gives two hours and one minute,
        // with "minute" in the singular.
        assertEquals("2 hours 1 minute", TimeUtils.numeralToPhrase(121));
        assertEquals("11 minutes", TimeUtils.numeralToPhrase(11));
    }
}
