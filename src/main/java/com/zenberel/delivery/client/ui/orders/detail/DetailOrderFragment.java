/*
 * Shows one delivery order as a scrolling list of rows and connects the row buttons to order
 * actions. getUpdatableModel resolves the order from the fragment arguments and caches it in the
 * order field. updateView pushes that order into a lazily created OrderDetailsAdapter and
 * refreshes the toolbar title and unread-messages badge. Between onResume and onPause, a trackable
 * order is re-fetched every 30 seconds by LocationUpdateTimer, and the map row is told it is
 * attached or detached. Cancel, reorder and photo clicks arrive through the two view-holder
 * listener interfaces and open dialogs, screens or the order-creation activity.
 */
package com.zenberel.delivery.client.ui.orders.detail;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.inbox.InboxOrdersList;
import com.zenberel.delivery.client.model.order.CourierPreviousPointsList;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrderMessageList;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.UpdatableFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.UseCase;
import com.zenberel.delivery.client.ui.orders.cancel_reason.CancelReasonsDialogFragment;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.AddressViewHolder;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.DetailsViewHolder;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.MapViewHolder;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizer;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizerContract;
import com.zenberel.delivery.client.ui.orders.messages.MessagesView;
import com.zenberel.delivery.client.ui.orders.messages.OrderMessagesFragment;
import com.zenberel.delivery.client.ui.orders.utils.CancelOrderDialog;
import com.zenberel.delivery.client.ui.permission_dialog.notification.CallerType;
import com.zenberel.delivery.client.ui.permission_dialog.notification.PermissionDialogFragment;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;
import com.zenberel.delivery.client.ui.utils.PhotoViewFragment;
import com.zenberel.utils.Log;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@SuppressWarnings({"FieldCanBeLocal", "UnusedReturnValue"})
public class DetailOrderFragment extends UpdatableFragment<OrderInterface<AddressInterface>> implements AddressViewHolder.Listener, DetailsViewHolder.Listener {

    // Argument key for the optional list type: newItem stores it only when it is non-null, and
    // onCreate reads it only if present, so orderListType can stay null.
    public static final String ORDER_LIST_TYPE = "order_list_type";
    // Interval between LocationUpdateTimer ticks, 30 000 ms.
    private static final long MAP_UPDATE_TIME_MS = TimeUnit.SECONDS.toMillis(30);
    private static final String ANALYTICS_ORDER_SOURCE = "order_source";
    private static final String ANALYTICS_ORDER_ID = "order_id";
    // Bundle keys written by newItem and read back on every getUpdatableModel call.
    private static final String ORDER_ID = "ORDER_ID";
    private static final String ORDER_NAME = "ORDER_NAME";
    private static final String FIRST_POINT_ID = "FIRST_POINT_ID";

    // Copied from the arguments by getUpdatableModel; missing keys give 0 for the two ids and null
    // for the name.
    private long orderId;
    private String orderName;
    private long firstPointId;

    // Cached order, assigned only in getUpdatableModel. Once it is non-null no lookup runs again,
    // so later calls keep the same object, including a placeholder.
    private OrderInterface<AddressInterface> order;

    private OrderMessageList orderMessageList;
    private CourierPreviousPointsList courierPreviousPointsList;
    private OrderDetailsAdapter adapter;

    private RecyclerView recyclerView;

    private MessagesView messagesCountView;

    private OrderListType orderListType;

    // Non-null only between onResume and onPause, and only for a trackable order.
    private LocationUpdateTimer timer;

    // The fragment and the adapter each create their own instance; both compare its result against
    // ACTIVE and COURIER_IS_ON_HIS_WAY.
    private OrderStatusSynchronizerContract orderStatusSynchronizer = new OrderStatusSynchronizer();

    // Filled by DetailOrderFragment_MembersInjector during AndroidSupportInjection.inject in
    // onCreate; the fields stay package-private so that class can assign them.
    @Inject
    PermissionProviderContract permissionProvider;

    @Inject
    MaintenanceProviderContract maintenanceProviderContract;

    // Packs the identifiers into the argument bundle. Both id and firstPointId must be non-null,
    // since putLong unboxes them.
    public static DetailOrderFragment newItem(Long id, String name, Long firstPointId, OrderListType orderListType) {
        DetailOrderFragment fragment = new DetailOrderFragment();
        Bundle params = new Bundle();
        params.putLong(ORDER_ID, id);
        params.putString(ORDER_NAME, name);
        params.putLong(FIRST_POINT_ID, firstPointId);
        if (orderListType != null) {
            params.putSerializable(ORDER_LIST_TYPE, orderListType);
        }
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so both injected providers are set before any
        // base-class code runs.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        // order is dereferenced here, so it must already be non-null; the field is only ever
        // assigned by getUpdatableModel. The open event is logged only for ACTIVE or
        // COURIER_IS_ON_HIS_WAY.
        if (order.getStatus()!=null && (orderStatusSynchronizer.getSynchronizedStatus(order) == OrderStatus.ACTIVE || orderStatusSynchronizer.getSynchronizedStatus(order) == OrderStatus.COURIER_IS_ON_HIS_WAY)) {
            logActiveOrderOpen();
        }
        if (getArguments().containsKey(ORDER_LIST_TYPE)) {
            orderListType = (OrderListType) getArguments().getSerializable(ORDER_LIST_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh message list is created and force-updated on every resume.
        orderMessageList = OrderMessageList.newInstance(order.getOrderId());
        orderMessageList.update(true);

        if (order.isTrackable()) {
            // A total of Integer.MAX_VALUE ms (about 24.8 days) makes the countdown effectively
            // endless, and onPause cancels it. The timer gets the order through getUpdatableModel,
            // which returns the cached field.
            timer = new LocationUpdateTimer(Integer.MAX_VALUE, MAP_UPDATE_TIME_MS, getUpdatableModel());
            timer.start();
        }
        // Pull-to-refresh is available only for orders that report isUpdatable.
        swipeRefreshLayout.setEnabled(order.isUpdatable());
        // Change animations are turned off so that rows rebound by notifyItemRangeChanged update
        // in place instead of cross-fading.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Binds the current data at once; for an uninitialized placeholder this starts a forced
        // load instead.
        updateView(getUpdatableModel());
        // The permission prompt is considered only for orders that are neither canceled nor
        // completed.
        if (order.getStatus() != OrderStatus.CANCELED && order.getStatus() != OrderStatus.COMPLETED) {
            checkNotificationsPermission();
        }
        // Adapter attach callbacks fire only when a row enters the window, so the map row is told
        // explicitly on resume. findViewHolderForAdapterPosition returns null for rows not laid
        // out, which the instanceof check skips. buildModel adds at most one MAP row, hence the
        // break.
        if (adapter!=null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof MapViewHolder) {
                    ((MapViewHolder) viewHolder).viewAttached();
                    break;
                }
            }
        }
    }

    private void checkNotificationsPermission() {
        // The dialog is offered only when notifications are off and no postponement is active for
        // this caller.
        if (!permissionProvider.areNotificationsEnabled() && !permissionProvider.isDelayActive(CallerType.DETAILS_ORDERS_FRAGMENT)) {
            PermissionDialogFragment permissionDialogFragment = PermissionDialogFragment.Companion.newInstance(CallerType.DETAILS_ORDERS_FRAGMENT);
            if (getActivity() != null) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // The tag lookup prevents stacking a second dialog when onResume runs again while
                // one is still showing.
                Fragment existing = fm.findFragmentByTag("permission_dialog_fragment");
                if (existing == null)
                    permissionDialogFragment.show(fm, "permission_dialog_fragment");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleanup is limited to trackable orders, the only case in which onResume starts a timer.
        if (order.isTrackable()) {
            if (timer != null) {
                // Clearing the reference lets the next onResume create a fresh timer.
                timer.cancel();
                timer = null;
            }
            // Mirrors the onResume loop: the single map row, if laid out, is told it is detached.
            if (adapter!=null) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof MapViewHolder) {
                        ((MapViewHolder) viewHolder).viewDetached();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated RecyclerView itself is returned rather than the
        // container.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        return recyclerView;
    }

    @Override
    protected OrderInterface<AddressInterface> getUpdatableModel() {

        // The arguments are re-read on every call, so orderId, orderName and firstPointId always
        // reflect the bundle.
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getLong(ORDER_ID, 0);
            orderName = arguments.getString(ORDER_NAME, null);
            firstPointId = arguments.getLong(FIRST_POINT_ID, 0);

            // Lookup order: the order lists by id first, then the inbox by first point id. Each
            // lookup runs only while nothing has been found.
            if (order == null) {
                order = OrdersList.getOrder(orderId);
            }

            if (order == null) {
                order = InboxOrdersList.getOrderByPointId(firstPointId);
            }
        }


        // When nothing is found, a placeholder carrying just the id is marked uninitialized so
        // that updateView forces its load. The active, completed and inbox lists are also
        // force-refreshed. Because the placeholder is then cached, this refresh happens only once.
        if (order == null) {
            order = new Order();
            order.setOrderId(orderId);
            order.setInitialized(false);

            OrdersList.getInstance(OrderListType.ACTIVE).update(true);
            OrdersList.getInstance(OrderListType.COMPLETED).update(true);
            OrdersList.getInstance(OrderListType.INBOX).update(true);
        } else {
            // The title is corrected when the name passed in the arguments differs from the name
            // on the resolved order.
            if (!orderName.equals(order.getOrderName())) {
                if (getActivity()!=null) {
                    ((BaseActivity) getActivity()).setTitle(order.getOrderName());
                }
            }
        }

        return order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The messages badge view is placed in the toolbar; updateView later sets its unread flag.
        messagesCountView = new MessagesView(getActivity());
        ((BaseActivity) getActivity()).setRightToolbarView(messagesCountView);

        // Tapping the badge replaces this screen with the message thread of the current order.
        messagesCountView.setOnClickListener(view1 -> {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setCurrentFragment(OrderMessagesFragment.newInstance(order.getOrderId()), true, false, R.anim.slide_out_to_bottom, R.anim.slide_in_from_top, false, null, BaseActivity.TransactionType.REPLACE);
            }
        });
    }

    private void logActiveOrderOpen() {

        String orderSourceType = order.getOrderSourceApplicationType();

        // Used params:
        // "order_id"
        // "order_source"

        Map<String, Object> params = new HashMap<>();
        // The id comes from the argument-derived orderId field rather than from the order object,
        // and both values are sent as strings.
        params.put(ANALYTICS_ORDER_ID, String.valueOf(orderId));
        params.put(ANALYTICS_ORDER_SOURCE, orderSourceType);

        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_DETAILS_ACTIVE_OPENED, params);
    }

    @Override
    protected void updateView(OrderInterface<AddressInterface> order) {

        // Rows cannot be built for an uninitialized order. A forced update is requested unless one
        // is already running, and the method returns, so rows appear only on a later updateView
        // call.
        if (!order.isInitialized()) {
            if (!order.isUpdateInProgress())
                order.update(true);

            return;
        }

        // The adapter, the recycler's adapter and the layout manager are each set up once; later
        // calls only swap the order and notify.
        if (adapter == null)
            adapter = new OrderDetailsAdapter(this, this);

        // setOrder must come before notifyChanged: it recomputes the rows and records whether
        // their structure changed, and notifyChanged consumes that record.
        adapter.setOrder(order);
        adapter.notifyChanged();

        if (recyclerView.getAdapter() == null)
            recyclerView.setAdapter(adapter);

        if (recyclerView.getLayoutManager() == null)
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The badge shows unread state whenever the order reports at least one unread message.
        messagesCountView.setHasUnread(order.getUnreadMessagesCount() > 0);

        // Uses the resolved order's own name, which can differ from the argument name used by
        // getTitle.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setTitle(String.format(getResources().getString(R.string.order_), order.getOrderName()));
        }
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public String getTitle() {
        // Formats the name taken from the arguments, so a title is available before the order is
        // resolved.
        return String.format(getActivity().getResources().getString(R.string.order_), orderName);
    }

    @Override
    public void onPhotoLinkClicked(String photoLink) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCurrentFragment(PhotoViewFragment.Companion.newItem(photoLink), true, false, R.anim.slide_out_to_bottom, R.anim.slide_in_from_top, false, null, BaseActivity.TransactionType.REPLACE);
        }
    }

    @Override
    public void onCancelOrderClicked() {
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.CANCEL_ORDER_BUTTON_TAP);
        // The locale setting chooses between the reason-picking dialog and the plain confirmation
        // dialog; both receive the order id.
        if (LocaleFactory.getInstance().isCancelReasonWarningSupported()) {
            CancelReasonsDialogFragment alertDialog = CancelReasonsDialogFragment.Companion.newInstance(order.getOrderId(), order.getOrderSourceApplicationType());
            if (getActivity() != null) {
                alertDialog.show(getActivity().getSupportFragmentManager() , "cancel_reasons_dialog_fragment");
            }
        } else {
            CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(getContext(), order.getOrderId());
            // Closing this dialog triggers no follow-up in this fragment.
            cancelOrderDialog.setOnDismissListener(dialog -> { });
            cancelOrderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cancelOrderDialog.show();
        }
    }

    @Override
    public void onCopyOrderClicked() {
        // During maintenance the creation flow is blocked: a non-cancelable dialog is shown, and
        // nothing is tracked or copied.
        if (maintenanceProviderContract.shouldShowPopUp(UseCase.ON_CREATE_ORDER)) {
            MaintenanceDialogFragment dialogFragment = MaintenanceDialogFragment.Companion.newInstance(UseCase.ON_CREATE_ORDER);
            dialogFragment.setCancelable(false);

            dialogFragment.show(getActivity().getSupportFragmentManager(), "location_permission_dialog_fragment");
            return;
        }
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.REORDER_BUTTON_TAP);

        // Copying needs vehicle types. If either the full list or the creatable subset is empty,
        // the types are loaded first and the copy waits for the result.
        if (VehicleTypesList.getInstance().getAvailableForCreateVehicles().isEmpty() || VehicleTypesList.getInstance().getItems().isEmpty()) {
            VehicleTypesList.getInstance().addListener(new UpdatableModel.UpdateListener<UpdatableInterface>() {
                @Override
                public void updateStarted(UpdatableInterface updatable, boolean forced) {

                }

                @Override
                public void onUpdated(UpdatableInterface updatable, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
                    // The listener removes itself on the first result, success or not, so a failed
                    // load needs another tap to retry.
                    VehicleTypesList.getInstance().removeListener(this);
                    if (success) {
                        copyOrder();
                    } else {
                        MessageBox.show(R.string.no_internet, Icon.WARNING);
                    }
                }
            });
            // This forced update starts the load that the listener above waits for.
            VehicleTypesList.getInstance().update(true);
        } else {
            copyOrder();
        }
    }

    private void copyOrder() {
        // The cast requires the resolved order to be a concrete Order. The copy is prepared in
        // OrderData before the creation activity opens in Repeat mode with the source order id.
        OrderData.copyOrder((Order) order, LocaleFactory.getInstance().isApartmentNumberEnabled());
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_FORM_CREATION_OPEN);
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.METRICA_ORDER_FORM_CREATION_OPEN);
        // Signed-in state is passed as whether a current user exists.
        boolean isAuth = AuthorizationManager.getInstance().getCurrentUser() != null;
        OrderCreateRecyclerActivity.startActivity(getContext(), null, isAuth, UseContext.Repeat.INSTANCE, order.getOrderId());
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "order_detail_screen";
    }

    // A static nested class, so it holds no reference to the fragment, only to the order it
    // refreshes.
    public static class LocationUpdateTimer extends CountDownTimer {

        private OrderInterface<AddressInterface> order;

        public LocationUpdateTimer(long millisInFuture, long countDownInterval, OrderInterface<AddressInterface> order) {
            super(millisInFuture, countDownInterval);
            this.order = order;
        }

        @Override
        public void onFinish() {
            Log.d("finish timer");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("update courier location by timer");
            // A non-forced update on every tick, every 30 seconds while the timer runs.
            order.update(false);
        }
    }
}
