/*
 * Builds the delivery-window text for an order from an optional start time and an optional end
 * time.
 */
package com.zenberel.delivery.client.ui.orders.utils;

import android.content.res.Resources;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.SharedDateFormatter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class TextFormatter {

    public static String getDeliveryTime(DateTime fromTime, DateTime toTime, Resources resources, boolean shouldShowDatePartForFrom) {
        LocalDate from = fromTime != null ? new LocalDate(fromTime, DateTimeZone.UTC) : null;
        LocalDate to = toTime != null ? new LocalDate(toTime, DateTimeZone.UTC) : null;

        // Dates are shown only when both ends exist and the end falls on a later UTC calendar day.
        // For example, 23:00 to 01:00 the next day gives 1 and uses the complex template, while an
        // end earlier than the start gives a negative count and takes the short form.
        boolean shouldShowDatePart = from != null && to != null && Days.daysBetween(from, to).getDays() > 0;

        if (shouldShowDatePart) {
            return String.format(resources.getString(R.string.time_interval_complex),
                    SharedDateFormatter.TIME.format(fromTime), SharedDateFormatter.DAY_SMART.format(fromTime),
                    SharedDateFormatter.TIME.format(toTime), SharedDateFormatter.DAY_SMART.format(toTime));
        } else {
            StringBuilder sb = new StringBuilder();
            // The leading day label comes from fromTime only when it exists and
            // shouldShowDatePartForFrom is false; otherwise it comes from toTime.
            sb.append(from != null && !shouldShowDatePartForFrom ? SharedDateFormatter.DAY_SMART.format(fromTime) : SharedDateFormatter.DAY_SMART.format(toTime)).append(" ");
            if (from != null && !shouldShowDatePartForFrom && to == null) {
                sb.append(String.format(resources.getString(R.string.time_exact), SharedDateFormatter.TIME.format(fromTime)));
            } else if ((from != null && !shouldShowDatePartForFrom) || to == null) {
                // Reached when a used start has an end on the same or an earlier day, or when
                // there is no end. Both times fill the interval template.
                sb.append(String.format(resources.getString(R.string.time_interval), SharedDateFormatter.TIME.format(fromTime), SharedDateFormatter.TIME.format(toTime)));
            } else {
                // Reached when an end exists and the start is absent or shouldShowDatePartForFrom
                // is true, so only the end time is shown.
                sb.append(String.format(resources.getString(R.string.time_until), SharedDateFormatter.TIME.format(toTime)));
            }
            return sb.toString();
        }
    }
}
