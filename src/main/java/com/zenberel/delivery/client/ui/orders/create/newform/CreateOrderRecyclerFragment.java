/*
 * Runs the order-creation screen. It builds a RecyclerView form through CreateOrderAdapter once
 * the host activity reports that data is loaded. It shows the computed price in a bottom bar with
 * an expandable breakdown, and forwards user actions (create tap, promo codes, clear form) to the
 * host through OrderCreateActivityContract. In onResume the fragment registers with the host's
 * create-order provider and with the shared BoundBankCardList, and in onPause it unregisters, so
 * price and card updates reach it only while it is resumed. Side flows fill form fields from
 * outside sources: a picked contact fills a phone, and a one-shot location fix plus reverse
 * geocoding fills an address. Each recalculated price decides whether a surge-price tooltip is
 * shown or dismissed.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.tasks.UnbindBankCardTask;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.BoundBankCard;
import com.zenberel.delivery.client.model.order.BoundBankCardList;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.surge_pricing.SurgePricingProviderContract;
import com.zenberel.delivery.client.remoteconfig.FirebaseConfig;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.data.MatterSuggestionRepository;
import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderContract;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OnOrderCreateRequestListener;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OrderResponse;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.OrderRequestParameterError;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.AddressViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment.CardActionListener;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.payment.AddCardManagerContract;
import com.zenberel.delivery.client.ui.payment.BaseAddCardManager;
import com.zenberel.delivery.client.ui.permission_dialog.location.CallerType;
import com.zenberel.delivery.client.ui.permission_dialog.location.LocationPermissionDialogFragment;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;
import com.zenberel.utils.ui.ViewTooltip;

import dagger.android.support.AndroidSupportInjection;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements the adapter and view-holder listener interfaces so those components call straight
 * back into this fragment. Each callback either asks the host activity to recalculate or writes
 * into the order data.
 */
public class CreateOrderRecyclerFragment extends BaseFragment implements OnOrderCreateRequestListener,
        CardActionListener, AddressViewHolder.SelectPhoneListener, CreateOrderAdapter.ApplyPromoCodeListener,
        UpdatableModel.UpdateListener, CreateOrderAdapter.ToastHandler, AddressViewHolder.CurrentPositionListener {

	/**
	 * Injected fields are filled by AndroidSupportInjection.inject in onCreate, so they are null
	 * in any code that runs before onCreate.
	 */
	@Inject
	SurgePricingProviderContract surgePricingProvider;
	@Inject
	OrderDataProviderContract orderDataFieldValidator;
	@Inject
	LocationPermissionProviderContract locationPermissionProvider;
	@Inject
	ResourceWrapperContract resourceWrapper;

	private FrameLayout frameLayout;
	private RecyclerView recyclerView;
	/**
	 * Created only in onViewCreated when the arguments carry USE_CASE, otherwise it stays null. It
	 * is passed to the adapter and is also used after a contact pick.
	 */
	private OrderFormLoggerContract orderFormLogger;
	private CreateOrderAdapter createOrderAdapter;
	private TextView orderPriceTextView, orderPriceBeforeDiscountTextView;
	private View orderPriceSurgedIcon;
	private ProgressBar progressBar;
	/**
	 * One-shot flag set through setShouldScrollToPayment and consumed in onResume, so the scroll
	 * waits until the fragment is resumed and the adapter may exist.
	 */
	private boolean shouldScrollToPayment;
	/**
	 * Remembers which address item started the contact pick, because onActivityResult receives
	 * only the contact URI and must know which item to fill.
	 */
	private String selectedChosePhoneFromContactDataItemId;
	private RelativeLayout rootLayout;
	private View bottomContainer, expandArrow;
	private View priceDescriptionOverlay;
	/**
	 * Subscription for the check on whether to show the surge popup. It is disposed before a new
	 * check starts and in onPause, so a stale result cannot open a popup later.
	 */
	private Disposable surgePricingLoading;

	private LinearLayout priceDescriptionContainer;
	private ViewGroup orderPriceContainer;

	/**
	 * Address item id kept across the asynchronous permission request, so onPermissionGranted can
	 * put the location into the same item that was tapped.
	 */
	private String addressItemIdCurrentPositionTap;

	/**
	 * Kept so onDestroyView can remove this exact listener from the decor view's tree observer.
	 * The decor view outlives this fragment's view.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

	/**
	 * One row of the price breakdown: its label, the formatted amount, and a color resource id
	 * chosen in addIfNotZero.
	 */
	private class PriceDetailItem {
		private String text;
		private String amount;
		private int colorRes;

		public PriceDetailItem(String text, String amount, int colorRes) {
			this.text = text;
			this.amount = amount;
			this.colorRes = colorRes;
		}
	}

	/**
	 * Argument keys for the bundle written by newInstance and read in onViewCreated and
	 * onDataLoaded.
	 */
	private static String SHOULD_PREFILL_BUYOUT = "SHOULD_PREFILL_BUYOUT";
	private static final String USE_CASE = "USE_CASE";
	private static String SHOULD_SHOW_DISCOUNT = "SHOULD_SHOW_DISCOUNT";
	/**
	 * Copied from the arguments in onDataLoaded. Until that runs, onOrderPreCalculated shows no
	 * struck-through original price.
	 */
	private boolean shouldShowDiscount = false;

	/**
	 * Main-looper handler used to defer showing the bottom bar until after the global layout
	 * callback has returned.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private TextView resetDraft;
	private UseContext useContext;

	/**
	 * Pixel height of the bottom bar, read in onCreateView. The breakdown panel's slide offsets
	 * are computed from it.
	 */
	private int bottomBarHeight;
	private ViewTooltip.TooltipView surgePricePopup;
	/**
	 * Guards onAddCard against starting a second card binding while one is running. It is set by
	 * onCardBindingStart and cleared by the binding result, by onResume, or by setAddingCard.
	 */
	private boolean isAddingCard;
	private CreateOrderAdapter.CheckboxListener checkboxListener;
	/**
	 * Set by the first onDataLoaded so that onResume can replay it and attach the adapter again
	 * after the view has been recreated.
	 */
	private boolean isDataLoaded;

	/**
	 * Puts the values in the arguments bundle so they survive fragment recreation. UseContext must
	 * be Serializable for putSerializable to accept it.
	 */
	public static CreateOrderRecyclerFragment newInstance(boolean prefillBuyout, boolean shouldShowDiscount, UseContext useContext) {
		CreateOrderRecyclerFragment result = new CreateOrderRecyclerFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(USE_CASE, useContext);
		arguments.putBoolean(SHOULD_PREFILL_BUYOUT, prefillBuyout);
		arguments.putBoolean(SHOULD_SHOW_DISCOUNT, shouldShowDiscount);
		result.setArguments(arguments);
		return result;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Injection happens before super.onCreate, so the injected fields are already set during
		// any state restoration that super performs.
		AndroidSupportInjection.inject(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		// When USE_CASE is missing, useContext and orderFormLogger both stay null.
		if (args != null && args.containsKey(USE_CASE)) {
			this.useContext = (UseContext) args.getSerializable(USE_CASE);
			orderFormLogger = new OrderFormLogger(useContext);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.d("debugging " + this.toString(), "onCreateView");

		View view = inflater.inflate(R.layout.new_order_recycler_fragment, container, false);

		recyclerView = view.findViewById(mx.delivery.client.R.id.recyclerView);

		frameLayout = view.findViewById(R.id.flCreateOrder);

		rootLayout = view.findViewById(R.id.rootLayout);

		orderPriceContainer = view.findViewById(R.id.orderPriceContainer);

		orderPriceSurgedIcon = view.findViewById(R.id.surgedPriceIcon);

		orderPriceTextView = view.findViewById(R.id.orderPriceTextView);
		orderPriceBeforeDiscountTextView = view.findViewById(R.id.orderPriceBeforeDiscountTextView);
		progressBar = view.findViewById(mx.delivery.client.R.id.progressBar);
		bottomContainer = view.findViewById(R.id.createOrderContainer);
		priceDescriptionContainer = view.findViewById(R.id.priceDescriptionContainer);
		priceDescriptionOverlay = view.findViewById(R.id.priceDescriptionOverlay);
		expandArrow = view.findViewById(R.id.expandArrow);

		// With FOCUS_BEFORE_DESCENDANTS and a focusable list, the RecyclerView itself is offered
		// focus ahead of the input fields inside it.
		recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		recyclerView.setFocusable(true);
		recyclerView.setFocusableInTouchMode(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Create tap: first marks every field as visited so validation state shows on all of them.
		// When apartment numbers are enabled for the locale, it collects apartment errors, and if
		// any exist it hands them to the adapter and stops. Otherwise it asks the host to
		// precalculate before creating. Nothing happens if the host does not implement the
		// contract.
		frameLayout.setOnClickListener((v) -> {
			if (getContext() instanceof OrderCreateActivityContract) {
				if (createOrderAdapter != null) {
					createOrderAdapter.markAllFieldsAsVisited();
				}

				if (createOrderAdapter != null && LocaleFactory.getInstance().isApartmentNumberEnabled()) {
					List<OrderRequestParameterError> errors = new ArrayList<>();

					createOrderAdapter.addApartmentErrorsIfPresent(errors);

					if (!errors.isEmpty()) {
						createOrderAdapter.processParameterErrors(errors);
						return;
					}
				}

				((OrderCreateActivityContract) getContext()).preCalculateOrderBeforeCreate();
			}
		});


		// The decor root view spans the whole window, so an open keyboard shows up as a shrunken
		// visible frame measured against this view's height.
		final View activityRootView = getActivity().getWindow().getDecorView().getRootView();
		keyboardLayoutListener = () -> {
			Rect r = new Rect();
			//r will be populated with the coordinates of your view that area still visible.
			activityRootView.getWindowVisibleDisplayFrame(r);

			// Example: window height 1920 and visible frame 1000 tall give a diff of 920, which is
			// above 640 (a third), so the keyboard counts as open and the bar is hidden. A 70 px
			// status bar alone stays under the threshold.
			int heightDiff = activityRootView.getHeight() - (r.bottom - r.top);
			if (heightDiff > activityRootView.getHeight() / 3) {
				bottomContainer.setVisibility(View.GONE);
			} else {
				// Showing the bar is posted to the main looper, so the visibility change runs
				// after the current layout callback returns instead of during it.
				mainThreadHandler.post(()->
					bottomContainer.setVisibility(View.VISIBLE)
				);
			}
		};
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

		// Setup the toolbar
		resetDraft = new TextView(getContext());
		// Clear-form button placed in the toolbar. After the user confirms in a dialog, it resets
		// the order data and recalculates, so the price matches the emptied form.
		resetDraft.setText(getResources().getString(R.string.clear_form).toUpperCase());
		resetDraft.setTextColor(getResources().getColor(R.color.main_color));
		int padding = DIP.toPx(4);
		resetDraft.setPadding(padding, padding, padding, padding);
		resetDraft.setOnClickListener(v -> {
			Messenger.MessageBuilder messageBuilder = new Messenger.MessageBuilder();
			messageBuilder.setCancelable(true)
					.setMessage(R.string.clear_form_dialog_message)
					.setTitle(R.string.clear_form_dialog_title)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.clear_form, (dialog, whichButton) -> {
						AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_CLEAN_TAP);
						getContractActivity().resetOrderData();
						getContractActivity().preCalculateOrder();
					});

			messageBuilder.create().show();
		});
		activity.setRightToolbarView(resetDraft);

		bottomBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.create_order_bottom_bar_height);

		// Tapping the price toggles the breakdown panel, while tapping the dimmed overlay only
		// hides it.
		orderPriceContainer.setOnClickListener((v) -> togglePriceDescriptionBlock());
		priceDescriptionOverlay.setOnClickListener((v)->{
			hidePriceDescriptionBlock();
		});

		// ORs the strike-through flag into the existing paint flags so the original price is drawn
		// crossed out without losing other flags.
		orderPriceBeforeDiscountTextView.setPaintFlags(orderPriceBeforeDiscountTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		return view;
	}

	@Override
	public void onResume() {
		Log.d("debugging " + this.toString(), "onResume");
		super.onResume();

		((BaseActivity) getActivity()).setAppBarVisibility(false);

		// The fragment is registered as a strong listener before the precalculation is requested,
		// so the result of that request can reach onOrderPreCalculated.
		if (getContractActivity() != null) {
			getContractActivity().getCreateOrderProvider().addStrongListener(this);
			getContractActivity().preCalculateOrder();
		}

		// Card-list listener, paired with its removal in onPause, so onUpdated runs only while the
		// fragment is resumed.
		BoundBankCardList.getInstance().addListener(this);

		// Replays onDataLoaded after the view is recreated. The new RecyclerView gets the existing
		// adapter attached there.
		if (isDataLoaded) {
			onDataLoaded();
		}

		// Runs after the replayed onDataLoaded, so the adapter exists if data had already been
		// loaded.
		if (shouldScrollToPayment) {
			shouldScrollToPayment = false;
			scrollToPayment();
		}

		// Coming back to the screen clears the card-binding guard, even if no binding callback
		// arrived.
		if (isAddingCard) {
			isAddingCard = false;
		}

		// The user may have logged in or out while away, so the adapter's authorization flag is
		// re-synced, but only when it differs.
		if (createOrderAdapter != null) {
			boolean isAuthorized = AuthorizationManager.getInstance().getCurrentUser() != null;

			if (createOrderAdapter.isAuthorized() != isAuthorized) {
				createOrderAdapter.setAuthorized(isAuthorized);
			}
		}
	}

	@Override
	public void onPause() {
		Log.d("debugging " + this.toString(), "onPause");
		super.onPause();

		// Unregistering here mirrors the registration in onResume. The pending surge check is
		// cancelled and any popup is closed at once, without animation.
		if (getContractActivity() != null) {
			getContractActivity().getCreateOrderProvider().removeListener(this);
		}

		BoundBankCardList.getInstance().removeListener(this);

		if (surgePricingLoading != null) {
			surgePricingLoading.dispose();
		}

		dismissSurgePricePopup(false);
	}

	@Override
	public void onDestroyView() {
		// Removes the listener from the activity's decor view, which outlives this view, and nulls
		// the field so a second call does nothing.
		if (keyboardLayoutListener != null && getActivity() != null) {
			getActivity().getWindow().getDecorView().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
			keyboardLayoutListener = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.d("debugging " + this.toString(), "onDestroy");
		super.onDestroy();
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.new_order_title);
	}

	@Nullable
	@Override
	public Integer getNavigationIcon() {
		return R.drawable.ic_close;
	}

	@Override
	public void onOrderCreateStart() {

	}

	public void onOrderCreated(OrderResponse response) {

	}

	/**
	 * Compares the newly formatted price with the text already shown and updates only when it
	 * differs, so an unchanged price skips the fade and the breakdown rebuild. An order counts as
	 * discounted when its payment differs from the undiscounted amount. Example: payment 90 and
	 * undiscounted 100 with shouldShowDiscount true show 90 beside a struck-through 100. With the
	 * flag false, 90 is shown alone.
	 */
	public void onOrderPreCalculated(OrderResponse response) {
		if (response.getOrder() != null) {
			Order order = response.getOrder();
			String price = order.getPayment().getShortFormatString();
			Money undiscountedCost = order.getUndiscountedPaymentAmount();
			boolean isDiscounted = !order.getPayment().equals(undiscountedCost);

			if (shouldShowDiscount && isDiscounted) {
				String priceBeforeDiscount = undiscountedCost.getShortFormatString();
				if (!orderPriceTextView.getText().toString().equals(price)) {
					updatePrice(order.isSurgePricingEnabled(), price, priceBeforeDiscount);
					updatePriceDescription(response.getOrder());
				}
			} else {
				if (!orderPriceTextView.getText().toString().equals(price)) {
					updatePrice(order.isSurgePricingEnabled(), price, null);
					updatePriceDescription(response.getOrder());
				}
			}
		}
	}

	/**
	 * Shows progress and hides the create button frame during the final calculation. INVISIBLE
	 * keeps its layout space, and onFinalOrderCalculateEnd restores it.
	 */
	public void onFinalOrderCalculateStart() {
		progressBar.setVisibility(View.VISIBLE);
		frameLayout.setVisibility(View.INVISIBLE);
	}

	public void onFinalOrderCalculated(OrderResponse response) {

	}

	public void onFinalOrderCalculateEnd() {
		progressBar.setVisibility(View.INVISIBLE);
		frameLayout.setVisibility(View.VISIBLE);
	}

	public void onOrderCreateEnd() {

	}

	/**
	 * On success the callback shows a snackbar and forces a reload of the card list. The reloaded
	 * list arrives in onUpdated and is pushed to the adapter.
	 */
	@Override
	public void onDeleteCard(int cardId) {
		UnbindBankCardTask task = new UnbindBankCardTask(getContext(), cardId, () -> {
			// Successfully removed card
			Snackbar.make(recyclerView, R.string.binding_card_delete_feedback_prompt, Snackbar.LENGTH_SHORT).show();
			// Update card list
			BoundBankCardList.getInstance().update(true);
		});

		task.execute();
	}

	@Override
	public void onAddCard() {
		// The guard is set in onCardBindingStart rather than here, so it blocks repeat taps only
		// after binding has actually started.
		if (isAddingCard) {
			return;
		}

		if (getActivity() != null) {
			// Uses the locale-specific card manager. The anonymous listener removes itself on both
			// success and failure, so each addCard call leaves no listener behind once it ends.
			BaseAddCardManager addCardManager = LocaleFactory.getInstance().getAddCardManager();
			addCardManager.addStrongListener(new AddCardManagerContract.Listener() {
				@Override
				public void onCardBindingStart() {
					isAddingCard = true;
				}

				@Override
				public void onCardBindingFail(String errorMessage) {
					addCardManager.removeListener(this);
					isAddingCard = false;
					// A null error message ends the attempt without showing a toast.
					if (errorMessage != null) {
						Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onCardBindingSuccess(String message) {
					isAddingCard = false;
					// Update card list
					BoundBankCardList.getInstance().update(true);
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					addCardManager.removeListener(this);
				}
			});

			// Starts the card-adding flow on the host activity with a REPLACE transaction.
			addCardManager.addCard((BaseActivity) getActivity(), true, BaseActivity.TransactionType.REPLACE);
		}
	}

	@Override
	public void updateStarted(UpdatableInterface updatableInterface, boolean isForce) {
		// Don't care
	}

	/**
	 * Only successful updates of BoundBankCardList reach the adapter, and other updatable models
	 * are ignored.
	 */
	@Override
	public void onUpdated(UpdatableInterface list, boolean success, List newItems) {
		if (success) {
			if (list instanceof BoundBankCardList) {
				List<BoundBankCard> cards = ((BoundBankCardList) list).getItems();
				createOrderAdapter.updateCardList(cards);
			}
		}
	}

	@Override
	public void onSelectPhoneClicked(String addressItemId) {
		selectedChosePhoneFromContactDataItemId = addressItemId;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

		startActivityForResult(intent, 101);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// Queries only the NUMBER column of the single picked row.
				Cursor c = getContext().getContentResolver().query(contactData,
						new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
						null,
						null,
						null);

				if (c != null && c.moveToFirst()) {
					String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// The number is converted to raw form by the locale's phone utilities. A null
					// result counts as an import failure and shows the snackbar.
					String phoneNumber = LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(number);

					if (phoneNumber != null) {
						// Writes into the address item remembered in onSelectPhoneClicked. The
						// item's position is then logged as the point index.
						createOrderAdapter.onViewHolderDataChanged(selectedChosePhoneFromContactDataItemId, OrderFormField.PHONE, phoneNumber);

						if (getContractActivity() != null && getContractActivity().getOrderData() != null) {
							int number_order = getContractActivity().getOrderData().getAddressItemById(selectedChosePhoneFromContactDataItemId).getAddressPosition();
							orderFormLogger.onChosenFromContact(number_order);
						}
					} else {
						showContactImportError();
					}
				} else {
					showContactImportError();
				}

				// The cursor is closed after both the success path and the error path.
				if (c != null) {
					c.close();
				}
			}
		}
	}

	public void setShouldScrollToPayment(boolean shouldScrollToPayment) {
		this.shouldScrollToPayment = shouldScrollToPayment;
	}

	private void scrollToPayment() {
		createOrderAdapter.scrollToPayment();
	}

	/**
	 * Builds the adapter only on the first call. Later calls reuse it: they attach it if the
	 * RecyclerView has none, re-read shouldShowDiscount, and refresh every row. The payment
	 * options and feature flags are read from the current user and the locale at build time.
	 */
	public void onDataLoaded() {
		isDataLoaded = true;
		if (createOrderAdapter == null) {
			User currentUser = AuthorizationManager.getInstance().getCurrentUser();
			boolean isBuyoutAllowed = currentUser != null && currentUser.isBuyoutAllowed();
			// A guest counts as a person rather than a legal entity. Buyout needs a logged-in user
			// whose account allows it.
			boolean isPerson = currentUser == null || currentUser.isPerson();
			boolean paymentWithCardAvailableForCountry = LocaleFactory.getInstance().isPaymentWithCardAvailableForCountry();
			boolean shouldPrefillBuyout = getArguments().getBoolean(SHOULD_PREFILL_BUYOUT, false);
			boolean codEnabled = LocaleFactory.getInstance().isCODEnabled();
			boolean dimensionsForTruckOrderEnabled = LocaleFactory.getInstance().isDimensionsForTruckOrderEnabled();
			boolean clientPaymentType = LocaleFactory.getInstance().isClientPaymentType();
			boolean isAuthorized = AuthorizationManager.getInstance().getCurrentUser() != null;

			List<PaymentType> paymentTypes = new ArrayList<>();

			// A legal entity gets only LEGAL_ENTITY. A person gets cash variants plus at most one
			// non-cash type. Example: person, clientPaymentType false, card payments available,
			// option BANK_CARD gives [CASH, BANK_CARD].
			if (!isPerson) {
				paymentTypes.add(PaymentType.LEGAL_ENTITY);
			} else { // Person
				if (clientPaymentType){
					paymentTypes.add(PaymentType.CLIENT_PAYMENT_CASH_BANK_CARD);
					paymentTypes.add(PaymentType.CLIENT_PAYMENT_CASH_WITH_TAX);
					paymentTypes.add(PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX);
				} else {
					paymentTypes.add(PaymentType.CASH);
				}

				if (paymentWithCardAvailableForCountry) {
					// Non-cash options other than QIWI and BANK_CARD add nothing to the list.
					switch (LocaleFactory.getInstance().getNonCashPaymentOption()){

						case QIWI: {
							paymentTypes.add(PaymentType.QIWI);
							break;
						}

						case BANK_CARD: {
							paymentTypes.add(PaymentType.BANK_CARD);
							break;
						}
					}
				}
			}

			// If the stored payment type is not among the offered ones, the validator picks a
			// default from the list before the adapter reads the order data.
			if (!orderDataFieldValidator.isPaymentTypeValid(getContractActivity().getOrderData(), paymentTypes)) {
				orderDataFieldValidator.setDefaultPaymentType(getContractActivity().getOrderData(), paymentTypes);
			}

			createOrderAdapter =
					new CreateOrderAdapter(getContext(),
							getContractActivity().getOrderData(),
							getContractActivity().getCreateOrderProvider(),
							VehicleTypesList.getInstance(),
							recyclerView,
							orderFormLogger,
							resourceWrapper,
							new MatterSuggestionRepository(getResources()),
							isBuyoutAllowed,
							codEnabled,
							isPerson,
							dimensionsForTruckOrderEnabled,
							shouldPrefillBuyout,
							isAuthorized,
							paymentTypes,
							useContext,
							this,
							checkboxListener,
							this,
							this,
							this,
							this);

			// Stable ids let the RecyclerView keep each item matched to its view across the full
			// notifyDataSetChanged refreshes used here.
			createOrderAdapter.setHasStableIds(true);
		}

		if (recyclerView.getAdapter() == null) {
			recyclerView.setAdapter(createOrderAdapter);
		}

		shouldShowDiscount = getArguments().getBoolean(SHOULD_SHOW_DISCOUNT, false);

		createOrderAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the adapter's view models with both flags false, then refreshes all rows.
	 */
	void redrawAdapter() {
		createOrderAdapter.buildViewModels(false, false);
		createOrderAdapter.notifyDataSetChanged();
	}

	/**
	 * Collapses the panel first, then rebuilds its rows from scratch. The surge header is inflated
	 * straight into the container only when the remote-config flag is on and the order is surged.
	 * Detail rows are inflated with the container's layout params and then added in breakdown
	 * order.
	 */
	private void updatePriceDescription(Order order) {
		hidePriceDescriptionBlock();

		List<PriceDetailItem> items = buildPriceDescriptionFromOrderModel(order);

		priceDescriptionContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (FirebaseConfig.getInstance().isSurgedPriceIndicatorEnabled() && order.isSurgePricingEnabled()) {
			inflater.inflate(R.layout.price_surged_item, priceDescriptionContainer, true);
		}

		for (PriceDetailItem item : items) {
			View priceDescriptionItem = inflater.inflate(R.layout.price_description_item, priceDescriptionContainer, false);

			TextView descriptionTextView = priceDescriptionItem.findViewById(R.id.desriptionTextView);
			TextView amountTextView = priceDescriptionItem.findViewById(R.id.amountTextView);
			descriptionTextView.setText(item.text);
			amountTextView.setText(item.amount);
			amountTextView.setTextColor(getContext().getResources().getColor(item.colorRes));
			priceDescriptionContainer.addView(priceDescriptionItem);
		}
	}


	/**
	 * Fades the price container out over 300 ms, swaps its content in the end callback, then fades
	 * it back in over 300 ms. When the view has been destroyed during the fade-out, the callback
	 * returns without touching views.
	 */
	private void updatePrice(boolean isSurged, String price, String priceBeforeDiscount) {
		orderPriceContainer.animate()
				.alpha(0)
				.setDuration(300)
				.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {

				if (getView() == null) return;

				orderPriceContainer.setVisibility(View.VISIBLE);
				// Surged price: shows the icon, colors the text blue, and asks asynchronously
				// whether the popup should appear. Otherwise the icon is hidden, the text returns
				// to main_color, and any open popup is closed with animation.
				if (FirebaseConfig.getInstance().isSurgedPriceIndicatorEnabled() && isSurged) {
					orderPriceSurgedIcon.setVisibility(View.VISIBLE);
					orderPriceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.dodger_blue));

					if (surgePricingLoading != null) {
						surgePricingLoading.dispose();
					}

					// The previous check is disposed first, so only the check for the latest price
					// can open a popup.
					surgePricingLoading = surgePricingProvider.shouldDisplaySurgePricingPopup()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe((shouldDisplay -> {
								if (shouldDisplay) {
									showSurgePricePopup();
								}
							}));
				} else {
					orderPriceSurgedIcon.setVisibility(View.GONE);
					orderPriceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
					dismissSurgePricePopup(true);
				}
				orderPriceTextView.setText(price);

				// A null or empty priceBeforeDiscount hides the struck-through line.
				if (!TextUtils.isEmpty(priceBeforeDiscount)) {
					orderPriceBeforeDiscountTextView.setVisibility(View.VISIBLE);
					orderPriceBeforeDiscountTextView.setText(priceBeforeDiscount);
				} else {
					orderPriceBeforeDiscountTextView.setVisibility(View.GONE);
				}

				// The listener is cleared so that the fade-in does not run this end callback
				// again.
				orderPriceContainer.animate()
						.alpha(1f)
						.setDuration(300)
						.setListener(null).start();

			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();
	}

	/**
	 * Casts the host context to the contract. A host that does not implement it makes the cast
	 * throw, and the null checks used by callers cover only a missing context.
	 */
	private OrderCreateActivityContract getContractActivity() {
		return (OrderCreateActivityContract) getContext();
	}

	private void showContactImportError() {
		Snackbar.make(recyclerView, R.string.phone_pick_failed, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * Records the intended state at the start of show and hide, not when the animation ends, so
	 * fast repeated taps still alternate correctly.
	 */
	private boolean priceDescriptionBlockShown = false;

	private void togglePriceDescriptionBlock() {
		if (priceDescriptionBlockShown) {
			hidePriceDescriptionBlock();
		} else {
			showPriceDescriptionBlock();
		}
	}

	/**
	 * Opening the breakdown while the surge popup is up counts as dismissing it, so that is
	 * recorded before the popup is closed. The panel slides up by the bottom bar height, the
	 * overlay fades in and starts catching taps, and the arrow turns to 0 degrees.
	 */
	private void showPriceDescriptionBlock() {
		if (surgePricePopup != null) {
			surgePricingProvider.recordSurgePricingPopupDismissed();
		}
		dismissSurgePricePopup(true);

		priceDescriptionBlockShown = true;

		priceDescriptionContainer.setVisibility(View.VISIBLE);
		priceDescriptionContainer.animate()
				.translationY(-bottomBarHeight)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						priceDescriptionContainer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animator animation) {

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				}).start();

		priceDescriptionOverlay.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				priceDescriptionOverlay.setClickable(true);
				priceDescriptionOverlay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();

		expandArrow.animate().rotation(0).start();
	}

	/**
	 * Slides the panel down so only the bar height stays above its resting place. Example: a 400
	 * px panel with a 56 px bar moves to translationY 344, then becomes GONE at the end. The
	 * overlay stops catching taps as soon as its fade starts.
	 */
	private void hidePriceDescriptionBlock() {
		priceDescriptionBlockShown = false;

		priceDescriptionContainer.animate()
				.translationY(priceDescriptionContainer.getMeasuredHeight() - bottomBarHeight)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						priceDescriptionContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				}).start();

		priceDescriptionOverlay.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				priceDescriptionOverlay.setClickable(false);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				priceDescriptionOverlay.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();

		// The arrow turns to 180 degrees while collapsed, and showPriceDescriptionBlock turns it
		// back to 0.
		expandArrow.animate().rotation(180).start();
	}

	/**
	 * The breakdown order is fixed by the call sequence below. Only the delivery fee can be
	 * colored as surged, discount rows are marked as discounts, and missing or zero amounts drop
	 * out.
	 */
	private List<PriceDetailItem> buildPriceDescriptionFromOrderModel(Order order) {
		ArrayList<PriceDetailItem> items = new ArrayList<>();

		boolean isSurgedPrice = order.isSurgePricingEnabled();

		addIfNotZero(items, order.getDeliveryFee(), getContext().getResources().getString(R.string.order_payment_for_delivery), false, isSurgedPrice);
		addIfNotZero(items, order.getOperatorFee(), getContext().getResources().getString(R.string.order_payment_operator_fee), false, false);
		addIfNotZero(items, order.getWeightFee(), getContext().getResources().getString(R.string.order_payment_weight_fee), false, false);
		addIfNotZero(items, order.getCargoFee(), getContext().getResources().getString(R.string.order_payment_cargo_fee), false, false);
		addIfNotZero(items, order.getEarlyDiscount(), getContext().getResources().getString(R.string.order_payment_early_discount), true, false);
		addIfNotZero(items, order.getTakingTransferFee(), getContext().getResources().getString(R.string.order_payment_taking_transfer_fee), false, false);
		addIfNotZero(items, order.getInsuranceFee(), getContext().getResources().getString(R.string.order_payment_insurance_fee), false, false);
		addIfNotZero(items, order.getPromoDiscount(), getContext().getResources().getString(R.string.order_payment_promo_discount), true, false);
		addIfNotZero(items, order.getChargefreeDiscount(), getContext().getResources().getString(R.string.order_payment_chargefree_discount), true, false);
		addIfNotZero(items, order.getLargeOrderDiscount(), getContext().getResources().getString(R.string.order_payment_large_order_discount), true, false);
		addIfNotZero(items, order.getPromoCodeDiscountAmount(), getContext().getResources().getString(R.string.order_payment_promo_code_discount_amount), true, false);
		addIfNotZero(items, order.getArrivalTimeSpanDiscountAmount(), getContext().getResources().getString(R.string.order_payment_arrival_timespan_discount_amount), true, false);
		addIfNotZero(items, order.getMotoboxFeeAmount(), getContext().getResources().getString(R.string.order_payment_motobox_fee), false, false);
		addIfNotZero(items, order.getDoorToDoorFee(), resourceWrapper.getString(R.string.order_form_door_to_door_switch_title), false, false);

		return items;
	}

	/**
	 * Skips null and zero amounts. The color starts as black, becomes dodger_blue when surged, and
	 * main_color when it is a discount. Index items.size() means each row is appended at the end.
	 */
	private void addIfNotZero(List<PriceDetailItem> items, Money money, String text, boolean isDiscount, boolean isSurged) {
		if (money != null && !money.isZero()) {
			@ColorRes int colorRes = R.color.black;
			int index = items.size();

			if (isSurged) {
				colorRes = R.color.dodger_blue;
			}

			// A discount colour takes precedence over the surge colour
			if (isDiscount) {
				colorRes = R.color.main_color;
			}

			items.add(index, new PriceDetailItem(text, money.getShortFormatString(), colorRes));
		}
	}

	/**
	 * Lets the host set or clear the card-binding guard directly, which affects whether onAddCard
	 * returns early.
	 */
	public void setAddingCard(boolean inProgress) {
		isAddingCard = inProgress;
	}

	/**
	 * Applying and removing a promo code both trigger a precalculation, so the shown price and
	 * breakdown follow the change.
	 */
	@Override
	public void onApplyPromoCodeTapped() {
		getContractActivity().preCalculateOrder();
	}

	@Override
	public void onRemovePromoCodeTapped() {
		getContractActivity().preCalculateOrder();
	}

	@Override
	protected String getAnalyticsScreenName() {
		return "new_order_screen";

	}

	@Override
	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Logs the tap with the use context and the point's position. Without location enabled it
	 * requests the permission, and the stored item id lets the granted callback finish the job.
	 * Otherwise it takes a location fix right away.
	 */
	@Override
	public void onCurrentPositionClicked(String addressItemUid) {
		addressItemIdCurrentPositionTap = addressItemUid;

		int number_order = getContractActivity().getOrderData().getAddressItemById(addressItemUid).getAddressPosition();
		Map<String, Object> params = new HashMap<>();
		params.put("context", useContext.getAnalyticsName());
		params.put("point_index", number_order);
		AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_FORM_ADDRESS_MY_LOCATION_TAPPED, params);

		if (!locationPermissionProvider.isLocationEnabled()) {
			requestLocationPermissions();
		} else {
			setCurrentLocationAsAddress(addressItemUid);
		}
	}

	/**
	 * Requests a single fix with navigation parameters. The callback receives that one location
	 * together with the item id captured here.
	 */
	private void setCurrentLocationAsAddress(String addressItemUid) {
		SmartLocation.with(getContext())
				.location()
				.oneFix()
				.config(LocationParams.NAVIGATION)
				.start(location -> setCurrentAddressFromLocation(location, addressItemUid));
	}

	/**
	 * Reverse-geocodes the fix to at most one address and writes its first address line plus the
	 * coordinates into the item's ADDRESS field. An empty result leaves the field untouched, and
	 * an IOException is only printed.
	 */
	private void setCurrentAddressFromLocation(Location myLocation, String addressItemUid) {
		double lat = myLocation.getLatitude();
		double lon = myLocation.getLongitude();

		Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());
		List<Address> addresses = null;
		try {
			addresses = gcd.getFromLocation(lat, lon, 1);
			if (addresses == null || addresses.isEmpty()) {
				return;
			}

			Address address = addresses.get(0);
			final String addressLine = address.getAddressLine(0);

			getContractActivity()
					.getOrderData()
					.setValue(addressItemUid,
							OrderFormField.ADDRESS,
							new StepAddress(addressLine, lat, lon),
							true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests fine location through Dexter. A grant triggers a fix for the stored item. A
	 * rationale request continues straight to the system dialog. The first permanent denial is
	 * only recorded, while later ones show the settings dialog unless a dialog with that tag
	 * already exists. The amplitude property is refreshed after a grant or a denial.
	 */
	private void requestLocationPermissions() {
		Dexter.withActivity(activity)
				.withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.PERMISSIONS_LOCATION_ENABLED);
						setCurrentLocationAsAddress(addressItemIdCurrentPositionTap);
						updateAmplitude();
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						token.continuePermissionRequest();
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						if (response.isPermanentlyDenied()) {
							boolean didShowBefore = locationPermissionProvider.hasPermissionBeenPreviouslyPermanentlyDenied(CallerType.CREATE_ORDER_RECYCLER_FRAGMENT);

							if (!didShowBefore) {
								locationPermissionProvider.onPermanentDenial(CallerType.CREATE_ORDER_RECYCLER_FRAGMENT);
							} else {
								LocationPermissionDialogFragment locationPermissionDialogFragment = LocationPermissionDialogFragment.Companion.newInstance(CallerType.CREATE_ORDER_RECYCLER_FRAGMENT);
								if (getActivity() != null) {
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									Fragment previousDialogFragment = fragmentManager.findFragmentByTag("location_permission_dialog_fragment");

									if (previousDialogFragment == null) {
										locationPermissionDialogFragment.show(fragmentManager, "location_permission_dialog_fragment");
									}
								}
							}
						}
						updateAmplitude();
					}
				})
				.check();

		// This event is logged right after check() is called, whatever the user later answers.
		Map<String, Object> params = new HashMap<>();
		params.put("popup_type", "system");
		params.put("trigger", "order_form");
		AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.PERMISSIONS_LOCATION_POP_UP_SHOWN, params);
	}

	/**
	 * Sets the location_permission user property to enabled or disabled from the provider's
	 * current state.
	 */
	private void updateAmplitude() {
		final Identify identify = new Identify()
				.set("location_permission", locationPermissionProvider.isLocationEnabled() ? "enabled" : "disabled");
		Amplitude.getInstance().identify(identify);
	}

	/**
	 * Must be called before the adapter is first built in onDataLoaded, because the listener is
	 * passed only to the adapter's constructor.
	 */
	public void setListener(CreateOrderAdapter.CheckboxListener listener) {
		checkboxListener = listener;
	}

	/**
	 * Records that the popup was shown. Its close callback records a dismissal, so both events are
	 * recorded for every popup.
	 */
	private void showSurgePricePopup() {
		surgePricingProvider.recordSurgePricingPopupDisplayed();
		surgePricePopup = ViewTooltip.on(this, orderPriceContainer)
				.onClose((vw) -> {
					surgePricingProvider.recordSurgePricingPopupDismissed();
				})
				.text(R.string.order_payment_surged_pricing_popup)
				.show();
	}

	/**
	 * Closes the popup with or without animation and clears the reference. Later calls then do
	 * nothing, and showPriceDescriptionBlock sees no open popup.
	 */
	private void dismissSurgePricePopup(boolean animated) {
		if (surgePricePopup != null) {
			if (animated) {
				surgePricePopup.close();
			} else {
				surgePricePopup.closeNow();
			}

			surgePricePopup = null;
		}
	}
}
