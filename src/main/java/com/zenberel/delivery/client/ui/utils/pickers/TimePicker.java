/*
 * Time field that opens TimePickerDialog with the times from startTime to endTime in steps of
 * intervalInMinutes. Its value is a Time that pairs the shown label with a LocalTime; the
 * LocalTime is null for the special entries now and doesn't matter. Moving the start later pushes
 * an earlier selection up to the new start and notifies listeners, and an additional parameter
 * shows a special entry while no concrete time is chosen.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Window;

import com.zenberel.delivery.client.R;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimePicker extends Picker<TimePicker.Time> {
    private int intervalInMinutes;
    private CustomClickListener customClickListener;
    private LocalTime startTime;
    private LocalTime endTime;
    private String dialogTitle;
    private AdditionalTimeParam additionalTimeParam;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults cover the whole day, from 00:00 to 23:30; they are assigned after Picker's
        // constructor, so they are still null during the first init call.
        startTime = new LocalTime(0, 0, 0, 0);
        endTime = new LocalTime(23, 30, 0, 0);
        // Runs init a second time, which reads the styled attributes again; it is harmless because
        // init only reads the interval.
        init(context, attrs);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startTime = new LocalTime(0, 0, 0, 0);
        endTime = new LocalTime(23, 30, 0, 0);
        init(context, attrs);
    }

    @Override
    protected void onClick() {
        if (customClickListener != null) {
            customClickListener.onClick();
        }
        
	    showPickDialog();
    }

    public void showPickDialog() {
        // This picker is passed as the listener, so a chosen row comes back through
        // Picker.onItemSelected.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), startTime, endTime, intervalInMinutes,
                additionalTimeParam, this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        String title = getContext().getResources().getString(R.string.pick_time);
        // A title set with setDialogTitle takes priority over the default string.
        if(dialogTitle != null) {
            title = dialogTitle;
        }
        dialog.setTitle(title);
        
        dialog.show();
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TimePicker, 0, 0);

        try {
            // Reads the first attribute of the TimePicker styleable; when the layout does not set
            // it, the step is 30 minutes.
            intervalInMinutes = arr.getInteger(0, 30);
        } finally {
            arr.recycle();
        }
    }

    @Override
	protected void updateView() {
		if (item == null) {
			setText("");
		} else {
			setText(item.getText());
		}

    }

    /**
     * Returns null both when nothing is chosen and when a special entry without a time is chosen.
     */
    public LocalTime getTime() {
        if(item != null) {
            return item.getTime();
        } else {
            return null;
        }
    }

    public void setIntervalInMinutes(int intervalInMinutes) {
        this.intervalInMinutes = intervalInMinutes;
    }

    public void setCustomClickListener(CustomClickListener listener) {
        this.customClickListener = listener;
    }

    public void setStartTime(LocalTime startTime) {
        this.startTime = startTime;
        // Compares by time of day; a special entry, whose time is null, is left as it is.
        if(item != null && item.getTime() != null && item.getTime().getMillisOfDay() < startTime.getMillisOfDay()) {
            DateTimeFormatter format = DateTimeFormat.forPattern("HH:mm");
            // For example, a selection of 09:00 with a new start of 10:15 becomes the entry 10:15.
            item = new Time(format.print(startTime), startTime);
            updateView();
            // Goes through onItemSelected so that the error is cleared and listeners learn of the
            // forced change.
            onItemSelected(item);
        }
    }
    
    public void resetStartHour(){
        // Only the start goes back to midnight; the current selection and the end time stay as
        // they are.
        startTime = new LocalTime(0, 0, 0, 0);
    }

    public static interface CustomClickListener {
        public void onClick();
    }
    
    public void setEndTime(LocalTime endTime) {
        // The current selection is not checked against the new end.
        this.endTime = endTime;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }
    
    public static enum AdditionalTimeParam {
        DOESNT_MATTER, NOW
    }

    public void setAdditionalTimeParam(AdditionalTimeParam param) {
        this.additionalTimeParam = param;
        // A placeholder is set only when no concrete time is chosen, so a real time is never
        // replaced.
        if ((item == null || item.getTime() == null) && param != null) {
            switch (param) {
            case NOW:
                // Assigned directly rather than through setItem, so the error is not cleared and
                // listeners are not notified.
                item = new Time(getContext().getString(R.string.now), null);
                break;
            case DOESNT_MATTER:
                item = new Time(getContext().getString(R.string.doesnt_matter), null);
                break;
            default:
                break;
            }
            updateView();
        }
    }


    /**
     * Pairs the label shown in the field and dialog with its LocalTime; the time is null for
     * entries without a concrete time.
     */
    public static class Time {
        private LocalTime time;
        private String text;

        public Time(String text, LocalTime time) {
            this.time = time;
            this.text = text;
        }

        public LocalTime getTime() {
            return time;
        }

        public String getText() {
            return text;
        }
    }
}
