/*
 * Does nothing for every call of the rating screen's view contract. The presenter returns an
 * instance when no real view is attached, so results that arrive after the view is dropped are
 * discarded.
 */
package com.zenberel.delivery.client.ui.service.rating;

import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.service.rating.contract.RateOptionFragmentContract;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOptionViewItem;

import java.util.List;

public class DummyViewObject implements RateOptionFragmentContract. View {

    @Override
    public void showOrder(Order order, int rating) {

    }

    @Override
    public void showReasons(List<RatingOptionViewItem> reasons) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showRateUsMessage() {

    }

    @Override
    public void closeView() {

    }
}
