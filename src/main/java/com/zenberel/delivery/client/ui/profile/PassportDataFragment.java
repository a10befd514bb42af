/*
 * Profile screen for passport details: name, surname, number, issuer, address and two dates.
 * update() copies all of them from the current user into the views. The five text fields are
 * registered in the fields map for the base class's change tracking. The two date pickers are
 * tracked by hand, through listeners that mark BIRTH_DATE or PASSPORT_ISSUE_DATE as modified.
 * getChangedFields() then adds the chosen dates, printed as strings, to the map the base class
 * collected.
 */
package com.zenberel.delivery.client.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.BaseLocale;
import com.zenberel.delivery.client.localization.Locale;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.utils.EditTextPlus;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;

import java.util.EnumMap;
import java.util.HashMap;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PassportDataFragment extends BaseProfileFragment {

    private EditTextPlus nameEditText;
    private EditTextPlus surnameEditText;
    private EditTextPlus passportNumberEditText;
    private EditTextPlus passportIssuerEditText;
    private EditTextPlus passportAddressEditText;
    private DatePicker issueDatePicker;
    private DatePicker birthDatePicker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.passport_data_fragment, container, false);
        nameEditText = (EditTextPlus)view.findViewById(R.id.nameEditText);
        surnameEditText = (EditTextPlus)view.findViewById(R.id.surnameEditText);
        passportNumberEditText = (EditTextPlus)view.findViewById(R.id.passportNumberEditText);
        passportIssuerEditText = (EditTextPlus)view.findViewById(R.id.passportIssuerEditText);
        passportAddressEditText = (EditTextPlus)view.findViewById(R.id.passportAddressEditText);
        issueDatePicker = (DatePicker)view.findViewById(R.id.passportIssueDatePicker);
        birthDatePicker = (DatePicker)view.findViewById(R.id.birthDatePicker);
        // Both pickers reject future dates, display with the same dd.MM.YYYY pattern, and start
        // their range at 1 January 1910.
        issueDatePicker.setAllowFuture(false);
        birthDatePicker.setAllowFuture(false);

        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.YYYY");
        issueDatePicker.setFormatter(formatter);
        birthDatePicker.setFormatter(formatter);
        issueDatePicker.setStartDate(new LocalDate(1910, 1, 1));
        birthDatePicker.setStartDate(new LocalDate(1910, 1, 1));

        // Under the MX locale the issue date and issuer are hidden. They are still filled in
        // update(), and the issuer stays in the tracked map.
        if (BaseLocale.is(Locale.MX)) {
            issueDatePicker.setVisibility(View.GONE);
            passportIssuerEditText.setVisibility(View.GONE);
        }
        // The date listeners are attached only after update() and initTrackedFields() have run.
        // The setDate calls in update() therefore happen before any listener exists, and only
        // later picks mark a date as modified.
        update();
        initTrackedFields();
        birthDatePicker.addOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(LocalDate date) {
                // changedFields here is the tracking object, not a map. Marking the field is what
                // lets getChangedFields() add this date.
                changedFields.addModifiedField(Field.BIRTH_DATE);
            }
        });
        issueDatePicker.addOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(LocalDate date) {
                changedFields.addModifiedField(Field.PASSPORT_ISSUE_DATE);
            }
        });
        return view;
    }

    @Override
    protected HashMap<Field, Object> getChangedFields() {
        // This local map shadows the changedFields member, so the loop below reads the tracker
        // through this.changedFields.
        HashMap<Field, Object> changedFields = super.getChangedFields();
        // A date is added only if its picker reported a selection. For example, after picking only
        // a birth date, just BIRTH_DATE is put. Its LocalDate is converted to a Date at the start
        // of that day in the default time zone, and the millisecond time is printed with
        // formatter.
        for (Field field : this.changedFields.getModifiedFields()) {
            if (field.equals(Field.PASSPORT_ISSUE_DATE))
                changedFields.put(Field.PASSPORT_ISSUE_DATE, formatter.print(issueDatePicker.getDate().toDate().getTime()));
            if (field.equals(Field.BIRTH_DATE))
                changedFields.put(Field.BIRTH_DATE, formatter.print(birthDatePicker.getDate().toDate().getTime()));
        }
        return changedFields;
    }

    @Override
    protected void initTrackedFields() {
        // The date pickers are absent here because their listeners track them instead.
        fields = new EnumMap<Field, View>(Field.class);
        fields.put(Field.PASSPORT_NAME, nameEditText);
        fields.put(Field.PASSPORT_SURNAME, surnameEditText);
        fields.put(Field.PASSPORT_NUMBER, passportNumberEditText);
        fields.put(Field.PASSPORT_ISSUER, passportIssuerEditText);
        fields.put(Field.PASSPORT_ADDRESS, passportAddressEditText);
        initChangedFields();
    }

    @Override
    public String getTitle() {
        // The title string is resolved through the application context.
        return getAppContext().getString(R.string.passport_data_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected void update() {
        // currentUser is reloaded from AuthorizationManager on each call. Both pickers are set
        // from the user's dates along with the text fields.
        currentUser = AuthorizationManager.getInstance().getCurrentUser();
        nameEditText.setText(currentUser.getPassportName());
        surnameEditText.setText(currentUser.getPassportSurname());
        passportNumberEditText.setText(currentUser.getPassportNumber());
        passportIssuerEditText.setText(currentUser.getPassportIssuer());
        issueDatePicker.setDate(currentUser.getPassportIssueDate());
        birthDatePicker.setDate(currentUser.getBirthDate());
        passportAddressEditText.setText(currentUser.getPassportAddress());
    }

    @Override
    protected String getAnalyticsScreenName() {
        // This fixed name identifies the screen to the base class's analytics.
        return "passport_settings_screen";
    }
}
