/*
 * Drives a multi-step order form: it builds or restores the list of steps held in orderData,
 * checks them, runs price calculation and order creation tasks, and passes calculation results on.
 * initSteps fills orderData from the static OrderData.orderData saved in onSaveInstanceState, from
 * an existing order named by ORDER_ID, or from defaults and remembered preferences. calculateOrder
 * keeps the latest result in tempOrder, which the amount getters and the backpayment check in
 * getFillErrors read, then notifies weakly held listeners. createOrder sends logged-in users
 * straight to CreateOrderTask, while guests go through phone verification first, whose callback
 * sets the phone and then creates the order.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.tasks.CalculateOrderTask;
import com.zenberel.delivery.client.api.tasks.CreateOrderTask;
import com.zenberel.delivery.client.api.tasks.OrderCalculatedListener;
import com.zenberel.delivery.client.install.InstallTracker;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.localization.money.MoneyFactory;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderData;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.model.tariff.WeightFeeSetting;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.orders.create.oldform.CreateOrderPagerFragment;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.FillErrors;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepType;
import com.zenberel.delivery.client.ui.orders.create.verify.OnPhoneVerifiedListener;
import com.zenberel.delivery.client.ui.orders.create.verify.VerifyPhoneFragment;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;
import com.zenberel.delivery.client.ui.utils.pickers.WeightPicker;
import com.zenberel.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * Subclasses supply forceUpdate, which returnValue calls to redraw the form after step values
 * change.
 */
public abstract class BaseCreateOrderActivity extends BaseActivity
        implements
        OrderManager,
        OnPhoneVerifiedListener {

    /**
     * Intent extra with the id of an order whose steps seed the form; the default of -1 means a
     * fresh form is built.
     */
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Intent extra with a BackPaymentMethod ordinal; it indexes values() directly, so it must be a
     * valid ordinal.
     */
    public static final String ARGUMENT_BACKPAYMENT_METHOD = "ARGUMENT_BACKPAYMENT_METHOD";
    public static final String ARGUMENT_ORDER_EST_PRICE = "ARGUMENT_ORDER_EST_PRICE";

    private CreateOrderPagerFragment newOrderFragment;

    private Order calculatedOrder;
    /**
     * Last order returned by calculateOrder, null until a calculation finishes; the amount getters
     * fall back to a Money built from (0, 0) while it is null.
     */
    private Order tempOrder;
    /**
     * Listeners are held weakly so this list does not keep a registered listener alive; cleared
     * references are skipped when notifying.
     */
    private List<WeakReference<OrderCalculatedListener>> orderCalculatedListeners = new ArrayList<>();

    /**
     * Makes the courier cashback alert appear once per activity instance rather than on every
     * resume.
     */
    private boolean cashbackAlertShowed = false;
    private SharedPreferences preferences;
    /**
     * Form state; initSteps replaces it with the static saved instance when one exists.
     */
    protected OrderData orderData = new OrderData();

    /**
     * Result handler for CreateOrderTask: any server or parameter error shows a message and leaves
     * the form as it is; on success the form is torn down, the draft dropped, analytics sent and
     * the finished screen shown.
     */
    private OrderCalculatedListener orderCreateListener =
            (order, errors, parameterErrors, precision) -> {
                if ((errors != null && errors.size() > 0) || (parameterErrors != null && parameterErrors.size() > 0)) {
                    showError(errors, parameterErrors);
                    return;
                }
                FragmentManager fragmentManager = getSupportFragmentManager();

                // Pops every back-stack entry synchronously, so the finished screen is not stacked
                // on top of the form screens.
                while (fragmentManager.popBackStackImmediate())
                    ;

                // Drops the saved draft so the next form starts from defaults.
                OrderData.discardDraft();

                Answers.getInstance().logCustom(new CustomEvent("Order Created"));
                AuthorizationManager.getInstance().updateUser();

                // Both stay null when no order came back, so the analytics calls then receive null
                // values.
                String orderId = null;
                String payment = null;
                if (order != null) {
                    orderId = String.valueOf(order.getOrderId());
                    payment = order.getPayment().getShortString();
                }

                AnalyticsTracker.trackPurchase(this,
                    payment, payment, LocaleFactory.getInstance().getCurrencyCode(), orderId);
                AnalyticsTracker.trackEvent(this, AnalyticsTracker.AnalyticsEvent.ORDER_CREATED, "order_id", orderId);
                AnalyticsTracker.trackEvent(this, AnalyticsTracker.AnalyticsEvent.FIRST_ORDER_CREATED, "order_id", orderId);

                // The extra precise events are sent only when the reported precision equals 1.
                if (precision == 1) {
                    AnalyticsTracker.trackEvent(this, AnalyticsTracker.AnalyticsEvent.FIRST_ORDER_CREATED_PRECISE, "order_id", orderId);
                    AnalyticsTracker.trackEvent(this, AnalyticsTracker.AnalyticsEvent.METRICA_FIRST_ORDER_CREATED_PRECISE, "order_id", orderId);
                }

                if (order != null) {
                    setCurrentFragment(CreateFinishedFragment.newItem(order.getOrderId(), order.getOrderName()), true, true);
                }
            };

    public abstract void forceUpdate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be loaded before initSteps, which reads the remembered comment,
        // contents and payment details from them.
        preferences = getSharedPreferences("ORDER_SETTINGS", Context.MODE_PRIVATE);
        // A new instance starts with an OrderData whose steps are whatever its constructor sets;
        // initSteps runs only when they are null.
        if (orderData.getSteps() == null) {
            initSteps();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getBackpaymentMethod may return null, so equals is called on the constant rather than on
        // the result.
        if (BackPaymentMethod.COURIER.equals(getBackpaymentMethod()) && !cashbackAlertShowed) {
            MessageBox.show(R.string.app_name, R.string.cod_courier_cashback_description_alert);
            cashbackAlertShowed = true;
        }
        // Reloads vehicle types when none are held, since initSteps takes its default vehicle from
        // this list.
        if (VehicleTypesList.getInstance().isEmpty()) {
            VehicleTypesList.getInstance().update(true);
        }
    }

    @Override
    public void setSteps(List<Step> steps) {
        orderData.setSteps(steps);
    }

    @Override
    public List<Step> getSteps() {
        return orderData.getSteps();
    }

    @Override
    public OrderData getOrderData() {
        return orderData;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the form in a static field so initSteps in a recreated activity takes it back
        // instead of building a new one.
        OrderData.orderData = orderData;
    }

    @Override
    public void initSteps() {
        long orderId = getIntent().getLongExtra(ORDER_ID, -1);
        // A saved form takes priority over ORDER_ID; an existing order is copied only when nothing
        // was saved.
        if (OrderData.orderData != null) {
            orderData = OrderData.orderData;
        } else {
            if (orderId == -1) {
                // A fresh form gets exactly three steps in this order: departure, destination,
                // delivery. calculateOrder validates indices 0 and 1 and getFillErrors reports
                // backpayment errors at index 1, so both rely on this order.
                orderData.setSteps(new ArrayList<Step>());
                Step firstStep = new Step(StepType.DEPARTURE);
                // The departure starts today, from "now" with no end limit, with no money
                // operation, and with the comment last saved under this preference key.
                firstStep.setValue(OrderFormField.COMMENT, preferences.getString("COMMENT_FOR_COURIER_PREF", ""));
                firstStep.setValue(OrderFormField.ADDRESS_ARRIVE_DATE, LocalDate.now());
                firstStep.setValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, new TimePicker.Time(getResources().getString(R.string.now), null));
                firstStep.setValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL, new TimePicker.Time(getResources().getString(R.string.doesnt_matter), null));
                firstStep.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.NO_OPERATION);
                orderData.getSteps().add(firstStep);

                Step secondStep = new Step(StepType.DESTINATION);
                secondStep.setValue(OrderFormField.ADDRESS_ARRIVE_DATE, LocalDate.now());
                secondStep.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.NO_OPERATION);
                orderData.getSteps().add(secondStep);

                Step thirdStep = new Step(StepType.DELIVERY);
                VehicleType vehicleType = null;
                // The first vehicle available for creation becomes the default; with none
                // available, both the vehicle and the weight stay unset.
                if (VehicleTypesList.getInstance().getAvailableForCreateVehicles().size() > 0) {
                    vehicleType = VehicleTypesList.getInstance().getAvailableForCreateVehicles().get(0);
                    thirdStep.setValue(OrderFormField.VEHICLE_TYPE, vehicleType);
                }
                thirdStep.setValue(OrderFormField.MATTER, preferences.getString("ORDER_CONTENTS_PREF", ""));
                thirdStep.setValue(OrderFormField.BACKPAYMENT_DETAILS, preferences.getString("PAYMENT_DATA_PREF", ""));
                if (vehicleType != null) {
                    // The weight default comes from server settings for that vehicle and is
                    // skipped when no setting exists for it.
                    WeightFeeSetting weightSetting = ServerSettings.getInstance().getDefaultWeightForVehicleId(vehicleType.getVehicleId());
                    if (weightSetting != null) {
                        thirdStep.setValue(OrderFormField.WEIGHT, new WeightPicker.Weight(weightSetting.getMaxWeightKg(), weightSetting.getDefaultWeightKg(), getString(R.string.weight_max_), true));
                    }
                }

                if (getIntent().hasExtra(ARGUMENT_BACKPAYMENT_METHOD)) {
                    // The ordinal picks the constant by position, so 0 gives the first declared
                    // BackPaymentMethod.
                    BackPaymentMethod backPaymentMethod = BackPaymentMethod.values()[getIntent().getIntExtra(ARGUMENT_BACKPAYMENT_METHOD, 0)];
                    thirdStep.setValue(OrderFormField.BACKPAYMENT_TYPE, backPaymentMethod);
                }
                orderData.getSteps().add(thirdStep);
            } else {
                // Steps are copied from the stored order; the first step restarts from "now", and
                // every step except the last gets today's date, so with three steps indices 0 and
                // 1 change and the last is left as copied.
                orderData.setSteps(Step.getStepsFormOrder(OrdersList.getOrder(orderId)));
                orderData.getSteps().get(0).setValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, new TimePicker.Time(getResources().getString(R.string.now), null));
                for (int i = 0; i < orderData.getSteps().size() - 1; i++) {
                    orderData.getSteps().get(i).setValue(OrderFormField.ADDRESS_ARRIVE_DATE, LocalDate.now());
                }
            }
        }
    }

    @Override
    public void createOrder() {
        // A missing current user means a guest, who must verify a phone before the order can be
        // created.
        boolean isUserLoggedIn = AuthorizationManager.getInstance().getCurrentUser() != null;

        if (isUserLoggedIn) {
            createOrderTask();
        } else {
            // A guest first runs a calculation with the dialog shown; whatever the result, errors
            // included, the verification screen opens, and creation continues in onPhoneVerified.
            new CalculateOrderTask(this,
                    orderData,
                    true,
                    new OrderCalculatedListener() {
                        @Override
                        public void onOrderCalculated(
                                Order order,
                                List<Error> errors,
                                List<ParameterError> parameterErrors,
                                int priceAccuracy) {
                            setCurrentFragment(new VerifyPhoneFragment(), true, false);
                        }
                    })
                    .execute();
        }
    }

    private void createOrderTask() {
        // Sends the form with the install campaign and source, and reports through
        // orderCreateListener.
        new CreateOrderTask(this,
                orderData,
                InstallTracker.getInstance().getUtmCampaign(),
                InstallTracker.getInstance().getUtmSource(),
                orderCreateListener)
                .execute();
    }

    @Override
    public void calculateOrder(boolean showDialog, boolean forceCalculation) {
        // Without forcing, skip calculation while the first two steps are incomplete
        if (!forceCalculation) {
            // subList(0, 2) checks only the departure and destination steps and throws
            // IndexOutOfBoundsException when fewer than two steps exist.
            FillErrors orderFillErrors = getFillErrors(orderData.getSteps().subList(0, 2));
            if (orderFillErrors.getIncorrectSteps() != null && orderFillErrors.getIncorrectSteps().size() != 0) {
                Log.d("Skipping order calculation");
                return;
            }
        }
        new CalculateOrderTask(this,
                orderData,
                showDialog,
                new OrderCalculatedListener() {
                    @Override
                    public void onOrderCalculated(
                            Order order,
                            List<Error> errors,
                            List<ParameterError> parameterErrors,
                            int priceAccuracy) {
                        // Errors are shown only when the caller asked for the dialog; listeners
                        // are notified in every case.
                        if (showDialog & (errors != null && errors.size() > 0 || (parameterErrors != null && parameterErrors.size() > 0))) {
                            showError(errors, parameterErrors);
                        }
                        // Stored even when null, so a failed calculation sends the amount getters
                        // back to their (0, 0) default.
                        tempOrder = order;
                        notifyOrderCalculated(order, errors, parameterErrors);
                    }
                })
                .execute();
    }

    @Override
    public void setCalculatedOrder(Order order) {
        this.calculatedOrder = order;
    }

    @Override
    public Order getCalculatedOrder() {
        return calculatedOrder;
    }

    @Override
    public void addOrderCalculatedListener(OrderCalculatedListener listener) {
        // Adding the same listener twice stores two references, and it is then called twice per
        // calculation.
        orderCalculatedListeners.add(new WeakReference<>(listener));
    }

    @Override
    public synchronized void removeOrderCalculatedListener(OrderCalculatedListener listener) {
        // Searches from the end and removes only the newest matching entry, so an earlier
        // duplicate stays; listener must be non-null because equals is called on it.
        int index = -1;
        for (int i = orderCalculatedListeners.size() - 1; i >= 0; i--) {
            if ((orderCalculatedListeners.get(i) != null) && listener.equals(orderCalculatedListeners.get(i).get())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            orderCalculatedListeners.remove(index);
        }
    }

    /**
     * Amounts come from the last calculation, not from the values typed into the form.
     */
    @Override
    public Money getTakingAmount() {
        if (tempOrder != null) {
            return tempOrder.getTakingAmount();
        } else {
            return MoneyFactory.createMoney(0, 0);
        }
    }

    @Override
    public Money getBackpaymentAmount() {
        if (tempOrder != null) {
            return tempOrder.getBackpaymentAmount();
        } else {
            return MoneyFactory.createMoney(0, 0);
        }
    }

    @Override
    public Money getBuyoutAmount() {
        if (tempOrder != null) {
            return tempOrder.getBuyoutAmount();
        } else {
            return MoneyFactory.createMoney(0, 0);
        }
    }

    private void notifyOrderCalculated(
            Order order,
            List<Error> errors,
            List<ParameterError> parameterErrors) {
        // Each live listener receives the same result with the precision argument fixed at 0.
        for (WeakReference<OrderCalculatedListener> listener : orderCalculatedListeners) {
            if ((listener != null) && (listener.get() != null)) {
                listener.get().onOrderCalculated(order,
                        errors,
                        parameterErrors,
                        0);
            }
        }
    }

    @Override
    public FillErrors getFillErrors(List<Step> steps) {
        // Messages are read once per call and reused for every error found.
        final String noFields = getResources().getString(R.string.required_field);
        final String incorrectPhone = getResources().getString(R.string.error_phone);
        final String insuranceAgreementRequired =
                getResources().getString(R.string.insurance_agreement_required);
        final String incorrectBackpaymentValue =
                getResources().getString(R.string.invalid_backpayment_sum);

        FillErrors fillErrors = new FillErrors();

        List<StepType> listStepTypes = new ArrayList<>();

        // Errors are keyed by position in the given list, not by step id, so for a sublist the
        // indices are relative to that sublist.
        for (int i = 0; i < steps.size(); i++) {
            Step step = steps.get(i);
            listStepTypes.add(step.getStepType());
            if (step.getStepType().equals(StepType.DELIVERY)) {
                if (valueIsEmpty(step.getValue(OrderFormField.MATTER))) {
                    fillErrors.addError(i, OrderFormField.MATTER, noFields);
                }
                // With insurance set, only an explicit false flag is an error; a missing or
                // non-Boolean flag passes.
                if (!valueIsEmpty(step.getValue(OrderFormField.INSURANCE))) {
                    Object insuranceAgreementAcceptedFlag = step.getValue(OrderFormField.INSURANCE_AGREEMENT_ACCEPTED);
                    if ((insuranceAgreementAcceptedFlag instanceof Boolean) && (!(Boolean) insuranceAgreementAcceptedFlag)) {
                        fillErrors.addError(i, OrderFormField.INSURANCE_AGREEMENT_ACCEPTED, insuranceAgreementRequired);
                    }
                }
                // A chosen backpayment type with a zero taking amount from the last calculation is
                // reported at index 1, on the earnings field, not at the delivery step's own
                // index.
                if (!valueIsEmpty(step.getValue(OrderFormField.BACKPAYMENT_TYPE))) {
                    if (getTakingAmount().isZero()) {
                        fillErrors.addError(1, OrderFormField.ADDRESS_EARNINGS, incorrectBackpaymentValue);
                    }
                }
            } else if (step.getStepType().equals(StepType.DEPARTURE) || step.getStepType().equals(StepType.DESTINATION)) {
                if (valueIsEmpty(step.getValue(OrderFormField.ADDRESS))) {
                    fillErrors.addError(i, OrderFormField.ADDRESS, noFields);
                }
                // The apartment number is required only when the current locale enables it.
                if (LocaleFactory.getInstance().isApartmentNumberEnabled()) {
                    if (valueIsEmpty(step.getValue(OrderFormField.APARTMENT_NUMBER))) {
                        fillErrors.addError(i, OrderFormField.APARTMENT_NUMBER, noFields);
                    }
                }

                // An empty phone gets the required-field message; a present one is checked with
                // the locale's phone rules and gets the invalid-phone message if it fails.
                if (valueIsEmpty(step.getValue(OrderFormField.PHONE))) {
                    fillErrors.addError(i, OrderFormField.PHONE, noFields);
                } else if (!LocaleFactory.getInstance()
                        .getPhoneNumberUtils()
                        .isValidNumber(step.getValue(OrderFormField.PHONE).toString())) {
                    fillErrors.addError(i, OrderFormField.PHONE, incorrectPhone);
                }
                if (valueIsEmpty(step.getValue(OrderFormField.ADDRESS_ARRIVE_DATE))) {
                    fillErrors.addError(i, OrderFormField.ADDRESS_ARRIVE_DATE, noFields);
                }
                if (valueIsEmpty(step.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL))) {
                    fillErrors.addError(i, OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL, noFields);
                }
            }
        }

        TimePicker.Time firstTime = null;
        TimePicker.Time secondTime = null;

        int stepWithError = 0;
        // Runs only when both departure and destination appear; secondTime is overwritten by each
        // later step, so it ends as the last step's value. For [departure, destination, delivery],
        // firstTime is index 0, secondTime index 2 and stepWithError 2; the error is added only
        // when both are Time objects with a null getTime().
        if (listStepTypes.contains(StepType.DEPARTURE) && (listStepTypes.contains(StepType.DESTINATION))) {
            for (int i = 0; i < steps.size(); i++) {
                Step step = steps.get(i);
                if (i == 0) {
                    firstTime = (TimePicker.Time) step.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);
                } else {
                    secondTime = (TimePicker.Time) step.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);
                    stepWithError = i;
                }
            }
            if (firstTime != null && secondTime != null && firstTime.getTime() == null && secondTime.getTime() == null) {
                fillErrors.addError(stepWithError, OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL, noFields);
            }
        }

        return fillErrors;
    }

    // Applies the values to every step with the given id
    @Override
    public void returnValue(int stepId, Map<OrderFormField, Object> data) {
        // The outer loop runs over entries and the inner one over steps, so several steps sharing
        // the id all receive the values; forceUpdate runs once after all are set.
        for (Map.Entry<OrderFormField, Object> entry : data.entrySet()) {
            for (Step step : orderData.getSteps()) {
                if (step.getStepId() == stepId) {
                    step.setValue(entry.getKey(), entry.getValue());
                }
            }
        }
        forceUpdate();
    }

    @Override
    public void showError(List<Error> errors, List<ParameterError> parameterErrors) {
        StringBuilder builder = new StringBuilder();

        // Known balance and limit messages are joined with no separator, and only the contract
        // message is preceded by a newline when text already exists.
        if (errors == null) {
            errors = Collections.emptyList();
        }

        if (errors.contains(Error.INSUFFICIENT_BALANCE)) {
            builder.append(getResources().getString(R.string.insufficent_balance));
        }

        if (errors.contains(Error.BUYOUT_AMOUNT_LIMIT_EXCEEDED)) {
            builder.append(getResources().getString(R.string.buyout_limit_exceeded));
        }

        if (errors.contains(Error.TAKING_AMOUNT_LIMIT_EXCEEDED)) {
            builder.append(getResources().getString(R.string.taking_amount_limit_exceeded));
        }

        if (errors.contains(Error.UNAPPROVED_CONTRACT)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("\n");
            }
            builder.append(getResources().getString(R.string.error_agreement_not_approved));
        }

        // Parameter messages are used only when no known error matched, and the generic message
        // only when nothing else produced text.
        if (TextUtils.isEmpty(builder) && parameterErrors != null) {
            for (ParameterError parameterError : parameterErrors) {
                if (parameterError.getResId() != null) {
                    builder.append(getResources().getString(parameterError.getResId()));
                }
            }
        }

        if (TextUtils.isEmpty(builder.toString())) {
            builder.append(getResources().getString(R.string.parameter_error_unexpected_error));
        }

        MessageBox.show(R.string.error, builder.toString(), Icon.WARNING);
    }

    @Override
    public BackPaymentMethod getBackpaymentMethod() {
        // Returns null when the intent lacks the extra; the stored ordinal is read the same way as
        // in initSteps.
        if (getIntent().hasExtra(ARGUMENT_BACKPAYMENT_METHOD)) {
            return BackPaymentMethod.values()[getIntent().getIntExtra(ARGUMENT_BACKPAYMENT_METHOD, 0)];
        }
        return null;
    }

    /**
     * Null and empty text count as empty; any other non-null object, a Time included, counts as
     * filled.
     */
    private boolean valueIsEmpty(Object value) {
        if (value == null) {
            return true;
        } else if (value instanceof CharSequence) {
            return TextUtils.isEmpty((CharSequence) value);
        } else if (value instanceof TimePicker.Time) {
            return value == null;
        } else {
            return false;
        }
    }

    @Override
    public void onPhoneVerified(String phoneNumber) {
        // Reached after a guest's phone is verified; the number is set on the order before
        // creation starts.
        orderData.setClientPhoneNumber(phoneNumber);
        createOrderTask();
    }

    @Override
    public void onPhoneVerifiedError() {
    }

}
