/*
 * Date field that opens a Material date picker dialog and keeps the chosen day as a Joda
 * LocalDate. A choice arrives in onDateSet, which stores the date, shows it as today, tomorrow or
 * a formatted date, and notifies the OnDateSelectedListeners. Days before startDate, or before
 * today when no start is set, cannot be picked, and allowFuture false also caps the range at
 * today. updateView is empty, so all text comes from refreshView.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DatePicker extends Picker implements DatePickerDialog.OnDateSetListener {

    private DateTimeFormatter formatter;
    private LocalDate date = null;
    private CustomClickListener customClickListener;
    /**
     * Notified only from onDateSet; null entries are skipped when dispatching.
     */
    private List<OnDateSelectedListener> onDateSelectedListeners = new ArrayList<>();
    private LocalDate startDate;
    private boolean allowFuture = true;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init also runs once from Picker's constructor, so it must give the same result when
        // called twice.
        init(context, attrs);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onClick() {
        if (customClickListener != null) {
            customClickListener.onClick();
        }
        
	    // The custom listener runs before the dialog opens, so it can change startDate or
	    // allowFuture in time for this dialog.
	    showPickDialog();
    }

    public void showPickDialog() {
        int year, month, day;

        if (date != null) {
            year = date.getYear();
            // Joda months run 1 to 12 and the dialog uses Calendar's 0 to 11, so March, which is
            // 3, becomes 2.
            month = date.getMonthOfYear() - 1;
            day = date.getDayOfMonth();
        } else {
            // With no date chosen yet, the dialog opens on today.
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);
        datePickerDialog.setOkText("");

        // With auto-dismiss on, tapping a day closes the dialog and reports the date without an OK
        // press.
        datePickerDialog.autoDismiss(true);

        if(startDate != null){
            Calendar calendar = Calendar.getInstance();
            // The start day is converted at the current time of day, so the minimum falls on that
            // calendar day.
            calendar.setTimeInMillis(startDate.toDateTime(new LocalTime()).getMillis());
            datePickerDialog.setMinDate(calendar);
        }
        else{
            // Without a start date the minimum is now, so past days are disabled.
            datePickerDialog.setMinDate(Calendar.getInstance());
        }

        if (!allowFuture) {
            // Caps the range at today; with no start date this leaves today as the only day that
            // can be picked.
            datePickerDialog.setMaxDate(Calendar.getInstance());
        }

        datePickerDialog.setThemeDark(false);

        datePickerDialog.setAccentColor(getContext().getResources().getColor(R.color.main_color));

        datePickerDialog.show(BaseActivity.getCurrentActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        String pattern = context.getString(R.string.date);
        formatter = DateTimeFormat.forPattern(pattern);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Converts back from the dialog's 0-based month, so 2 becomes March.
        date = new LocalDate(year, month + 1, day);
        // setItem clears any error and calls the empty updateView; the text itself is set by
        // refreshView on the next line.
        setItem(date);
        refreshView();

        for(OnDateSelectedListener listener : onDateSelectedListeners) {
            if(listener != null) {
                listener.onDateSelected(date);
            }
        }
    }

    @Override
	protected void updateView() {
    }

    protected void refreshView() {
        // Order matters: today and tomorrow take priority over the formatted date, and a null date
        // shows an empty field.
        String dateString = "";

        if (isToday()) {
            dateString = getContext().getResources().getString(R.string.today);
        } else if (isTomorrow()) {
            dateString = getContext().getResources().getString(R.string.tomorrow);
        } else if (date != null) {
            dateString = formatter.print(date);
        }

        setText(dateString);
    }

    public boolean isToday() {
        if (date == null) {
            return false;
        }

        // The date is placed at the current time of day and DateUtils.isToday checks it against
        // today in the device time zone.
        return DateUtils.isToday(date.toDateTime(new LocalTime()).getMillis());
    }

    public boolean isTomorrow() {
        if (date == null) {
            return false;
        }

        // A date is tomorrow when the day before it is today; for example, if today is the 10th,
        // the 11th minus one day gives the 10th, so this returns true.
        return DateUtils.isToday(date.minusDays(1).toDateTime(new LocalTime()).getMillis());
    }

    /**
     * Only the date and the text change; the Picker item and the date listeners are left as they
     * were.
     */
    public void setDate(LocalDate date) {
        this.date = date;
        refreshView();
    }

    public void setCustomClickListener(CustomClickListener listener) {
        this.customClickListener = listener;
    }

    public static interface CustomClickListener {
        public void onClick();
    }

    public LocalDate getDate() {
        return date;
    }

    public void addOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListeners.add(listener);
    }
    
    public static interface OnDateSelectedListener {
        public void onDateSelected(LocalDate date);
    }

    public void setStartDate(LocalDate startDate){
		this.startDate = startDate;
        // A chosen date earlier than the new start is cleared, so the field never shows a day the
        // dialog would disable.
        if(date != null && date.isBefore(startDate)){
            setDate(null);
        }
	}

	public void setAllowFuture(boolean allowFuture) {
		this.allowFuture = allowFuture;
	}
    
    public void setFormatter(DateTimeFormatter formatter){
        // The new formatter is used from the next refreshView; the current text is not redrawn.
        this.formatter = formatter;
    }
}
