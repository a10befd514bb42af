/*
 * Builds the delivery step of order creation: the goods description, vehicle type, weight, an
 * optional declared insurance sum, and the takings, buyout and backpayment amounts. Widgets are
 * bound to the step's form fields in addObserver and filled back from the step in initFromStep.
 * While resumed, a host activity that implements OrderManager supplies the amounts and sends
 * calculation results back to this fragment. Insurance edits are debounced: each edit stamps
 * lastSumChange and posts a CalculateOrderRunnable on a shared main-thread handler. Only a
 * runnable that finds the sum unchanged for the full delay asks the manager to recalculate, and
 * the result fills the insurance hint.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.tasks.OrderCalculatedListener;
import com.zenberel.delivery.client.localization.BaseLocale;
import com.zenberel.delivery.client.localization.Locale;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.VehicleTag;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.FillErrors;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.delivery.client.ui.service.WebViewActivity;
import com.zenberel.delivery.client.ui.utils.TitledEditText;
import com.zenberel.delivery.client.ui.utils.WeightEditText;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;
import com.zenberel.delivery.client.ui.utils.pickers.WeightPicker;
import com.zenberel.delivery.client.ui.utils.pickers.transport.TransportTypePicker;
import com.zenberel.utils.Log;
import com.zenberel.utils.Utils;

import java.util.List;

import org.joda.time.DateTime;

public class DeliveryFragment extends OrderStepFragment implements OrderCalculatedListener {
    /**
     * Quiet period in milliseconds that the insurance sum must stay unchanged before a
     * recalculation is requested; it is also the delay for each posted CalculateOrderRunnable.
     */
    private static final long DELAY_BEFORE_CALCULATION_MILLIS = 1500;
    private OrderManager orderManager;
    private TitledEditText matterEditText;
    private WeightPicker weightPicker;
    private EditText backpaymentDetailsEditText;
    private TransportTypePicker transportTypePicker;
    private TextView takingsTextView;
    private TextView backpaymentTextView;
    private RelativeLayout buyoutContainer;
    private TextView buyoutTextView;
    private RelativeLayout takingsContainer;
    private RelativeLayout backpaymentContainer;
    private WeightEditText weightEditText;
    private TitledEditText insuranceTitledEditText;
    private CheckBox agreementCheckbox;
    /**
     * Wall-clock time in milliseconds of the last insurance edit made while the agreement box was
     * checked. It starts at 0, so runnables posted by the restore path or by
     * updateInsuranceRulesContainerVisibility pass the quiet-period check unless an edit came in
     * shortly before.
     */
    private long lastSumChange = 0;
    /**
     * Static, so every instance shares one main-looper handler. Posted runnables are not removed
     * on pause, which is why CalculateOrderRunnable also checks orderManager.
     */
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private TextView insuranceRules;
    private View insuranceRulesContainer;
    private Button materialLiabilityRulesButton;
    private View liabilityHelpImageView;
    private View transportTypeHelpImageView;
    private View liabilityContainer;
    /**
     * Insurance text restored when the view is created; a non-empty value checks the agreement box
     * and schedules a calculation in onCreateView.
     */
    private String insuranceValue = "";
    private View motoboxContainer;
    private CheckBox motoboxRequiredCheckbox;

    /**
     * When a new vehicle type is chosen, rebuilds the weight choices from the server's weight fee
     * settings for that vehicle id. It then switches between the picker and the manual weight
     * field and updates the motobox option.
     */
    OnItemSelectedListener<VehicleType> transportTypeOnItemSelectedListener = new OnItemSelectedListener<VehicleType>() {
        @Override
        public void onItemSelected(VehicleType selectedItem) {
            weightPicker.setAvailableWeights(WeightPicker.getAvailableWeights(getContext(), selectedItem, ServerSettings.getInstance().getWeightFeeSettingsForVehicleId(selectedItem.getVehicleId())));
            updateWeightOptionsVisibility();
            updateMotoboxCheckboxVisibility(selectedItem);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Listener registration and the amount getters depend on the host activity, so the
        // fragment only takes part in calculations when that activity implements OrderManager.
        // Otherwise orderManager stays null and both updateEarningsSum and CalculateOrderRunnable
        // do nothing.
        if (getActivity() instanceof OrderManager) {
            orderManager = (OrderManager) getActivity();
            orderManager.addOrderCalculatedListener(this);
            updateEarningsSum();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orderManager != null) {
            orderManager.removeOrderCalculatedListener(this);
        }
        // Cleared so that delayed calculation runnables still queued on the shared handler skip
        // the call while the fragment is paused.
        orderManager = null;
    }

    /**
     * Creates the fragment with the buyout flag stored in its arguments under
     * FRAGMENT_ARGUMENT_BUYOUT_ALLOWED.
     */
    public static DeliveryFragment getInstance(boolean buyoutAllowed) {
        DeliveryFragment deliveryFragment = new DeliveryFragment();
        Bundle args = new Bundle();
        args.putBoolean("FRAGMENT_ARGUMENT_BUYOUT_ALLOWED", buyoutAllowed);
        deliveryFragment.setArguments(args);
        return deliveryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.delivery_fragment, container, false);
        matterEditText = (TitledEditText) v.findViewById(R.id.matterEditText);
        takingsTextView = (TextView) v.findViewById(R.id.takingTextView);
        backpaymentTextView = (TextView) v.findViewById(R.id.backpaymentTextView);
        backpaymentContainer = (RelativeLayout) v.findViewById(R.id.backpaymentContainer);
        buyoutContainer = (RelativeLayout) v.findViewById(R.id.buyoutContainer);
        buyoutTextView = (TextView) v.findViewById(R.id.buyoutTextView);
        takingsContainer = (RelativeLayout) v.findViewById(R.id.takingContainer);
        transportTypePicker = (TransportTypePicker) v.findViewById(R.id.transportTypePicker);
        weightPicker = (WeightPicker) v.findViewById(R.id.weightPicker);
        weightEditText = (WeightEditText) v.findViewById(R.id.weightEditText);
        insuranceRulesContainer = v.findViewById(R.id.insuranceRulesContainer);
        liabilityHelpImageView = v.findViewById(R.id.liabilityHelpImageView);
        transportTypeHelpImageView = v.findViewById(R.id.transportTypeHelpImageView);
        liabilityContainer = v.findViewById(R.id.liabilityContainer);
        backpaymentDetailsEditText = (EditText) v.findViewById(R.id.backpaymentDetailsEditText);
        motoboxRequiredCheckbox = (CheckBox) v.findViewById(R.id.motoboxRequiredCheckbox);
        motoboxContainer = v.findViewById(R.id.motoboxContainer);
        // The goods description is a single-line, mandatory text field; the Next key on its
        // keyboard opens the transport picker, as set up further down.
        matterEditText.setRestrictNewLine(true);
        matterEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        matterEditText.setMandatory(true);
        insuranceTitledEditText = (TitledEditText) v.findViewById(R.id.insuranceEditText);
        agreementCheckbox = (CheckBox) v.findViewById(R.id.agreementCheckbox);
        insuranceRules = (TextView) v.findViewById(R.id.insuranceRulesTextView);
        materialLiabilityRulesButton = (Button) v.findViewById(R.id.materialLiabilityRulesButton);
        insuranceTitledEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // Where the locale turns off the insurance field, the agreement box and the liability
        // block are hidden.
        if (!LocaleFactory.getInstance().isInsuranceFieldEnabled()) {
            agreementCheckbox.setVisibility(View.GONE);
            liabilityContainer.setVisibility(View.GONE);
        }

        agreementCheckbox.setOnClickListener((view) -> {
            updateInsuranceRulesContainerVisibility();
        });

        // Opens the locale's refund rules page in WebViewActivity, with copying blocked.
        materialLiabilityRulesButton.setOnClickListener((view) -> {
            Intent i = new Intent(getContext(), WebViewActivity.class);
            i.putExtra("URL_EXTRA", LocaleFactory.getInstance().getRefundUrl());
            i.putExtra("TITLE_EXTRA_EXTRA", getResources().getString(R.string.regulations));
            i.putExtra("BLOCK_COPY_EXTRA", true);
            getContext().startActivity(i);
        });

        weightEditText.addTextChangedListener(new TextWatcher() {
            boolean programmaticaly = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // ignore programmatically changes
                if (programmaticaly) {
                    programmaticaly = false;
                    return;
                }

                // Caps the manual weight at the server's maximum total weight in kg. With a
                // maximum of 1500, typing 2000 replaces the text with 1500 and shows a toast. Text
                // that does not parse as an int, such as an empty field, is left as it is.
                String weigthText = weightEditText.getValue();
                try {
                    int totalWeight = Integer.parseInt(weigthText);
                    if (totalWeight > ServerSettings.getInstance().getMaxTotalWeightKg()) {
                        weightEditText.setText(String.valueOf(ServerSettings.getInstance().getMaxTotalWeightKg()));
                        Toast.makeText(getContext(), R.string.weight_max_value, Toast.LENGTH_SHORT).show();
                        // Set after the clamp, so the next afterTextChanged call only clears the
                        // flag and skips the check.
                        programmaticaly = true;
                    }
                } catch (Exception ignored) {
                }
            }
        });

        insuranceTitledEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or unparsable text leaves the value null, so the cap below is skipped; a
                // calculation may still be scheduled. A parse failure is only logged.
                Integer insuranceValue = null;
                if (!TextUtils.isEmpty(editable.toString())) {
                    try {
                        insuranceValue = Integer.parseInt(editable.toString());
                    } catch (Exception e) {
                        Log.e("error during parsing insurance sum", e);
                    }
                }

                // Caps the declared sum at the locale maximum by replacing the text and showing
                // the limit in a toast.
                if (insuranceValue != null && insuranceValue > LocaleFactory.getInstance().getMaxInsuranceValue()) {
                    insuranceTitledEditText.setText(String.valueOf(LocaleFactory.getInstance().getMaxInsuranceValue()));
                    String toastText = String.format(getResources().getString(R.string.insurance_max_value), String.valueOf(LocaleFactory.getInstance().getMaxInsuranceValue()));
                    Toast.makeText(getContext(), toastText, Toast.LENGTH_SHORT).show();
                }

                // No calculation is requested while the agreement is unchecked, so the insurance
                // hint keeps whatever state it had.
                if (!agreementCheckbox.isChecked()) {
                    return;
                }

                // calculate only once the sum has stopped changing for the delay
                lastSumChange = DateTime.now().getMillis();
                // Each edit posts its own runnable, and all but the last find a newer
                // lastSumChange and skip. For example, edits at 0 ms and 1000 ms give runnables at
                // 1500 ms, which sees 500 ms since the last change and skips, and at 2500 ms,
                // which sees 1500 ms and calculates.
                Runnable calculateOrderRunnable = new CalculateOrderRunnable();

                mainThreadHandler.postDelayed(calculateOrderRunnable, DELAY_BEFORE_CALCULATION_MILLIS);
            }
        });

        // Restores a saved insurance sum: checks the agreement, enables the field and schedules a
        // calculation without stamping lastSumChange.
        if (!TextUtils.isEmpty(insuranceValue)) {
            insuranceTitledEditText.setText(insuranceValue);
            agreementCheckbox.setChecked(true);
            insuranceTitledEditText.setEnabled(true);

            Runnable calculateOrderRunnable = new CalculateOrderRunnable();
            mainThreadHandler.postDelayed(calculateOrderRunnable, DELAY_BEFORE_CALCULATION_MILLIS);
        } else {
            agreementCheckbox.setChecked(false);
            insuranceTitledEditText.setEnabled(false);
        }

        // Next on the goods field jumps straight to the transport type dialog and consumes the
        // action; other actions fall through to default handling.
        matterEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                transportTypePicker.showPickDialog();
                return true;
            }
            return false;
        });
        transportTypePicker.addOnItemSelectedListener(transportTypeOnItemSelectedListener);
        // After a weight is chosen, moves focus and the keyboard to the insurance field, but only
        // while that field is empty.
        weightPicker.addOnItemSelectedListener(selectedItem -> {
            if (TextUtils.isEmpty(insuranceTitledEditText.getEditText().getText())) {
                insuranceTitledEditText.setFocus();
                Utils.showKeyboard(insuranceTitledEditText);
            }
        });
        // Runs after the listeners are in place, so the current picker and checkbox state decides
        // which weight control shows and whether the insurance block is visible.
        updateWeightOptionsVisibility();
        updateInsuranceRulesContainerVisibility();

        // The motobox option follows the vehicle type already stored in the step; with none stored
        // it is hidden.
        if (step.getValue(OrderFormField.VEHICLE_TYPE) != null) {
            updateMotoboxCheckboxVisibility((VehicleType) step.getValue(OrderFormField.VEHICLE_TYPE));
        } else {
            updateMotoboxCheckboxVisibility(null);
        }

        // For the IN locale the material liability rules button is not shown.
        if (BaseLocale.is(Locale.IN)) {
            materialLiabilityRulesButton.setVisibility(View.GONE);
        }

        liabilityHelpImageView.setOnClickListener((view) -> {
            MessageBox.show(R.string.dostavista_material_liability, R.string.liability_help, Icon.NONE);
        });

        transportTypeHelpImageView.setOnClickListener((view) -> {
            MessageBox.show(R.string.transport_type, R.string.transport_type_help, Icon.NONE);
        });

        return v;
    }

    /**
     * Shows and enables the insurance field only while the agreement is checked. The rules
     * container also stays hidden while the sum is empty, and onOrderCalculated later sets it by
     * the returned fee. When the box is checked and a sum is present, a calculation is scheduled,
     * so checking the box with a sum already entered refreshes the fee.
     */
    private void updateInsuranceRulesContainerVisibility() {
        insuranceTitledEditText.getEditText().setEnabled(agreementCheckbox.isChecked());
        insuranceTitledEditText.setVisibility(agreementCheckbox.isChecked() ? View.VISIBLE : View.GONE);
        insuranceRulesContainer.setVisibility(agreementCheckbox.isChecked() ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(insuranceTitledEditText.getEditText().getText())) {
            insuranceRulesContainer.setVisibility(View.GONE);
        }

        if (agreementCheckbox.isChecked() && !TextUtils.isEmpty(insuranceTitledEditText.getEditText().getText().toString())) {
            Runnable calculateOrderRunnable = new CalculateOrderRunnable();
            mainThreadHandler.postDelayed(calculateOrderRunnable, DELAY_BEFORE_CALCULATION_MILLIS);
        }
    }

    /**
     * Runs on the main thread after the delay. It recalculates only if no newer insurance edit
     * came within the last DELAY_BEFORE_CALCULATION_MILLIS and the fragment still holds an
     * OrderManager.
     */
    private class CalculateOrderRunnable implements Runnable {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastSumChange >= DELAY_BEFORE_CALCULATION_MILLIS && orderManager != null) {
                orderManager.calculateOrder(false, false);
            }
        }
    }

    /**
     * Chooses the weight control from vehicle tags, checked in order. No vehicle hides both
     * controls; CAR, WALK or MOTORBIKE use the preset picker; TRUCK or any other type uses the
     * free-entry field. A type tagged both CAR and TRUCK therefore gets the picker.
     */
    private void updateWeightOptionsVisibility() {
        VehicleType vt = transportTypePicker.getItem();
        if (vt == null) {
            weightPicker.setVisibility(View.GONE);
            weightEditText.setVisibility(View.GONE);
        } else {
            if (vt.containsTag(VehicleTag.CAR) || vt.containsTag(VehicleTag.WALK) || vt.containsTag(VehicleTag.MOTORBIKE)) {
                weightPicker.setVisibility(View.VISIBLE);
                weightEditText.setVisibility(View.GONE);
            } else if (vt.containsTag(VehicleTag.TRUCK)) {
                weightPicker.setVisibility(View.GONE);
                weightEditText.setVisibility(View.VISIBLE);
            } else {
                weightPicker.setVisibility(View.GONE);
                weightEditText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The motobox option is visible only when the server requires a motobox and the vehicle
     * carries the MOTORBIKE tag; a null vehicle hides it.
     */
    private void updateMotoboxCheckboxVisibility(VehicleType vehicleType) {
        boolean motoboxRequired = ServerSettings.getInstance().isMotoboxRequired();
        boolean motorbikeSelected = vehicleType != null && vehicleType.containsTag(VehicleTag.MOTORBIKE);
        motoboxContainer.setVisibility(motoboxRequired && motorbikeSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.delivery_title);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    /**
     * Registers each widget as the watcher of its form field in the step, pairing goods, vehicle,
     * both weight inputs, insurance, agreement, backpayment details and motobox.
     */
    @Override
    protected void addObserver(Step step) {
        step.addFieldWatcher(OrderFormField.MATTER, matterEditText);
        step.addFieldWatcher(OrderFormField.VEHICLE_TYPE, transportTypePicker);
        step.addFieldWatcher(OrderFormField.WEIGHT, weightPicker);
        step.addFieldWatcher(OrderFormField.WEIGHT_MANUAL, weightEditText);
        step.addFieldWatcher(OrderFormField.INSURANCE, insuranceTitledEditText);
        step.addFieldWatcher(OrderFormField.INSURANCE_AGREEMENT_ACCEPTED, agreementCheckbox);
        step.addFieldWatcher(OrderFormField.BACKPAYMENT_DETAILS, backpaymentDetailsEditText);
        step.addFieldWatcher(OrderFormField.MOTOBOX_REQUIRED, motoboxRequiredCheckbox);
    }

    @Override
    protected void removeObservers(Step step) {
    }

    @Override
    public void checkDateTimeRules() {
        // no date or time
    }

    /**
     * Copies stored values back into the widgets, then rebuilds the weight choices for the stored
     * vehicle. The visibility updates come last because they read the picker and checkbox that
     * were just set.
     */
    @Override
    public void initFromStep(Step step) {
        setTextSafe(matterEditText, step.getValue(OrderFormField.MATTER));
        setValueSafe(transportTypePicker, step.getValue(OrderFormField.VEHICLE_TYPE));
        setValueSafe(weightPicker, step.getValue(OrderFormField.WEIGHT));
        setTextSafe(weightEditText, step.getValue(OrderFormField.WEIGHT_MANUAL));
        setTextSafe(insuranceTitledEditText, step.getValue(OrderFormField.INSURANCE));
        setCheckedSafe(agreementCheckbox, step.getValue(OrderFormField.INSURANCE_AGREEMENT_ACCEPTED));
        setTextSafe(backpaymentDetailsEditText, step.getValue(OrderFormField.BACKPAYMENT_DETAILS));
        VehicleType vehicleType = (VehicleType) step.getValue(OrderFormField.VEHICLE_TYPE);
        if (vehicleType != null) {
            weightPicker.setAvailableWeights(WeightPicker.getAvailableWeights(getContext(), vehicleType, ServerSettings.getInstance().getWeightFeeSettingsForVehicleId(vehicleType.getVehicleId())));
        }
        updateWeightOptionsVisibility();
        updateInsuranceRulesContainerVisibility();
    }

    /**
     * Only MATTER and INSURANCE_AGREEMENT_ACCEPTED errors are shown here; errors for any other
     * field fall through the switch without effect.
     */
    @Override
    public void setFillErrors(List<FillErrors.Error> errors) {
        for (FillErrors.Error error : errors) {
            switch (error.getOrderFormField()) {
                case MATTER:
                    matterEditText.getEditText().setError(error.getDescription());
                    break;
                case INSURANCE_AGREEMENT_ACCEPTED:
                    agreementCheckbox.setError(error.getDescription());
                    break;
            }
        }
    }

    @Override
    public void onFragmentSelected() {
        updateEarningsSum();
    }

    /**
     * Shows takings, buyout and backpayment from the order manager, with each container visible
     * only when its amount is non-zero. The backpayment details field follows the takings amount,
     * not the backpayment amount. Does nothing until onResume has found an OrderManager.
     */
    private void updateEarningsSum() {
        if (orderManager == null) {
            return;
        }

        if (!orderManager.getTakingAmount().isZero()) {
            takingsTextView.setText(orderManager.getTakingAmount().getShortFormatString());
            takingsContainer.setVisibility(View.VISIBLE);
            backpaymentDetailsEditText.setVisibility(View.VISIBLE);
        } else {
            takingsContainer.setVisibility(View.GONE);
            backpaymentDetailsEditText.setVisibility(View.GONE);
        }

        if (!orderManager.getBuyoutAmount().isZero()) {
            buyoutTextView.setText(orderManager.getBuyoutAmount().getShortFormatString());
            buyoutContainer.setVisibility(View.VISIBLE);
        } else {
            buyoutContainer.setVisibility(View.GONE);
        }

        if (!orderManager.getBackpaymentAmount().isZero()) {
            backpaymentTextView.setText(orderManager.getBackpaymentAmount().getShortFormatString());
            backpaymentContainer.setVisibility(View.VISIBLE);
        } else {
            backpaymentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the insurance hint reacts to a calculation; a null order leaves the view unchanged.
     */
    @Override
    public void onOrderCalculated(Order order, List<com.zenberel.delivery.client.api.Error> errors, List<ParameterError> parameterErrors, int statusCode) {
        if (order == null) {
            return;
        }

        // A non-zero fee shows the rules, with the fee and the maximum insured value formatted
        // into the hint; a null or zero fee hides them.
        if (order.getInsuranceFee() != null && !order.getInsuranceFee().isZero()) {
            insuranceRulesContainer.setVisibility(View.VISIBLE);
            String insuranceFee = order.getInsuranceFee().getShortFormatString();
            String text = String.format(getContext().getResources().getString(R.string.insurance_hint), insuranceFee, String.valueOf(LocaleFactory.getInstance().getMaxInsuranceValue()));
            SpannableString spannableString = new SpannableString(text);
            // Bolds as many leading characters as the formatted fee has, which marks the fee when
            // the hint text begins with it.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, insuranceFee.length(), 0);
            insuranceRules.setText(spannableString);
        } else {
            insuranceRulesContainer.setVisibility(View.GONE);
        }
    }
}
