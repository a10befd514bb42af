/*
 * Drives the order rating screen: it loads the cached order and the reason options for a rating,
 * checks and submits the rating, and picks what the view does after the server answers. Network
 * work runs through GetRatingOptionList and RateOrderTask, whose listeners call back into this
 * class. Every result goes through getView, so a dropped view yields a do-nothing view instead of
 * null.
 */
package com.zenberel.delivery.client.ui.service.rating;

import android.content.Context;
import android.content.res.Resources;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.GetRatingOptionList;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.RateOrderTask;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.rateapp.RateAppDialog;
import com.zenberel.delivery.client.ui.service.rating.contract.RateOptionFragmentContract;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOption;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOptionMapper;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOptionViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RateOrderPresenter implements RateOptionFragmentContract.Presenter {

    private RateOptionFragmentContract.View view;
    private RatingOptionMapper ratingOptionMapper = new RatingOptionMapper();
    private long orderId;
    /**
     * Set only once the order is found, so takeView keeps retrying the load until the order is in
     * OrdersList.
     */
    private boolean isDataLoaded;
    private Resources resources;
    private Context context;
    /**
     * selectedRating starts at the initial rating and follows star changes; 0 means no rating has
     * been chosen yet.
     */
    private int selectedRating;
    private int initRating;

    RateOrderPresenter(long orderId, Resources resources, int initRating, Context context) {
        this.orderId = orderId;
        this.resources = resources;
        this.context = context;
        this.initRating = initRating;
        selectedRating = initRating;
    }

    @Override
    public void takeView(RateOptionFragmentContract.View view) {
        this.view = view;

        if (!isDataLoaded) {
            loadData();
        }
    }

    @Override
    public void dropView() {
        // Drops the references to the fragment side; pending task callbacks then reach the
        // do-nothing view through getView.
        view = null;
        context = null;
    }

    @Override
    public RateOptionFragmentContract.View getView() {
        return view != null ? view : new DummyViewObject();
    }

    @Override
    public void onRatingChanged(int newRating) {
        selectedRating = newRating;
        // The rating is stored first, so a submit right after uses it even before the new options
        // arrive.
        loadRatingOptions(newRating);
    }

    @Override
    public void onRateClicked(Set<String> selectedOptionsSet, String comment) {
        // Zero means no star was picked, so nothing is sent and a prompt is shown instead.
        if (selectedRating == 0) {
            getView().showMessage(resources.getString(R.string.you_should_chose_rating));
        } else {
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.COURIER_EVALUATED, "rating", String.valueOf(selectedRating));

            sendRating(selectedOptionsSet, comment);
        }
    }

    @Override
    public void onBackPressed() {
        updateOrdersList();
    }

    private void loadData() {
        Order order = OrdersList.getOrder(orderId);

        // If the order is not cached, nothing is shown and isDataLoaded stays false.
        if (order != null) {
            getView().showOrder(order, initRating);
            isDataLoaded = true;

            // Options are fetched for initRating even when it is 0, before any star is chosen.
            loadRatingOptions(initRating);
        }
    }

    private void loadRatingOptions(int rating){
        GetRatingOptionList getRatingOptionList = new GetRatingOptionList(context, rating);
        getRatingOptionList.setListener(this::handleNewOptionList);
        getRatingOptionList.execute();
    }

    private void sendRating(Set<String> selectedOptionsSet, String comment) {
        RateOrderTask task = new RateOrderTask(orderId, selectedRating, comment, selectedOptionsSet, context);

        task.addOnTaskListener(new OnTaskListener() {
            @Override
            public void onTaskComplete(Response response) {
                handleRateSuccessResponse(response);
            }

            @Override
            public void onTaskFailed(Response response) {
                handleRateFailureResponse(response);
            }
        });
        task.execute();
    }

    private void handleNewOptionList(List<RatingOption> ratingOptions){
        List<RatingOptionViewItem> ratingOptionViewItems = new ArrayList<>();
        for (RatingOption option : ratingOptions) {
            // Each option becomes a view item in the same order. An empty result reaches the view
            // as an empty list, which clears the adapter's selection.
            ratingOptionViewItems.add(ratingOptionMapper.apply(option));
        }

        getView().showReasons(ratingOptionViewItems);
    }

    private void handleRateSuccessResponse(Response response) {
        AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.RATING_SENT);
        AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.METRICA_RATING_SENT);
        updateOrdersList();

        // For example, a rating of 4 or 5 offers the app-rating dialog if RateAppDialog allows it
        // now. A 3, or a refused dialog, closes the screen at once.
        if (selectedRating >= 4 && RateAppDialog.shouldShowRateAppDialog(context)) {
            getView().showRateUsMessage();
        } else {
            getView().closeView();
        }
    }

    private void updateOrdersList() {
        OrdersList.getInstance(OrderListType.COMPLETED).update(true);
    }

    private void handleRateFailureResponse(Response response) {
        // A NOT_NULLABLE parameter error is reported as a missing comment; any other failure gets
        // the generic sending error.
        if (response.getParameterErrors().contains(ParameterError.NOT_NULLABLE)) {
            getView().showMessage(resources.getString(R.string.error_enter_comment));
        } else {
            getView().showMessage(resources.getString(R.string.error_send_rating));
        }
    }
}
