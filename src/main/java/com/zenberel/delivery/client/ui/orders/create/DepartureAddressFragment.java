package com.zenberel.delivery.client.ui.orders.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;

/**
 * Address step for the pickup point. The courier can come now, and no money is taken or paid out
 * here, so the money operation and its sum are hidden.
 */
public class DepartureAddressFragment extends AddressFragment {

    public static DepartureAddressFragment getInstance(boolean buyoutAllowed) {
        DepartureAddressFragment addressFragment = new DepartureAddressFragment();
        Bundle args = new Bundle();
        args.putBoolean(FRAGMENT_ARGUMENT_BUYOUT_ALLOWED, buyoutAllowed);
        addressFragment.setArguments(args);
        return addressFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        arriveTimeSincePicker.setAdditionalTimeParam(TimePicker.AdditionalTimeParam.NOW);
        moneyOperationPicker.setVisibility(View.GONE);
        earningsEditText.setVisibility(View.GONE);
        return view;
    }
}
