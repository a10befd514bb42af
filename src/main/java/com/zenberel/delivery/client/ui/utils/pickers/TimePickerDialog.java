/*
 * List dialog whose rows are built in onCreate: first an optional special entry without a time,
 * then times from startTime stepping by stepMinutes while they are before endTime, then one final
 * time. Each row shows a Time label, and the chosen Time goes to the listener, usually the
 * TimePicker that opened the dialog.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker.AdditionalTimeParam;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker.Time;

import java.util.ArrayList;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimePickerDialog extends BaseListPickerDialog<Time> {
  
	private int stepMinutes; 
	private LocalTime startTime;
    private LocalTime endTime;
    private DateTimeFormatter formatter;
    private AdditionalTimeParam additionalTimeParam;
    
    /**
     * Package-private, so it is created only from this package, as TimePicker does.
     */
    TimePickerDialog(Context context, LocalTime startTime, LocalTime endTime, int stepMinutes, AdditionalTimeParam additionalTimeParam, OnItemSelectedListener<Time> listener) {
        super(context, listener);
        this.startTime = startTime;
        this.endTime = endTime;
        this.stepMinutes = stepMinutes;
        this.additionalTimeParam = additionalTimeParam;
        formatter = DateTimeFormat.forPattern("HH:mm");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Drops seconds and milliseconds so the labels and the values match.
        LocalTime currentTime = startTime.withSecondOfMinute(0).withMillisOfSecond(0);
        ArrayList<Time> times = new ArrayList<Time>();

        // The special entry goes first, above all the times.
        if (additionalTimeParam != null) {
            switch (additionalTimeParam) {
            case NOW:
                times.add(new Time(getContext().getString(R.string.now), null));
                break;
            case DOESNT_MATTER:
                times.add(new Time(getContext().getString(R.string.doesnt_matter), null));
                break;
            default:
                break;
            }
        }
        
        // For example, start 08:00, end 09:00 and step 30 add 08:00 and 08:30; 09:00 is not before
        // the end, so the loop stops and the line after it adds 09:00.
        while(currentTime.isBefore(endTime)) {
            times.add(new Time(formatter.print(currentTime), currentTime));
            LocalTime previousTime = currentTime;
            currentTime = currentTime.plusMinutes(stepMinutes);
            // LocalTime wraps at midnight, so 23:30 plus 60 gives 00:30, which is not after 23:30,
            // and the loop stops; a step of zero or less stops it the same way.
            if (!currentTime.isAfter(previousTime)) {
                break;
            }
        }       
        
        // Adds the first value that stopped the loop; with a step of 25 from 08:00 to 09:00 that
        // value is 09:15.
        times.add(new Time(formatter.print(currentTime), currentTime));
    
        // Assigned after super.onCreate, as the base click handler requires.
        adapter = new TimeAdapter(getContext(), times);

        listView.setAdapter(adapter);
    }

    public static class TimeAdapter extends BaseDialogAdapter<Time> {
        TimeAdapter(Context context, ArrayList<Time> items) {
            super(context, items);
        }

        @Override
        protected void bindView(Time item, View view) {
            TextView textView = (TextView) view.findViewById(R.id.text1);

            textView.setText(item.getText());
        }
        
    }

}
