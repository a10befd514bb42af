/*
 * Shows the confirmation screen for a just-created order. newItem stores the order id and name as
 * arguments, onCreate copies them into fields, and onCreateView looks the order up in OrdersList
 * and fills the status, price and delivery-time views. onCreateView also wires buttons to
 * registration, reference information, order details and the service rules page. It shows or hides
 * the registration prompts depending on whether a user is signed in.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.authorization.RegistrationActivity;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;
import com.zenberel.delivery.client.ui.orders.detail.OrderStatusIndicator;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.delivery.client.ui.utils.TextViewPlus;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Deprecated
public class CreateFinishedFragment extends BaseFragment {
    /**
     * Keys for the argument bundle. DetailOrderActivity receives its order id under the same text,
     * but that call spells out the literal instead of using this constant.
     */
    private static final String ORDER_ID = "ORDER_ID";
    private static final String ORDER_NAME = "ORDER_NAME";

    private OrderStatusIndicator orderStatusIndicator;
    private TextViewPlus forwardPriceTextView;
    private TextViewPlus deliveryTextView;
    private TextView orderTrackingTextView;
    private ButtonPlus orderDetailsButton;
    private ButtonPlus openCourierOfferButton;
    private ButtonPlus referenceInformationButton;
    private TextView registrationInformationTextView;
    private ButtonPlus registerButton;

    /**
     * Stays 0, and orderName stays null, when the fragment was created without the matching
     * argument.
     */
    private long orderId;
    private String orderName;

    private static DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");

    /**
     * Built in code rather than found in the layout, because it is placed in the activity toolbar
     * instead of the fragment view.
     */
    private ButtonPlus registerButtonToolbar;

    /**
     * Creates the fragment and bundles its arguments so they survive re-creation. The id is
     * unboxed by putLong, so a null id throws a NullPointerException here.
     */
    public static CreateFinishedFragment newItem(Long id, String orderName) {
        CreateFinishedFragment instance = new CreateFinishedFragment();
        Bundle args = new Bundle();
        args.putLong(ORDER_ID, id);
        args.putString(ORDER_NAME, orderName);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The containsKey checks leave the field defaults in place for absent keys. Because of
            // them, the fallback values given to getLong and getString are not what fills missing
            // entries.
            if (arguments.containsKey(ORDER_ID)) {
                this.orderId = arguments.getLong(ORDER_ID, 0);
            }
            if (arguments.containsKey(ORDER_NAME)) {
                this.orderName = arguments.getString(ORDER_NAME, "");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.create_finished_fragment, container, false);
        orderStatusIndicator = (OrderStatusIndicator) view.findViewById(R.id.orderStatusIndicator);
        forwardPriceTextView = (TextViewPlus) view.findViewById(R.id.forwardPriceTextView);
        deliveryTextView = (TextViewPlus) view.findViewById(R.id.deliveryTextView);
        orderDetailsButton = (ButtonPlus) view.findViewById(R.id.orderDetailsButton);
        openCourierOfferButton = (ButtonPlus) view.findViewById(R.id.courierOfferButton);
        referenceInformationButton = (ButtonPlus) view.findViewById(R.id.referenceInformationButton);
        registrationInformationTextView = (TextView) view.findViewById(R.id.registrationInfoTextView);
        orderTrackingTextView = (TextView) view.findViewById(R.id.orderTrackingTextView);
        registerButton = (ButtonPlus) view.findViewById(R.id.registerButton);

        // Inflated with no parent, since setRightToolbarView attaches it later.
        registerButtonToolbar = (ButtonPlus)inflater.inflate(R.layout.text_button, null);
        registerButtonToolbar.setText(R.string.register);
        registerButtonToolbar.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), RegistrationActivity.class));
        });

        registerButton.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), RegistrationActivity.class));
        });

        // Swaps in ReferenceInformationFragment through whichever activity BaseActivity reports as
        // current.
        referenceInformationButton.setOnClickListener(v ->
                BaseActivity.getCurrentActivity().setCurrentFragment(new ReferenceInformationFragment(), true, false));

        orderDetailsButton.setOnClickListener(v -> {
            final Intent intent = new Intent(v.getContext(), DetailOrderActivity.class);
            // orderId is the value read in onCreate, so this relies on the arguments having been
            // set.
            intent.putExtra("ORDER_ID", orderId);
            getContext().startActivity(intent);
        });

        openCourierOfferButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleFactory.getInstance().getServiceRulesPath()));
            startActivity(intent);
        });

        // Runs after every view is bound, because setOrder writes into them. An id missing from
        // OrdersList leaves the views with their layout defaults.
        setOrder(OrdersList.getOrder(orderId));

        // The toolbar button is installed for every user, and the visibility block below then
        // hides it when someone is signed in.
        BaseActivity.getCurrentActivity().setRightToolbarView(registerButtonToolbar);

        // Any non-null current user counts as signed in. Signing in hides both register buttons
        // and the two explanatory texts, and otherwise all four are shown.
        boolean isAuthorized = AuthorizationManager.getInstance().getCurrentUser() != null;

        if (isAuthorized) {
            registerButton.setVisibility(View.GONE);
            registerButtonToolbar.setVisibility(View.GONE);
            registrationInformationTextView.setVisibility(View.GONE);
            orderTrackingTextView.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.VISIBLE);
            registerButtonToolbar.setVisibility(View.VISIBLE);
            registrationInformationTextView.setVisibility(View.VISIBLE);
            orderTrackingTextView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Returns early on null so a missing order leaves the screen blank rather than failing. The
     * delivery text is set only when the order has a last address with a required end time, which
     * is formatted with SharedDateFormatter.DAY_SMART.
     */
    private void setOrder(Order order) {
        if (order == null) {
            return;
        }
        orderStatusIndicator.setOrder(order);
        forwardPriceTextView.setText(order.getPayment().getShortFormatString());
        if (order.getLastAddress() != null && order.getLastAddress().getRequiredTimeEnd() != null) {
            deliveryTextView.setText(SharedDateFormatter.DAY_SMART.format(order.getLastAddress().getRequiredTimeEnd()));
        }
    }

    @Override
    public String getTitle() {
        // Puts orderName into the order_ string resource. It needs an attached activity, because
        // getActivity supplies the resources.
        return String.format(getActivity().getResources().getString(R.string.order_), orderName);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        // Fixed name under which this screen is reported to analytics.
        return "order_create_finish_screen";
    }
}
