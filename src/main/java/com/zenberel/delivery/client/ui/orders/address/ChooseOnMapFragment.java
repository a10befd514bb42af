/*
 * Abstract base for choosing an order address on a map. The factories load the Google Maps
 * subclass by name and store either a form step position or an item id, plus an optional address,
 * in the arguments. onCreate injects dependencies and reads the current region. onCreateView
 * inflates the subclass layout and puts a done button in the host toolbar. That button sends the
 * subclass's selected address back through OrderManager or OrderCreateActivityContract, then goes
 * back. Location permission is requested through Dexter, and the outcome is reported to analytics.
 */
package com.zenberel.delivery.client.ui.orders.address;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.model.Region;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.OrderManager;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateActivityContract;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.permission_dialog.location.CallerType;
import com.zenberel.delivery.client.ui.permission_dialog.location.LocationPermissionDialogFragment;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;
import com.zenberel.utils.Utils;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import mx.delivery.client.R;

public abstract class ChooseOnMapFragment extends BaseFragment {


    /**
     * Bundle keys for the address to geocode, the form step to report to, and the item id for the
     * newer form; each factory sets only one of the last two.
     */
    public static final String FRAGMENT_ARGUMENT_ADDRESS = "FRAGMENT_ARGUMENT_ADDRESS";
    public static final String STEP_POSITION = "STEP_POSITION";
    public static final String ITEM_ID = "ITEM_ID";

    /**
     * Read once in onCreate and may be null; the Google subclass then skips region centring and
     * geocodes without a region prefix.
     */
    protected Region currentRegion;

    /**
     * Package-private so that the injector in this package can set it; it is filled in onCreate
     * before anything reads it.
     */
    @Inject
    LocationPermissionProviderContract locationPermissionProvider;

    protected TextView addressTextView;
    protected Button doneButton;

    protected String addressString;

    /**
     * For an OrderManager host: STEP_POSITION tells returnValue which step the address belongs to.
     */
    public static ChooseOnMapFragment getInstance(int stepPosition, String addressToShow) {
        ChooseOnMapFragment fragment;
        try {
            // The map class is loaded by name, and the cast is inside the try, so a missing class,
            // a failed instantiation or a wrong type all become a RuntimeException.
            fragment = (ChooseOnMapFragment) Class.forName("com.zenberel.delivery.client.ui.orders.address.ChooseOnGoogleMapFragment").newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create map class com.zenberel.delivery.client.ui.orders.address.ChooseOnGoogleMapFragment", e);
        }

        Bundle bundle = new Bundle();
        // With a null address the key is left out, so the subclass does no geocoding.
        if (addressToShow != null) {
            bundle.putString(FRAGMENT_ARGUMENT_ADDRESS, addressToShow);
        }
        bundle.putInt(STEP_POSITION, stepPosition);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * For an OrderCreateActivityContract host: ITEM_ID is passed back together with the chosen
     * address.
     */
    public static ChooseOnMapFragment getInstance(String id, String addressToShow) {
        ChooseOnMapFragment fragment;
        try {
            fragment = (ChooseOnMapFragment) Class.forName("com.zenberel.delivery.client.ui.orders.address.ChooseOnGoogleMapFragment").newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create map class com.zenberel.delivery.client.ui.orders.address.ChooseOnGoogleMapFragment", e);
        }

        Bundle bundle = new Bundle();
        if (addressToShow != null) {
            bundle.putString(FRAGMENT_ARGUMENT_ADDRESS, addressToShow);
        }
        bundle.putString(ITEM_ID, id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so locationPermissionProvider is set before
        // fragment restoration or any subclass code uses it.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);

        currentRegion = ServerSettings.getInstance().getCurrentRegion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(
                getLayout(),
                container,
                false);

        addressTextView = view.findViewById(R.id.addressTextView);


        // Inflated without a parent because it goes into the host's toolbar, not into this
        // fragment's view.
        doneButton = (Button) LayoutInflater.from(getContext()).inflate(com.zenberel.delivery.client.R.layout.text_button, null);
        doneButton.setText(getActivity().getString(com.zenberel.delivery.client.R.string.done_maps));
        doneButton.setOnClickListener(v -> {
            // With a null selection nothing is returned, but the screen still closes.
            StepAddress address = getSelectedAddress();

            if (address != null) {
                LinkedHashMap<OrderFormField, Object> fieldMap = new LinkedHashMap<>();
                fieldMap.put(OrderFormField.ADDRESS, address);
                // OrderManager is checked first, so a host that implements both interfaces only
                // gets returnValue. With the item-id factory, getInt(STEP_POSITION) reads 0; with
                // the step factory, ITEM_ID reads null.
                if (getActivity() instanceof OrderManager) {
                    ((OrderManager) getActivity()).returnValue(getArguments().getInt(STEP_POSITION), fieldMap);
                } else if (getActivity() instanceof OrderCreateActivityContract) {
                    ((OrderCreateActivityContract) getActivity()).addressSelected(getArguments().getString(ITEM_ID), address);
                }
            }
            activity.onBackPressed();
        });
        // Each onCreateView puts a new done button into the toolbar.
        activity.setRightToolbarView(doneButton);

        Utils.hideKeyboard(view);

        return view;
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(com.zenberel.delivery.client.R.string.address_on_map_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return com.zenberel.delivery.client.R.drawable.ic_arrow_back;
    }

    /**
     * The layout must contain a view with id addressTextView, which is looked up right after
     * inflation.
     */
    protected abstract int getLayout();

    /**
     * Called by the subclass when permission is already granted, and from the granted callback
     * below.
     */
    abstract protected void enableMyLocationOnMap();

    /**
     * May return null when nothing has been geocoded yet.
     */
    protected abstract StepAddress getSelectedAddress();

    /**
     * The permission result arrives later through the listener, but the pop-up event below is
     * tracked right away on each call, whatever the result turns out to be.
     */
    protected void requestLocationPermissions() {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.PERMISSIONS_LOCATION_ENABLED);
                        enableMyLocationOnMap();
                        updateAmplitude();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // The first permanent denial is only recorded by the provider; any later
                        // one shows the location permission bottom sheet.
                        if (response.isPermanentlyDenied()) {
                            if (!locationPermissionProvider.hasPermissionBeenPreviouslyPermanentlyDenied(CallerType.CHOOSE_ON_MAP_FRAGMENT)) {
                                locationPermissionProvider.onPermanentDenial(CallerType.CHOOSE_ON_MAP_FRAGMENT);
                            } else {
                                LocationPermissionDialogFragment bottomSheetDialogFragment = LocationPermissionDialogFragment.Companion.newInstance(CallerType.CHOOSE_ON_MAP_FRAGMENT);
                                if (getActivity() != null) {
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    Fragment fragment = fragmentManager.findFragmentByTag("location_permission_dialog_fragment");
                                    // The tag check stops a second copy from being shown while the
                                    // dialog is already open.
                                    if (fragment == null) {
                                        bottomSheetDialogFragment.show(fragmentManager, "location_permission_dialog_fragment");
                                    }
                                }
                            }
                        }
                        // Runs on every denial so the analytics user property follows the current
                        // state.
                        updateAmplitude();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // No custom rationale is shown; the system request just continues.
                        token.continuePermissionRequest();
                    }
                }).check();

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("popup_type", "system");
        eventParams.put("trigger", "map_picker");
        AnalyticsTracker.trackEvent(getContext(),
                AnalyticsTracker.AnalyticsEvent.PERMISSIONS_LOCATION_POP_UP_SHOWN, eventParams);
    }

    /**
     * The user property comes from the provider's current answer, not from the response just
     * received.
     */
    private void updateAmplitude() {
        Identify identify = new Identify().set("location_permission",
                locationPermissionProvider.isLocationEnabled() ? "enabled" : "disabled");
        Amplitude.getInstance().identify(identify);
    }
}
