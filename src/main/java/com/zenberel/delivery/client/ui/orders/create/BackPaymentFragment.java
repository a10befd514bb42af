/*
 * Lets the user pick how a back payment is made during order creation and enter details for it.
 * The arguments carry a step id, a preselected method and earlier details. The view builds one
 * radio button per method, with buyout only when the current user allows it, and shows or hides
 * the details field to match the choice. On OK it checks the input and hands the chosen fields,
 * keyed by step id, to the hosting activity, which must implement OrderManager, then goes back.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.utils.DIP;

import java.util.HashMap;
import java.util.Map;

public class BackPaymentFragment extends BaseFragment {

    /**
     * Bundle keys; the method is stored as its enum ordinal, and the other two keys are left out
     * when their values are null.
     */
    private static final String STEP_ID = "STEP_ID";
    private static final String BACKPAYMENT_METHOD = "BACKPAYMENT_METHOD";
    private static final String BACKPAYMENT_DETAILS = "BACKPAYMENT_DETAILS";
    private EditText backpaymentEditText;
    private RadioGroup radioGroup;
    /**
     * Stays null when no method came in the arguments and no button has been checked yet.
     */
    private BackPaymentMethod selectedMethod;

    public BackPaymentFragment() {
    }

    /**
     * The step id is returned unchanged to the OrderManager so the host can tell which step the
     * result belongs to.
     */
    public static BackPaymentFragment getInstance(final int stepId, final BackPaymentMethod backPaymentMethod, final String backPaymentDetails) {
        BackPaymentFragment fragment = new BackPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STEP_ID, stepId);
        if (backPaymentMethod != null) {
            bundle.putInt(BACKPAYMENT_METHOD, backPaymentMethod.ordinal());
        }
        if (backPaymentDetails != null) {
            bundle.putString(BACKPAYMENT_DETAILS, backPaymentDetails);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.backpayment_type_fragment, container, false);
        backpaymentEditText = (EditText) fragmentView.findViewById(R.id.backpaymentEditText);
        radioGroup = (RadioGroup) fragmentView.findViewById(mx.delivery.client.R.id.radioGroup);
        if (getArguments().containsKey(BACKPAYMENT_METHOD)) {
            // Reverses the ordinal stored in getInstance, e.g. a stored 2 becomes values()[2], so
            // it relies on the enum order at both ends.
            selectedMethod = BackPaymentMethod.values()[getArguments().getInt(BACKPAYMENT_METHOD)];
        } else {
            selectedMethod = null;
        }
        if (getArguments().containsKey(BACKPAYMENT_DETAILS)) {
            String backpaymentDetails = getArguments().getString(BACKPAYMENT_DETAILS);
            // The text is set before the radio buttons are built, so a preselected COURIER or
            // BUYOUT clears it again when its button is checked.
            backpaymentEditText.setText(backpaymentDetails);
        }
        // Runs after selectedMethod is restored because it checks the matching button.
        initRadioButtons();
        return fragmentView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_ok, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.okButton) {
            // Details are required for every method except COURIER and BUYOUT, including when no
            // method is selected.
            if (!BackPaymentMethod.COURIER.equals(selectedMethod) && !BackPaymentMethod.BUYOUT.equals(selectedMethod)
                    && TextUtils.isEmpty(backpaymentEditText.getText())) {
                // Blocks submission, and the fragment stays open, until details are typed.
                MessageBox.show(R.string.fill_in_requisites, Icon.NONE);
            } else {
                Map<OrderFormField, Object> fields = new HashMap<>();
                fields.put(OrderFormField.BACKPAYMENT_TYPE, selectedMethod);
                // Empty details are left out of the map, while BACKPAYMENT_TYPE is always put,
                // even as null.
                if (!TextUtils.isEmpty(backpaymentEditText.getText().toString())) {
                    fields.put(OrderFormField.BACKPAYMENT_DETAILS, backpaymentEditText.getText().toString());
                }
                // Checked only after input validation, so a wrong host fails only when OK is
                // pressed with valid input.
                if (!(getActivity() instanceof OrderManager)) {
                    throw new RuntimeException("Backpayment fragment should be nested inside Activity that implements OrderManager");
                }
                ((OrderManager) getActivity()).returnValue(getArguments().getInt(STEP_ID), fields);
                // Leaves the screen once the values are handed back.
                BaseActivity.getCurrentActivity().onBackPressed();
                return true;
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initRadioButtons() {
        User user = AuthorizationManager.getInstance().getCurrentUser();
        // With no logged-in user, buyout is treated as not allowed and its button is skipped. A
        // preselected BUYOUT then has no checked button, but selectedMethod keeps that value.
        boolean isBuyoutAllowed = user != null ? user.isBuyoutAllowed() : false;
        for (BackPaymentMethod m : BackPaymentMethod.values()) {
            if (m.equals(BackPaymentMethod.BUYOUT) && !isBuyoutAllowed) {
                continue;
            }
            final RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(m.getTitle(getContext()));
            radioButton.setTextColor(getContext().getResources().getColor(R.color.black));
            radioButton.setTextSize(DIP.toDp((int) getContext().getResources().getDimension(R.dimen.radio_button_font_size)));
            // The listener is attached before setChecked below, so checking the preselected button
            // also runs setSelectedMethod and updates the details field.
            radioButton.setOnCheckedChangeListener(new RadioButtonWatcher(m));
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.radio_button_margin_top), 0, 0);
            radioGroup.addView(radioButton, layoutParams);
            if (m.equals(selectedMethod)) {
                radioButton.setChecked(true);
            }
        }
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.backpayment_method_title);
    }

    /**
     * Binds one method to one button and reacts only when that button becomes checked. The
     * unchecking of the previous button in the group is ignored.
     */
    private class RadioButtonWatcher implements CompoundButton.OnCheckedChangeListener {
        private BackPaymentMethod method;

        public RadioButtonWatcher(BackPaymentMethod method) {
            this.method = method;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                BackPaymentFragment.this.setSelectedMethod(method);
            }
        }
    }

    /**
     * Called by RadioButtonWatcher when a button is checked. It also refreshes the details field,
     * so it needs the view to have been created.
     */
    public void setSelectedMethod(BackPaymentMethod selectedMethod) {
        this.selectedMethod = selectedMethod;
        updateHint();
    }

    /**
     * COURIER and BUYOUT need no details, so the field is cleared and hidden, which also keeps
     * stale text out of the result. VIRTUAL_MONEY and CREDIT_CARD show it. Any other method leaves
     * the field as it is.
     */
    private void updateHint() {
        switch (selectedMethod) {
            case COURIER:
                backpaymentEditText.setText("");
                backpaymentEditText.setVisibility(View.GONE);
                break;
            case VIRTUAL_MONEY:
                backpaymentEditText.setVisibility(View.VISIBLE);
                break;
            case CREDIT_CARD:
                backpaymentEditText.setVisibility(View.VISIBLE);
                break;
            case BUYOUT:
                backpaymentEditText.setText("");
                backpaymentEditText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
