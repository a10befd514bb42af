package com.zenberel.delivery.client.ui.orders.create;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.FillErrors;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.utils.AddressSelectFragment;
import com.zenberel.delivery.client.ui.utils.TitledEditText;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;
import com.zenberel.delivery.client.ui.utils.pickers.MoneyOperationPicker;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;
import com.zenberel.delivery.client.ui.utils.pickers.TitledAddressPicker;
import com.zenberel.utils.DIP;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Form page of one order point: address, apartment, phone, contact person, arrival date and time
 * window, money operation with its sum, inner order number and comment. The form is built in code
 * into a vertical root that subclasses extend.
 */
public abstract class AddressFragment extends OrderStepFragment {
    protected LinearLayout root;
    protected TitledAddressPicker titledAddressPicker;
    protected TitledEditText apartmentNumberEditText;
    protected TitledEditText phoneEditText;
    protected TitledEditText contactPersonEditText;
    protected DatePicker arriveDatePicker;
    protected TimePicker arriveTimeSincePicker;
    protected TimePicker arriveTimeUntilPicker;
    protected MoneyOperationPicker moneyOperationPicker;
    protected TitledEditText earningsEditText;
    protected TitledEditText innerOrderNumberEditText;
    protected TitledEditText commentEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DIP.toPx(16);
        root.setPadding(padding, padding, padding, 0);
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titledAddressPicker = new TitledAddressPicker(getContext(), null);
        titledAddressPicker.setTitle(getString(R.string.address));
        titledAddressPicker.setMandatory(true);
        // The address is chosen in the address picker laid over this page at the field's height.
        // It reports back to the activity under this step's id.
        titledAddressPicker.setOnClickListener(v -> openAddressSelection());
        addRow(titledAddressPicker);

        if (LocaleFactory.getInstance().isApartmentNumberEnabled()) {
            apartmentNumberEditText = addTitledEditText(R.string.apartment_number_hint, InputType.TYPE_CLASS_TEXT);
            apartmentNumberEditText.setMandatory(true);
        }

        phoneEditText = addTitledEditText(R.string.step_address_phone, InputType.TYPE_CLASS_PHONE);
        phoneEditText.setMandatory(true);
        contactPersonEditText = addTitledEditText(R.string.step_address_contact_person, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        arriveDatePicker = new DatePicker(getContext(), null);
        arriveDatePicker.setHint(R.string.step_address_arrive_date);
        // A new date changes which times are still possible.
        arriveDatePicker.addOnDateSelectedListener(date -> checkDateTimeRules());
        addRow(arriveDatePicker);

        arriveTimeSincePicker = new TimePicker(getContext(), null);
        arriveTimeSincePicker.setHint(R.string.step_address_time_since);
        addRow(arriveTimeSincePicker);

        arriveTimeUntilPicker = new TimePicker(getContext(), null);
        arriveTimeUntilPicker.setHint(R.string.step_address_time_until);
        arriveTimeUntilPicker.setAdditionalTimeParam(TimePicker.AdditionalTimeParam.DOESNT_MATTER);
        addRow(arriveTimeUntilPicker);

        moneyOperationPicker = new MoneyOperationPicker(getContext(), null);
        moneyOperationPicker.setHint(R.string.money_operation);
        // Buyout is offered only to clients allowed to use it.
        List<MoneyOperation> moneyOperations = new ArrayList<>();
        moneyOperations.add(MoneyOperation.NO_OPERATION);
        moneyOperations.add(MoneyOperation.TAKE_MONEY);
        if (buyoutAllowed) {
            moneyOperations.add(MoneyOperation.BUYOUT);
        }
        moneyOperationPicker.setAvailableMoneyOperations(moneyOperations);
        moneyOperationPicker.addOnItemSelectedListener(operation -> updateEarningsVisibility());
        addRow(moneyOperationPicker);

        earningsEditText = addTitledEditText(R.string.earnings_to_transfer, InputType.TYPE_CLASS_NUMBER);

        innerOrderNumberEditText = addTitledEditText(R.string.inner_order_number, InputType.TYPE_CLASS_TEXT);
        commentEditText = addTitledEditText(R.string.comment, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        updateEarningsVisibility();
        return scrollView;
    }

    private TitledEditText addTitledEditText(int titleId, int inputType) {
        TitledEditText editText = new TitledEditText(getContext(), null);
        editText.setTitle(getString(titleId));
        editText.setInputType(inputType);
        addRow(editText);
        return editText;
    }

    private void addRow(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DIP.toPx(8);
        root.addView(view, layoutParams);
    }

    private void openAddressSelection() {
        if (step == null || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        int[] location = new int[2];
        titledAddressPicker.getLocationOnScreen(location);
        StepAddress address = titledAddressPicker.getItem();
        AddressSelectFragment fragment = AddressSelectFragment.getInstance(step.getStepId(), location[1],
                address == null ? null : address.getAddressText());
        // Added over the form and put on the back stack, so closing the picker returns here.
        ((BaseActivity) getActivity()).setCurrentFragment(fragment, false, false, null, null, false, null, BaseActivity.TransactionType.ADD);
    }

    /**
     * The sum is asked only for an operation that moves money.
     */
    private void updateEarningsVisibility() {
        MoneyOperation operation = moneyOperationPicker.getItem();
        boolean visible = moneyOperationPicker.getVisibility() == View.VISIBLE
                && operation != null && operation != MoneyOperation.NO_OPERATION;
        earningsEditText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initFromStep(Step step) {
        setValueSafe(titledAddressPicker, step.getValue(OrderFormField.ADDRESS));
        setTextSafe(apartmentNumberEditText, step.getValue(OrderFormField.APARTMENT_NUMBER));
        setTextSafe(phoneEditText, step.getValue(OrderFormField.PHONE));
        setTextSafe(contactPersonEditText, step.getValue(OrderFormField.CONTACT_PERSON));
        setDateSafe(arriveDatePicker, step.getValue(OrderFormField.ADDRESS_ARRIVE_DATE));
        setValueSafe(arriveTimeSincePicker, step.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE));
        setValueSafe(arriveTimeUntilPicker, step.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL));
        setValueSafe(moneyOperationPicker, step.getValue(OrderFormField.MONEY_OPERATION));
        setTextSafe(innerOrderNumberEditText, step.getValue(OrderFormField.INNER_ORDER_NUMBER));
        setTextSafe(commentEditText, step.getValue(OrderFormField.COMMENT));
        updateEarningsVisibility();
        checkDateTimeRules();
    }

    @Override
    protected void addObserver(Step step) {
        step.addFieldWatcher(OrderFormField.ADDRESS, titledAddressPicker);
        if (apartmentNumberEditText != null) {
            step.addFieldWatcher(OrderFormField.APARTMENT_NUMBER, apartmentNumberEditText);
        }
        step.addFieldWatcher(OrderFormField.PHONE, phoneEditText);
        step.addFieldWatcher(OrderFormField.CONTACT_PERSON, contactPersonEditText);
        step.addFieldWatcher(OrderFormField.ADDRESS_ARRIVE_DATE, arriveDatePicker);
        step.addFieldWatcher(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, arriveTimeSincePicker);
        step.addFieldWatcher(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL, arriveTimeUntilPicker);
        step.addFieldWatcher(OrderFormField.MONEY_OPERATION, moneyOperationPicker);
        step.addFieldWatcher(OrderFormField.INNER_ORDER_NUMBER, innerOrderNumberEditText);
        step.addFieldWatcher(OrderFormField.COMMENT, commentEditText);
    }

    @Override
    protected void removeObservers(Step step) {
    }

    /**
     * No date before today, and on today no time before the current one. A later point cannot be
     * dated before the first point.
     */
    @Override
    public void checkDateTimeRules() {
        if (arriveDatePicker == null) {
            return;
        }
        LocalDate startDate = LocalDate.now();
        if (firstStep != null && firstStep != step && firstStep.getValue(OrderFormField.ADDRESS_ARRIVE_DATE) instanceof LocalDate) {
            LocalDate firstDate = (LocalDate) firstStep.getValue(OrderFormField.ADDRESS_ARRIVE_DATE);
            if (firstDate.isAfter(startDate)) {
                startDate = firstDate;
            }
        }
        arriveDatePicker.setStartDate(startDate);

        if (arriveDatePicker.isToday()) {
            LocalTime now = LocalTime.now();
            arriveTimeSincePicker.setStartTime(now);
            arriveTimeUntilPicker.setStartTime(now);
        } else {
            arriveTimeSincePicker.resetStartHour();
            arriveTimeUntilPicker.resetStartHour();
        }
    }

    @Override
    public void onFragmentSelected() {
    }

    @Override
    public void setFillErrors(List<FillErrors.Error> errors) {
        for (FillErrors.Error error : errors) {
            switch (error.getOrderFormField()) {
                case ADDRESS:
                    titledAddressPicker.getEditText().setError(error.getDescription());
                    break;
                case APARTMENT_NUMBER:
                    if (apartmentNumberEditText != null) {
                        apartmentNumberEditText.getEditText().setError(error.getDescription());
                    }
                    break;
                case PHONE:
                    phoneEditText.getEditText().setError(error.getDescription());
                    break;
                case ADDRESS_ARRIVE_DATE:
                    arriveDatePicker.setError(error.getDescription());
                    break;
                case ADDRESS_ARRIVE_TIME_UNTIL:
                    arriveTimeUntilPicker.setError(error.getDescription());
                    break;
                case ADDRESS_EARNINGS:
                    earningsEditText.getEditText().setError(error.getDescription());
                    break;
            }
        }
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.address);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
