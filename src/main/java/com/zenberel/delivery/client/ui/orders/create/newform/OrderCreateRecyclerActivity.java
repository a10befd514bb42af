/*
 * Runs the order-creation screen. It loads vehicle types, and bound cards when a person pays by
 * card. It builds the form data from a copied order, a saved draft or a blank form, and shows the
 * form fragment. Each data change restarts a one-second timer that recalculates the price. A clean
 * final calculation opens the confirmation screen. Creation runs at once for a logged-in user, or
 * after SMS phone verification for a guest. Route optimization reorders address items through an
 * optimization manager and a progress dialog held in a field. The draft is saved in onStop unless
 * a reset or a successful creation has set skipDraftSaving.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.analytics.AppsflyerAnalytics;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SendCodeTask;
import com.zenberel.delivery.client.install.InstallTracker;
import com.zenberel.delivery.client.localization.BaseLocale;
import com.zenberel.delivery.client.localization.Locale;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.PaymentMethod;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.BoundBankCard;
import com.zenberel.delivery.client.model.order.BoundBankCardList;
import com.zenberel.delivery.client.model.order.CustomCourierMeetingType;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.remoteconfig.FirebaseConfig;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.OrderConfirmationFragment;
import com.zenberel.delivery.client.ui.orders.create.newform.data.AddressDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderDataChangeListener;
import com.zenberel.delivery.client.ui.orders.create.newform.data.SortedPointListDto;
import com.zenberel.delivery.client.ui.orders.create.newform.draft.OrderDraftManager;
import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderContract;
import com.zenberel.delivery.client.ui.orders.create.newform.request.CreateOrderProvider;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OnOrderCreateRequestListener;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OrderResponse;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.OrderRequestError;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.OrderRequestParameterError;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.ParameterField;
import com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen.ThankYouFragment;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.orders.create.verify.OnPhoneVerifiedListener;
import com.zenberel.delivery.client.ui.orders.create.verify.VerifyCodeFragmentNew;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract;
import com.zenberel.utils.DIP;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Hosts the form fragment and acts as its contract, as the listener for form data changes and
 * phone verification, and as the handler of the route-optimize checkbox. Most state lives in
 * orderData, which stays null until showOrderForm runs after the data has loaded.
 */
public class OrderCreateRecyclerActivity extends BaseActivity implements OrderCreateActivityContract, OrderDataChangeListener, OnPhoneVerifiedListener, CreateOrderAdapter.CheckboxListener {

    public static final String ORDER_ID = "ORDER_ID";
    public static final String IS_AUTHORIZED_ON_OPENING = "is_authorized_on_opening";

    /**
     * The debounce window in milliseconds. preCalculateOrder waits this long after the latest
     * change before it asks for a new price.
     */
    private final long DELAY_BEFORE_CALCULATION = 1000;
    private static final String SHOULD_PREFILL_BUYOUT = "SHOULD_PREFILL_BUYOUT";
    private static final String USE_CASE = "USE_CASE";
    /**
     * Set to true after a form reset or a successful order creation, so that onStop does not write
     * the data back as a draft. Any later data change clears it in onDataChanged.
     */
    private boolean skipDraftSaving = false;

    // data
    private OrderData orderData;
    private CreateOrderProvider createOrderProvider;
    private CreateOrderRecyclerFragment newOrderFragment;
    /**
     * These two flags make onResume start loading only once per activity instance. isDataLoaded
     * becomes true in onDataLoaded, and isDataLoading becomes true when loadData starts.
     */
    private boolean isDataLoaded = false;
    private boolean isDataLoading = false;
    /**
     * Copied from the launch extras and passed only to the first-order analytics event in
     * onOrderCreated.
     */
    private boolean isAuthorizedOnOpening = false;
    private boolean shouldPrefillBuyout = false;
    /**
     * Replaced on every debounce, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer delayCalculatePriceTimer = new Timer();

    /**
     * True only when the current user is logged in and is a person. Guests and legal entities get
     * false, and validatePayment then offers them only LEGAL_ENTITY.
     */
    private boolean isPaymentSelectionRequired;
    private boolean isPaymentWithCardEnabled;

    /**
     * Filled only by onPhoneVerified, so it stays null when a user who is already logged in
     * creates the order.
     */
    private String clientPhone;

    private ProgressDialog creatingOrderDialog;

    @Inject
    OrderDataProviderContract orderDataFieldValidator;

    @Inject
    PaymentTypeProviderContract paymentTypeProvider;

    // logger
    private OrderFormLoggerContract orderFormLogger;
    /**
     * Read from the USE_CASE extra. startActivity always puts that extra, so the logger exists
     * whenever the activity is launched through startActivity.
     */
    private UseContext useContext;

    /**
     * Holds the order from the most recent final calculation that passed every check in
     * onFinalOrderCalculated. Calculations that return errors or warnings leave it unchanged.
     */
    private Order lastCalculatedOrder;

    /**
     * Builds the launch intent. shouldPrefillBuyout and orderId are optional and are put only when
     * non-null; a missing orderId makes showOrderForm read the default -1 and skip the copy path.
     * isAuthorizedOnOpening is unboxed by putBoolean, so passing null throws a
     * NullPointerException.
     */
    public static void startActivity(Context context, @Nullable Boolean shouldPrefillBuyout, Boolean isAuthorizedOnOpening, UseContext useContext, @Nullable Long orderId) {
        Bundle extras = new Bundle();
        extras.putSerializable(USE_CASE, useContext);

        if (shouldPrefillBuyout != null) {
            extras.putBoolean(OrderCreateRecyclerActivity.SHOULD_PREFILL_BUYOUT, shouldPrefillBuyout);
        }
        extras.putBoolean(OrderCreateRecyclerActivity.IS_AUTHORIZED_ON_OPENING, isAuthorizedOnOpening);

        if (orderId != null) {
            extras.putLong(ORDER_ID, orderId);
        }

        Intent intent = new Intent(context, OrderCreateRecyclerActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands the activity to the AppsFlyer SDK so it can report deep-link data for this launch.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        ViewCompat.setElevation((FrameLayout) findViewById(R.id.container), 56f);

        // A first provider, so the provider getters have something to return before the data
        // loads. showOrderForm replaces it with one that has the response listener attached.
        createOrderProvider = new CreateOrderProvider();

        isPaymentWithCardEnabled = LocaleFactory.getInstance().isPaymentWithCardAvailableForCountry();

        User currentUser = AuthorizationManager.getInstance().getCurrentUser();
        // Fixed for the life of the activity from the user at creation time, even if the user logs
        // in later through SMS verification.
        isPaymentSelectionRequired = currentUser != null && currentUser.isPerson();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(SHOULD_PREFILL_BUYOUT)) {
                shouldPrefillBuyout = extras.getBoolean(SHOULD_PREFILL_BUYOUT);
            }
            if (extras.containsKey(IS_AUTHORIZED_ON_OPENING)) {
                isAuthorizedOnOpening = extras.getBoolean(IS_AUTHORIZED_ON_OPENING);
            }

            // The logger is created only inside this branch, so the logger calls elsewhere depend
            // on the USE_CASE extra being present. The creation and repeat use cases each log
            // their own open event.
            if (extras.containsKey(USE_CASE)) {
                //noinspection ConstantConditions
                useContext = (UseContext) getIntent().getSerializableExtra(USE_CASE);

                orderFormLogger = new OrderFormLogger(useContext);
                if (useContext instanceof UseContext.Create) {
                    orderFormLogger.onOrderFormCreationOpen();
                } else if (useContext instanceof UseContext.Repeat) {
                    orderFormLogger.onOrderFormRepeatOpen();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onActivityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // orderData is null until loading finishes, so stopping the activity before the form
        // appears saves nothing.
        if (orderData != null && !skipDraftSaving) {
            OrderDraftManager.getInstance().saveDraft(this, orderData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending debounced price calculation so it does not run after the activity is
        // gone.
        delayCalculatePriceTimer.cancel();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Listeners are attached here as fragments attach, which also covers fragments that the
        // fragment manager restores.
        if (fragment instanceof CreateOrderRecyclerFragment) {
            ((CreateOrderRecyclerFragment)fragment).setListener(this);
        }

        if (fragment instanceof OptimizeRouteProgressDialogFragment) {
            OptimizeRouteProgressDialogFragment dialogFragment = (OptimizeRouteProgressDialogFragment) fragment;
            // Keeping the dialog in this field is how the optimization callbacks know whether a
            // dialog is still open. onDismiss clears the field, and the callbacks treat null as
            // "dismissed by the user".
            optimizeRouteProgressDialog = dialogFragment;
            dialogFragment.setListener(new OptimizeRouteProgressDialogFragment.Listener() {
                @Override
                public void onCancel() {
                    // Cancelling stops the request and also unticks the optimize checkbox and
                    // restores its default title, so the form does not show a route as optimized
                    // when it was not.
                    optimizationManager.cancelRequest();
                    updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE, false);
                    updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE_TITLE, getResources().getString(R.string.optimize_route_progress_status_optimize_route));
                }

                @Override
                public void onRetryPressed() {
                    optimizeRoute();
                }

                @Override
                public void onDismiss() {
                    optimizeRouteProgressDialog = null;
                }
            });

        }
    }

    @Override
    public OrderData getOrderData() {
        return orderData;
    }

    @Override
    public CreateOrderProvider getCreateOrderProvider() {
        return createOrderProvider;
    }

    @Override
    public void preCalculateOrder() {
        // Debounce: a change within 1000 ms of the previous one cancels the pending calculation.
        // For example, edits at 0 ms and 600 ms produce a single calculation at 1600 ms. The task
        // runs on the Timer's own background thread, not the UI thread.
        delayCalculatePriceTimer.cancel();
        delayCalculatePriceTimer = new Timer();
        delayCalculatePriceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (createOrderProvider != null) {
                    createOrderProvider.calculateOrder(orderData, null, AppsflyerAnalytics.getInstance().getAppsflyerUserId());
                }
            }
        }, DELAY_BEFORE_CALCULATION);
    }

    @Override
    public void preCalculateOrderBeforeCreate() {
        // Runs at once, without the debounce, for the calculation that comes before the
        // confirmation screen.
        createOrderProvider.calculateOrderBeforeCreate(orderData, null, AppsflyerAnalytics.getInstance().getAppsflyerUserId());
    }

    @Override
    public void proceedToCreateOrder() {
        // A logged-in user goes straight to creation. A guest must first verify the phone number,
        // and creation then continues from onPhoneVerified.
        if (AuthorizationManager.getInstance().getCurrentUser() != null) {
            createOrder();
        } else {
            sendPhoneVerifyingSms();
        }
    }

    private void sendPhoneVerifyingSms() {
        // The payment-type check here keeps the cast in the callback below from failing. Without a
        // PaymentType, no SMS is sent and nothing visible happens.
        if (orderData.getOrderValue(OrderFormField.PAYMENT_TYPE) == null || !(orderData.getOrderValue(OrderFormField.PAYMENT_TYPE) instanceof PaymentType)) {
            // в такой ситуации непонятно, что делать, пока что ничего не делаем (на уровне бизнес-логики, конечно ничего не произойдет)
            return;
        }

        final String unauthorizedClientPhone = (String) orderData.getOrderValue(OrderFormField.UNAUTHORIZED_CLIENT_PHONE);
        // The code goes to the guest phone that was typed into the form. The task's own dialogs
        // are turned off, so a failure here shows nothing.
        SendCodeTask sendCodeTask = new SendCodeTask(unauthorizedClientPhone, this, SendCodeTask.SmsRequestContext.CREATE_ORDER);
        sendCodeTask.setDoNotShowDialogs(true);

        sendCodeTask.addOnTaskListener(new OnTaskListener() {
            @Override
            public void onTaskComplete(Response response) {
                // Maps the payment choice to a card flag for the verification screen: BANK_CARD
                // and QIWI give true, the four cash variants give false, and any other type, such
                // as LEGAL_ENTITY, leaves it null.
                Boolean isCardPayment = null;
                switch ((PaymentType) orderData.getOrderValue(OrderFormField.PAYMENT_TYPE)) {
                    case BANK_CARD:
                    case QIWI:
                        isCardPayment = true;
                        break;
                    case CLIENT_PAYMENT_CASH_BANK_CARD:
                    case CLIENT_PAYMENT_CASH_WITH_TAX:
                    case CLIENT_PAYMENT_CASH_WITHOUT_TAX:
                    case CASH:
                        isCardPayment = false;
                        break;
                }

                setCurrentFragment(
                        VerifyCodeFragmentNew.Companion.newItem(unauthorizedClientPhone, isCardPayment),
                        true,
                        false,
                        VerifyCodeFragmentNew.class.getSimpleName()
                );
            }

            @Override
            public void onTaskFailed(Response response) {

            }
        });

        sendCodeTask.execute();
    }

    @Override
    public void createOrder() {
        // Passes the install attribution (UTM campaign and source) and the AppsFlyer id along with
        // the form data. clientPhone is null unless the phone was verified in this session.
        String utmCampaign = InstallTracker.getInstance().getUtmCampaign();
        String utmSource = InstallTracker.getInstance().getUtmSource();
        createOrderProvider.createOrder(orderData, clientPhone, utmCampaign, utmSource, AppsflyerAnalytics.getInstance().getAppsflyerUserId());
    }

    @Override
    public Order getLastCalculatedOrder() {
        return lastCalculatedOrder;
    }

    @Override
    public void resetOrderData() {
        // Clears the stored draft as well as the in-memory data, so a later restore does not bring
        // back the old form.
        OrderDraftManager.getInstance().resetDraft();
        orderData.reset();
        orderFormLogger.onOrderFormCleared();

        // validatePayment runs before skipDraftSaving is set. Any onDataChanged it triggers clears
        // the flag, so setting the flag last keeps the reset form from being saved as a draft in
        // onStop.
        validatePayment();
        skipDraftSaving = true;
    }

    // Проверяет, корректен ли выбранный тип оплаты
    private void validatePayment() {
        // Builds the payment types allowed for this user and locale. For example, a person in a
        // locale without client payment, with card payment on and the BANK_CARD option, gets
        // [CASH, BANK_CARD]. A guest or a legal entity gets only [LEGAL_ENTITY].
        List<PaymentType> validPayments = new ArrayList<>();
        boolean isClientPaymentAvailable = LocaleFactory.getInstance().isClientPaymentType();
        if (!isPaymentSelectionRequired) {
            validPayments.add(PaymentType.LEGAL_ENTITY);
        } else {
            if (isClientPaymentAvailable) {
                validPayments.add(PaymentType.CLIENT_PAYMENT_CASH_BANK_CARD);
                validPayments.add(PaymentType.CLIENT_PAYMENT_CASH_WITH_TAX);
                validPayments.add(PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX);
            } else {
                validPayments.add(PaymentType.CASH);
            }

            if (isPaymentWithCardEnabled) {
                switch (LocaleFactory.getInstance().getNonCashPaymentOption()) {
                    case BANK_CARD:
                        validPayments.add(PaymentType.BANK_CARD);
                        break;
                    case QIWI:
                        validPayments.add(PaymentType.QIWI);
                        break;
                }
            }
        }

        // The stored type is kept if the validator accepts it against the list. Otherwise the
        // validator picks a default from the same list.
        if (!orderDataFieldValidator.isPaymentTypeValid(orderData, validPayments)) {
            orderDataFieldValidator.setDefaultPaymentType(orderData, validPayments);
        }
    }

    @Override
    public void onDataChanged(String orderDataId, OrderFormField field, Object content) {
        // Any edit makes the form worth saving again and schedules a new debounced price
        // calculation.
        skipDraftSaving = false;

        preCalculateOrder();
    }

    @Override
    public void addressSelected(String orderDataId, StepAddress stepAddress) {
        updateOrderData(orderDataId, OrderFormField.ADDRESS, stepAddress);

        // Only an address with non-empty text is logged, so clearing an address updates the data
        // without an analytics event.
        if (stepAddress != null && !TextUtils.isEmpty(stepAddress.getAddressText())) {
            logAddressEvent(orderDataId);
        }
    }

    /**
     * Logs the position of the address item whose id matches. If no item matches, nothing is
     * logged.
     */
    private void logAddressEvent(String orderDataId) {
        for (AddressDataItem addressDataItem : orderData.getSortedAddressDataItems()) {
            if (addressDataItem.getId().equals(orderDataId)) {

                int positionIndex = addressDataItem.getAddressPosition();
                orderFormLogger.onAddressSelected(positionIndex);

                break;
            }
        }
    }

    @Override
    public void addressSelected(String orderDataId, StepAddress stepAddress, String phone) {
        updateOrderData(orderDataId, OrderFormField.ADDRESS, stepAddress);
        updateOrderData(orderDataId, OrderFormField.PHONE, phone);
    }

    @Override
    public void addressSelected(String orderDataId, String address, String phone, String comment, String facadePhoto, Double latitude, Double longitude) {
        // Coordinates are used only when both are present. If either is missing, the address is
        // stored as text only.
        if (address != null) {
            StepAddress stepAddress;
            if (latitude != null && longitude != null) {
                stepAddress = new StepAddress(address, latitude, longitude);
            } else {
                stepAddress = new StepAddress(address);
            }

            updateOrderData(orderDataId, OrderFormField.ADDRESS, stepAddress);
        }

        if (phone != null) {
            updateOrderData(orderDataId, OrderFormField.PHONE, phone);
        }

        if (comment != null) {
            updateOrderData(orderDataId, OrderFormField.COMMENT, comment);
        }

        // The address is logged only when its text is non-empty, just as in the StepAddress
        // overload.
        if (!TextUtils.isEmpty(address)) {
            logAddressEvent(orderDataId);
        }
    }

    @Override
    public void onAddressAdded(AddressDataItem addressDataItem, int totalAddresses) {
        // Adding or removing an address changes the price and makes any earlier optimization
        // result refer to a different set of points. So both handlers recalculate and clear the
        // optimization state.
        preCalculateOrder();
        optimizationManager.clearOptimizedState();
    }

    @Override
    public void onAddressRemoved(AddressDataItem addressDataItem) {
        preCalculateOrder();
        optimizationManager.clearOptimizedState();
    }

    @Override
    public void onDataReset() {

    }

    @Override
    public void onPhoneVerifiedError() {

    }

    @Override
    public void onPhoneVerified(String clientPhone) {
        // Keeps the verified number so that createOrder sends it with the request.
        this.clientPhone = clientPhone;
        showCreateOrderProgressDialog();
        createOrder();
    }

    private void showCreateOrderProgressDialog() {
        String message = getResources().getString(R.string.creating_order);
        SpannableString prettyMessage = new SpannableString(message);
        // The spans cover the whole message and make it 1.3 times larger, bold and black.
        prettyMessage.setSpan(new RelativeSizeSpan(1.3f), 0, prettyMessage.length(), 0);
        prettyMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, prettyMessage.length(), 0);
        prettyMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prettyMessage.length(), 0);

        creatingOrderDialog = new ProgressDialog(this);
        creatingOrderDialog.setMessage(prettyMessage);
        creatingOrderDialog.show();
    }

    public void popUpToOrderForm(boolean scrollToPayment) {
        // Sets the scroll flag before popping, so the form fragment can act on it when it is shown
        // again. This relies on newOrderFragment, which exists only after showOrderForm has run.
        newOrderFragment.setShouldScrollToPayment(scrollToPayment);

        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, including the
        // verification and confirmation screens.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void onActivityResumed() {
        // Resuming again after loading has started, or after it has finished, does not start a
        // second load.
        if (!isDataLoaded && !isDataLoading) {
            loadData();
        }
    }

    private void updateOrderData(String orderDataId, OrderFormField field, Object data) {
        // Every form change made by this activity goes through this one call with the last
        // argument set to true.
        orderData.setValue(orderDataId, field, data, true);
    }

    private void onDataLoaded() {
        isDataLoaded = true;
        showOrderForm();
    }

    private void loadData() {
        isDataLoading = true;
        loadVehicleTypeList();

        // Bound cards are requested only for people in locales with card payment. The form is
        // shown without waiting for this update.
        if (isPaymentSelectionRequired && isPaymentWithCardEnabled) {
            loadBoundCardList();
        }
    }

    private void loadVehicleTypeList() {
        // If vehicle types are already cached, the form opens at once. Otherwise a one-time
        // listener waits for the update.
        boolean typesWithAvailableForCreateExist = VehicleTypesList.getInstance().getAvailableForCreateVehicles().size() > 0;
        if (typesWithAvailableForCreateExist) {
            onDataLoaded();
        } else {
            VehicleTypesList.getInstance().addListener(new UpdatableModel.UpdateListener<UpdatableInterface>() {
                @Override
                public void updateStarted(UpdatableInterface m, boolean fix) {
                }

                @Override
                public void onUpdated(UpdatableInterface m, boolean ok, List<com.zenberel.delivery.client.api.Error> errors) {
                    // Removing the listener in its first callback makes it fire only once. A
                    // failed update closes the activity instead of showing an empty form.
                    VehicleTypesList.getInstance().removeListener(this);
                    if (ok) {
                        onDataLoaded();
                    } else {
                        finish();
                    }
                }
            });
            VehicleTypesList.getInstance().update(true);
        }
    }

    private void loadBoundCardList() {
        BoundBankCardList.getInstance().update(true);
    }

    private void showOrderForm() {
        Intent i = getIntent();
        // getLongExtra returns -1 when no ORDER_ID was passed. So -1 means "not a copy", and the
        // data is taken from the draft or a new form instead.
        long copiedOrderId = i.getLongExtra(ORDER_ID, -1);
        if (copiedOrderId != -1) {
            orderData = OrderData.getCopiedOrder(copiedOrderId);
        } else {
            try {
                // A draft that fails to restore is treated as missing: any exception leaves
                // orderData null, and a blank form is created below.
                orderData = OrderDraftManager.getInstance().restoreOrderData(this);
            } catch (Exception ignore) {}

            if (orderData != null) {
                // A restored draft may hold an arrival time that is no longer valid, so the
                // validator corrects it before the form shows it.
                if (!orderDataFieldValidator.isArrivalTimeValid(orderData)) {
                    orderDataFieldValidator.correctNotValidArrivalTime(orderData);
                }
            } else {
                orderData = new OrderData();
            }
        }

        orderData.setShouldPrefillBuyout(shouldPrefillBuyout);

        validateOrderData(orderData);

        // Registered after validateOrderData, so changes made during validation do not reach
        // onDataChanged.
        orderData.addStrongListener(this);

        newOrderFragment = CreateOrderRecyclerFragment.newInstance(
                getIntent().getBooleanExtra(SHOULD_PREFILL_BUYOUT, false),
                FirebaseConfig.getInstance().shouldShowDiscountEnabled(),
                useContext
        );

        // This provider replaces the one from onCreate. From here on, calculation and creation
        // results reach orderCreateRequestListener.
        createOrderProvider = new CreateOrderProvider();
        createOrderProvider.addStrongListener(orderCreateRequestListener);

        setCurrentFragment(newOrderFragment, false, true, CreateOrderRecyclerFragment.class.getSimpleName());
        setTitle(newOrderFragment.getTitle());

        // Tells the fragment that the data is ready only after the fragment has been set as
        // current.
        newOrderFragment.onDataLoaded();
    }

    private void validateOrderData(OrderData orderData) {
        final String orderDataId = orderData.getOrderDataId();

        Object o = orderData.getValue(orderDataId, OrderFormField.PAYMENT_TYPE);
        // Data without a PaymentType is left as it is.
        if (o == null || !(o instanceof PaymentType)) {
            return;
        }
        PaymentType paymentType = (PaymentType) o;
        // A legal entity is a logged-in user who is not a person. A guest counts as neither, so a
        // guest's choice is never changed here.
        boolean isLegalEntity = AuthorizationManager.getInstance().getCurrentUser() != null &&
                !AuthorizationManager.getInstance().getCurrentUser().isPerson();
        if (isLegalEntity && paymentType != PaymentType.LEGAL_ENTITY) {
            // Для юрика можно выбрать только безнал
            orderData.setValue(orderDataId, OrderFormField.PAYMENT_TYPE, PaymentType.LEGAL_ENTITY, false);
        }
    }

    /**
     * Receives the provider's results. Only the final calculation and the order creation are
     * handled; the other callbacks do nothing.
     */
    private OnOrderCreateRequestListener orderCreateRequestListener = new OnOrderCreateRequestListener() {

        @Override
        public void onOrderPreCalculated(final OrderResponse response) {

        }

        @Override
        public void onFinalOrderCalculateStart() {

        }

        @Override
        public void onFinalOrderCalculated(final OrderResponse response) {
            // Warnings are filtered first, so that a card-id warning ignored for guests does not
            // count against the checks that follow.
            filterOutIgnoredWarning(response.getParameterWarnings());
            // Valid means no errors, no parameter errors, no other warnings, and no
            // INVALID_PARAMETERS warning that still has parameter warnings after filtering. For
            // example, an INVALID_PARAMETERS warning whose only parameter warning was just removed
            // does not block the response.
            boolean hasInvalidParametersWarning = response.containsWarning(com.zenberel.delivery.client.api.Error.INVALID_PARAMETERS) && !response.getParameterWarnings().isEmpty();
            boolean hasOtherWarnings = !response.getWarnings().isEmpty()
                    && !response.containsWarning(com.zenberel.delivery.client.api.Error.INVALID_PARAMETERS);
            boolean isValidResponse = !hasInvalidParametersWarning &&
                    !hasOtherWarnings &&
                    response.getErrors().size() == 0 && response.getParameterErrors().size() == 0;
            if (isValidResponse) {
                // Order calculated without errors
                lastCalculatedOrder = response.getOrder();
                String cardMask = "";
                // Card payment is detected from the calculated order's payment method, not from
                // the form's payment type.
                boolean isClientPayment = lastCalculatedOrder.getPaymentMethod() == PaymentMethod.BANK_CARD;
                boolean isAuthorized = AuthorizationManager.getInstance().getCurrentUser() != null;
                boolean isDoorToDoor = response.getOrder().isDoorToDoor();
                CustomCourierMeetingType customCourierMeetingType = response.getOrder().getCustomCourierMeetingType();
                // Stays 0 unless the form's payment is BANK_CARD or QIWI and an integer card id is
                // stored in it.
                int bankCardId = 0;

                Object o = orderData.getOrderValue(OrderFormField.PAYMENT_TYPE);
                if (o instanceof PaymentType) {
                    PaymentType paymentType = (PaymentType) o;
                    if (paymentType == PaymentType.BANK_CARD ||
                            paymentType == PaymentType.QIWI) {
                        Object o2 = orderData.getOrderValue(OrderFormField.CARD);
                        if (o2 instanceof Integer) {
                            bankCardId = (Integer) o2;
                            // Looks for the chosen id among the bound cards to get its display
                            // mask. If several match, the last one wins. If none match, the mask
                            // stays an empty string.
                            for (BoundBankCard card : BoundBankCardList.getInstance().getItems()) {
                                if (card.getBankCardId() == bankCardId) {
                                    cardMask = card.getBankCardNumberMask();
                                }
                            }
                        }
                    }
                }

                setCurrentFragment(OrderConfirmationFragment.newItem(
                        response.getOrder().getPayment(),
                        bankCardId,
                        cardMask,
                        isClientPayment,
                        isAuthorized,
                        isDoorToDoor,
                        customCourierMeetingType
                ), true, false, OrderConfirmationFragment.class.getSimpleName());
            } else if (response.getErrors() != null && response.getErrors().size() != 0) {
                // Request failed with errors
                showOrderRequestError(response.getErrors());
            }
        }

        @Override
        public void onFinalOrderCalculateEnd() {

        }

        @Override
        public void onOrderCreateStart() {
        }

        @Override
        public void onOrderCreateEnd() {
        }

        @Override
        public void onOrderCreated(final OrderResponse response) {
            // The dialog exists only on the SMS-verification path, so it is dismissed only if it
            // was shown.
            if (creatingOrderDialog != null) {
                creatingOrderDialog.dismiss();
            }

            // Success here means the errors list is empty; parameter errors and warnings are not
            // checked at this step.
            if (response.getErrors().size() == 0) {
                // Order created

                com.zenberel.delivery.client.model.order.OrderData.discardDraft();
                // Refreshes the authorization state, because creating an order through phone
                // verification can change it.
                AuthorizationManager.getInstance().updateAuthState();

                String orderId = String.valueOf(response.getOrder().getOrderId());
                String paymentTypeString = null;
                if (response.getOrder() != null) {
                    paymentTypeString = response.getOrder().getPayment().getShortString();
                    PaymentMethod clientPaymentMethod = response.getOrder().getPaymentMethod();
                    // For the KO locale, the client payment method is stored and logged instead of
                    // the order's payment method. The same choice is made again when paymentType
                    // is computed for logging below.
                    if (BaseLocale.is(Locale.KO)) {
                        clientPaymentMethod = response.getOrder().getClientPaymentMethod();
                    }
                    paymentTypeProvider.saveLastUsedPaymentType(clientPaymentMethod);

                    final int bankCardId = response.getOrder().getBankCardId();
                    // Zero means no card, so only a real card id is saved as the last used one.
                    if (bankCardId != 0) {
                        paymentTypeProvider.saveLastUsedCard(bankCardId);
                    }
                }
                AnalyticsTracker.trackPurchase(
                        OrderCreateRecyclerActivity.this,
                        paymentTypeString,
                        paymentTypeString,
                        LocaleFactory.getInstance().getCurrencyCode(),
                        orderId);

                Order order = response.getOrder();

                VehicleType vehicleType = VehicleTypesList.getInstance().getVehicleTypeById(order.getVehicleTypeId());
                PaymentType paymentType = PaymentType.Companion.matchPaymentMethodToPaymentType(BaseLocale.is(Locale.KO) ? response.getOrder().getClientPaymentMethod() : response.getOrder().getPaymentMethod());
                boolean isDoorToDoor = order.isDoorToDoor();
                boolean isLoading = order.isRequireLoading();
                boolean isSmsEnabled = order.isSmsNotificationRequired();
                boolean isRecipientsSmsEnabled = order.isReciepientsSmsNotificationRequired();

                orderFormLogger.onOrderCreated(orderId, vehicleType, paymentType, isDoorToDoor, isLoading, isSmsEnabled, isRecipientsSmsEnabled);
                // A count of 1 marks the customer's first order, which gets its own event with the
                // opening authorization state.
                if(response.getCreatedOrdersCount() == 1) {
                    orderFormLogger.onTheVeryFirstOrderCreated(orderId, isAuthorizedOnOpening, vehicleType, paymentType, isDoorToDoor, isLoading, isSmsEnabled, isRecipientsSmsEnabled);
                }

                // The optimized-route event is sent once per created order, and the flag is
                // cleared so it does not carry over to the next order.
                if (optimizationManager.isOptimized()) {
                    optimizationManager.setOptimized(false);
                    AnalyticsTracker.trackEvent(OrderCreateRecyclerActivity.this, AnalyticsTracker.AnalyticsEvent.ORDER_WITH_OPTIMIZED_ROUTE_CREATED);
                }

                // The draft is reset and saving is skipped, so onStop does not save the submitted
                // form again.
                OrderDraftManager.getInstance().resetDraft();
                skipDraftSaving = true;

                // Order created, show thank you screen or order detail
                if (FirebaseConfig.getInstance().getShouldShowThankYouScreen()) {
                    final ThankYouFragment fragment = new ThankYouFragment();
                    final Bundle arguments = new Bundle();
                    final long vehicleTypeId = response.getOrder().getVehicleTypeId();
                    final double latitude = response.getOrder().getFirstAddress().getLatitude();
                    final double longitude = response.getOrder().getFirstAddress().getLongitude();
                    final boolean showCourierIcons = FirebaseConfig.getInstance().getShouldShowThankYouScreenCourierIcons();
                    arguments.putLong("ORDER_ID", response.getOrder().getOrderId());
                    arguments.putString("ORDER_NAME", response.getOrder().getOrderName());
                    arguments.putLong("VEHICLE_TYPE_ID", vehicleTypeId);
                    arguments.putDouble("ADDRESS_LATITUDE", latitude);
                    arguments.putDouble("ADDRESS_LONGITUDE", longitude);
                    arguments.putBoolean("SHOULD_SHOW_THANK_YOU_SCREEN_COURIER_ICONS", showCourierIcons);
                    fragment.setArguments(arguments);
                    setCurrentFragment(fragment, false, false, true);
                } else {
                    DetailOrderActivity.startActivity(OrderCreateRecyclerActivity.this, response.getOrder().getOrderId(), response.getOrder().getOrderName(), null, OrderListType.ACTIVE, false);
                    finish();
                }
            } else {
                showErrors(response.getErrors());
            }
        }

        // Known error codes are joined without a separator. Unknown codes add nothing, and if
        // nothing matched, the generic unexpected-error text is shown instead.
        private void showErrors(List<OrderRequestError> errors) {
            StringBuilder allErrors = new StringBuilder();
            for (OrderRequestError error : errors) {
                switch (error.getError()) {
                    case INSUFFICIENT_FUNDS:
                        allErrors.append(getString(R.string.error_insufficient_funds));
                        break;
                    case INSUFFICIENT_BALANCE:
                        allErrors.append(getString(R.string.error_insufficient_balance));
                        break;
                    case CARD_PAYMENT_FAILED:
                        allErrors.append(getString(R.string.error_card_payment_failed));
                        break;
                    case NO_CONNECTION:
                        allErrors.append(getResources().getString(R.string.no_internet_create_order));
                        break;
                }
            }

            if (allErrors.length() == 0) {
                allErrors.append(getString(R.string.unexpected_error));
            }

            MessageBox.show(getString(R.string.error), allErrors.toString());
        }

        // Removes BANK_CARD_ID warnings when a guest pays by card or QIWI, so that a guest who has
        // no bound card can still reach confirmation. The list is changed in place after the loop,
        // which avoids a ConcurrentModificationException from removing items while iterating.
        private void filterOutIgnoredWarning(List<OrderRequestParameterError> warnings) {
            User user = AuthorizationManager.getInstance().getCurrentUser();
            boolean isAuthorized = user != null;

            List<OrderRequestParameterError> forRemoving = new ArrayList<>();
            for (OrderRequestParameterError warning : warnings) {
                if (warning.getParameterField() == ParameterField.BANK_CARD_ID && !isAuthorized) {

                    Object o = orderData.getValue(orderData.getOrderDataId(), OrderFormField.PAYMENT_TYPE);
                    if (o instanceof PaymentType) {
                        PaymentType paymentType = (PaymentType) o;
                        if (paymentType == PaymentType.QIWI
                                || paymentType == PaymentType.BANK_CARD) {
                            forRemoving.add(warning);
                        }
                    }
                }
            }

            for (OrderRequestParameterError warning : forRemoving) {
                warnings.remove(warning);
            }
        }
    };

    /**
     * Unlike showErrors, every unknown code adds its own generic text, and only the agreement
     * message gets a newline before it. For example, [INSUFFICIENT_BALANCE, UNAPPROVED_CONTRACT]
     * gives the balance text, a newline, then the agreement text.
     */
    private void showOrderRequestError(List<OrderRequestError> errors) {
        StringBuilder allErrors = new StringBuilder();
        for (OrderRequestError error : errors) {
            switch (error.getError()) {
                case INSUFFICIENT_BALANCE:
                    allErrors.append(getResources().getString(R.string.insufficent_balance));
                    break;
                case BUYOUT_AMOUNT_LIMIT_EXCEEDED:
                    allErrors.append(getResources().getString(R.string.buyout_limit_exceeded));
                    break;
                case TAKING_AMOUNT_LIMIT_EXCEEDED:
                    allErrors.append(getResources().getString(R.string.taking_amount_limit_exceeded));
                    break;
                case UNAPPROVED_CONTRACT:
                    if (!TextUtils.isEmpty(allErrors)) {
                        allErrors.append("\n");
                    }
                    allErrors.append(getResources().getString(R.string.error_agreement_not_approved));
                    break;
                case NO_CONNECTION:
                    allErrors.append(getResources().getString(R.string.no_internet_create_order));
                    break;
                default:
                    allErrors.append(getResources().getString(R.string.parameter_error_unexpected_error));
                    break;
            }
        }

        MessageBox.show(R.string.error, allErrors.toString(), Icon.WARNING);
    }

    /**
     * Null when no optimization dialog is open. onAttachFragment sets it, and the dialog's
     * onDismiss clears it.
     */
    private OptimizeRouteProgressDialogContract optimizeRouteProgressDialog;
    private OptimizationManager optimizationManager = new OptimizationManager();

    @Override
    public void onAddressChanged() {
        // Any edit to an address makes earlier optimization results refer to stale points.
        optimizationManager.clearOptimizedState();
    }

    @Override
    public void onOptimizeCheckboxStateChanged(boolean isChecked) {
        // The flag follows the checkbox at once, even when the request below returns early, and
        // onOrderCreated reads it.
        optimizationManager.setOptimized(isChecked);

        if (isChecked && optimizeRouteProgressDialog != null) {
            // optimization is in progress, prevent from starting parallel one
            return;
        }

        if (isChecked) {
            //optimizeRoute button was turned on

            if (optimizationManager.getSortedPointList() == null) {
                if (optimizationManager.isAlreadyOptimal()) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.optimize_route_toast_already_optimal), Toast.LENGTH_SHORT);
                    // The toast sits at the bottom center, raised 84 dp so it is not hidden behind
                    // the lower part of the screen.
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DIP.toPx(84));
                    toast.show();
                    updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE_TITLE, getResources().getString(R.string.optimize_route_progress_status_route_optimized));
                } else {
                    optimizeRoute();
                }
            } else {
                updateAddressOrder(optimizationManager.getSortedPointList(), false);
                updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE_TITLE, getResources().getString(R.string.optimize_route_progress_status_route_optimized));
            }
        } else {
            //optimizeRoute button was turned off
            SortedPointListDto sortedPointListDto = optimizationManager.getSortedPointList();
            // Unticking applies the cached order in reverse to restore the original address order,
            // if a cached list exists.
            if (sortedPointListDto != null) {
                updateAddressOrder(sortedPointListDto, true);
            }

            updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE_TITLE, getResources().getString(R.string.optimize_route_progress_status_optimize_route));
        }
    }

    private void optimizeRoute() {
        // Only items with a selected address give a point, so the list can be shorter than the
        // number of address items.
        List<String> pointList = new ArrayList<>();
        for (AddressDataItem addressDataItem : orderData.getSortedAddressDataItems()) {
            StepAddress stepAddress = (StepAddress) addressDataItem.getValue(OrderFormField.ADDRESS);
            if (stepAddress != null) {
                pointList.add(stepAddress.getAddressText());
            }
        }
        optimizationManager.executeOptimization(this, pointList, new OptimizationManager.Listener() {
            @Override
            public void onStart() {
                // The first run creates and shows the dialog, which onAttachFragment then stores
                // in the field. A retry from that dialog reuses it and switches it back to
                // progress.
                if (optimizeRouteProgressDialog == null) {
                    OptimizeRouteProgressDialogFragment dialogFragment = new OptimizeRouteProgressDialogFragment();
                    dialogFragment.show(getSupportFragmentManager(), "OptimizeRouteProgressDialogFragment");
                } else {
                    optimizeRouteProgressDialog.setState(OptimizeRouteProgressDialogFragment.State.PROGRESS);
                }
            }

            @Override
            public void onError() {
                if (optimizeRouteProgressDialog == null) {
                    // dialog was discarded by user
                    return;
                }

                optimizeRouteProgressDialog.setState(OptimizeRouteProgressDialogFragment.State.ERROR);
                updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE, false);
                updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE_TITLE, getResources().getString(R.string.optimize_route_progress_status_optimize_route));
            }

            @Override
            public void onSuccess(SortedPointListDto sortedPointListDto) {
                if (optimizeRouteProgressDialog == null) {
                    // dialog was discarded by user
                    return;
                }

                // The dialog state, the address order, the checkbox and its title all change
                // together. A recalculation follows because the route order affects the price.
                optimizeRouteProgressDialog.setState(OptimizeRouteProgressDialogFragment.State.SUCCESS);
                updateAddressOrder(sortedPointListDto, false);
                updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE, true);
                updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE_TITLE, getResources().getString(R.string.optimize_route_progress_status_route_optimized));
                // after optimization order is changed and needs to be recalculated
                preCalculateOrder();
            }

            @Override
            public void onAlreadyOptimized() {
                if (optimizeRouteProgressDialog == null) {
                    // dialog was discarded by user
                    return;
                }

                optimizeRouteProgressDialog.setState(OptimizeRouteProgressDialogFragment.State.ALREADY_OPTIMIZED);
                updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE, true);
                updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE_TITLE, getResources().getString(R.string.optimize_route_progress_status_route_optimized));

                // Remembers this result, so that ticking the checkbox again with no sorted list
                // shows the "already optimal" toast instead of sending a new request.
                optimizationManager.setAlreadyOptimal(true);
            }
        });
    }

    /**
     * A snapshot of one item's new position and the arrival window it should take.
     * updateAddressOrder collects every snapshot before it changes any item.
     */
    private class RoutePointsOptimizationDto {
        AddressDataItem newPositionedAddressDataItem;
        int newIndex;
        Object addressArriveDate;
        Object addressArriveTimeSince;
        Object addressArriveTimeUntil;
    }

    /**
     * Moves items to the server's order while each position slot keeps its arrival window. With
     * sort indexes [2,0,1], the item at index 2 goes to position 0 and takes index 0's arrival
     * values, item 0 goes to position 1, and item 1 goes to position 2. With reversed set, the
     * item at index i goes back to position sortIndex(i) and takes that slot's values, which
     * undoes the forward move.
     */
    private void updateAddressOrder(SortedPointListDto sortedPointListDto, boolean reversed) {
        int addressDataItemsSize = orderData.getSortedAddressDataItems().size();
        // If there are more items than sorted points, points.get(i) would run past the end, so the
        // order is left unchanged.
        if (addressDataItemsSize > sortedPointListDto.getPoints().size()) {
            return;
        }
        // All reads finish before any write. Changing positions or values inside this loop would
        // alter items that later iterations still read from.
        List<RoutePointsOptimizationDto> addressDataItems = new ArrayList<>();
        for (int i = 0; i < addressDataItemsSize; i++) {
            int newIndex = sortedPointListDto.getPoints().get(i).getSortIndex();

            AddressDataItem newPositionedAddressDataItem = orderData.getSortedAddressDataItems().get(reversed ? i : newIndex);
            AddressDataItem oldPositionedAddressDataItem = orderData.getSortedAddressDataItems().get(reversed ? newIndex : i);

            Object addressArriveDate = oldPositionedAddressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_DATE);
            Object addressArriveTimeSince = oldPositionedAddressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE);
            Object addressArriveTimeUntil = oldPositionedAddressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);

            RoutePointsOptimizationDto routePointsOptimizationDto = new RoutePointsOptimizationDto();
            routePointsOptimizationDto.newPositionedAddressDataItem = newPositionedAddressDataItem;
            routePointsOptimizationDto.newIndex = reversed ? newIndex : i;
            routePointsOptimizationDto.addressArriveDate = addressArriveDate;
            routePointsOptimizationDto.addressArriveTimeSince = addressArriveTimeSince;
            routePointsOptimizationDto.addressArriveTimeUntil = addressArriveTimeUntil;

            addressDataItems.add(routePointsOptimizationDto);
        }

        for (RoutePointsOptimizationDto routePointsOptimizationDto : addressDataItems) {
            AddressDataItem addressDataItem = routePointsOptimizationDto.newPositionedAddressDataItem;
            int newIndex = routePointsOptimizationDto.newIndex;

            Object addressArriveDate = routePointsOptimizationDto.addressArriveDate;
            Object addressArriveTimeSince = routePointsOptimizationDto.addressArriveTimeSince;
            Object addressArriveTimeUntil = routePointsOptimizationDto.addressArriveTimeUntil;
            addressDataItem.setAddressPosition(newIndex);
            addressDataItem.setValue(OrderFormField.ADDRESS_ARRIVE_DATE, addressArriveDate);
            addressDataItem.setValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, addressArriveTimeSince);
            addressDataItem.setValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL, addressArriveTimeUntil);
        }

        // Positions and arrival values were changed on the items directly, so the fragment has to
        // redraw to show the new order.
        newOrderFragment.redrawAdapter();
    }
}
