/*
 * Extends the address step for a delivery point. It adds a row of delete-address and add-address
 * buttons under the inherited layout, and binds the earnings field. Clicks are forwarded to an
 * OnAddressControlListener set by the owner; with none set, they do nothing. Button visibility is
 * kept in flags so the owner may set it before or after the view exists, and updateButtons applies
 * the flags once the buttons are available.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.utils.DIP;

public class DestinationAddressFragment extends AddressFragment {
    private Button deleteAddressButton, addAddressButton;
    /**
     * Requested visibility of each button; both start false, so the buttons stay hidden until the
     * owner turns them on.
     */
    private boolean addVisibility, deleteVisibility;
    private OnAddressControlListener listener;

    /**
     * Callbacks for the two buttons; the implementer decides what adding or deleting an address
     * does to the order.
     */
    public interface OnAddressControlListener {
        void addNewAddress();

        void deleteCurrentAddress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View initialView = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so layout params from the XML are not applied; explicit
        // RelativeLayout params are given at addView instead.
        deleteAddressButton = (Button) inflater.inflate(R.layout.text_button, null);
        addAddressButton = (Button) inflater.inflate(R.layout.text_button, null);

        deleteAddressButton.setText(R.string.delete_address);
        addAddressButton.setText(R.string.one_more_address);

        RelativeLayout additionalButtonsContainer = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams deleteButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams addButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The delete button sits at the left edge of the row and the add button at the right.
        deleteButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        additionalButtonsContainer.addView(deleteAddressButton, deleteButtonLayoutParams);
        additionalButtonsContainer.addView(addAddressButton, addButtonLayoutParams);

        // The row is appended to the inherited root container, after the parent's fields.
        root.addView(additionalButtonsContainer, layoutParams);

        deleteAddressButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.deleteCurrentAddress();
            }
        });

        addAddressButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.addNewAddress();
            }
        });

        titledAddressPicker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Logs the last-address analytics event on each change that leaves the field
                // non-empty, so typing an address character by character fires it once per
                // keystroke.
                if (!TextUtils.isEmpty(editable.toString()))
                    AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.METRICA_LAST_ADDRESS_ENTERED);
            }
        });

        // Applies any visibility set before the buttons existed.
        updateButtons();

        // empty space at the bottom
        FrameLayout spaceView = new FrameLayout(getContext());
        // A 100 dp blank block below the buttons, converted to pixels for the layout params.
        FrameLayout.LayoutParams spaceLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIP.toPx(100));
        root.addView(spaceView, spaceLayoutParams);

        return initialView;
    }


    /**
     * Stores the buyout flag under the same argument key that DeliveryFragment uses.
     */
    public static DestinationAddressFragment getInstance(boolean buyoutAllowed) {
        DestinationAddressFragment addressFragment = new DestinationAddressFragment();
        Bundle args = new Bundle();
        args.putBoolean("FRAGMENT_ARGUMENT_BUYOUT_ALLOWED", buyoutAllowed);
        addressFragment.setArguments(args);
        return addressFragment;
    }

    public void setNewAddressButtonVisibility(boolean visibility) {
        addVisibility = visibility;
        updateButtons();
    }

    public void setDeleteButtonVisibility(boolean visibility) {
        deleteVisibility = visibility;
        updateButtons();
    }

    /**
     * The null checks let the setters run before onCreateView; the stored flags are applied there
     * later.
     */
    private void updateButtons() {
        if (deleteAddressButton != null)
            deleteAddressButton.setVisibility(deleteVisibility ? View.VISIBLE : View.GONE);
        if (addAddressButton != null)
            addAddressButton.setVisibility(addVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addObserver(Step step) {
        // Binds the earnings field before the parent registers its own fields.
        step.addFieldWatcher(OrderFormField.ADDRESS_EARNINGS, earningsEditText);
        super.addObserver(step);
    }

    @Override
    public void initFromStep(Step step) {
        // Fills the earnings field from the step before the parent restores the rest.
        setTextSafe(earningsEditText, step.getValue(OrderFormField.ADDRESS_EARNINGS));
        super.initFromStep(step);
    }

    public void setListener(OnAddressControlListener listener) {
        this.listener = listener;
    }
}
