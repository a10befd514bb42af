/*
 * Shows one order in the order list. The constructor looks up every child view once and wires
 * click callbacks that report the holder's current adapter position to a ClickListener. bind
 * copies an OrderListViewItem into those views. Because holders are reused for different orders,
 * most optional views are set to VISIBLE or GONE on each bind, so state from the previous order
 * does not carry over.
 */
package com.zenberel.delivery.client.ui.orders.list.viewholder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.orders.list.viewitem.OrderListViewItem;
import com.zenberel.delivery.client.ui.orders.messages.MessagesView;
import com.zenberel.delivery.client.ui.utils.RateSelectView;

public class OrderViewHolder extends AbstractViewHolder<OrderListViewItem> {

    /**
     * Taken from the application context when the holder is created; bind uses it only to load the
     * visited and pending address dot drawables.
     */
    private Resources resources = DostavistaClientApplication.getAppContext().getResources();

    private TextView orderNumber;
    private TextView orderStatus;
    private TextView orderPrice;
    private TextView orderFirstAddress;
    private TextView orderSecondAddress;
    private LinearLayout orderSecondAddressContainer;
    private TextView addressCountTextView;
    private TextView firstAddressEtaTitleTextView;
    private TextView firstAddressEtaTextView;
    private TextView secondAddressEtaTitleTextView;
    private TextView secondAddressEtaTextView;
    private View firstAddressDot;
    private View secondAddressDot;
    private View dotConnectingLine;
    private RateSelectView courierRatingView;
    private MessagesView messagesCountView;
    private RelativeLayout orderAddressContainer;
    private FrameLayout bodyFrameLayout;
    private View rateCourierContainer;
    private View rateCourierDescriptionTextView;

    /**
     * Receives adapter positions rather than items, so the owner has to map a position back to its
     * own data.
     */
    private ClickListener listener;

    /**
     * Resolving the views here means bind only writes to cached references and never searches the
     * view tree.
     */
    public OrderViewHolder(View itemView, ClickListener listener) {
        super(itemView);
        orderNumber = (TextView) itemView.findViewById(R.id.orderNumberTextView);
        orderStatus = (TextView) itemView.findViewById(R.id.orderStatusTextView);
        orderPrice = (TextView) itemView.findViewById(R.id.orderPriceTextView);
        orderFirstAddress = (TextView) itemView.findViewById(R.id.orderFirstAddressTextView);
        orderSecondAddress = (TextView) itemView.findViewById(R.id.orderSecondAddressTextView);
        orderSecondAddressContainer = (LinearLayout) itemView.findViewById(R.id.orderSecondAddressContainer);
        addressCountTextView = (TextView) itemView.findViewById(R.id.addressCountTextView);
        firstAddressEtaTitleTextView = (TextView) itemView.findViewById(R.id.firstAddressEtaTitleTextView);
        firstAddressEtaTextView = (TextView) itemView.findViewById(R.id.firstAddressEtaTextView);
        secondAddressEtaTitleTextView = (TextView) itemView.findViewById(R.id.secondAddressEtaTitleTextView);
        secondAddressEtaTextView = (TextView) itemView.findViewById(R.id.secondAddressEtaTextView);
        firstAddressDot = itemView.findViewById(R.id.firstAddressDotView);
        secondAddressDot = itemView.findViewById(R.id.secondAddressDotView);
        dotConnectingLine = itemView.findViewById(R.id.dotConnectingLineView);
        courierRatingView = (RateSelectView) itemView.findViewById(R.id.courierRateSelectView);
        messagesCountView = (MessagesView) itemView.findViewById(R.id.messagesMessagesView);
        orderAddressContainer = (RelativeLayout) itemView.findViewById(R.id.orderAddressContainer);
        bodyFrameLayout = (FrameLayout) itemView.findViewById(R.id.bodyFrameLayout);
        rateCourierContainer = itemView.findViewById(R.id.rateCourierContainer);
        rateCourierDescriptionTextView = itemView.findViewById(R.id.rateCourierDescTextView);

        this.listener = listener;
        setClickListeners();
    }

    /**
     * Each lambda calls getAdapterPosition when the click happens, not when the row is bound.
     * After rows are inserted or moved, the reported position therefore matches the holder's
     * current place in the adapter.
     */
    private void setClickListeners() {
        courierRatingView.setListener(rating -> listener.onRateClicked(rating, getAdapterPosition()));
        messagesCountView.setOnClickListener(view -> listener.onMessageClicked(getAdapterPosition()));
        bodyFrameLayout.setOnClickListener(view -> listener.onOrderClicked(getAdapterPosition()));
    }

    /**
     * Address handling is nested: the second address and the extra-address counter are only
     * touched when a first address exists.
     */
    @Override
    public void bind(OrderListViewItem viewItem) {
        String orderPrice = viewItem.getOrderPrice();
        viewItem.getOrderNumber();
        String orderName = viewItem.getOrderName();
        String orderStatus = viewItem.getOrderStatus();
        String firstAddress = viewItem.getFirstAddress();
        String secondAddress = viewItem.getSecondAddress();
        String firstAddressEta = viewItem.getFirstAddressEta();
        String secondAddressEta = viewItem.getSecondAddressEta();
        boolean firstAddressDone = viewItem.isFirstAddressVisited();
        boolean secondAddressDone = viewItem.isSecondAddressVisited();
        boolean hasExtraAddress = viewItem.isHasExtraAddress();
        int extraAddressCount = viewItem.getExtraAddressCount();
        int statusTextColor = viewItem.getStatusTextColor();
        int rate = viewItem.getCourierRating();
        int unreadMessages = viewItem.getUnreadMessageCount();
        boolean isCourierRateable = viewItem.isCourierRateable();

        // The orderNumber view shows the order name, not the value from getOrderNumber.
        this.orderNumber.setText(orderName);
        this.orderStatus.setText(orderStatus);
        this.orderStatus.setTextColor(statusTextColor);
        // The indicator appears only for a positive unread count; zero or a negative value hides
        // it.
        if (unreadMessages > 0) {
            messagesCountView.setVisibility(View.VISIBLE);
            messagesCountView.setHasUnread(true);
        } else {
            messagesCountView.setVisibility(View.GONE);
        }
        // A null or empty price hides the view and clears its text, so a stale price from a reused
        // row cannot reappear later.
        if (TextUtils.isEmpty(orderPrice)){
            this.orderPrice.setText(null);
            this.orderPrice.setVisibility(View.GONE);
        } else {
            this.orderPrice.setVisibility(View.VISIBLE);
            this.orderPrice.setText(orderPrice);
        }

        // A rateable order shows editable stars with the description, even at rate 0. Otherwise
        // the stars are read-only and appear only for a rate above zero. For example, a
        // non-rateable order with rate 4 shows 4 of 5 fixed stars, and one with rate 0 hides the
        // container. The maximum passed to setRate is always 5.
        if (isCourierRateable) {
            rateCourierContainer.setVisibility(View.VISIBLE);
            rateCourierDescriptionTextView.setVisibility(View.VISIBLE);
            courierRatingView.setSelectionEnabled(true);
            courierRatingView.setRate(rate, 5);
        } else {
            rateCourierDescriptionTextView.setVisibility(View.GONE);
            courierRatingView.setSelectionEnabled(false);
            if (rate > 0){
                rateCourierContainer.setVisibility(View.VISIBLE);
                courierRatingView.setRate(rate, 5);
            } else {
                rateCourierContainer.setVisibility(View.GONE);
            }
        }
        // A null or empty first address hides the whole address block and skips every
        // second-address and counter update.
        if (TextUtils.isEmpty(firstAddress)){
            orderAddressContainer.setVisibility(View.GONE);
        } else {
            orderAddressContainer.setVisibility(View.VISIBLE);
            orderFirstAddress.setText(firstAddress);
            // A visited stop gets the filled dot and no ETA. A pending stop gets the stroked dot
            // and shows its ETA only when the ETA is non-null. An empty ETA string therefore still
            // shows the title with blank text.
            if (firstAddressDone) {
                firstAddressDot.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_order_address_circle_dot));
                firstAddressEtaTitleTextView.setVisibility(View.GONE);
                firstAddressEtaTextView.setVisibility(View.GONE);
            } else {
                firstAddressDot.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_order_address_circle_with_stroke_dot));
                if (firstAddressEta != null) {
                    firstAddressEtaTitleTextView.setVisibility(View.VISIBLE);
                    firstAddressEtaTextView.setVisibility(View.VISIBLE);
                    firstAddressEtaTextView.setText(firstAddressEta);
                } else {
                    firstAddressEtaTitleTextView.setVisibility(View.GONE);
                    firstAddressEtaTextView.setVisibility(View.GONE);
                }
            }
            // Without a second address, the line joining the dots is hidden as well, so the first
            // dot stands alone.
            if (TextUtils.isEmpty(secondAddress)) {
                orderSecondAddressContainer.setVisibility(View.GONE);
                dotConnectingLine.setVisibility(View.GONE);
                secondAddressDot.setVisibility(View.GONE);
            } else {
                orderSecondAddressContainer.setVisibility(View.VISIBLE);
                // This is set explicitly as well as its container, so the text view is visible no
                // matter what state it was left in.
                orderSecondAddress.setVisibility(View.VISIBLE);
                dotConnectingLine.setVisibility(View.VISIBLE);
                secondAddressDot.setVisibility(View.VISIBLE);
                orderSecondAddress.setText(secondAddress);
                // Follows the same visited/pending and ETA rules as the first address.
                if (secondAddressDone) {
                    secondAddressDot.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_order_address_circle_dot));
                    secondAddressEtaTitleTextView.setVisibility(View.GONE);
                    secondAddressEtaTextView.setVisibility(View.GONE);
                } else {
                    secondAddressDot.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_order_address_circle_with_stroke_dot));
                    if (secondAddressEta != null) {
                        secondAddressEtaTitleTextView.setVisibility(View.VISIBLE);
                        secondAddressEtaTextView.setVisibility(View.VISIBLE);
                        secondAddressEtaTextView.setText(secondAddressEta);
                    } else {
                        secondAddressEtaTitleTextView.setVisibility(View.GONE);
                        secondAddressEtaTextView.setVisibility(View.GONE);
                    }
                }
                // Both conditions must hold. For example, hasExtraAddress true with a count of 3
                // shows "+ 3". A false flag or a count of 0 clears the text but leaves the view in
                // place.
                if (hasExtraAddress && extraAddressCount > 0) {
                    addressCountTextView.setText("+ " + extraAddressCount);
                } else {
                    addressCountTextView.setText(null);
                }
            }
        }
    }

    /**
     * Every callback carries the adapter position read at click time; onRateClicked also passes
     * the rating chosen in the star view.
     */
    public interface ClickListener {
        void onMessageClicked(int position);
        void onOrderClicked(int position);
        void onRateClicked(int rate, int position);
    }
}
