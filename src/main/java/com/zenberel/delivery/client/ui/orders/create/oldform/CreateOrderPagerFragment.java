/*
 * Drives a multi-step order form in a view pager. The steps come from the hosting OrderManager
 * activity, and each step type gets its own page fragment. Adding or deleting a destination
 * changes the step list, which is pushed back to the manager with setSteps. Focus changes ask the
 * manager to recalculate the order, and a registered listener animates the new price into a
 * toolbar view. Back and forward buttons walk the address pages; a finalize button checks all but
 * the last step and jumps to the last page, where a send button checks everything, calculates the
 * order and opens the confirmation screen. onCreateView must run before the other methods, because
 * it creates the adapter, buttons and price view that they use.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.tasks.CalculateOrderTask;
import com.zenberel.delivery.client.api.tasks.OrderCalculatedListener;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.localization.money.MoneyFactory;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderData;
import com.zenberel.delivery.client.ui.NavigationViewPagerFragment;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.orders.create.DeliveryFragment;
import com.zenberel.delivery.client.ui.orders.create.DepartureAddressFragment;
import com.zenberel.delivery.client.ui.orders.create.DestinationAddressFragment;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.OrderManager;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.OrderConfirmationFragment;
import com.zenberel.delivery.client.ui.orders.create.OrderStepFragment;
import com.zenberel.delivery.client.ui.orders.create.adapters.ArrayFragmentPagerAdapter;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.FillErrors;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepType;
import com.zenberel.delivery.client.ui.utils.NavigationButton;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;
import com.zenberel.utils.ui.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Also receives the add and delete callbacks from destination pages; throughout, position
 * getCount() - 2 is treated as the last address page and getCount() - 1 as the final page.
 */
public class CreateOrderPagerFragment extends NavigationViewPagerFragment
        implements ViewPager.OnPageChangeListener, DestinationAddressFragment.OnAddressControlListener {
    private static final String ARGUMENT_ORDER_EST_PRICE = "ARGUMENT_ORDER_EST_PRICE";

    private FloatingActionButton sendButton;

    private NavigationButton backButton;
    private NavigationButton forwardButton;
    private User currentUser;
    /**
     * Estimated price taken from the arguments; it is shown only while no calculated price is held
     * yet.
     */
    private Long price;
    private TextView priceTextView;
    private FloatingActionButton finalizeButton;
    private OrderManager orderManager;

    /**
     * Time in ms of the last recalculation caused by window focus; starting at 0 lets the first
     * window focus change always recalculate.
     */
    private long lastCalcualteOnFocusChange = 0;

    /**
     * Kept so that onDestroyView can remove these same listener instances.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener;
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusChangeListener;

    /**
     * Last price shown; it belongs to the fragment rather than the view, so it survives view
     * recreation, and it lets the listener skip unchanged results.
     */
    private Money previousPrice;
    /**
     * Registered with the manager only between onResume and onPause, so price updates arrive only
     * while the fragment is resumed.
     */
    private OrderCalculatedListener orderCalculatedUpdatePriceListener = new OrderCalculatedListener() {
        @Override
        public void onOrderCalculated(Order order, List<com.zenberel.delivery.client.api.Error> errors, List<ParameterError> parameterErrors, int orderId) {
            // A failed calculation leaves the shown price unchanged.
            if (order == null) return;
            final Money calculatedPrice = order.getPayment();
            // An equal price skips the animation, so the frequent recalculations on focus changes
            // don't make the price text flicker.
            if (previousPrice != null && previousPrice.equals(calculatedPrice)) {
                return;
            } else {
                previousPrice = calculatedPrice;
            }
            // The old text slides out first; the new text is set only when that animation ends,
            // and then it slides in.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    final Animation in = AnimationUtils.loadAnimation(DostavistaClientApplication.getAppContext(), R.anim.slide_in_from_bottom);
                    priceTextView.setText(calculatedPrice.getShortFormatString());
                    priceTextView.startAnimation(in);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            priceTextView.startAnimation(animation);
        }
    };

    /**
     * Zero estimate; initPriceTextView shows an empty price view for zero until a calculation
     * arrives.
     */
    public static CreateOrderPagerFragment newItem() {
        return newItem(0);
    }

    public static CreateOrderPagerFragment newItem(long estimatedOrderPrice) {
        final CreateOrderPagerFragment fragment = new CreateOrderPagerFragment();
        Bundle bundle = new Bundle();
        // The key is always stored, so onCreate finds it for every fragment made by these
        // factories.
        bundle.putLong(ARGUMENT_ORDER_EST_PRICE, estimatedOrderPrice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only when the host is an OrderManager; the immediate recalculation refreshes
        // the price on returning to the screen.
        if (getActivity() instanceof OrderManager) {
            orderManager = (OrderManager) getActivity();
            orderManager.addOrderCalculatedListener(orderCalculatedUpdatePriceListener);
        }
        calculateOrderPrice();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the manager makes calculateOrderPrice and the send button do nothing while
        // paused, even though the focus listeners stay attached.
        orderManager.removeOrderCalculatedListener(orderCalculatedUpdatePriceListener);
        orderManager = null;
    }

    @Override
    public void onDestroyView() {
        // The view is already detached here; its listeners were merged into the window's observer.
        ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
        // Both listeners were added in onCreateView; the window listener exists only on API 18 and
        // later, hence the same version check here.
        observer.removeOnGlobalFocusChangeListener(globalFocusChangeListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && windowFocusChangeListener != null)
            observer.removeOnWindowFocusChangeListener(windowFocusChangeListener);
        super.onDestroyView();
    }

    /**
     * Maps each Step to a page fragment and keeps step fragments wired to their Step data as the
     * pager creates and destroys pages.
     */
    private class OrderCreatePagerAdapter extends ArrayFragmentPagerAdapter<Step> {

        public OrderCreatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public OrderCreatePagerAdapter(FragmentManager fm, Step[] items) {
            super(fm, items);
        }

        public OrderCreatePagerAdapter(FragmentManager fm, List<Step> items) {
            super(fm, items);
        }

        @Override
        public Fragment getFragment(Step item, int position) {
            // The flag is read on each page creation, so currentUser must be set before the pager
            // first asks for pages; onCreateView assigns it before setAdapter. Without a user the
            // buyout field stays hidden.
            boolean hasBuyoutField = false;
            if (currentUser != null) {
                hasBuyoutField = currentUser.isBuyoutAllowed();
            }

            final StepType stepType = item.getStepType();
            switch (stepType) {
                case DEPARTURE:
                    return DepartureAddressFragment.getInstance(hasBuyoutField);
                case DESTINATION:
                    return DestinationAddressFragment.getInstance(hasBuyoutField);
                case DELIVERY:
                    return DeliveryFragment.getInstance(hasBuyoutField);
            }
            // Any other step type falls back to a departure page.
            return DepartureAddressFragment.getInstance(hasBuyoutField);
        }

        @Override
        protected void fragmentCreated(Object fragment, int position) {
            // Called for each new page: destination pages report add and delete through this
            // fragment, and every step page gets its own Step and the first Step.
            if (fragment instanceof DestinationAddressFragment)
                ((DestinationAddressFragment) fragment).setListener(CreateOrderPagerFragment.this);
            if (fragment instanceof OrderStepFragment) {
                ((OrderStepFragment) fragment).setStep(adapter.getItem(position));
                ((OrderStepFragment) fragment).setFirstStep(adapter.getItem(0));
            }

            // The set of created fragments changed, so the delete and add buttons are recomputed
            // for all of them.
            updateAddressControlButtons();
        }

        @Override
        protected void fragmentDestroyed(Object fragment, int position) {
            if (fragment instanceof DestinationAddressFragment)
                ((DestinationAddressFragment) fragment).setListener(null);
            updateAddressControlButtons();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGUMENT_ORDER_EST_PRICE)) {
            // price stays null when no arguments are present.
            price = args.getLong(ARGUMENT_ORDER_EST_PRICE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The manager must be known before the adapter is built, since the steps come from it; the
        // buttons must exist before update() runs, which uses them.
        if (getActivity() instanceof OrderManager) {
            orderManager = (OrderManager) getActivity();
        }
        adapter = new OrderCreatePagerAdapter(getChildFragmentManager(), orderManager.getSteps());
        currentUser = AuthorizationManager.getInstance().getCurrentUser();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        initButtons(inflater);
        initPriceTextView();
        // Reapplies the current page so the buttons, title and indicator match it after the view
        // is rebuilt.
        setCurrentPosition(getCurrentPosition(), true);
        update();
        // Every focus move inside the form asks for a recalculation, with no throttling.
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                calculateOrderPrice();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            rootView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    // Recalculate at most once per two seconds on window focus changes
                    if (DateTime.now().getMillis() - lastCalcualteOnFocusChange > 2000L) {
                        // Example: a change at 10000 ms stores 10000; another at 11500 is skipped
                        // because only 1500 ms passed, and one at 12001 recalculates.
                        calculateOrderPrice();
                        lastCalcualteOnFocusChange = DateTime.now().getMillis();
                    }
                }
            });
        // The two floating buttons are added to root after the pager setup and start hidden;
        // onPageSelected decides which one shows.
        initFinalizeButton();
        initSendButton();
        return rootView;
    }

    @Override
    protected ArrayFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getCount() {
        return adapter.getCount();
    }

    @Override
    public void addNewAddress() {
        // The final step is taken out and re-added after the new destination, so the new address
        // always lands just before it. Example: steps DEPARTURE, DESTINATION, DELIVERY on page 1
        // become DEPARTURE, DESTINATION, DESTINATION, DELIVERY, and the pager moves to page 2.
        Step step = adapter.getItem(adapter.getCount() - 1);
        adapter.remove(adapter.getCount() - 1);
        Step newStep = new Step(StepType.DESTINATION);
        // A new destination starts dated today with no money operation.
        newStep.setValue(OrderFormField.ADDRESS_ARRIVE_DATE, LocalDate.now());
        newStep.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.NO_OPERATION);
        adapter.add(newStep);
        adapter.add(step);
        update();
        setCurrentPosition(getCurrentPosition() + 1, true);
        // The manager's list is replaced so that later checks and calculations see the added step.
        orderManager.setSteps(adapter.getItems());
    }

    private void calculateOrderPrice() {
        // Does nothing while paused or when the host is not an OrderManager.
        if (orderManager == null) return;
        orderManager.calculateOrder(false, false);
    }

    @Override
    public void deleteCurrentAddress() {
        // After removal the pager moves back one page, to the step that preceded the deleted one.
        adapter.remove(getCurrentPosition());
        adapter.notifyDataSetChanged();
        update();
        orderManager.setSteps(adapter.getItems());
        setCurrentPosition(getCurrentPosition() - 1, true);
    }

    /**
     * Refreshes every position-dependent control; called after each page change and each edit of
     * the step list.
     */
    private void update() {
        updatePagingRules();
        updateNavigationButtons(getCurrentPosition());
        updateToolbarTitle(getCurrentPosition());
        updateAddressControlButtons();
        navigationControl.getIndicator().onStateChanged(getCount(), getCurrentPosition());
    }

    private void updatePagingRules() {
        // Applies only when the locale enables swiping: on the last address page only
        // SwipeDirection.LEFT is allowed, on every other page all directions are; otherwise the
        // direction is left as it was.
        if (LocaleFactory.getInstance().isBottomNavigationSwipeEnabled()) {
            if (getCurrentPosition() == getCount() - 2) {
                viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.LEFT);
            } else {
                viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.ALL);
            }
        }
    }

    private void updateToolbarTitle(final int position) {
        final StepType type = adapter.getItem(position).getStepType();
        String title = "";
        String subtitle = "";
        switch (type) {
            case DEPARTURE:
                // With COURIER as back-payment method, the departure subtitle gets an extra string
                // after the point number.
                if (orderManager.getBackpaymentMethod() != null && orderManager.getBackpaymentMethod().equals(BackPaymentMethod.COURIER)) {
                    subtitle = String.format("%s: %s %s",
                           getAppContext().getString(R.string.point_number),
                           position + 1,
                           getAppContext().getString(R.string.point_and_last));
                } else {
                    subtitle = String.format("%s: %s",
                            getAppContext().getString(R.string.point_number),
                            position + 1);
                }
                title = getResources().getString(R.string.pickup_point);
                break;
            case DESTINATION:
                // The subtitle counts from 1 and the title from the raw position; with departure
                // on page 0, the destination on page 1 reads point 2 in the subtitle and delivery
                // point 1 in the title.
                subtitle = String.format("%s: %s",
                        getAppContext().getString(R.string.point_number),
                        position + 1);
                title = String.format("%s %s",
                        getAppContext().getResources().getString(R.string.delivery_point),
                        position);
                break;
            case DELIVERY:
                // The final page keeps an empty subtitle.
                title = getAppContext().getString(R.string.delivery_title);
                break;

        }
        toolbar.setSubtitle(subtitle);
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.warm_grey));
        toolbar.setTitle(title);
    }

    private void updateNavigationButtons(int position) {
        // Back is hidden on the first page; forward is hidden from the last address page on, so
        // forward never leads to the final page. Example: with four steps, forward shows only on
        // pages 0 and 1.
        if (position == 0) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        if (position >= getCount() - 2) {
            forwardButton.setVisibility(View.GONE);
        } else {
            forwardButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only pages whose fragments exist are updated; a destination page created later gets its
     * state when fragmentCreated calls this again.
     */
    private void updateAddressControlButtons() {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object addressFragment = adapter.getRegisteredFragment(i);
            if (addressFragment instanceof DestinationAddressFragment) {
                // Delete is hidden when there are exactly three steps, and the add button shows
                // only on the last address page.
                boolean isLastStep = (i == getCount() - 2);
                ((DestinationAddressFragment) addressFragment).setDeleteButtonVisibility(getCount() == 3 ? false : true);
                ((DestinationAddressFragment) addressFragment).setNewAddressButtonVisibility(isLastStep);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        update();
        // The selected step page learns the current first step and whether it is the last address
        // page before it checks its date and time rules.
        if (adapter.getRegisteredFragment(position) instanceof OrderStepFragment) {
            OrderStepFragment fragment = (OrderStepFragment) adapter.getRegisteredFragment(position);
            fragment.setFirstStep(adapter.getItem(0));
            fragment.setLastAddressStep(position == getCount() - 2);
            fragment.checkDateTimeRules();
            fragment.onFragmentSelected();
        }
        // Logs every page with its fragment class, or null if not yet created, and its step type.
        Log.d("pager adapter--------------------------------------------------");
        Log.d("pager adapter page selected: " + position);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getRegisteredFragment(i) != null)
                Log.d("pager adapter i=" + i + " " + adapter.getRegisteredFragment(i).getClass().toString() + " " + adapter.getItem(i).getStepType().toString());
            else
                Log.d("pager adapter i=" + i + " " + "null" + " " + adapter.getItem(i).getStepType().toString());
        }
        // Both floating buttons sit in the same spot: send shows only on the final page and
        // finalize on the others; the extra check below also shows finalize on page 1, so with
        // just two steps both appear.
        if (position == getCount() - 1) {
            sendButton.show();
            finalizeButton.hide();
        } else {
            sendButton.hide();
            finalizeButton.show();
        }
        if (position == 1) {
            finalizeButton.show();
        }
    }

    private void initPriceTextView() {

        priceTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.price_text_view, null);
        Money money = this.previousPrice;
        if (money == null) {
            money = MoneyFactory.createMoney(String.valueOf(price));
        }
        priceTextView.setText(money == null || money.getShortString().equals("0")
                ? ""
                : money.getShortFormatString());
        activity.setRightToolbarView(priceTextView);
    }

    private void initButtons(LayoutInflater inflater) {
        backButton = (NavigationButton) inflater.inflate(R.layout.navigation_button, null);
        backButton.setLeftArrowVisibility(true);
        forwardButton = (NavigationButton) inflater.inflate(R.layout.navigation_button, null);
        forwardButton.setRightArrowVisibility(true);
        backButton.setOnClickListener(backClickListener);
        backButton.setClickable(true);
        forwardButton.setOnClickListener(forwardClickListener);
        forwardButton.setClickable(true);
        backButton.setId(R.id.done_background);
        navigationControl.setLeftContainerContent(backButton);
        navigationControl.addRightContainerContent(forwardButton);
        backButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        forwardButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        int margin = (int) getContext().getResources().getDimension(R.dimen.navigation_button_margin_side);
        ((FrameLayout.LayoutParams) backButton.getLayoutParams()).setMargins(margin, 0, 0, 0);
        ((FrameLayout.LayoutParams) forwardButton.getLayoutParams()).setMargins(0, 0, margin, 0);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setCurrentPosition(getCurrentPosition() - 1, true);
        }
    };
    private View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setCurrentPosition(getCurrentPosition() + 1, true);
        }
    };

    private View.OnClickListener finalizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks every step except the final one; with no errors the pager jumps to the final
            // page, otherwise to the first failing step.
            List<Step> stepsWithoutLast = orderManager.getSteps().subList(0, orderManager.getSteps().size() - 1);
            FillErrors errors = orderManager.getFillErrors(stepsWithoutLast);
            if (errors.isEmpty()) {
                setCurrentPosition(getCount() - 1, true);
            } else {
                setErrors(errors);
                int incorrectStepNumber = errors.getIncorrectSteps().get(0).getNumber();
                setCurrentPosition(incorrectStepNumber, true);
            }
        }
    };


    /**
     * Step numbers are used as page positions. A page whose fragment is not yet created is skipped
     * and gets no errors.
     */
    private void setErrors(FillErrors errors) {
        setCurrentPosition(errors.getIncorrectSteps().get(0).getNumber(), true);
        for (FillErrors.IncorrectStep step : errors.getIncorrectSteps()) {
            OrderStepFragment fragment = (OrderStepFragment) adapter.getRegisteredFragment(step.getNumber());
            if (fragment != null)
                fragment.setFillErrors(step.getErrors());
        }
    }


    @Override
    public boolean onBackPress() {
        final Messenger.MessageBuilder dialog_builder = new Messenger.MessageBuilder();
        dialog_builder.setTitle(R.string.sure_to_finish_order_creation);
        dialog_builder.setMessage(R.string.new_order_close_message);
        dialog_builder.setPositiveButton(R.string.order_create_discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (getActivity() != null) {
                    getActivity().finish();
                    OrderData.discardDraft();
                }

            }
        });
        dialog_builder.setNegativeButton(R.string.order_create_cancel, null);
        dialog_builder.create().show();
        return true;
    }

    public void forceUpdate() {
        // Refills each created step page from its Step, so that data changed outside the pages
        // shows up; called from the hosting activity's forceUpdate.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getRegisteredFragment(i) instanceof OrderStepFragment) {
                ((OrderStepFragment) adapter.getRegisteredFragment(i)).initFromStep(adapter.getItem(i));
            }
        }
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_close;
    }

    private void initFinalizeButton() {
        // Created in code and added to root; the cast to RelativeLayout.LayoutParams below relies
        // on root being a RelativeLayout.
        finalizeButton = new FloatingActionButton(getContext());

        finalizeButton.setUseCompatPadding(true);
        finalizeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkish_pink)));
        finalizeButton.setCompatElevation(12);
        finalizeButton.setVisibility(View.GONE);


        finalizeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_white_24dp));
        ((ViewGroup) root).addView(finalizeButton);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) finalizeButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Same place as the send button: bottom right, 16 dp from the right edge and 48 dp from
        // the bottom.
        layoutParams.setMargins(0, 0, DIP.toPx(16), DIP.toPx(48));
        finalizeButton.setOnClickListener(finalizeClickListener);
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignored while paused.
            if (orderManager == null) return;

            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_APPROVE_BUTTON_TAP);
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.METRICA_ORDER_APPROVE_BUTTON_TAP);
            // Checks all steps, the final one included, unlike the finalize button.
            ArrayList<Step> steps = adapter.getItems();
            FillErrors fillErrors = orderManager.getFillErrors(steps);
            if (fillErrors.isEmpty()) {
                // Both flags are true here, while the focus-driven recalculation passes false for
                // both; the result goes to the before-create listener.
                new CalculateOrderTask(getContext(), orderManager.getOrderData(), true, true, orderCalculatedBeforeCreateListener).execute();
            } else {
                setErrors(fillErrors);
                Toast.makeText(getActivity(), R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };

    private void initSendButton() {
        sendButton = new FloatingActionButton(getContext());

        sendButton.setUseCompatPadding(true);
        sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkish_pink)));
        sendButton.setCompatElevation(12);
        sendButton.setVisibility(View.GONE);


        sendButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_all_white_24dp));
        ((ViewGroup) root).addView(sendButton);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, DIP.toPx(16), DIP.toPx(48));
        sendButton.setOnClickListener(sendClickListener);
    }


    /**
     * Decides whether the calculated order goes on to the confirmation screen or its errors are
     * shown.
     */
    private OrderCalculatedListener orderCalculatedBeforeCreateListener = new OrderCalculatedListener() {
        @Override
        public void onOrderCalculated(Order order, List<com.zenberel.delivery.client.api.Error> errors, List<ParameterError> parameterErrors, int orderId) {
            int paramErrorCount = 0;
            if (parameterErrors != null) {
                // When NO_STRIPE_TOKEN is present, two entries are left out of the count. Example:
                // a list of NO_STRIPE_TOKEN and one other error counts 0, while NO_STRIPE_TOKEN
                // with two others counts 1.
                if (parameterErrors.contains(ParameterError.NO_STRIPE_TOKEN))
                    paramErrorCount = parameterErrors.size() - 2;
                else
                    paramErrorCount = parameterErrors.size();
            }

            // Any API error or counted parameter error is shown by the host and the form stays
            // open; showError still receives the full parameter list.
            if ((errors != null && errors.size() > 0) || paramErrorCount > 0) {
                if (getActivity() instanceof OrderManager) {
                    ((OrderManager) getActivity()).showError(errors, parameterErrors);
                }
            } else {
                // The calculated order is stored in the manager before the confirmation screen
                // opens with its payment; currentUser != null is passed as one of its arguments.
                if (orderManager == null) return;
                orderManager.setCalculatedOrder(order);
                activity.setCurrentFragment(OrderConfirmationFragment.newItem(order.getPayment(), 0, null, false, currentUser != null, false, null), true, false);
            }
        }
    };


    /**
     * Logs each step's type followed by every stored field value.
     */
    private void debugSteps() {
        List<Step> steps = adapter.getItems();
        Log.d("======= Steps ====== ");
        for (int i = 0; i < steps.size(); i++) {
            Step step = steps.get(i);
            Log.d("Step" + i + "type: " + step.getStepType().toString());
            for (Map.Entry<OrderFormField, Object> field : step.getStepWatcher().getValues().entrySet()) {
                Log.d(field.getKey().toString() + ": " + field.getValue());
            }
            Log.d("  \n \n");

        }
        Log.d("=====/ Steps end /===== ");
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "new_order_screen";
    }
}
