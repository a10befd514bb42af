/*
 * The two sides of the rating-option screen's model-view-presenter pair. The view reports the
 * chosen rating, the submitted reasons and comment, and back presses to the presenter, which
 * responds by showing the order, reasons or messages, or by closing the view.
 */
package com.zenberel.delivery.client.ui.service.rating.contract;

import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.base.mvp.BasePresenter;
import com.zenberel.delivery.client.ui.base.mvp.BaseView;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOptionViewItem;

import java.util.List;
import java.util.Set;

public interface RateOptionFragmentContract {

    interface Presenter extends BasePresenter<View> {

        void onRatingChanged(int rating);

        /**
         * Reason ids arrive as a Set, so a reason selected twice is passed only once.
         */
        void onRateClicked(Set<String> reasonIds, String comment);

        void onBackPressed();

    }

    interface View extends BaseView<Presenter> {

        void showOrder(Order order, int rating);

        void showRateUsMessage();

        void showReasons(List<RatingOptionViewItem> items);

        void showMessage(String message);

        void closeView();

    }
}
