/*
 * Provides shared date formatters, one per enum constant, each built once when the enum is
 * initialized from a literal pattern or a string resource. Every formatter uses the system locale,
 * the region time zone found at that moment and month names from the app's string resources.
 * DAY_SMART replaces nearby dates with today, tomorrow or yesterday. The static helpers derive the
 * region zone from the server settings' current region and convert between device time and region
 * time.
 */
package com.zenberel.delivery.client.localization;

import android.content.Context;
import android.content.res.Resources;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.ServerSettings;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public enum SharedDateFormatter {
    TIME(R.string.time),
    DAY_SMART(R.string.day_smart),
    MONTH_AND_YEAR(R.string.month_and_year),
    TIMESTAMP("yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat formatter;

    SharedDateFormatter(String pattern) {
        init(pattern);
    }

    SharedDateFormatter(int pattern) {
        final Resources resources = DostavistaClientApplication.getInstance().getResources();
        String patternString = resources.getString(pattern);
        init(patternString);
    }

    /**
     * The time zone is fixed here, so a region chosen after the enum is initialized does not
     * change the formatters' zone. DAY_SMART's day comparison, by contrast, reads the zone again
     * on each call.
     */
    private void init(String pattern) {
        final Resources resources = Resources.getSystem();
        final java.util.Locale locale = resources.getConfiguration().locale;
        formatter = new SimpleDateFormat(pattern, locale);

        TimeZone timeZone = getTimeZone();
        formatter.setTimeZone(timeZone);


        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        List<String> months = new ArrayList<String>(12);

        final Context context = DostavistaClientApplication.getInstance();
        months.add(context.getString(R.string.january));
        months.add(context.getString(R.string.february));
        months.add(context.getString(R.string.march));
        months.add(context.getString(R.string.april));
        months.add(context.getString(R.string.may));
        months.add(context.getString(R.string.june));
        months.add(context.getString(R.string.july));
        months.add(context.getString(R.string.august));
        months.add(context.getString(R.string.september));
        months.add(context.getString(R.string.october));
        months.add(context.getString(R.string.november));
        months.add(context.getString(R.string.december));

        String[] monthsArray = new String[months.size()];
        monthsArray = months.toArray(monthsArray);
        // Only the full month names are replaced; short month names keep the system locale's text.
        symbols.setMonths(monthsArray);

        formatter.setDateFormatSymbols(symbols);
    }

    public String format(long timestamp) {
        return format(new DateTime(timestamp));
    }

    public String format(DateTime date) {
        if (this == DAY_SMART) {
            /** получаем текущую дату */
            DateTime current = new DateTime(getDateTimeZone());
            DateTime currentDateTime = new DateTime(date, getDateTimeZone());
            // Counts days between calendar dates in the region zone, so 23:50 and 00:10 on the
            // next day differ by one day. The absolute value loses the direction, and isAfter
            // below restores it.
            int diffInDays = Math.abs(Days.daysBetween(currentDateTime.toLocalDate(), current.toLocalDate()).getDays());
            if (diffInDays == 0) {
                /** Если совпадает день, и дату рисовать не нужно */
                return DostavistaClientApplication.getInstance().getString(R.string.today);
            } else if (diffInDays == 1) {
                /** Если даты отличаются на один день */
                /** Если дата в будущем, */
                if (currentDateTime.isAfter(current)) {
                    return DostavistaClientApplication.getInstance().getString(R.string.tomorrow);
                } else return DostavistaClientApplication.getInstance().getString(R.string.yesterday);
            } else {
                return formatter.format(date.toDate());
            }

        } else {
            return formatter.format(date.toDate());
        }
    }

    /**
     * Разбирает дату в формате ISO 8601
     */
    public DateTime parse(String dateString) throws ParseException {
        DateTime result;
        try {
            result = DateTime.parse(dateString);
        } catch (IllegalArgumentException e) {
            // Falls back to this constant's own pattern; a ParseException thrown there reaches the
            // caller.
            result = new DateTime(formatter.parse(dateString));
        }

        return result;
    }
    public static TimeZone getTimeZone() {
        // Multiplies the region offset by 1000, so the offset is read as seconds: -21600 gives a
        // fixed UTC-6 zone with no daylight-saving changes. Without a region, the device's default
        // zone is used.
        if (ServerSettings.getInstance().getCurrentRegion() != null)
            return DateTimeZone.forOffsetMillis((int)(ServerSettings.getInstance().getCurrentRegion().getTimezoneOffset() * 1000)).toTimeZone();
        else
            return TimeZone.getDefault();
    }

    public static DateTimeZone getDateTimeZone() {
        if (ServerSettings.getInstance().getCurrentRegion() != null)
            return DateTimeZone.forOffsetMillis((int)(ServerSettings.getInstance().getCurrentRegion().getTimezoneOffset() * 1000));
        else
            return DateTimeZone.getDefault();
    }

    /**
     * Copies the device's current wall-clock fields into a calendar in the region zone. The result
     * is the instant at which the region clock shows the device's time; with the device at UTC and
     * the region at UTC-6, that instant is six hours after now.
     */
    public static long getRegionTimestamp() {
        Calendar currentClientDate = GregorianCalendar.getInstance();
        Calendar result = GregorianCalendar.getInstance(getTimeZone());

        result.set(Calendar.YEAR, currentClientDate.get(Calendar.YEAR));
        result.set(Calendar.MONTH, currentClientDate.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, currentClientDate.get(Calendar.DAY_OF_MONTH));

        result.set(Calendar.HOUR_OF_DAY, currentClientDate.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, currentClientDate.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, currentClientDate.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, currentClientDate.get(Calendar.MILLISECOND));

        return result.getTimeInMillis();
    }

    /**
     * The offset is added and then subtracted, so the two cancel out and the result is the parsed
     * instant shifted by the region's raw offset. With the region at UTC-6, an instant T becomes T
     * minus 21600000 ms. If neither ISO nor TIMESTAMP parsing succeeds, the instant starts at 0.
     */
    public static Date getTimeAsUtc(String source) {
        long timestamp = 0;
        int clientOffset = getTimeZone().getRawOffset();
        int offset = clientOffset;
        try {
            DateTime dateTime = DateTime.parse(source);
            timestamp = dateTime.getMillis();
            offset = dateTime.getZone().getOffset(System.currentTimeMillis());
        } catch (IllegalArgumentException e) {
            try {
                DateTime dateTime = TIMESTAMP.parse(source);
                timestamp = dateTime.getMillis();
            } catch (ParseException e2) {
                // timestamp остаётся равным 0
            }
        }

        long auxiliary = timestamp + offset;
        auxiliary += getTimeZone().getRawOffset() - offset;
        return new Date(auxiliary);
    }
}
