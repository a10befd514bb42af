/*
 * Shows the order confirmation screen: the details list, the final price and the button that
 * submits the order. newItem packs payment and card choices into arguments, and onCreate reads
 * them back and records whichever host interface the activity implements. onCreateView builds the
 * views and the button logic, and onResume fetches the latest calculated order from the host,
 * creates or reattaches the adapter and syncs the progress state. The button either runs a CVV2
 * update first, going on to order creation only on success, or goes straight to creation. Creation
 * progress arrives through the listener callbacks, which swap the button for a spinner and restore
 * it on failure.
 */
package com.zenberel.delivery.client.ui.orders.create.confirm_order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.tasks.UpdateCvv2Task;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.CustomCourierMeetingType;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.translations.TranslateList;
import com.zenberel.delivery.client.model.translations.TranslationCode;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.orders.create.OrderManager;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateActivityContract;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OnOrderCreateRequestListener;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OrderResponse;
import com.zenberel.delivery.client.ui.payment.Cvv2UpdateDialogFragment;
import com.zenberel.delivery.client.ui.utils.TextViewPlus;
import com.zenberel.utils.Utils;

public class OrderConfirmationFragment extends BaseFragment implements OnOrderCreateRequestListener {
    /**
     * Argument keys shared by newItem and onCreate; each value must be read back with the key it
     * was stored under.
     */
    private static String PAYMENT_EXTRA = "PAYMENT_EXTRA";
    private static String BANK_CARD_ID = "BANK_CARD_ID";
    private static String CARD_NUMBER = "CARD_NUMBER";
    private static String IS_BANK_CARD_PAYMENT = "IS_BANK_CARD_PAYMENT";
    private static String IS_USER_AUTHORIZED = "IS_USER_AUTHORIZED";
    private static String IS_DOOR_TO_DOOR = "IS_DOOR_TO_DOOR";
    private static String CUSTOM_COURIER_MEETING_TYPE = "CUSTOM_COURIER_MEETING_TYPE";

    private Money payment;
    private int cardId;
    private String cardTitle;
    private boolean isBankCardPayment;
    private boolean isAuthorized;
    private boolean isDoorToDoor;

    private TextView tvCreateOrder;
    private FrameLayout flCreateOrder;
    private ProgressBar progressBar;
    private TextViewPlus finalPriceTextView;
    private RecyclerView orderInfoRecyclerView;
    private OrderCreateActivityContract orderCreateManager;
    private OrderManager orderManager;
    private LinearLayoutManager lm;
    private OrderCalculationAdapter adapter;
    private CustomCourierMeetingType customCourierMeetingType;
    private View rootView;

    /**
     * Values go into the fragment's arguments Bundle rather than fields, so Android restores them
     * when it recreates the fragment.
     */
    public static OrderConfirmationFragment newItem(Money payment, int bankCardId, String cardNumber, boolean isBankCardPayment, boolean isUserAuthorized, boolean isDoorToDoor, CustomCourierMeetingType customCourierMeetingType) {
        OrderConfirmationFragment f = new OrderConfirmationFragment();

        Bundle args = new Bundle();
        args.putSerializable(PAYMENT_EXTRA, payment);
        args.putInt(BANK_CARD_ID, bankCardId);
        args.putString(CARD_NUMBER, cardNumber);
        args.putBoolean(IS_BANK_CARD_PAYMENT, isBankCardPayment);
        args.putBoolean(IS_USER_AUTHORIZED, isUserAuthorized);
        args.putBoolean(IS_DOOR_TO_DOOR, isDoorToDoor);
        args.putSerializable(CUSTOM_COURIER_MEETING_TYPE, customCourierMeetingType);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // payment is read only when the key is present; otherwise it stays null.
        if (args != null && args.containsKey(PAYMENT_EXTRA)) {
            payment = (Money) args.getSerializable(PAYMENT_EXTRA);
        }

        cardId = args.getInt(BANK_CARD_ID);
        cardTitle = args.getString(CARD_NUMBER);
        isBankCardPayment = args.getBoolean(IS_BANK_CARD_PAYMENT);
        isAuthorized = args.getBoolean(IS_USER_AUTHORIZED);
        isDoorToDoor = args.getBoolean(IS_DOOR_TO_DOOR);
        customCourierMeetingType = (CustomCourierMeetingType) args.getSerializable(CUSTOM_COURIER_MEETING_TYPE);

        // OrderManager is checked first, so an activity implementing both interfaces is used only
        // as OrderManager. With neither, both references stay null and onCreateOrder only logs the
        // analytics event.
        if (getActivity() instanceof OrderManager) {
            orderManager = (OrderManager) getActivity();
        } else if (getActivity() instanceof OrderCreateActivityContract) {
            orderCreateManager = (OrderCreateActivityContract) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.order_calculation_fragment, container, false);
        Utils.hideKeyboard(rootView);

        flCreateOrder = rootView.findViewById(R.id.flCreateOrder);
        tvCreateOrder = rootView.findViewById(R.id.tvCreateOrder);

        // Authorized users always see "place order". Unauthorized users see it only for bank card
        // payment, and otherwise see "continue to payment".
        if (isAuthorized) {
            tvCreateOrder.setText(getText(R.string.place_order));
        } else {
            tvCreateOrder.setText(getText(isBankCardPayment ? R.string.place_order : R.string.continue_to_payment_button));
        }

        progressBar = rootView.findViewById(mx.delivery.client.R.id.progressBar);
        finalPriceTextView = rootView.findViewById(R.id.finalPriceTextView);
        orderInfoRecyclerView = rootView.findViewById(R.id.orderInfoRecyclerView);

        TextView agreementTextView = rootView.findViewById(R.id.agreementTextView);
        flCreateOrder.setOnClickListener(v -> {
            // The CVV2 dialog runs only for an authorized bank-card payment whose add-card manager
            // exists and reports that an update is required; every other case creates the order
            // directly.
            if (isAuthorized && isBankCardPayment &&
                    LocaleFactory.getInstance().getAddCardManager() != null
                    && LocaleFactory.getInstance().getAddCardManager().isCvv2UpdateRequired()) {

                updateCvv2();
            } else {
                onCreateOrder();
            }
        });

        // The agreement text is built from the button label, so it must come after the label is
        // chosen above.
        agreementTextView.setText(Utils.formatAgreementString(tvCreateOrder.getText().toString()));
        agreementTextView.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleFactory.getInstance().getServiceRulesPath()));
            startActivity(browserIntent);
        });

        // The agreement line is hidden whenever a current user is present.
        if (AuthorizationManager.getInstance().getCurrentUser() != null) {
            agreementTextView.setVisibility(View.GONE);
        } else {
            agreementTextView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Logs the submit tap, then hands creation to whichever host was found in onCreate.
     */
    private void onCreateOrder() {
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_SUBMIT_BUTTON_TAP);
        if (orderManager != null) {
            orderManager.createOrder();
        } else if (orderCreateManager != null) {
            orderCreateManager.proceedToCreateOrder();
        }
    }

    private void updateCvv2() {
        // The dialog is titled with the card number string from the arguments. A successful entry
        // starts UpdateCvv2Task for cardId, sent as a string.
        Cvv2UpdateDialogFragment dialogFragment = Cvv2UpdateDialogFragment.Companion.newInstance(cardTitle);
        dialogFragment.setListener(new Cvv2UpdateDialogFragment.Listener() {
            @Override
            public void onUpdateSuccess(String cvv) {
                String cardIdString = String.valueOf(cardId);
                UpdateCvv2Task task = new UpdateCvv2Task(
                        getActivity(),
                        cardIdString,
                        cvv,
                        (success, errorMessages) -> {
                            // Order creation continues only when the CVV2 update succeeds. On
                            // failure this callback does nothing, so the user stays on the screen.
                            if (success) {
                                onCreateOrder();
                            }
                        });
                task.execute();
            }

            @Override
            public void onUpdateFailure() {
                // A cancelled or failed CVV2 entry only hides the keyboard and does not create the
                // order.
                Utils.hideKeyboard(rootView);
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "Cvv2UpdateDialogFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment registers with the creation provider on every resume, so it receives the
        // onOrderCreate callbacks below.
        if (getContext() instanceof OrderCreateActivityContract) {
            ((OrderCreateActivityContract) getContext()).getCreateOrderProvider().addStrongListener(this);
        }

        // The order comes from whichever host was found in onCreate. Without a host, or without a
        // calculated order, it stays null and the list and price are left untouched.
        Order order = null;
        if (orderManager != null) {
            order = orderManager.getCalculatedOrder();
        } else if (orderCreateManager != null) {
            order = orderCreateManager.getLastCalculatedOrder();
        }

        // On the first resume that has an order, the adapter is built. If the adapter already
        // exists but the RecyclerView has none, the view was recreated, so the existing adapter,
        // decoration and layout manager are attached to the new view.
        if (adapter == null) {
            if (order != null) {
                showOrderDetails(order);
            }
        } else if (orderInfoRecyclerView.getAdapter() == null) {
            orderInfoRecyclerView.setAdapter(adapter);
            lm = new LinearLayoutManager(getContext());
            orderInfoRecyclerView.addItemDecoration(new ItemDecorator(getResources().getColor(R.color.divider_color), 1));
            orderInfoRecyclerView.setLayoutManager(lm);
        }

        // The price is refreshed on every resume, even when the adapter is reused.
        if (order != null) {
            showOrderPrice(order);
        }

        // Spinner and button visibility follow the provider's in-progress flag, so the screen
        // matches a creation that is already running when the fragment resumes.
        if (getContext() instanceof OrderCreateActivityContract) {
            if (((OrderCreateActivityContract) getContext()).getCreateOrderProvider().isInProgress()) {
                progressBar.setVisibility(View.VISIBLE);
                flCreateOrder.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                flCreateOrder.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showOrderDetails(Order calculatedOrder) {
        // A missing translation gives a null hint, which the adapter passes on as the first
        // address row's hint.
        String onHint = TranslateList.getInstance().getByCode(TranslationCode.ORDER_CONFIRMATION_DOOR_TO_DOOR_ON) != null ?
                TranslateList.getInstance().getByCode(TranslationCode.ORDER_CONFIRMATION_DOOR_TO_DOOR_ON).getValue() : null;

        String offHint = TranslateList.getInstance().getByCode(TranslationCode.ORDER_CONFIRMATION_DOOR_TO_DOOR_OFF) != null ?
                TranslateList.getInstance().getByCode(TranslationCode.ORDER_CONFIRMATION_DOOR_TO_DOOR_OFF).getValue() : null;

        adapter = new OrderCalculationAdapter(calculatedOrder, getResources(), isDoorToDoor, onHint, offHint, customCourierMeetingType);
        orderInfoRecyclerView.setAdapter(adapter);
        lm = new LinearLayoutManager(getContext());
        // A divider thickness of 1 is scaled inside ItemDecorator.
        orderInfoRecyclerView.addItemDecoration(new ItemDecorator(getResources().getColor(R.color.divider_color), 1));
        orderInfoRecyclerView.setLayoutManager(lm);
    }

    private void showOrderPrice(Order order) {
        // The shown price comes from the order's own payment, not from the payment argument.
        String price = order.getPayment().getShortFormatString();
        finalPriceTextView.setText(price);
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.order_calculation_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "order_approval_screen";
    }

    @Override
    public void onOrderPreCalculated(OrderResponse response) {

    }

    @Override
    public void onFinalOrderCalculateStart() {

    }

    @Override
    public void onFinalOrderCalculated(OrderResponse response) {

    }

    @Override
    public void onFinalOrderCalculateEnd() {

    }

    @Override
    public void onOrderCreated(OrderResponse response) {
        // A failed creation brings the button back. After success the spinner stays, and nothing
        // here changes it.
        if (!response.isSuccessful()) {
            progressBar.setVisibility(View.INVISIBLE);
            flCreateOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOrderCreateStart() {
        // The button is hidden while creation runs, so it cannot be tapped again until
        // onOrderCreated reports a failure.
        progressBar.setVisibility(View.VISIBLE);
        flCreateOrder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onOrderCreateEnd() {

    }

    @Override
    public boolean onBackPress() {
        // The back tap is logged before the default back handling decides the return value.
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_CONFIRM_BACK_TAPPED);
        return super.onBackPress();
    }
}
