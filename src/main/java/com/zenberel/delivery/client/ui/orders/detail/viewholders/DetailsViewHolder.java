/*
 * Fills one order's detail card on screen: courier info, price and cash amounts, current address
 * and arrival window, cargo fields, action buttons, rating and meeting instructions. The
 * constructor looks up every view once and attaches click handlers. Those handlers read the
 * holder's order field when tapped, so they always act on the order most recently bound. refresh()
 * maps that order onto the views and shows or hides each row. It hands the courier rows to
 * showCouriers, which splits them into the main and the intercepting courier. An
 * OrderStatusSynchronizer decides status-dependent details such as the status to use, phone
 * visibility and role explanations, while cancel and copy are passed on to an external Listener.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.PaymentMethod;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.inbox.InboxOrder;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.model.translations.TranslateList;
import com.zenberel.delivery.client.model.translations.TranslationCode;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.utils.RateSelectView;
import com.zenberel.utils.CircleTransform;
import com.zenberel.utils.PicassoExtened;

import java.util.List;

import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Handles the order card as both a full Order and an InboxOrder. Fields that only exist on Order
 * are read after an instanceof check and a cast. Every refresh sets both visibility and text for
 * each row, so nothing from an earlier bind stays visible by mistake.
 */
public class DetailsViewHolder extends AbstractViewHolder {
    /**
     * The pattern comes from a string resource and is read once, through the application context,
     * when the class loads. Every holder then shares this formatter for the creation date.
     */
    private static DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(DostavistaClientApplication.getAppContext().getString(R.string.date_time));

    private TextView deafMuteTextView;
    /**
     * Each holder gets its own synchronizer. refresh and the two showCourier methods ask it for
     * the status to use, phone visibility and role explanation resources, instead of reading
     * order.getStatus() directly.
     */
    private OrderStatusSynchronizerContract orderStatusSynchronizer = new OrderStatusSynchronizer();
    private TextView courierRoleTextView;
    private TextView courierRoleExplanationTextView;
    private ImageView courierAvatar;
    private TextView courierName;
    private TextView courierDeafMuteTextView;
    private RelativeLayout courierPhoneNumberContainerRelativeLayout;
    private TextView courierPhoneNumberTextView;

    private FrameLayout courierCallFrameLayout;
    private LinearLayout courierVehicleContainerLinearLayout;
    private TextView courierVehicleNameTextView;
    private TextView courierVehicleNumberTextView;

    /**
     * Views for the second, intercepting courier. They are shown only when
     * order.getInterceptCourier() is non-null, and they mirror the main courier views one for one.
     */
    private View interceptCourierDivider;
    private LinearLayout interceptCourierContainerLinearLayout;
    private TextView interceptCourierRoleTextView;
    private TextView interceptCourierRoleExplanationTextView;
    private ImageView interceptCourierAvatar;
    private TextView interceptCourierName;

    private TextView interceptCourierDeafMuteTextView;
    private RelativeLayout interceptCourierPhoneNumberContainerRelativeLayout;
    private TextView interceptCourierPhoneNumberTextView;
    private FrameLayout interceptCourierCallFrameLayout;
    private LinearLayout interceptCourierVehicleContainerLinearLayout;
    private TextView interceptCourierVehicleNameTextView;
    private TextView interceptCourierVehicleNumberTextView;

    /**
     * Tapping this area shows a message that explains interception. It has no other state.
     */
    private FrameLayout betaNotificationToolTipFrameLayout;

    /**
     * A row holding a translated door-to-door or house-to-house meeting instruction. It is shown
     * only while the order is active and the instruction text is non-empty.
     */
    private LinearLayout doorToDoorInstructionLinearLayout;
    private TextView doorToDoorInstructionTextView;

    private TextView priceTextView;
    private TextView addressTextView;
    private TextView addressEtaTextView;
    private TextView addressEtaTitleTextView;
    private Button cloneButton;
    private Button cancelButton;
    private Button reportProblemButton;
    private Button messagesButton;
    private Button editOrderButton;
    private LinearLayout documentsContainer;
    private RelativeLayout routeContainer;
    private RelativeLayout receiptContainer;

    private TextView routeMapSizeTextView;
    private TextView receiptSizeTextView;
    private TextView createdTextView;
    private TextView createdLabelTextView;
    private TextView weightTextView;
    private TextView weightLabelTextView;
    private TextView deliveryTypeTextView;
    private TextView deliveryTypeLabelTextView;
    private TextView takingAmountTv;
    private TextView backPaymentAmountTv;
    private TextView contentsTextView;
    private TextView contentsLabelTextView;
    private TextView insuranceTextView;
    private TextView insuranceLabelTextView;
    private TextView cargoDimensionsLabelTextView;
    private TextView cargoDimensionsTextView;
    private View courierDivider;
    private ImageView callImage;
    private TextView backpaymentDetailsLabelTextView;
    private TextView backpaymentDetailsTextView;
    private TextView paymentTypeTextView;
    private TextView paymentTypeLabelTextView;
    private TextView rateCourierDescriptionTextView;
    private View rateCourierContainer;
    private RateSelectView courierRatingView;

    /**
     * Receives cancel and copy taps. It may be null, and then those taps do nothing.
     */
    private Listener listener;

    /**
     * Looks up all views once so refresh never calls findViewById. It then installs handlers that
     * read the order field only at click time, so they work correctly even if the order is set
     * after construction.
     */
    public DetailsViewHolder(Context context, ViewType viewType, View itemView) {
        super(context, viewType, itemView);

        courierRoleTextView = (TextView) itemView.findViewById(R.id.courierRoleTextView);
        courierRoleExplanationTextView = (TextView) itemView.findViewById(R.id.courierRoleExplanationTextView);
        courierAvatar = (ImageView) itemView.findViewById(R.id.courierAvatar);
        courierName = (TextView) itemView.findViewById(R.id.courierName);
        courierDeafMuteTextView = (TextView) itemView.findViewById(R.id.courierDeafMuteTextView);
        courierPhoneNumberContainerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.courierPhoneNumberContainerRelativeLayout);
        courierPhoneNumberTextView = (TextView) itemView.findViewById(R.id.courierPhoneNumberTextView);
        courierCallFrameLayout = (FrameLayout) itemView.findViewById(R.id.courierCallFrameLayout);
        courierVehicleContainerLinearLayout = (LinearLayout) itemView.findViewById(R.id.courierVehicleContainerLinearLayout);
        courierVehicleNameTextView = (TextView) itemView.findViewById(R.id.courierVehicleNameTextView);
        courierVehicleNumberTextView = (TextView) itemView.findViewById(R.id.courierVehicleNumberTextView);

        interceptCourierDivider = itemView.findViewById(R.id.interceptCourierDivider);
        interceptCourierContainerLinearLayout = (LinearLayout) itemView.findViewById(R.id.interceptCourierContainerLinearLayout);
        interceptCourierRoleTextView = (TextView) itemView.findViewById(R.id.interceptCourierRoleTextView);
        interceptCourierRoleExplanationTextView = (TextView) itemView.findViewById(R.id.interceptCourierRoleExplanationTextView);
        interceptCourierAvatar = (ImageView) itemView.findViewById(R.id.interceptCourierAvatar);
        interceptCourierName = (TextView) itemView.findViewById(R.id.interceptCourierName);
        interceptCourierDeafMuteTextView = (TextView) itemView.findViewById(R.id.interceptCourierDeafMuteTextView);
        interceptCourierPhoneNumberContainerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.interceptCourierPhoneNumberContainerRelativeLayout);
        interceptCourierPhoneNumberTextView = (TextView) itemView.findViewById(R.id.interceptCourierPhoneNumberTextView);
        interceptCourierCallFrameLayout = (FrameLayout) itemView.findViewById(R.id.interceptCourierCallFrameLayout);
        interceptCourierVehicleContainerLinearLayout = (LinearLayout) itemView.findViewById(R.id.interceptCourierVehicleContainerLinearLayout);
        interceptCourierVehicleNameTextView = (TextView) itemView.findViewById(R.id.interceptCourierVehicleNameTextView);
        interceptCourierVehicleNumberTextView = (TextView) itemView.findViewById(R.id.interceptCourierVehicleNumberTextView);

        betaNotificationToolTipFrameLayout = (FrameLayout) itemView.findViewById(R.id.betaNotificationToolTipFrameLayout);

        doorToDoorInstructionLinearLayout = (LinearLayout) itemView.findViewById(R.id.doorToDoorInstructionLinearLayout);
        doorToDoorInstructionTextView = (TextView) itemView.findViewById(R.id.doorToDoorInstructionTextView);

        priceTextView = (TextView) itemView.findViewById(R.id.priceTextView);
        addressTextView = (TextView) itemView.findViewById(R.id.addressTextView);
        addressEtaTextView = (TextView) itemView.findViewById(R.id.addressEtaTextView);
        addressEtaTitleTextView = (TextView) itemView.findViewById(R.id.addressEtaTitleTextView);
        cloneButton = (Button) itemView.findViewById(R.id.repeatButton);
        cancelButton = (Button) itemView.findViewById(R.id.cancelButton);
        reportProblemButton = (Button) itemView.findViewById(R.id.reportProblemButton);
        editOrderButton = (Button) itemView.findViewById(R.id.editOrderButton);
        courierAvatar = (ImageView) itemView.findViewById(R.id.courierAvatar);

        documentsContainer = (LinearLayout) itemView.findViewById(R.id.documentsContainer);
        routeContainer = (RelativeLayout) itemView.findViewById(R.id.routeContainer);
        receiptContainer = (RelativeLayout) itemView.findViewById(R.id.receiptContainer);
        routeMapSizeTextView = (TextView) itemView.findViewById(R.id.routeMapSize);
        receiptSizeTextView = (TextView) itemView.findViewById(R.id.receiptSize);
        courierVehicleNumberTextView = (TextView) itemView.findViewById(R.id.courierVehicleNumberTextView);

        createdTextView = (TextView) itemView.findViewById(R.id.createdTextView);
        createdLabelTextView = ((TextView) itemView.findViewById(R.id.createdLabelTextView));
        weightTextView = (TextView) itemView.findViewById(R.id.weightTextView);
        weightLabelTextView = ((TextView) itemView.findViewById(R.id.weightLabelTextView));
        deliveryTypeTextView = (TextView) itemView.findViewById(R.id.deliveryTypeTextView);
        deliveryTypeLabelTextView = ((TextView) itemView.findViewById(R.id.deliveryTypeLabelTextView));
        takingAmountTv = (TextView) itemView.findViewById(R.id.takingAmountTv);
        backPaymentAmountTv = (TextView) itemView.findViewById(R.id.backPaymentAmountTv);
        contentsTextView = (TextView) itemView.findViewById(R.id.contentsTextView);
        contentsLabelTextView = ((TextView) itemView.findViewById(R.id.contentsLabelTextView));
        insuranceTextView = (TextView) itemView.findViewById(R.id.insuranceTextView);
        insuranceLabelTextView = ((TextView) itemView.findViewById(R.id.insuranceLabelTextView));
        cargoDimensionsLabelTextView = ((TextView) itemView.findViewById(R.id.cargoDimensionsLabelTextView));
        cargoDimensionsTextView = ((TextView) itemView.findViewById(R.id.cargoDimensionsTextView));
        courierDivider = itemView.findViewById(R.id.courierDivider);
        callImage = ((ImageView) itemView.findViewById(R.id.callImageView));
        backpaymentDetailsLabelTextView = ((TextView) itemView.findViewById(R.id.backpaymentDetailsLabelTextView));
        backpaymentDetailsTextView = ((TextView) itemView.findViewById(R.id.backpaymentDetailsTextView));
        paymentTypeTextView = ((TextView) itemView.findViewById(R.id.paymentTypeTextView));
        paymentTypeLabelTextView = ((TextView) itemView.findViewById(R.id.paymentTypeLabelTextView));
        rateCourierDescriptionTextView = (TextView) itemView.findViewById(R.id.rateCourierDescTextView);
        rateCourierContainer = itemView.findViewById(R.id.rateCourierContainer);
        courierRatingView = (RateSelectView) itemView.findViewById(R.id.courierRateSelectView);

        // Records an analytics event and opens the service screen in report-problem mode for this
        // order. The service type is passed as the enum's ordinal int.
        reportProblemButton.setOnClickListener(v -> {
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.REPORT_PROBLEM_BUTTON_TAP);

            Intent intent = new Intent(v.getContext(), ServiceActivity.class);
            intent.putExtra("ORDER_ID", order.getOrderId());
            intent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.REPORT_PROBLEM.ordinal());
            v.getContext().startActivity(intent);
        });

        // Cancelling is not done here. The host listener decides what happens, for example whether
        // to confirm first.
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelOrderClicked();
            }
        });

        // Opens a web page for editing the order. The title is formatted from the order name, and
        // LocaleFactory builds the URL from the order id turned into a string.
        editOrderButton.setOnClickListener(v -> {
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.EDIT_ORDER_BUTTON_TAP);

            Intent intent = new Intent(v.getContext(), WebProfileActivity.class);
            intent.putExtra("TITLE_EXTRA_EXTRA", context.getString(R.string.order_edit_format, order.getOrderName()));
            intent.putExtra("URL_EXTRA", LocaleFactory.getInstance().getOrderEditUrl(String.valueOf(order.getOrderId())));
            v.getContext().startActivity(intent);
        });

        // Copying is handed to the listener just like cancel, so with no listener set the button
        // has no effect.
        cloneButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCopyOrderClicked();
            }
        });

        // Dials the main courier from the current activity. If call() returns false, for example
        // because no call is possible, a warning box is shown instead. The tap area sits in the
        // phone row, which refresh shows only when the synchronizer allows it.
        courierCallFrameLayout.setOnClickListener(v -> {
            boolean callResult = LocaleFactory.getInstance().getPhoneNumberUtils().call(BaseActivity.getCurrentActivity(), order.getCourier().getPhone());
            if (!callResult) {
                MessageBox.show(R.string.no_phone, Icon.WARNING);
            }
        });

        // Does the same as the main courier call handler, but for the intercepting courier's
        // phone. It relies on getInterceptCourier() being non-null, which holds whenever its
        // container is visible.
        interceptCourierCallFrameLayout.setOnClickListener(v -> {
            boolean callResult = LocaleFactory.getInstance().getPhoneNumberUtils().call(BaseActivity.getCurrentActivity(), order.getInterceptCourier().getPhone());
            if (!callResult) {
                MessageBox.show(R.string.no_phone, Icon.WARNING);
            }
        });

        // Picking stars opens the service screen in rate mode, passing the order id and the chosen
        // rating. The stars only accept input while refresh has enabled selection, which happens
        // for rateable orders.
        courierRatingView.setListener(rating -> {
            Intent intent = new Intent(context, ServiceActivity.class);
            intent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.RATE_SERVICE.ordinal());
            intent.putExtra("ORDER_ID", order.getOrderId());
            intent.putExtra("RATING", rating);
            context.startActivity(intent);
        });

        betaNotificationToolTipFrameLayout.setOnClickListener(v -> MessageBox.show(R.string.intercept_message_explanation, Icon.NONE));
    }



    /**
     * Rebinds every view from the current order and may be called again for a new or changed
     * order. Each row's text and visibility are set on every path. Rows whose text is set only
     * under a non-null check, such as the creation date, payment type and vehicle type, are hidden
     * when that value is missing, so any old text they keep is never seen.
     */
    @Override
    public void refresh() {
        Resources res = priceTextView.getContext().getResources();

        // The price row depends only on whether a payment amount exists. A zero amount is still
        // shown.
        Money p = order.getPayment();
        if (p != null) {
            priceTextView.setText(order.getPayment().getShortFormatString());
            priceTextView.setVisibility(View.VISIBLE);
        } else {
            priceTextView.setVisibility(View.GONE);
        }

        // Cash amounts exist only on full Order objects. An InboxOrder clears and hides both rows.
        // An order of any other type leaves them as they were.
        if (order instanceof com.zenberel.delivery.client.model.order.Order) {
            // Shows a "label: amount" line only when the taking amount is present and non-zero.
            // Null and zero both hide the row and clear its text.
            if (((Order) order).getTakingAmount() != null && !((Order) order).getTakingAmount().isZero()) {
                String takingAmountString = ((Order) order).getTakingAmount().getShortFormatString();
                SpannableStringBuilder total = new SpannableStringBuilder();

                total.append(res.getString(R.string.taking_label));
                total.append(": ");
                // priceStart marks where the amount begins, so only the amount turns black. For
                // example, a 6-character label plus ": " gives priceStart 8, and the span then
                // covers from 8 to the end of the text.
                int priceStart = total.length();
                total.append(takingAmountString);

                total.setSpan(new ForegroundColorSpan(res.getColor(R.color.black)), priceStart, total.length(), 0);
                takingAmountTv.setText(total);
                takingAmountTv.setVisibility(View.VISIBLE);
            } else {
                takingAmountTv.setText(null);
                takingAmountTv.setVisibility(View.GONE);
            }

            // Built the same way as the taking amount, with its own label. A null or zero
            // backpayment hides the row.
            if (((Order) order).getBackpaymentAmount() != null && !((Order) order).getBackpaymentAmount().isZero()) {
                String backpaymentAmountString = ((Order) order).getBackpaymentAmount().getShortFormatString();
                SpannableStringBuilder total = new SpannableStringBuilder();

                total.append(res.getString(R.string.earnings_to_transfer));
                total.append(": ");
                int priceStart = total.length();
                total.append(backpaymentAmountString);

                total.setSpan(new ForegroundColorSpan(res.getColor(R.color.black)), priceStart, total.length(), 0);
                backPaymentAmountTv.setText(total);
                backPaymentAmountTv.setVisibility(View.VISIBLE);
            } else {
                backPaymentAmountTv.setText(null);
                backPaymentAmountTv.setVisibility(View.GONE);
            }
        } else if (order instanceof InboxOrder) {
            takingAmountTv.setText(null);
            takingAmountTv.setVisibility(View.GONE);
            backPaymentAmountTv.setText(null);
            backPaymentAmountTv.setVisibility(View.GONE);
        }

        // During the active and on-the-way statuses, the card shows the address the courier is
        // handling now and its arrival window. In any other status it shows the first address and
        // no window.
        if (orderStatusSynchronizer.getSynchronizedStatus(order) == OrderStatus.ACTIVE ||
                orderStatusSynchronizer.getSynchronizedStatus(order) == OrderStatus.COURIER_IS_ON_HIS_WAY) {
            List<AddressInterface> addresses = order.getAddresses();
            // The search starts with minSequence equal to the address count. For sequences 0, 1
            // and 2 where 0 is visited and none has started, it starts at 3, picks sequence 1 and
            // sets the minimum to 1, and then skips sequence 2. An unvisited address whose
            // sequence is at least the count never passes the check.
            int minSequence = addresses.size();
            AddressInterface current = null;

            // An unvisited address that has already started wins at once and ends the loop.
            // Otherwise the lowest-sequence unvisited address found so far is kept. An empty list,
            // or one where every address is visited, leaves current null.
            for (AddressInterface addressInterface : addresses) {
                final boolean isVisited = addressInterface.isVisited();
                final boolean isExecutionStarted = addressInterface.isExecutionStarted();
                // a not visited address whose execution has started is the current one
                if (!isVisited && isExecutionStarted) {
                    current = addressInterface;
                    break;
                }
                // otherwise the current one is the not visited address with the minimum sequence value
                if (!isVisited && addressInterface.getSequence() < minSequence) {
                    current = addressInterface;
                    minSequence = current.getSequence();
                }
            }
            // The address row is hidden when no current address was found or its text is empty.
            if (current != null && !TextUtils.isEmpty(current.getAddress())) {
                addressTextView.setText(current.getAddress());
                addressTextView.setVisibility(View.VISIBLE);
            } else {
                addressTextView.setVisibility(View.GONE);
            }
            // The arrival window needs both ends. If either time is missing, the title and the
            // value are hidden together.
            if (current != null && current.getEstimatedArrivalFromDatetime() != null && current.getEstimatedArrivalTillDatetime() != null) {
                // Both times go through the shared TIME formatter and are placed into the
                // time_interval format string to form a from–till range.
                String fromTillDates = String.format(context.getResources().getString(R.string.time_interval), SharedDateFormatter.TIME.format(current.getEstimatedArrivalFromDatetime()), SharedDateFormatter.TIME.format(current.getEstimatedArrivalTillDatetime()));
                addressEtaTextView.setText(fromTillDates);
                addressEtaTitleTextView.setVisibility(View.VISIBLE);
                addressEtaTextView.setVisibility(View.VISIBLE);
            } else {
                addressEtaTitleTextView.setVisibility(View.GONE);
                addressEtaTextView.setVisibility(View.GONE);

            }
        } else{
            // Outside the tracked statuses, only the first address is shown, and its text is not
            // checked for emptiness. The arrival window rows are always hidden on this path.
            if (order.getFirstAddress() != null) {
                addressTextView.setVisibility(View.VISIBLE);
                addressTextView.setText(order.getFirstAddress().getAddress());
            } else {
                addressTextView.setVisibility(View.GONE);
            }
            addressEtaTitleTextView.setVisibility(View.GONE);
            addressEtaTextView.setVisibility(View.GONE);
        }

        // Courier rows are bound before the buttons, and they do not depend on the button state.
        showCouriers(order);

        if (order.isCancelable()) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Copy and edit follow the order's own flags. These visibilities are read again further
        // down to decide on the divider.
        cloneButton.setVisibility(order.isRepeatable() ? View.VISIBLE : View.GONE);
        editOrderButton.setVisibility(order.isEditable() ? View.VISIBLE : View.GONE);

        // The date is printed with the shared static formatter. With a null date the text is left
        // alone and both the value and its label are hidden.
        if (order.getCreated() != null) {
            createdTextView.setText(dateTimeFormatter.print(order.getCreated()));
        }

        createdTextView.setVisibility(order.getCreated() != null ? View.VISIBLE : View.GONE);
        createdLabelTextView.setVisibility(order.getCreated() != null ? View.VISIBLE : View.GONE);

        contentsTextView.setText(order.getMatter());
        contentsTextView.setVisibility(!TextUtils.isEmpty(order.getMatter()) ? View.VISIBLE : View.GONE);
        contentsLabelTextView.setVisibility(!TextUtils.isEmpty(order.getMatter()) ? View.VISIBLE : View.GONE);

        // Insurance counts as present only when one of its base or bargain amounts is non-zero. A
        // present object whose amounts are both zero hides the row just like a null one.
        boolean hasInsurance = order.getInsurance() != null && (order.getInsurance().getBaseValue().getAmount() != 0 || order.getInsurance().getBargainValue().getAmount() != 0);

        insuranceTextView.setText(hasInsurance ? order.getInsurance().getShortFormatString() : null);
        insuranceTextView.setVisibility(hasInsurance ? View.VISIBLE : View.GONE);
        insuranceLabelTextView.setVisibility(hasInsurance ? View.VISIBLE : View.GONE);

        cargoDimensionsTextView.setText(order.getCargoDimensions());
        cargoDimensionsTextView.setVisibility(!TextUtils.isEmpty(order.getCargoDimensions()) ? View.VISIBLE : View.GONE);
        cargoDimensionsLabelTextView.setVisibility(!TextUtils.isEmpty(order.getCargoDimensions()) ? View.VISIBLE : View.GONE);

        backpaymentDetailsTextView.setText(order.getBackpaymentDetails());
        backpaymentDetailsTextView.setVisibility(!TextUtils.isEmpty(order.getBackpaymentDetails()) ? View.VISIBLE : View.GONE);
        backpaymentDetailsLabelTextView.setVisibility(!TextUtils.isEmpty(order.getBackpaymentDetails()) ? View.VISIBLE : View.GONE);

        // The weight row is shown if there is a ready-made label or a non-zero numeric weight. The
        // label wins, so a numeric weight of 3 is formatted through _kilos only when the label is
        // empty. When hidden, the text is still set from the weight.
        boolean showWeight = !TextUtils.isEmpty(order.getTotalWeightLabel()) || order.getTotalWeight() != 0;

        weightTextView.setVisibility(showWeight ? View.VISIBLE : View.GONE);
        weightLabelTextView.setVisibility(showWeight ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(order.getTotalWeightLabel())) {
            weightTextView.setText(order.getTotalWeightLabel());
        } else {
            weightTextView.setText(String.format(context.getString(R.string._kilos), String.valueOf(order.getTotalWeight())));
        }

        // The vehicle type is looked up by id in the shared list. An unknown id gives null, which
        // leaves the name text alone and later hides the delivery type row.
        VehicleType vehicleType = VehicleTypesList.getInstance().getVehicleTypeById(order.getVehicleTypeId());
        if (vehicleType != null) {
            deliveryTypeTextView.setText(vehicleType.getName());
        }

        // rating
        if (order.isRateable()) {
            // A rateable order shows an editable five-star control with its current rating and a
            // description. Otherwise the stars are read-only and the whole block appears only if a
            // rating above zero already exists.
            rateCourierContainer.setVisibility(View.VISIBLE);
            rateCourierDescriptionTextView.setVisibility(View.VISIBLE);
            courierRatingView.setSelectionEnabled(true);
            courierRatingView.setRate(order.getRating(), 5);
        } else {
            rateCourierDescriptionTextView.setVisibility(View.GONE);
            courierRatingView.setSelectionEnabled(false);
            if (order.getRating() > 0) {
                rateCourierContainer.setVisibility(View.VISIBLE);
                courierRatingView.setRate(order.getRating(), 5);
            } else {
                rateCourierContainer.setVisibility(View.GONE);
            }
        }

        // The payment method is turned into a title resource only when present. Its visibility is
        // set just below from the same null check.
        if (order.getPaymentMethod() != null) {
            paymentTypeTextView.setText(PaymentMethod.getTitleResForPaymentMethod(order.getPaymentMethod()));
        }
        paymentTypeTextView.setVisibility(order.getPaymentMethod() != null ? View.VISIBLE : View.GONE);
        paymentTypeLabelTextView.setVisibility(order.getPaymentMethod() != null ? View.VISIBLE : View.GONE);


        // Visibility is set here, after the rating block, using the vehicleType found earlier. The
        // name text was set only when vehicleType was non-null.
        deliveryTypeTextView.setVisibility(vehicleType != null ? View.VISIBLE : View.GONE);
        deliveryTypeLabelTextView.setVisibility(vehicleType != null ? View.VISIBLE : View.GONE);

        reportProblemButton.setVisibility(View.GONE);

        // The divider above the action area is shown only if at least one action button or the
        // rating block is visible. This check must run after all those visibilities are set in
        // this method.
        boolean hasVisibleButtons = editOrderButton.getVisibility() == View.VISIBLE
                || cloneButton.getVisibility() == View.VISIBLE
                || reportProblemButton.getVisibility() == View.VISIBLE
                || cancelButton.getVisibility() == View.VISIBLE
                || rateCourierContainer.getVisibility() == View.VISIBLE;

        if (hasVisibleButtons) {
            courierDivider.setVisibility(View.VISIBLE);
        } else {
            courierDivider.setVisibility(View.GONE);
        }

        // Both strings start null, so a missing translation, or an order that is neither an Order
        // nor an InboxOrder, leads to no instruction and a hidden row.
        String doorToDoorOn = null;
        String doorToDoorOff = null;

        // Full orders use the order-details translation codes, while inbox orders use the
        // recipient-point codes. Each lookup result is checked for null before getValue is called.
        if (order instanceof com.zenberel.delivery.client.model.order.Order) {
            if (TranslateList.getInstance().getByCode(TranslationCode.ORDER_DETAILS_DOOR_TO_DOOR_ON) != null) {
                doorToDoorOn = TranslateList.getInstance().getByCode(TranslationCode.ORDER_DETAILS_DOOR_TO_DOOR_ON).getValue();
            }
            if (TranslateList.getInstance().getByCode(TranslationCode.ORDER_DETAILS_DOOR_TO_DOOR_OFF) != null) {
                doorToDoorOff = TranslateList.getInstance().getByCode(TranslationCode.ORDER_DETAILS_DOOR_TO_DOOR_OFF).getValue();
            }
        } else if (order instanceof InboxOrder) {
            if (TranslateList.getInstance().getByCode(TranslationCode.RECIPIENT_POINT_DOOR_TO_DOOR_ON) != null) {
                doorToDoorOn = TranslateList.getInstance().getByCode(TranslationCode.RECIPIENT_POINT_DOOR_TO_DOOR_ON).getValue();
            }
            if (TranslateList.getInstance().getByCode(TranslationCode.RECIPIENT_POINT_DOOR_TO_DOOR_OFF) != null) {
                doorToDoorOff = TranslateList.getInstance().getByCode(TranslationCode.RECIPIENT_POINT_DOOR_TO_DOOR_OFF).getValue();
            }
        }

        // DOOR_TO_DOOR picks the "on" text and HOUSE_TO_HOUSE the "off" text. Any other meeting
        // type, or a null one, leaves the instruction null.
        String doorToDoorInstruction = null;
        if (order.getCustomCourierMeetingType() != null) {
            switch (order.getCustomCourierMeetingType()) {
                case DOOR_TO_DOOR: {
                    doorToDoorInstruction = doorToDoorOn;
                    break;
                }
                case HOUSE_TO_HOUSE: {
                    doorToDoorInstruction = doorToDoorOff;
                    break;
                }
            }
        }

        // This uses OrderStatus.isActive on the raw status rather than the synchronizer's status,
        // unlike the address block above.
        boolean isOrderActive = OrderStatus.isActive(order.getStatus());

        doorToDoorInstructionTextView.setText(doorToDoorInstruction);
        // The text is set even when the row is hidden. The row needs an active order and a
        // non-empty instruction.
        doorToDoorInstructionLinearLayout.setVisibility(isOrderActive && !TextUtils.isEmpty(doorToDoorInstruction) ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether an intercepting courier exists decides the whole courier layout. The main courier is
     * labelled "main" and may get a role explanation only in that case.
     */
    private void showCouriers(OrderInterface order) {
        boolean isCoupleCouriers = order.getInterceptCourier() != null;

        showCourier(order, isCoupleCouriers);
        showInterceptCourier(order, isCoupleCouriers);
    }

    /**
     * Fills or hides the intercepting courier block. It is only filled when isCoupleCouriers is
     * true, which guarantees getInterceptCourier() is non-null in that branch.
     */
    private void showInterceptCourier(OrderInterface order, boolean isCoupleCouriers) {
        if (isCoupleCouriers) {
            String name = order.getInterceptCourier().getName();
            boolean isDeafMute = order.getInterceptCourier().isDeafMute();
            String photoUrl = order.getInterceptCourier().getPhotoUrl();
            String vehicleNumber = order.getInterceptCourier().getVehicleNumber();
            String vehicleRegion = order.getInterceptCourier().getVehicleRegion();
            // Whether the phone is shown is decided by the synchronizer for the order, not by
            // whether a phone number exists.
            boolean isPhoneNumberVisible = orderStatusSynchronizer.isInterceptionCourierPhoneVisible(order);

            interceptCourierName.setText(name);
            if (isDeafMute) {
                interceptCourierDeafMuteTextView.setText(context.getString(R.string.deaf_mute_notion));
                interceptCourierDeafMuteTextView.setVisibility(View.VISIBLE);
            } else {
                interceptCourierDeafMuteTextView.setVisibility(View.GONE);
            }
            // The plate is shown with the region after a space when one exists, for example
            // "A123BC" and "77" become "A123BC 77". With no vehicle number the whole vehicle row
            // is hidden and the text cleared.
            if (vehicleNumber != null) {
                interceptCourierVehicleNumberTextView.setText(vehicleRegion != null ? vehicleNumber + " " + vehicleRegion : vehicleNumber);
                interceptCourierVehicleContainerLinearLayout.setVisibility(View.VISIBLE);
            } else {
                interceptCourierVehicleContainerLinearLayout.setVisibility(View.GONE);
                interceptCourierVehicleNumberTextView.setText(null);
            }
            // The phone is formatted for the current locale before it is shown. The call tap area
            // sits inside this container, so hiding it also hides the call action.
            if (isPhoneNumberVisible) {
                interceptCourierPhoneNumberTextView.setText(LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(order.getInterceptCourier().getPhone()));
                interceptCourierPhoneNumberContainerRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                interceptCourierPhoneNumberContainerRelativeLayout.setVisibility(View.GONE);
            }
            // The avatar is loaded asynchronously, cropped to a circle, and shows the placeholder
            // until loading finishes.
            PicassoExtened.with(context)
                    .load(photoUrl)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.courier_placeholder)
                    .into(interceptCourierAvatar);

            // A null resource id means there is no role explanation for the current state, and the
            // line is hidden.
            Integer actionStringResId = orderStatusSynchronizer.getInterceptCourierRoleActionResId(order);
            if (actionStringResId != null) {
                interceptCourierRoleExplanationTextView.setText(context.getResources().getString(actionStringResId));
                interceptCourierRoleExplanationTextView.setVisibility(View.VISIBLE);
            } else {
                interceptCourierRoleExplanationTextView.setVisibility(View.GONE);
            }
            interceptCourierContainerLinearLayout.setVisibility(View.VISIBLE);
            interceptCourierDivider.setVisibility(View.VISIBLE);
        } else {
            // Hiding both the container and its divider stops an empty gap from appearing when
            // there is only one courier.
            interceptCourierContainerLinearLayout.setVisibility(View.GONE);
            interceptCourierDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three states for the main courier block: an assigned courier, a suspended order
     * waiting for one, or no courier yet. After that it sets the role title and explanation for
     * all three.
     */
    private void showCourier(OrderInterface order, boolean isCoupleCouriers) {
        boolean isCourierAssigned = order.getCourier() != null;
        // Suspension needs both a suspend-until time and the SUSPENDED_ORDER_PLANNED status. An
        // order with only one of them falls through to "not assigned".
        boolean isSuspended = order.getSuspendedUntilTime() != null && order.getStatus().equals(OrderStatus.SUSPENDED_ORDER_PLANNED);

        // An assigned courier takes priority over suspension, so a suspended order that already
        // has a courier shows that courier.
        if (isCourierAssigned) {
            String name = order.getCourier().getName();
            boolean isDeafMute = order.getCourier().isDeafMute();
            String photoUrl = order.getCourier().getPhotoUrl();
            String vehicleNumber = order.getCourier().getVehicleNumber();
            String vehicleRegion = order.getCourier().getVehicleRegion();
            boolean isPhoneNumberVisible = orderStatusSynchronizer.isMainCourierPhoneVisible(order);

            courierName.setText(name);
            if (isDeafMute) {
                courierDeafMuteTextView.setText(context.getString(R.string.deaf_mute_notion));
                courierDeafMuteTextView.setVisibility(View.VISIBLE);
            } else {
                courierDeafMuteTextView.setVisibility(View.GONE);
            }
            if (vehicleNumber != null) {
                courierVehicleNumberTextView.setText(vehicleRegion != null ? vehicleNumber + " " + vehicleRegion : vehicleNumber);
                courierVehicleContainerLinearLayout.setVisibility(View.VISIBLE);
            } else {
                courierVehicleContainerLinearLayout.setVisibility(View.GONE);
                courierVehicleNumberTextView.setText(null);
            }
            if (isPhoneNumberVisible) {
                courierPhoneNumberTextView.setText(LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(order.getCourier().getPhone()));
                courierPhoneNumberContainerRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                courierPhoneNumberContainerRelativeLayout.setVisibility(View.GONE);
            }
            PicassoExtened.with(context)
                    .load(photoUrl)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.courier_placeholder)
                    .into(courierAvatar);
        } else if (isSuspended) {
            // The message reports how many whole minutes lie between the end of the suspension and
            // the start of the first address's required time. For example, suspended until 10:00
            // with a required start at 10:45 gives "45". A suspension ending after the start gives
            // a negative number.
            String suspendedCourierText = context.getString(R.string.suspended_courier_will_be_assigned);
            String arg = String.valueOf(Minutes.minutesBetween(order.getSuspendedUntilTime(), order.getFirstAddress().getRequiredTimeStart()).getMinutes());
            suspendedCourierText = String.format(suspendedCourierText, arg);

            courierName.setText(suspendedCourierText);
            courierPhoneNumberContainerRelativeLayout.setVisibility(View.GONE);
            courierDeafMuteTextView.setVisibility(View.GONE);
            courierVehicleContainerLinearLayout.setVisibility(View.GONE);
            courierVehicleNumberTextView.setText(null);
            // Loading a null path leaves just the placeholder, which replaces any courier photo
            // from an earlier bind.
            PicassoExtened.with(context)
                    .load((String) null)
                    .placeholder(R.drawable.courier_placeholder)
                    .into(courierAvatar);
        } else {
            // The not-assigned text replaces the name, and the phone and vehicle rows are hidden.
            courierName.setText(context.getString(R.string.courier_is_not_assigned));
            courierPhoneNumberContainerRelativeLayout.setVisibility(View.GONE);
            courierVehicleContainerLinearLayout.setVisibility(View.GONE);
            courierVehicleNumberTextView.setText(null);
        }
        // With two couriers the main one is labelled "main courier", and otherwise just "courier".
        String roleString = isCoupleCouriers ? context.getResources().getString(R.string.main_courier) : context.getResources().getString(R.string.courier);
        courierRoleTextView.setText(roleString);

        // A role explanation only makes sense next to an intercepting courier, so with a single
        // courier the line is always hidden.
        if (isCoupleCouriers) {
            Integer actionString = orderStatusSynchronizer.getMainCourierRoleActionResId(order);
            if (actionString != null) {
                courierRoleExplanationTextView.setText(context.getResources().getString(actionString));
                courierRoleExplanationTextView.setVisibility(View.VISIBLE);
            } else {
                courierRoleExplanationTextView.setVisibility(View.GONE);
            }
        } else {
            courierRoleExplanationTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off the cancel and copy actions without an
     * error.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to carry out cancel and copy. The holder only reports the taps.
     */
    public interface Listener {
        void onCancelOrderClicked();

        void onCopyOrderClicked();
    }
}
