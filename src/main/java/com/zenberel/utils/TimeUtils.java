/*
 * Small time helpers: a same-calendar-day test for Joda DateTime values and a formatter that turns
 * a minute count into hour and minute words taken from string resources via
 * CountableCaseFormatter.
 */
package com.zenberel.utils;

import com.zenberel.delivery.client.DostavistaClientApplication;

import java.util.concurrent.TimeUnit;

import mx.delivery.client.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class TimeUtils {

    public static boolean isToday(DateTime dateTime) {
        LocalDate today = LocalDate.now();
        LocalDate otherDay = new LocalDate(dateTime);
        // Only the calendar date is compared, so the time of day is ignored.
        return today.compareTo(otherDay) == 0;
    }

    public static String numeralToPhrase(int minutes) {
        // toHours truncates, so 125 minutes gives 2 hours, 120 is subtracted and 5 minutes remain;
        // the result joins the hour phrase and the minute phrase with one space.
        long hours = TimeUnit.MINUTES.toHours(minutes);
        long totalHoursDuration = TimeUnit.HOURS.toMinutes(hours);
        minutes -= totalHoursDuration;
        StringBuilder time = new StringBuilder();
        if (hours != 0) {
            time.append(CountableCaseFormatter.applyCaseForNumeral((int) hours, R.string.hour_case_1, R.string.hour_case_2_4, R.string.hour_case_5_0));
        }
        if (minutes != 0) {
            if (time.length() > 0) {
                time.append(" ");
            }
            time.append(CountableCaseFormatter.applyCaseForNumeral((int) minutes, R.string.minute_case_1, R.string.minute_case_2_4, R.string.minute_case_5_0));
        }
        // Zero input produces "0 " followed by the minute_case_5_0 string rather than an empty
        // string.
        if (hours == 0 && minutes == 0) {
            time.append(0).append(' ').append(DostavistaClientApplication.getInstance().getString(R.string.minute_case_5_0));
        }
        return time.toString();
    }
}
