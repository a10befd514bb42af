/*
 * Hosts the order rating screen and acts as the view for the presenter built in onCreate. The
 * order id and a preselected rating arrive as fragment arguments. Input from the star control, the
 * reason list and the comment box goes to the presenter, which calls back into the show methods.
 * The presenter is attached on every resume and released on destroy. The screen closes by
 * triggering the activity's back handling.
 */
package com.zenberel.delivery.client.ui.service.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.rateapp.RateAppDialog;
import com.zenberel.delivery.client.ui.service.rating.contract.RateOptionFragmentContract;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOptionViewItem;
import com.zenberel.delivery.client.ui.utils.RateSelectView;

import java.util.List;
import java.util.Set;

public class RateOrderFragment extends BaseFragment implements RateOptionFragmentContract.View {

    private static final String ORDER_ID = "ORDER_ID";
    private static final String RATING = "RATING";
    private long orderId;
    private RateOptionFragmentContract.Presenter presenter;
    private RecyclerView ratingOptionRecyclerView;
    private TextView contractIdTextView;
    private TextView contractPriceTextView;
    private TextView rateServiceTextView;
    private EditText commentEditText;
    private RateSelectView rateSelectView;
    private RatingOptionAdapter ratingOptionAdapter = new RatingOptionAdapter();

    /**
     * orderId is unboxed into the bundle, so passing null throws a NullPointerException.
     */
    public static RateOrderFragment newItem(Long orderId, int rating) {
        RateOrderFragment fragment = new RateOrderFragment();
        Bundle b = new Bundle();
        b.putLong(ORDER_ID, orderId);
        b.putInt(RATING, rating);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, orderId keeps its default of 0 and rating falls back to 0, meaning no
        // preselected rating.
        if (arguments != null && arguments.containsKey(ORDER_ID))
            orderId = arguments.getLong(ORDER_ID, 0L);

        int rating = arguments != null && arguments.containsKey(RATING) ?
                getArguments().getInt(RATING, 0) :
                0;

        // Built once per fragment instance; if onCreateView runs again for the same instance, it
        // reuses this presenter.
        presenter = new RateOrderPresenter(orderId, getResources(), rating, getContext());

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.rate_service_fragment, container, false);
        contractIdTextView = layout.findViewById(R.id.contractIdTextView);
        contractPriceTextView = layout.findViewById(R.id.contractPriceTextView);
        rateServiceTextView = layout.findViewById(R.id.rateServiceTextView);
        commentEditText = layout.findViewById(R.id.commentEditText);
        rateSelectView = layout.findViewById(R.id.rateView);
        ratingOptionRecyclerView = layout.findViewById(R.id.ratingOptionRecyclerView);

        // Each star change reloads the reason list for the new rating through the presenter.
        rateSelectView.setListener(newRatingValue -> presenter.onRatingChanged(newRatingValue));

        // Submission reads the adapter's live set of selected reason ids and the current comment
        // text at click time.
        rateServiceTextView.setOnClickListener(view -> {
            Set<String> selectedOptionsSet = ratingOptionAdapter.getSelectedItemsIdSet();
            String comment = commentEditText.getText().toString();
            presenter.onRateClicked(selectedOptionsSet, comment);
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // takeView starts the initial load only until it has succeeded, so later resumes just
        // reattach this view.
        presenter.takeView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the presenter routes its callbacks to a do-nothing view.
        presenter.dropView();
    }

    @Override
    public void showOrder(Order order, int rating) {
        contractIdTextView.setText(order.getOrderName());
        contractPriceTextView.setText(order.getPayment().getShortFormatString());
        commentEditText.setText(order.getRatingComment());
        // An explicit rating passed in takes priority. Otherwise the order's stored rating is
        // shown unless it is -1, and with neither the control is left as inflated. For example,
        // rating 0 with a stored 3 shows 3.
        if (rating != 0)
            rateSelectView.setRate(rating, 5);
        else if (order.getRating() != -1)
            rateSelectView.setRate(order.getRating(), 5);
    }

    @Override
    public void showReasons(List<RatingOptionViewItem> reasons) {
        // The first list attaches the adapter and a vertical layout manager. Later lists, such as
        // after a rating change, replace the items and redraw the whole list.
        if (ratingOptionRecyclerView.getAdapter() == null) {
            ratingOptionAdapter.setViewItems(reasons);

            ratingOptionRecyclerView.setAdapter(ratingOptionAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            ratingOptionRecyclerView.setLayoutManager(layoutManager);
        } else {
            ratingOptionAdapter.setViewItems(reasons);
            ratingOptionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String message) {
        MessageBox.show(message, Icon.NONE);
    }


    @Override
    public void showRateUsMessage() {
        // Cancelling the dialog closes the rating screen, and so does each of the RATE, LATER and
        // NEVER choices.
        RateAppDialog.showRateAppDialog(getContext(), new RateAppDialog.Listener() {
            @Override
            public void onCancellation() {
                closeView();
            }

            @Override
            public void onOptionChosen(RateAppDialog.Option chosenOption) {
                switch (chosenOption) {
                    case RATE:
                    case LATER:
                    case NEVER:
                        closeView();
                        break;
                }
            }
        });
    }

    @Override
    public void closeView() {
        // Closes through the current activity's back handling rather than by removing the fragment
        // directly.
        BaseActivity.getCurrentActivity().onBackPressed();
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.rate_service_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public boolean onBackPress() {
        // Refreshes the completed-orders list before the base class decides how the back press is
        // handled.
        presenter.onBackPressed();
        return super.onBackPress();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "rate_order_screen";
    }
}
