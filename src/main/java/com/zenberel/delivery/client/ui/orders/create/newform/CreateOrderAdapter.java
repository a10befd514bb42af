/*
 * Runs the new order creation form as a RecyclerView adapter over a flat list of row view models:
 * transport type, one row per address, an add-address row, route optimization when there are more
 * than two addresses, cargo ("matter"), extra options, an optional payment row, dividers, and a
 * buyout description once a calculation reports amounts. Edits from view holders arrive in
 * onViewHolderDataChanged and are written into OrderData. As an OrderData listener the adapter
 * then gets onDataChanged, where the matching row model is updated and redrawn when needed.
 * Address additions and removals and the server's pre-calculation and final calculation results
 * reach it as listener callbacks; these reshape the list, attach field errors and move the promo
 * code button through its states. After OrderData is reset, buildViewModels must run again so the
 * row list matches the data.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.VehicleTag;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.order.BoundBankCard;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.tariff.WeightFeeSetting;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.data.AddressDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.data.BaseDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.data.MatterSuggestionRepository;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderDataChangeListener;
import com.zenberel.delivery.client.ui.orders.create.newform.mapper.AddressMapper;
import com.zenberel.delivery.client.ui.orders.create.newform.mapper.CardViewModelMapper;
import com.zenberel.delivery.client.ui.orders.create.newform.mapper.TransportTypeMapper;
import com.zenberel.delivery.client.ui.orders.create.newform.mapper.ViewModelMapper;
import com.zenberel.delivery.client.ui.orders.create.newform.request.CreateOrderProvider;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OnOrderCreateRequestListener;
import com.zenberel.delivery.client.ui.orders.create.newform.request.OrderResponse;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.OrderRequestError;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.OrderRequestParameterError;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.ParameterField;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.AbstractOrderCreateViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.AddAddressViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.AddressViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.BuyoutDescriptionViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.EmptyDividerBigViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.EmptyDividerViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.ExtraOptionViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.MatterViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.RouteOptimizationViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.WeightViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment.CardActionListener;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment.PaymentViewHolder;
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.transport.TransportTypeViewHolderNew;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AbstractOrderCreateViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AddAddressViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AddressViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.BuyoutDescriptionViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.EmptyDividerBigViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.EmptyDividerViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.ExtraOptionViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.MatterViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.RouteOptimizationViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.WeightViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.AddCardViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CardViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CashPaymentAddressViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentTypeViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.TransportTypeViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.VehicleTypeViewModel;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.WeightOptionViewModel;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;
import com.zenberel.delivery.client.ui.utils.pickers.WeightPicker;
import com.zenberel.utils.Log;
import com.zenberel.utils.Vibration;
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements four listener roles: one for view holders, one for OrderData, one for address list
 * editing and one for order requests. It registers with OrderData and with the request provider in
 * the constructor.
 */
public class CreateOrderAdapter extends RecyclerView.Adapter<AbstractOrderCreateViewHolder>
        implements OrderViewHolderDataListener, OrderDataChangeListener, OnAddressListEditListener, OnOrderCreateRequestListener {

    /**
     * These two values are only passed to Vibration.vibrate, as duration and amplitude, when a
     * final calculation leaves at least one row with errors.
     */
    private static final long VIBRATION_ERROR_LONG = 500L;
    private static final int VIBRATION_ERROR_AMPLITUDE = 200;
    /**
     * Both delays are handed to recyclerView.postDelayed in smoothScrollToPositions, so they are
     * in milliseconds. The wait after adding an address is longer than the wait before scrolling
     * to an error.
     */
    private static final int ADD_ADDRESS_SCROLL_DELAY = 400;
    private static final int SCROLL_TO_ERROR_DELAY = 100;

    /**
     * Holds every form value. The adapter writes user edits here, listens for changes, and
     * rebuilds all row models from it in buildViewModels.
     */
    private OrderData orderData;
    /**
     * Supplies the vehicles that can be chosen for a new order, which become the entries of the
     * transport row.
     */
    private VehicleTypesList vehicleTypesList;
    /**
     * If true, user can input buyout value.
     */
    private boolean buyoutAvailable;
    /**
     * If true, user can input COD value.
     */
    private boolean codEnabled;
    /**
     * Used only in the constructor, to register this adapter for order request callbacks.
     */
    private CreateOrderProvider createOrderProvider;

    /**
     * Set from the constructor argument and replaced in onAttachedToRecyclerView. It is used to
     * find the bound matter holder by stable id, to post delayed scrolls and to read resources for
     * the error toast.
     */
    private RecyclerView recyclerView;

    /**
     * The card and address mappers are single instances shared with viewModelMapper.
     * updateCardList and updateCachePaymentAddressList reuse them later, so cards and cash
     * addresses are mapped the same way at build time and on update.
     */
    private TransportTypeMapper transportTypeMapper;
    private ViewModelMapper viewModelMapper;
    private AddressMapper addressMapper;
    private CardViewModelMapper cardMapper;

    /**
     * Backing list of rows. Its order is the on-screen order, and every adapter position is an
     * index into it. Address rows are consecutive, and getFirstAddressIndex, getLastAddressIndex
     * and onAddressRemoved rely on that.
     */
    private List<AbstractOrderCreateViewModel> viewModelList = new ArrayList<>();

    /**
     * When true, the address at position 0 starts with its money operations block expanded
     * whenever the rows are built.
     */
    private boolean shouldExpandFirstPoint;

    /**
     * Decides whether buildViewModels appends the payment row and its big divider. Payment helpers
     * return early or act on nothing when that row is absent.
     */
    private boolean isPaymentSelectionRequired;

    /**
     * Is dimensions field while creating order for truck enabled.
     */
    private boolean isDimensionsForTruckOrderEnabled;

    private MatterSuggestionRepository matterSuggestionRepository;

    /**
     * Controls the add-card type in the payment row, whether the matter row shows the client's own
     * phone field, and whether card id errors are dropped. setAuthorized changes it and rebuilds
     * the rows that depend on it.
     */
    private boolean isAuthorized;
    /**
     * Passed to the view model mapper every time the payment row is built.
     */
    private List<PaymentType> availablePaymentTypes;

    /**
     * Handed to each PaymentViewHolder this adapter creates.
     */
    private CardActionListener cardActionListener;

    /**
     * One-shot flags for logAddressEntered. Each address-entered analytics event fires at most
     * once for the life of this adapter.
     */
    private boolean firstAddressEnterLogged = false;
    private boolean secondAddressEnterLogged = false;
    private boolean lastAddressEnterLogged = false;

    /**
     * Callback for selecting a phone number for an order address.
     */
    private AddressViewHolder.SelectPhoneListener selectPhoneListener;
    /**
     * Passed, along with selectPhoneListener, to each AddressViewHolder at creation.
     */
    private AddressViewHolder.CurrentPositionListener currentPositionListener;

    /**
     * Host callbacks. Promo code apply and remove taps are forwarded through the first one after
     * the button enters LOADING. Optimize checkbox changes are forwarded through the second, but
     * only once every address is valid.
     */
    private ApplyPromoCodeListener applyPromoCodeListener;
    private CheckboxListener checkboxListener;

    /**
     * Receives form interaction events from this adapter, and is also given to the transport,
     * address, matter and payment holders.
     */
    private OrderFormLoggerContract orderFormLogger;

    /**
     * Used only to show the general error text when a pending promo code request comes back
     * without an order or with fatal errors.
     */
    private ToastHandler toastHandler;

    /**
     * Decides, from a vehicle id, whether the moto box, handling and door-to-door options are
     * shown, and supplies the door-to-door texts.
     */
    private DisplayingFieldsUtils displayingFieldsUtils;

    /**
     * Passed unchanged to every AddressViewHolder this adapter creates.
     */
    private UseContext useContext;

    /**
     * Used for inflation, string lookups, analytics, vibration and the smooth scroller.
     */
    protected Context context;

    /**
     * Creates the mappers and builds the rows before registering as a listener, so any callback
     * from OrderData or the provider finds a populated list. buildViewModels(true, true) ignores
     * any earlier expanded state and lets a prefilled promo code be logged once.
     */
    CreateOrderAdapter(Context context,
                       OrderData orderData,
                       CreateOrderProvider createOrderProvider,
                       VehicleTypesList vehicleTypesList,
                       RecyclerView recyclerView,
                       OrderFormLoggerContract orderFormLogger,
                       ResourceWrapperContract resourceWrapper,
                       MatterSuggestionRepository matterSuggestionRepository,
                       boolean buyoutAvailable,
                       boolean codEnabled,
                       boolean isPaymentSelectionRequired,
                       boolean isDimensionsForTruckOrderEnabled,
                       boolean shouldExpandFirstPoint,
                       boolean isAuthorized,
                       List<PaymentType> availablePaymentTypes,
                       UseContext useContext,
                       CardActionListener cardActionListener,
                       CheckboxListener checkboxListener,
                       AddressViewHolder.SelectPhoneListener selectPhoneListener,
                       AddressViewHolder.CurrentPositionListener currentPositionListener,
                       ApplyPromoCodeListener applyPromoCodeListener,
                       ToastHandler toastHandler) {

        cardMapper = new CardViewModelMapper();
        addressMapper = new AddressMapper();
        transportTypeMapper = new TransportTypeMapper(context.getResources());
        viewModelMapper = new ViewModelMapper(cardMapper, addressMapper, context.getResources());

        // Reads the global settings, vehicle list and locale singletons, not the vehicleTypesList
        // argument passed to this constructor.
        displayingFieldsUtils = new DisplayingFieldsUtils(ServerSettings.getInstance(),
                VehicleTypesList.getInstance(), LocaleFactory.getInstance(), resourceWrapper);

        this.context = context;
        this.orderData = orderData;
        this.vehicleTypesList = vehicleTypesList;
        this.buyoutAvailable = buyoutAvailable;
        this.codEnabled = codEnabled;
        this.recyclerView = recyclerView;
        this.createOrderProvider = createOrderProvider;
        this.isPaymentSelectionRequired = isPaymentSelectionRequired;
        this.cardActionListener = cardActionListener;
        this.selectPhoneListener = selectPhoneListener;
        this.currentPositionListener = currentPositionListener;
        this.applyPromoCodeListener = applyPromoCodeListener;
        this.checkboxListener = checkboxListener;
        this.shouldExpandFirstPoint = shouldExpandFirstPoint;
        this.isDimensionsForTruckOrderEnabled = isDimensionsForTruckOrderEnabled;
        this.matterSuggestionRepository = matterSuggestionRepository;
        this.isAuthorized = isAuthorized;
        this.availablePaymentTypes = availablePaymentTypes;
        this.orderFormLogger = orderFormLogger;
        this.useContext = useContext;
        this.toastHandler = toastHandler;

        buildViewModels(true, true);

        // Registration happens last, after every field is assigned and the rows exist.
        this.orderData.addStrongListener(this);
        this.createOrderProvider.addStrongListener(this);
    }

    @Override
    public AbstractOrderCreateViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // Maps each view type id from getItemViewType to a newly inflated holder. Any type without
        // a case returns null, so every row type built in buildViewModels or updateBuyoutData
        // needs a case here.
        switch (viewType) {
            case R.id.transport_type_vh:
                return new TransportTypeViewHolderNew(inflate(context, R.layout.transport_type_view_holder_new), orderFormLogger);

            case R.id.address_vh:
                // Apartment number support is read from the locale when the holder is created, so
                // a holder keeps the value it got then.
                return new AddressViewHolder(context, inflate(context, R.layout.address_create_view_holder),
                        LocaleFactory.getInstance().isApartmentNumberEnabled(), selectPhoneListener,
                        currentPositionListener, orderFormLogger, useContext);
            case R.id.add_address_vh:
                return new AddAddressViewHolder(context, inflate(context, R.layout.add_address_view_holder));
            case R.id.route_optimization_vh:
                return new RouteOptimizationViewHolder(inflate(context, R.layout.route_optimization_view_holder));
            case R.id.matter_vh:
                return new MatterViewHolder(inflate(context, R.layout.matter_view_holder), orderFormLogger);
            case R.id.extra_option_vh:
                return new ExtraOptionViewHolder(inflate(context, R.layout.extra_option_view_holder));
            case R.id.payment_type_vh:
                // Unlike the other rows, the payment layout is inflated against the parent with
                // attachToRoot false, so the layout params declared in its XML are kept.
                return new PaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_view_holder, parent, false), cardActionListener, orderFormLogger);
            case R.id.buyout_description_vh:
                return new BuyoutDescriptionViewHolder(context, inflate(context, R.layout.buyout_view_holder));
            case R.id.weight_vh:
                return new WeightViewHolder(context, inflate(context, R.layout.weight_view_holder));
            case R.id.empty_divider_vh:
                return new EmptyDividerViewHolder(context, inflate(context, R.layout.empty_divider_view_holder));
            case R.id.empty_divider_big_vh:
                return new EmptyDividerBigViewHolder(context, inflate(context, R.layout.empty_divider_big_view_holder));
            default:
                return null;
        }
    }

    /**
     * Writes false to OPTIMIZE_ROUTE with notification, but only when it is currently true.
     * Callers run this after an address is added, removed or changed and after a data reset.
     */
    private void cancelOptimizedState() {

        // An absent value counts as not optimized. The null check guards the Boolean unboxing in
        // the second condition.
        if(orderData.getValue(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE) != null && (Boolean)orderData.getValue(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE)) {
            updateOrderData(orderData.getOrderDataId(), OrderFormField.OPTIMIZE_ROUTE, false);
        }
    }

    @Override
    public void onBindViewHolder(AbstractOrderCreateViewHolder holder, int position) {
        // Full bind: the holder gets the whole row model at this position.
        holder.bind(viewModelList.get(position));
    }

    @Override
    public long getItemId(int position) {
       // Each row's stable id. The promo code paths use this id to look the matter holder up with
       // findViewHolderForItemId.
       return viewModelList.get(position).getStableViewId();
    }

    @Override
    public void onBindViewHolder(AbstractOrderCreateViewHolder holder, int position, List<Object> payloads) {

        // With no payloads the holder is fully rebound. Any payload, such as the index
        // processParameterErrors passes, only refreshes the holder's error display from the row's
        // error map, without calling bind.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateViewHolderErrors(viewModelList.get(position).getErrors());
        }
    }

    @Override
    public void onViewAttachedToWindow(AbstractOrderCreateViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Listeners are attached only while a holder is on screen and removed again in
        // onViewDetachedFromWindow. Holders that are off screen therefore cannot push data
        // changes. Address rows and the add-address row also get this adapter as their address
        // list edit listener.
        holder.setOnDataChangedListener(this);
        if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).setOnAddressListEditListener(this);
        } else if (holder instanceof AddAddressViewHolder) {
            ((AddAddressViewHolder) holder).setOnAddressListEditListener(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(AbstractOrderCreateViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.removeOnDataChangedListener();
        if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).removeAddressListEditListener();
        } else if (holder instanceof AddAddressViewHolder) {
            ((AddAddressViewHolder) holder).removeAddressListEditListener();
        }
    }

    @Override
    public int getItemCount() {
        return viewModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is a resource id such as R.id.address_vh. onCreateViewHolder switches on it,
        // and several helpers compare against it to find address rows.
        return viewModelList.get(position).getType();
    }

    /**
     * processParameterErrors attaches errors only to fields that are visited. Calling this first
     * lets every server error for every row show up.
     */
    void markAllFieldsAsVisited() {
        for (AbstractOrderCreateViewModel viewModel : viewModelList) {
            viewModel.setAllFieldsVisible();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the field pointing at the RecyclerView this adapter is actually attached to.
        this.recyclerView = recyclerView;
    }

    /**
     * Entry point for edits made in view holders. Almost every field is written through
     * updateOrderData with notification; this adapter, as an OrderData listener, then updates the
     * row in onDataChanged. PROMO_CODE is stored silently instead and handled at once by
     * updatePromoCode, so each keystroke skips that round trip. Fields without a case are logged
     * as errors and dropped.
     */
    @Override
    public void onViewHolderDataChanged(String id, OrderFormField field, Object value) {

        Log.d("new data, id: " + id + " orderFormField: " + field.toString() + "value: " + (value != null ? value.toString(): "null"));
        switch (field) {
            case WEIGHT:
            case PAYMENT_TYPE:
            case CASH_ADDRESS:
            case CARD:
            case ADDRESS_ARRIVE_TIME_SINCE:
            case ADDRESS_ARRIVE_TIME_UNTIL:
            case ADDRESS_ARRIVE_DATE:
            case ADDRESS:
            case PHONE:
            case UNAUTHORIZED_CLIENT_PHONE:
            case COMMENT:
            case INNER_ORDER_NUMBER:
            case CONTACT_PERSON:
            case MONEY_OPERATION:
            case ADDRESS_EARNINGS:
            case INSURANCE:
            case MATTER:
            case DIMENSIONS:
            case BACKPAYMENT_DETAILS:
            case APARTMENT_NUMBER:
            case APARTMENT_NOT_REQUIRED:
            case MOTOBOX_REQUIRED:
            case OPTIMIZE_ROUTE:
            case VEHICLE_TYPE:
            case DOOR_TO_DOOR:
            case HANDLING_REQUIRED:
            case APPLY_PROMO_CODE:
            case REMOVE_PROMO_CODE:
            case SMS_NOTIFICATION:
            case SMS_RECIPIENT_NOTIFICATION:
                updateOrderData(id, field, value);
                break;
            case PROMO_CODE:
                // The last argument false keeps the write silent, like the silentUpdate helpers.
                // onDataChanged also skips PROMO_CODE explicitly.
                this.orderData.setValue(id, field, value, false);
                updatePromoCode(value);
                break;
            default:
                Log.e(CreateOrderAdapter.class.toString(), "unknown orderFormField clientPaymentType : " + field.toString());
                break;
        }
    }

    @Override
    public void onDataChanged(String id, OrderFormField field, Object value) {
        switch (field) {
            case WEIGHT:
                updateWeight(id, value);
                break;
            case INSURANCE:
                updateInsurance(id, value);
                break;
            case PAYMENT_TYPE:
            case CASH_ADDRESS:
            case CARD:
                updatePayment(id, field, value);
                break;
            case ADDRESS_ARRIVE_DATE:
                // A date change updates this row, may move later addresses' dates forward, and
                // fills an empty time window on the pickup row.
                updateDate(id, value);
                adjustDates(id, value);
                break;
            case ADDRESS_ARRIVE_TIME_SINCE:
                updateTimeSince(id, value);
                break;
            case ADDRESS_ARRIVE_TIME_UNTIL:
                updateTimeUntil(id, value);
                break;
            case ADDRESS:
                // An empty address takes this address out of the cash payment choices. Any other
                // address rebuilds those choices from all addresses.
                updateAddress(id, value);
                if (value == null) {
                    removeCachePaymentAddress(id);
                } else {
                    updateCachePaymentAddressList();
                }
                break;
            case PHONE:
                updatePhone(id, value);
                break;
            case UNAUTHORIZED_CLIENT_PHONE:
                updateUserPhone(id, value);
                break;
            case COMMENT:
                updateComment(id, value);
                break;
            case CONTACT_PERSON:
                updateContactPerson(id, value);
                break;
            case INNER_ORDER_NUMBER:
                updateInnerNumber(id, value);
                break;
            case MONEY_OPERATION:
                updateMoneyOperation(id, value);
                break;
            case MATTER:
                updateMatter(id, value);
                break;
            case DIMENSIONS:
                updateDimensions(id, value);
                break;
            case ADDRESS_EARNINGS:
                updateAddressEarnings(id, value);
                break;
            case BACKPAYMENT_DETAILS:
                updateBackpaymentDetails(id, value);
                break;
            case APARTMENT_NUMBER:
                updateApartment(id, value);
                break;
            case APARTMENT_NOT_REQUIRED:
                updateApartmentRequired(id, value);
                break;
            case MOTOBOX_REQUIRED:
                updateMotoBoxField(id, value);
                break;
            case OPTIMIZE_ROUTE:
                updateOptimizeField(id, value);
                // The new checkbox state reaches the host only when every address row has text and
                // no address error. Otherwise blank addresses get an empty StepAddress so their
                // errors surface, and the flag is written back to false. That write re-enters this
                // case with false, where cancelOptimizedState finds the flag already false and
                // stops.
                if(areAddressValid()) {
                    boolean newState = (Boolean)value;
                    checkboxListener.onOptimizeCheckboxStateChanged(newState);
                } else {
                    requestEmptyFieldsValidation();
                    cancelOptimizedState();
                }
            break;
            case VEHICLE_TYPE:
                // Choosing a vehicle updates the transport row, then each option that depends on
                // the vehicle (moto box, handling, door-to-door, dimensions), and logs the chosen
                // type. The value is a vehicle id; here it is parsed through toString for the
                // lookup.
                updateVehicleType(id, value);
                updateMotoBoxFieldVisibility(id, value);
                updateHandlingFieldVisibility(value);
                updateDoorToDoorFieldVisibility(value);
                updateDimensionsFieldVisibility(id, value);
                long vehicleId = Long.valueOf(value.toString());
                VehicleType vehicleType = VehicleTypesList.getInstance().getVehicleTypeById(vehicleId);
                orderFormLogger.onVehicleTypeSelected(vehicleType);
                break;
            case DOOR_TO_DOOR:
            case SMS_NOTIFICATION:
            case SMS_RECIPIENT_NOTIFICATION:
                updateExtraOptionViewModel(field, value);
                break;
            case HANDLING_REQUIRED:
                updateHandlingField(value);
                break;
            case APPLY_PROMO_CODE:
                // Shows the loading state and marks the promo field visited, so later server
                // errors attach to it. Then it clears any old promo error and asks the host to run
                // the request. updatePromoCode, called from onOrderPreCalculated, resolves the
                // outcome while APPLY_PROMO_CODE is true.
                setPromoCodeButtonState(PromoCodeButtonState.LOADING);
                getMatterModel().addVisitedField(OrderFormField.PROMO_CODE);
                removePromoCodeError();
                applyPromoCodeListener.onApplyPromoCodeTapped();
                break;
            case REMOVE_PROMO_CODE:
                // Clears the stored code silently before asking the host to remove it.
                // updatePromoCode later empties the row when REMOVE_PROMO_CODE is set.
                setPromoCodeButtonState(PromoCodeButtonState.LOADING);
                orderData.setValue(id, OrderFormField.PROMO_CODE, "", false);
                applyPromoCodeListener.onRemovePromoCodeTapped();
                break;
            case PROMO_CODE:
                //skip update
                break;
            case OPTIMIZE_ROUTE_TITLE:
                // Title updates share the helper for the checkbox state; updateOptimizeField tells
                // them apart by the value's type.
                updateOptimizeField(id, value);
                break;
            default:
                Log.e(CreateOrderAdapter.class.toString(), "unknown orderFormField type : " + field.toString());
                break;
        }
    }

    /**
     * Walks address rows in list order and writes an empty StepAddress, with notification, to each
     * row without address text, so that field is recorded as changed. The walk stops at the first
     * address row that already has any error. For example, with rows A (has an error) and B
     * (blank), B is not filled.
     */
    private void requestEmptyFieldsValidation() {

        for (int i = 0; i < viewModelList.size(); i++) {
            AbstractViewModel viewModel = viewModelList.get(i);
            if(viewModel.getType() == R.id.address_vh) {
                AddressViewModel addressViewModel = (AddressViewModel) viewModel;
                if (!addressViewModel.getErrors().isEmpty()) {
                    return;
                }
                if(addressViewModel.getAddress() == null || TextUtils.isEmpty(addressViewModel.getAddress().getAddressText())) {
                    updateOrderData(addressViewModel.getId(), OrderFormField.ADDRESS, new StepAddress(""));
                }
            }
        }
    }

    /**
     * True only when every address row has non-empty text and no ADDRESS error; errors on other
     * fields of an address do not count. With no address rows it returns true.
     */
    private boolean areAddressValid() {

        for (int i = 0; i < viewModelList.size(); i++) {

            AbstractViewModel viewModel = viewModelList.get(i);
            if(viewModel.getType() == R.id.address_vh) {

                AddressViewModel addressViewModel = (AddressViewModel) viewModel;
                if(addressViewModel.getErrors().containsKey(OrderFormField.ADDRESS)) {
                    return false;
                }
                if(addressViewModel.getAddress() == null || TextUtils.isEmpty(addressViewModel.getAddress().getAddressText())) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onDataReset() {
        // Rebuilds rows and keeps each address's expanded details state, because clearErrors is
        // false. A prefilled promo code is not logged again. The whole list is then redrawn and
        // optimization is cancelled.
        buildViewModels(false, false);
        notifyDataSetChanged();
        cancelOptimizedState();
    }

    @Override
    public void onAddressChanged() {

        // Reported through the address list listener; it only clears the optimize flag.
        cancelOptimizedState();
    }

    /**
     * Request lifecycle callbacks that this adapter leaves empty. Only pre-calculation and final
     * calculation results change the rows.
     */
    @Override
    public void onFinalOrderCalculateStart() {

    }

    @Override
    public void onFinalOrderCalculateEnd() {

    }

    @Override
    public void onOrderCreateStart() {

    }

    @Override
    public void onOrderCreated(OrderResponse response) {

    }

    @Override
    public void onOrderCreateEnd() {

    }

    @Override
    public void addNewAddress() {
        // The logger gets the current address count minus one, which is the position of the last
        // address before the new one is appended. onAddressAdded, the OrderData listener callback,
        // inserts the matching row.
        orderFormLogger.onAddAddressTapped(orderData.getSortedAddressDataItems().size() - 1);
        Log.d("add new address");
        orderData.addAddressItem();
        // Runs after the item is added, so the count it checks already includes the new address.
        checkForOptimizeAddition();

        cancelOptimizedState();
    }

    /**
     * Keeps the route optimization row in step with the address count. With more than two
     * addresses the row is inserted, together with a divider after it, unless it already exists.
     * With two or fewer it is removed together with the divider before it.
     */
    private void checkForOptimizeAddition() {

        if(orderData.getSortedAddressDataItems().size() > 2) {
            // position ends as the add-address row's index, or -1 when an optimization row already
            // exists. The new row goes two slots after add-address, past the divider that follows
            // it, which is the order buildViewModels produces. Example: add-address at 4 keeps its
            // divider at 5, puts optimization at 6 and a new divider at 7.
            int position = -1;
            for(AbstractOrderCreateViewModel vm: viewModelList) {
                if(vm instanceof RouteOptimizationViewModel) {
                    position = -1;
                    break;
                } else if(vm instanceof AddAddressViewModel) {
                    position = viewModelList.indexOf(vm);
                }
            }
            if(position != -1) {
                viewModelList.add(position + 2, buildRouteOptimizationModel(orderData));
                viewModelList.add(position + 3, new EmptyDividerViewModel());
                notifyDataSetChanged();
            }
        } else {
            int matchPos = -1;
            for(AbstractOrderCreateViewModel vm: viewModelList) {
                if(vm instanceof RouteOptimizationViewModel) {
                    matchPos = viewModelList.indexOf(vm);
                    break;
                }
            }
            if(matchPos != -1) {
                // Removes the optimization row first and then the entry just before it, the
                // divider after add-address. The divider that followed the optimization row moves
                // up into that place.
                viewModelList.remove(matchPos);
                viewModelList.remove(matchPos - 1);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void removeAddress(String id) {
        // Asks for confirmation first. Delete is wired to the dialog's negative button and cancel
        // to the positive one.
        Log.d("remove address with id: " + id);
        Messenger.MessageBuilder builder = new Messenger.MessageBuilder();
        builder.setCancelable(true);
        builder.setMessage(R.string.do_you_really_want_to_delete_address);
        builder.setTitle(null);
        builder.setNegativeButton(R.string.delete, (dialogInterface, i) -> {
            // The position is read before removeAddressItem, while the item can still be looked up
            // by id in OrderData.
            orderFormLogger.onRemoveAddressTapped(orderData.getAddressItemById(id).getAddressPosition());
            orderData.removeAddressItem(id);
            checkForOptimizeAddition();
            cancelOptimizedState();
        });
        builder.setPositiveButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void onAddressAdded(AddressDataItem addressDataItem, int addressCount) {
        // The current last address row loses its last flag, gets a delete button and is redrawn.
        // The new row goes right after it and is expanded. Its delete button follows the
        // buildAddressModel rule: with three addresses, the new row at position 2 shows one. The
        // list then scrolls to it.
        AddressViewModel lastAddress = (AddressViewModel) viewModelList.get(getLastAddressIndex());
        lastAddress.setLastAddress(false);
        lastAddress.setDeleteButtonVisible(true);

        int insertionIndex = getLastAddressIndex() + 1;
        AddressViewModel addressViewModel = buildAddressModel(addressDataItem, addressCount, buyoutAvailable, codEnabled,
                false, false);
        addressViewModel.setRootExpanded(true);
        viewModelList.add(insertionIndex, addressViewModel);
        notifyItemChanged(insertionIndex - 1);
        notifyItemInserted(insertionIndex);
        smoothScrollToPositions(insertionIndex, ADD_ADDRESS_SCROLL_DELAY);
    }

    @Override
    public void onAddressRemoved(AddressDataItem addressDataItem) {

        // Drops the row for the removed address if one exists, then renumbers the remaining
        // address rows from 0.
        int index = viewModelList.indexOf(getModel(addressDataItem.getId()));
        if (index != -1) {
            viewModelList.remove(index);
            notifyItemRemoved(index);
        }

        // Recomputes first, last and delete flags with the rule in buildAddressModel: with two
        // addresses left no row can be deleted, otherwise every row except the pickup can.
        // Example: removing the middle of three leaves positions 0 and 1, both without delete
        // buttons.
        int firstAddressPosition = getFirstAddressIndex();
        int lastAddressIndex = getLastAddressIndex();
        int addressCount = lastAddressIndex - firstAddressPosition + 1;
        int addressPosition = 0;

        for (int i = firstAddressPosition; i <= lastAddressIndex; i++) {
            AddressViewModel viewModel = (AddressViewModel) viewModelList.get(i);
            viewModel.setPosition(addressPosition);
            viewModel.setFirstAddress(addressPosition == 0);
            viewModel.setLastAddress(i == lastAddressIndex);
            if (addressCount == 2) {
                viewModel.setDeleteButtonVisible(false);
            } else {
                viewModel.setDeleteButtonVisible(addressPosition >= 1);
            }
            addressPosition++;
        }

        notifyItemRangeChanged(firstAddressPosition, lastAddressIndex);
        // The removed address is also taken out of the cash payment choices, and the payment row
        // is redrawn.
        removeCachePaymentAddress(addressDataItem.getId());
    }

    @Override
    public void onOrderPreCalculated(OrderResponse response) {
        // Result of an intermediate calculation. It updates the buyout row when an order came
        // back, resolves any pending promo code apply or remove, adds locally detected apartment
        // errors and matches warnings to rows. Unlike onFinalOrderCalculated, it neither expands
        // rows nor scrolls nor vibrates.
        List<OrderRequestParameterError> rawErrors = response.getParameterWarnings();
        if (response.getOrder() != null) {
            updateBuyoutData(response.getOrder());
        }
        // Runs even when no order came back. A pending apply or remove then returns the button to
        // its previous state and shows the general error toast.
        updatePromoCode(response.getOrder(), response.getErrors(), response.getParameterWarnings());

        // Apartment errors are appended to the server's warning list itself, so
        // processParameterErrors treats them like server warnings.
        if (LocaleFactory.getInstance().isApartmentNumberEnabled() && rawErrors != null) {
            addApartmentErrorsIfPresent(rawErrors);
        }
        if (response.getParameterWarnings() != null) {
            processParameterErrors(rawErrors);
        }
    }

    /**
     * Adds a REQUIRED apartment error for each address whose apartment number is empty and that is
     * not marked as not requiring one; an absent not-required flag counts as false. The error
     * carries the address position as its point number, which is how processParameterErrors finds
     * the row. The given list is appended to, so it must be modifiable.
     */
    void addApartmentErrorsIfPresent(List<OrderRequestParameterError> rawErrors) {

        HashMap<String, BaseDataItem> data = orderData.getItemHashMap();
        for (String key : data.keySet()) {
            BaseDataItem dataItem = data.get(key);
            if (dataItem instanceof AddressDataItem) {
                AddressDataItem addressDataItem = (AddressDataItem) dataItem;
                boolean hasError = TextUtils.isEmpty((String) addressDataItem.getValue(OrderFormField.APARTMENT_NUMBER))
                                   && (addressDataItem.getValue(OrderFormField.APARTMENT_NOT_REQUIRED) == null ||
                                      !(Boolean) addressDataItem.getValue(OrderFormField.APARTMENT_NOT_REQUIRED));

                if (hasError) {
                    rawErrors.add(new OrderRequestParameterError(ParameterField.APARTMENT_NUMBER,
                            Arrays.asList(ParameterError.REQUIRED), addressDataItem.getAddressPosition()));
                }
            }
        }
    }

    @Override
    public void onFinalOrderCalculated(OrderResponse response) {
        // Result of the final calculation. Besides the buyout and error handling it shares with
        // pre-calculation, it redraws rows that end up with errors, expands address rows that have
        // errors, scrolls to the first such row and vibrates. Errors are left unchanged when the
        // response has no warnings list.
        if (response.getOrder() != null) {
            updateBuyoutData(response.getOrder());
        }
        if (response.getParameterWarnings() != null) {
            List<OrderRequestParameterError> rawErrors = response.getParameterWarnings();
            if (LocaleFactory.getInstance().isApartmentNumberEnabled()) {
                addApartmentErrorsIfPresent(rawErrors);
            }
            processParameterErrors(rawErrors);

            // Collected in list order, so the first entry is the topmost row with an error and
            // becomes the scroll target.
            List<Integer> errorViewModelsIndexes = new ArrayList<>();
            for (AbstractOrderCreateViewModel viewModel : viewModelList) {
                if (viewModel.getErrors().size() > 0) {
                    if (viewModel instanceof AddressViewModel) {
                        AddressViewModel addressViewModel = (AddressViewModel) viewModel;
                        addressViewModel.setRootExpanded(true);
                        // When earnings have an error, the money operations block is opened too,
                        // so that field is visible.
                        if (viewModel.hasAnyError(OrderFormField.ADDRESS_EARNINGS)) {
                            addressViewModel.setMoneyOperationsExpanded(true);
                        }
                    }
                    errorViewModelsIndexes.add(viewModelList.indexOf(viewModel));
                }
            }
            for (Integer integer : errorViewModelsIndexes) {
                notifyItemChanged(integer);
            }
            if (errorViewModelsIndexes.size() > 0) {
                smoothScrollToPositions(errorViewModelsIndexes.get(0), SCROLL_TO_ERROR_DELAY);
                Vibration.vibrate(context, VIBRATION_ERROR_LONG, VIBRATION_ERROR_AMPLITUDE);
            }
        }
    }

    void setAuthorized(boolean authorized) {
        // Both replacement models are built before the list changes. The payment row is replaced
        // only if present; the matter row is replaced at its own index. Each is redrawn where it
        // stands.
        isAuthorized = authorized;
        PaymentViewModel paymentModel = buildPaymentTypeModel();
        MatterViewModel matterViewModel = buildMatterModel(orderData, false);

        int paymentIndex = viewModelList.indexOf(getPaymentModel());
        if (paymentIndex != -1) {
            viewModelList.remove(paymentIndex);
            viewModelList.add(paymentIndex, paymentModel);
            notifyItemChanged(paymentIndex);
        }

        int matterVMIndex = viewModelList.indexOf(getMatterModel());
        viewModelList.remove(matterVMIndex);
        viewModelList.add(matterVMIndex, matterViewModel);
        notifyItemChanged(matterVMIndex);
    }

    /**
     * Resolves a pending promo code request once a calculation answers. It acts only while
     * APPLY_PROMO_CODE or REMOVE_PROMO_CODE is true in OrderData, and sets each flag back to false
     * after handling its branch. A holder found on screen is updated directly; otherwise the row
     * is marked changed and is drawn from the model on its next bind.
     */
    private void updatePromoCode(Order order, List<OrderRequestError> fatalErrors, List<OrderRequestParameterError> errors) {
        MatterViewModel viewModel = getMatterModel();
        if (viewModel == null) {
            return;
        }
        if ((orderData.getOrderValue(OrderFormField.APPLY_PROMO_CODE) != null
             && (Boolean) orderData.getOrderValue(OrderFormField.APPLY_PROMO_CODE)) ||
                (orderData.getOrderValue(OrderFormField.REMOVE_PROMO_CODE) != null
                && (Boolean) orderData.getOrderValue(OrderFormField.REMOVE_PROMO_CODE))) {

            int viewModelPosition = viewModelList.indexOf(viewModel);
            //noinspection ConstantConditions
            MatterViewHolder promoViewHolder =
                    (MatterViewHolder) recyclerView.findViewHolderForItemId(viewModel.getStableViewId());

            // Joins the labels of the first PROMO_CODE warning with ", ". For example, labels a
            // and b give "a, b". This text only goes to the logger; the message shown in the field
            // comes from processParameterErrors.
            String errorString = "";
            if (errors != null && !errors.isEmpty()) {
                for (OrderRequestParameterError error : errors) {
                    if (error.getParameterField() == ParameterField.PROMO_CODE) {
                        List<ParameterError> parameterErrors = error.getParameterErrors();
                        if (parameterErrors != null && !parameterErrors.isEmpty()) {
                            for (int i = 0; i < parameterErrors.size(); i++) {
                                errorString += parameterErrors.get(i).getLabel();
                                if (i != error.getParameterErrors().size() - 1) {
                                    errorString += ", ";
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // No order, or any fatal error, counts as failure. The button returns to the state
            // saved before the request, and the general error toast is shown.
            if (order == null || (fatalErrors != null && !fatalErrors.isEmpty())) {
                viewModel.setCurrentState(viewModel.getPreviousState());
                if (promoViewHolder != null) {
                    promoViewHolder.setPromoCodeButtonState(viewModel.getCurrentState());
                } else {
                    notifyItemChanged(viewModelPosition);
                }
                toastHandler.showToast(recyclerView.getResources().getString(R.string.general_error_text));
                return;
            }
            //applied
            if(orderData.getOrderValue(OrderFormField.APPLY_PROMO_CODE) != null && (Boolean)orderData.getOrderValue(OrderFormField.APPLY_PROMO_CODE)) {
                // A code counts as applied only when the returned order names one. The discount is
                // shown as "- " followed by the short formatted amount. PROMO_CODE_APPLIED is
                // stored silently; buildMatterModel reads it on a rebuild to put the row back into
                // LOADING and set the apply flag again.
                if (order.getAppliedPromoCode() != null) {
                    String discountAmount = "- " + order.getPromoCodeDiscountAmount().getShortFormatString();
                    viewModel.setPromoCodeDiscount(discountAmount);
                    viewModel.setCurrentState(PromoCodeButtonState.REMOVE);
                    if (promoViewHolder != null) {
                        promoViewHolder.setPromoCodeDiscountAmount(discountAmount);
                        promoViewHolder.setPromoCodeButtonState(PromoCodeButtonState.REMOVE);
                    } else {
                        notifyItemChanged(viewModelPosition);
                    }
                    orderData.setValue(viewModel.getId(), OrderFormField.PROMO_CODE_APPLIED, true, false);
                    orderFormLogger.onApplyPromoCodeSuccess();
                } else {
                    // The server returned an order without an applied code. The button goes back
                    // to APPLY, and the joined labels, when there are any, are logged as the
                    // reason.
                    viewModel.setCurrentState(PromoCodeButtonState.APPLY);
                    if (promoViewHolder != null) {
                        promoViewHolder.setPromoCodeButtonState(PromoCodeButtonState.APPLY);
                    } else {
                        notifyItemChanged(viewModelPosition);
                    }
                    if(!errorString.isEmpty()) {
                        orderFormLogger.onApplyPromoCodeError(errorString);
                    }
                }
                orderData.setValue(viewModel.getId(), OrderFormField.APPLY_PROMO_CODE, false, false);
            }
            //removed
            if (orderData.getOrderValue(OrderFormField.REMOVE_PROMO_CODE) != null && (Boolean)orderData.getOrderValue(OrderFormField.REMOVE_PROMO_CODE)) {
                // Removal empties both the code and the discount in the model and on screen, sets
                // NOT_ACTIVE and clears PROMO_CODE_APPLIED silently.
                viewModel.setPromoCode("");
                viewModel.setPromoCodeDiscount("");
                viewModel.setCurrentState(PromoCodeButtonState.NOT_ACTIVE);
                if (promoViewHolder != null) {
                    promoViewHolder.setPromoCodeEditText("");
                    promoViewHolder.setPromoCodeDiscountAmount("");
                    promoViewHolder.setPromoCodeButtonState(PromoCodeButtonState.NOT_ACTIVE);
                } else {
                    notifyItemChanged(viewModelPosition);
                }
                orderData.setValue(viewModel.getId(), OrderFormField.REMOVE_PROMO_CODE, false, false);
                orderFormLogger.onPromoCodeRemoved();
                orderData.setValue(viewModel.getId(), OrderFormField.PROMO_CODE_APPLIED, false, false);

            }
        }
    }

    boolean isAuthorized() {
        return isAuthorized;
    }

    void scrollToPayment() {
        // Scrolls so the payment row lands at the top, using the short delay also used for errors.
        int paymentIndex = viewModelList.indexOf(getPaymentModel());
        smoothScrollToPositions(paymentIndex, SCROLL_TO_ERROR_DELAY);
    }

    /**
     * Replaces the payment row's cards only when the card ids differ. Lists count as equal when
     * they have the same size and every new id appears in the old list; order is ignored. Example:
     * old [1, 2] with new [2, 1] changes nothing, while new [2, 3] replaces the list and selects
     * card 2.
     */
    void updateCardList(List<BoundBankCard> cardList) {
        PaymentViewModel paymentViewModel = getPaymentModel();
        List<CardViewModel> viewModelCardList = paymentViewModel.getCardList();
        List<CardViewModel> newList = cardMapper.apply(cardList);
        boolean areListsDifferent = true;
        if (viewModelCardList != null && viewModelCardList.size() == newList.size()) {
            areListsDifferent = false;
            for (CardViewModel viewModel : newList) {
                int cardId = viewModel.getCardId();
                boolean contains = false;
                for (CardViewModel viewModelMatch : viewModelCardList) {
                    if (viewModelMatch.getCardId() == cardId) {
                        contains = true;
                    }
                }
                if (!contains) {
                    areListsDifferent = true;
                    break;
                }
            }
        }
        if (areListsDifferent) {
            paymentViewModel.setCardList(newList);
            // After a change, the first card becomes the selection both in OrderData, written
            // silently, and in the model. With no cards left, the stored card value is removed
            // instead.
            if (paymentViewModel.getCardList() != null && !paymentViewModel.getCardList().isEmpty()) {
                int firstCardId = paymentViewModel.getCardList().get(0).getCardId();
                orderData.setValue(paymentViewModel.getId(), OrderFormField.CARD, firstCardId, false);
                getPaymentModel().setSelectedCardId(firstCardId);
            } else {
                orderData.removeValue(paymentViewModel.getId(), OrderFormField.CARD, false);
            }
            notifyItemChanged(viewModelList.indexOf(paymentViewModel));
        }
    }

    /**
     * Inflates without a parent, so the layout root's own params are not applied. Explicit
     * RecyclerView params then give full width and content height.
     */
    protected View inflate(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Maps each address row id to whether its details block is expanded, so buildViewModels can
     * keep that state across a rebuild.
     */
    private Map<String, Boolean> getAddressItemsCollapsedState() {
        Map<String, Boolean> collapsedState = new HashMap<>();
        for (AbstractOrderCreateViewModel viewModel : viewModelList) {
            if (viewModel instanceof AddressViewModel) {
                AddressViewModel addressViewModel = (AddressViewModel) viewModel;
                collapsedState.put(addressViewModel.getId(), addressViewModel.isDetailsBlockExpanded());
            }
        }
        return collapsedState;
    }

    /**
     * Rebuilds every row from OrderData in a fixed order: transport, address rows in sorted order,
     * add-address and a divider, then route optimization and a divider only for more than two
     * addresses, then matter and a divider, extra options and a divider, and last, when required,
     * payment and a big divider. A buyout row is not recreated here; updateBuyoutData adds it when
     * a calculation reports amounts. Callers that already show rows notify the adapter themselves.
     */
    void buildViewModels(boolean clearErrors, boolean checkPrefilledPromo) {
        Map<String, Boolean> collapsedState = new HashMap<>();
        // Expanded state carries over only when clearErrors is false and rows already exist.
        // Otherwise every address starts with its details block closed.
        if (!viewModelList.isEmpty() && !clearErrors) {
            collapsedState = getAddressItemsCollapsedState();
        }
        viewModelList.clear();

        viewModelList.add(buildTransportTypeModel(orderData));

        for (AddressDataItem addressDataItem : orderData.getSortedAddressDataItems()) {
            String id = addressDataItem.getId();
            Boolean expand = false;
            if (collapsedState.containsKey(id)) {
                expand = collapsedState.get(id);
            }
            // Money operations start expanded only for the pickup address, and only when
            // shouldExpandFirstPoint is set.
            AddressViewModel addressViewModel = buildAddressModel(addressDataItem, orderData.getSortedAddressDataItems().size(),
                    buyoutAvailable, codEnabled, shouldExpandFirstPoint && addressDataItem.getAddressPosition() == 0, expand);
            viewModelList.add(addressViewModel);
        }
        viewModelList.add(new AddAddressViewModel());
        viewModelList.add(new EmptyDividerViewModel());
        if(orderData.getSortedAddressDataItems().size() > 2) {
            viewModelList.add(buildRouteOptimizationModel(orderData));
            viewModelList.add(new EmptyDividerViewModel());
        }
        viewModelList.add(buildMatterModel(orderData, checkPrefilledPromo));
        viewModelList.add(new EmptyDividerViewModel());
        // The extra options row gets its visibility flags and door-to-door texts from
        // displayingFieldsUtils, based on the stored vehicle id.
        Long vehicleId = (Long) orderData.getOrderValue(OrderFormField.VEHICLE_TYPE);
        ExtraOptionViewModel extraOptionViewModel = new ExtraOptionViewModel(
                orderData,
                displayingFieldsUtils.isMotoBoxVisible(vehicleId),
                displayingFieldsUtils.isHandlingVisible(vehicleId),
                displayingFieldsUtils.isDoorToDoorOptionVisible(vehicleId),
                displayingFieldsUtils.getDoorToDoorTitle(vehicleId),
                displayingFieldsUtils.getDoorToDoorSubtitle());
        viewModelList.add(extraOptionViewModel);
        viewModelList.add(new EmptyDividerViewModel());
        if (isPaymentSelectionRequired) {
            PaymentViewModel paymentTypeModel = buildPaymentTypeModel();
            viewModelList.add(paymentTypeModel);
            viewModelList.add(new EmptyDividerBigViewModel());
        }
    }

    private PaymentViewModel buildPaymentTypeModel() {
        // The add-card entry type follows isAuthorized. The mapper builds the rest of the row from
        // OrderData and the available payment types.
        AddCardViewModel.Type addCardType = isAuthorized ? AddCardViewModel.Type.AUTHORIZED : AddCardViewModel.Type.UNAUTHORIZED;
        return viewModelMapper.apply(orderData, availablePaymentTypes, addCardType);
    }

    /**
     * Get list of available money operations according to current address position and whether buyout is available.
     *
     * @param isPickup        should operations available for pickup
     * @param buyoutAvailable is buyout available
     * @return list of operations
     */
    private List<MoneyOperation> getAvailableMoneyOperations(boolean isPickup, boolean buyoutAvailable) {

        // NO_OPERATION always comes first. Example: a pickup point with buyout gives NO_OPERATION
        // and BUYOUT; a delivery point without buyout gives NO_OPERATION and TAKE_MONEY.
        List<MoneyOperation> availableMoneyOperations = new ArrayList<>();
        availableMoneyOperations.add(MoneyOperation.NO_OPERATION);
        if (!isPickup) {
            availableMoneyOperations.add(MoneyOperation.TAKE_MONEY);
        }
        if (buyoutAvailable) {
            availableMoneyOperations.add(MoneyOperation.BUYOUT);
        }
        return availableMoneyOperations;
    }

    /**
     * Builds the vehicle chooser from the vehicles that can be chosen for a new order and marks
     * the stored selection. A top-level type matching the stored vehicle is selected. One of its
     * weight options is chosen: the one equal to the stored weight, else the default option, else
     * the first. A type without weight options gets the stored weight as user input instead. With
     * no stored vehicle, nothing is marked.
     */
    private TransportTypeViewModel buildTransportTypeModel(OrderData orderData) {
        List<VehicleTypeViewModel> vehicleTypeModels = transportTypeMapper.apply(vehicleTypesList.getAvailableForCreateVehicles());
        VehicleType storedVehicleType = null;
        if (orderData.hasOrderValue(OrderFormField.VEHICLE_TYPE)) {
            Long vehicleId = (Long) orderData.getOrderValue(OrderFormField.VEHICLE_TYPE);
            storedVehicleType = VehicleTypesList.getInstance().getVehicleTypeById(vehicleId);
        }
        if (storedVehicleType != null && vehicleTypeModels != null && !vehicleTypeModels.isEmpty()) {
            Integer weight = null;
            if (orderData.hasOrderValue(OrderFormField.WEIGHT)) {
                weight = (Integer) orderData.getOrderValue(OrderFormField.WEIGHT);
            }
            boolean weightWasFound = false;
            WeightOptionViewModel weightOptionViewModelDefault = null;
            for (VehicleTypeViewModel vehicleTypeModel : vehicleTypeModels) {
                if (vehicleTypeModel.getVehicleId() == storedVehicleType.getVehicleId()) {
                    vehicleTypeModel.setSelected(true);
                    if (vehicleTypeModel.getWeightOptionViewModelList() != null && !vehicleTypeModel.getWeightOptionViewModelList().isEmpty()) {
                        for (WeightOptionViewModel weightOptionViewModel : vehicleTypeModel.getWeightOptionViewModelList()) {
                            if (weightOptionViewModel.isDefault()) {
                                weightOptionViewModelDefault = weightOptionViewModel;
                            }
                            // Compares kilograms with the stored weight unboxed. Example: a stored
                            // 20 with options 10 and 20 selects the 20 option.
                            if (weight != null && weightOptionViewModel.getDefaultWeightKg() == weight) {
                                weightOptionViewModel.setSelected(true);
                                weightWasFound = true;
                            }
                        }
                        if (!weightWasFound) {
                            if (weightOptionViewModelDefault != null) {
                                weightOptionViewModelDefault.setSelected(true);
                            } else {
                                vehicleTypeModel.getWeightOptionViewModelList().get(0).setSelected(true);
                            }
                        }
                    } else {
                        vehicleTypeModel.setWeightUserInput(weight);
                    }
                }
                // Subtypes are checked for every type that has them, not only the matching one. A
                // matching subtype is selected along with its parent and gets the same weight
                // choice as a type. When no subtype matches, the default or first subtype is still
                // marked selected inside its parent.
                if (vehicleTypeModel.getVehicleSubtypes() != null && !vehicleTypeModel.getVehicleSubtypes().isEmpty()) {
                    boolean subTypesWereMatches = false;
                    VehicleTypeViewModel defaultSubtypeModel = null;
                    for (VehicleTypeViewModel vehicleSubTypeModel : vehicleTypeModel.getVehicleSubtypes()) {
                        if (vehicleSubTypeModel.isDefault()) {
                            defaultSubtypeModel = vehicleSubTypeModel;
                        }
                        if (vehicleSubTypeModel.getVehicleId() == storedVehicleType.getVehicleId()) {
                            vehicleSubTypeModel.setSelected(true);
                            vehicleTypeModel.setSelected(true);
                            if (vehicleSubTypeModel.getWeightOptionViewModelList() != null && !vehicleSubTypeModel.getWeightOptionViewModelList().isEmpty()) {
                                for (WeightOptionViewModel weightOptionViewModel : vehicleSubTypeModel.getWeightOptionViewModelList()) {
                                    if (weightOptionViewModel.isDefault()) {
                                        weightOptionViewModelDefault = weightOptionViewModel;
                                    }
                                    if (weight != null && weightOptionViewModel.getDefaultWeightKg() == weight) {
                                        weightOptionViewModel.setSelected(true);
                                        weightWasFound = true;
                                    }
                                }
                                if (!weightWasFound) {
                                    if (weightOptionViewModelDefault != null) {
                                        weightOptionViewModelDefault.setSelected(true);
                                    } else {
                                        vehicleSubTypeModel.getWeightOptionViewModelList().get(0).setSelected(true);
                                    }
                                }
                            } else {
                                vehicleSubTypeModel.setWeightUserInput(weight);
                            }
                            subTypesWereMatches = true;
                        }
                    }
                    if (!subTypesWereMatches) {
                        if (defaultSubtypeModel != null) {
                            defaultSubtypeModel.setSelected(true);
                        } else {
                            vehicleTypeModel.getVehicleSubtypes().get(0).setSelected(true);
                        }
                    }
                }
            }
        }
        return new TransportTypeViewModel(orderData.getOrderDataId(), vehicleTypeModels);
    }

    private WeightViewModel getWeightModel(OrderData orderData) {
        VehicleType vehicleType = null;
        if (orderData.hasOrderValue(OrderFormField.VEHICLE_TYPE)) {
            vehicleType = (VehicleType) orderData.getOrderValue(OrderFormField.VEHICLE_TYPE);
        }
        WeightPicker.Weight weight = null;
        if (orderData.hasOrderValue(OrderFormField.WEIGHT)) {
            weight = (WeightPicker.Weight) orderData.getOrderValue(OrderFormField.WEIGHT);
        } else if (vehicleType != null) {
            String maxString = context.getResources().getString(R.string.weight_max_);
            WeightFeeSetting feeSetting = ServerSettings.getInstance()
                    .getDefaultWeightForVehicleId(vehicleType.getVehicleId());
            if (feeSetting != null) {
                weight = new WeightPicker.Weight(feeSetting.getMaxWeightKg(), feeSetting.getDefaultWeightKg(),
                        maxString, feeSetting.getDefault());
                orderData.setValue(orderData.getOrderDataId(), OrderFormField.WEIGHT, weight, true);
            }
        }
        String weightManual = null;
        if (orderData.hasOrderValue(OrderFormField.WEIGHT_MANUAL)) {
            weightManual = (String) orderData.getOrderValue(OrderFormField.WEIGHT_MANUAL);
        }
        boolean isTruck = false;
        if (vehicleType != null) {
            isTruck = vehicleType.containsTag(VehicleTag.TRUCK)
                    || ServerSettings.getInstance().getWeightFeeSettingsForVehicleId(vehicleType.getVehicleId()).size() == 0;
        }

        List<WeightFeeSetting> weightFeeSettingsForVehicleId = ServerSettings.getInstance()
                .getWeightFeeSettingsForVehicleId(vehicleType.getVehicleId());

        return new WeightViewModel(
                orderData.getOrderDataId(),
                WeightPicker.getAvailableWeights(context, vehicleType, weightFeeSettingsForVehicleId),
                weight,
                weightManual,
                isTruck
        );
    }

    /**
     * Builds the row for one address from its data item. Position 0 is the pickup point: it gets
     * the pickup header, the current-location button and no TAKE_MONEY option. Every other
     * position is a delivery point. The row is last when its position equals addressCount minus
     * one.
     */
    private AddressViewModel buildAddressModel(AddressDataItem addressDataItem,
                                               int addressCount,
                                               boolean buyoutAvailable,
                                               boolean codEnabled,
                                               boolean moneyOperationsExpanded,
                                               boolean detailsBlockExpanded) {
        AddressViewModel addressViewModel = new AddressViewModel(addressDataItem.getId());
        addressViewModel.setPosition(addressDataItem.getAddressPosition());
        addressViewModel.setPointHeaderText(addressDataItem.getAddressPosition() == 0 ? context.getString(R.string.pickup_point) : context.getString(R.string.delivery_point));
        addressViewModel.setFirstAddress(addressDataItem.getAddressPosition() == 0);
        addressViewModel.setLastAddress(addressDataItem.getAddressPosition() == addressCount - 1);
        addressViewModel.setAddress((StepAddress) addressDataItem.getValue(OrderFormField.ADDRESS));
        addressViewModel.setPhone((String) addressDataItem.getValue(OrderFormField.PHONE));
        addressViewModel.setAvailableMoneyOperations(getAvailableMoneyOperations(addressDataItem.getAddressPosition() == 0, buyoutAvailable));
        addressViewModel.setApartmentNumber((String) addressDataItem.getValue(OrderFormField.APARTMENT_NUMBER));
        addressViewModel.setMoneyOperationsExpanded(moneyOperationsExpanded);
        addressViewModel.setDetailsBlockExpanded(detailsBlockExpanded);
        addressViewModel.setCurrentLocationButtonVisible(addressDataItem.getAddressPosition() == 0);
        if (addressDataItem.getValue(OrderFormField.APARTMENT_NOT_REQUIRED) != null) {
            addressViewModel.setApartmentNotRequired((Boolean) addressDataItem.getValue(OrderFormField.APARTMENT_NOT_REQUIRED));
        }

        // Earnings are read only when a money operation is stored. Without one the row shows
        // NO_OPERATION.
        if (addressDataItem.getValue(OrderFormField.MONEY_OPERATION) != null) {
            addressViewModel.setSelectedMoneyOperation((MoneyOperation) addressDataItem.getValue(OrderFormField.MONEY_OPERATION));
            addressViewModel.setEarnings((String) addressDataItem.getValue(OrderFormField.ADDRESS_EARNINGS));
        } else {
            addressViewModel.setSelectedMoneyOperation(MoneyOperation.NO_OPERATION);
        }
        addressViewModel.setCodVisible(codEnabled);

        addressViewModel.setComment((String) addressDataItem.getValue(OrderFormField.COMMENT));
        addressViewModel.setContactPerson((String) addressDataItem.getValue(OrderFormField.CONTACT_PERSON));
        addressViewModel.setInnerOrderNumber((String) addressDataItem.getValue(OrderFormField.INNER_ORDER_NUMBER));
        // With exactly two addresses, no row can be deleted. With more, every row except the
        // pickup can. Example: four addresses show delete buttons at positions 1, 2 and 3.
        if (addressCount == 2) {
            addressViewModel.setDeleteButtonVisible(false);
        } else {
            addressViewModel.setDeleteButtonVisible(addressDataItem.getAddressPosition() >= 1);
        }
        addressViewModel.setRootExpanded(true);
        LocalDate date = (LocalDate) addressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_DATE);

        addressViewModel.setDate(date);
        // Minimum times and the extra time options depend on the date and on the first and last
        // flags, so this runs after those flags are set.
        updateAvailableTimeParams(addressViewModel, date, addressViewModel.isFirstAddress(), addressViewModel.isLastAddress());

        if(addressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL) != null) {
            addressViewModel.setAddressArriveTimeUntil((TimePicker.Time)addressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL));
        }
        if(addressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE) != null) {
            addressViewModel.setAddressArriveTimeSince((TimePicker.Time)addressDataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE));
        }
        return addressViewModel;
    }

    /**
     * Earliest start for today: the current time plus 30 minutes, rounded by getRoundTime.
     * Example: at 10:10 this gives 10:40, which rounds to 11:00; at 09:50 it gives 10:20, which
     * rounds to 10:30.
     */
    private LocalTime getMinFromTime() {
        LocalTime time = LocalTime.now();
        time = time.plusMinutes(30);
        return getRoundTime(time);
    }

    /**
     * Restores the checkbox state and title from OrderData. Without a stored title, the default
     * optimize-route string is used.
     */
    private RouteOptimizationViewModel buildRouteOptimizationModel(OrderData orderData) {
        RouteOptimizationViewModel viewModel = new RouteOptimizationViewModel(orderData.getOrderDataId());
        if(orderData.hasOrderValue(OrderFormField.OPTIMIZE_ROUTE)) {
            boolean checked = (Boolean)orderData.getOrderValue(OrderFormField.OPTIMIZE_ROUTE);
            viewModel.setOptimizeCheckBoxChecked(checked);
        }
        if(orderData.hasOrderValue(OrderFormField.OPTIMIZE_ROUTE_TITLE)) {
            viewModel.setCheckBoxTitle((String)orderData.getOrderValue(OrderFormField.OPTIMIZE_ROUTE_TITLE));
        } else {
            viewModel.setCheckBoxTitle(context.getString(R.string.optimize_route_progress_status_optimize_route));
        }
        return viewModel;
    }

    /**
     * Builds the cargo row: matter, insurance, dimensions, promo code and, for unauthorized users,
     * their own phone. A stored non-empty code that was already applied puts the button into
     * LOADING, with APPLY as the state to fall back to. APPLY_PROMO_CODE is then set silently, so
     * the next calculation result handled by updatePromoCode resolves the code again.
     */
    private MatterViewModel buildMatterModel(OrderData orderData, boolean checkPrefilledPromo) {
        MatterViewModel viewModel = new MatterViewModel(orderData.getOrderDataId());
        if (orderData.hasOrderValue(OrderFormField.MATTER)) {
            viewModel.setMatter((String) orderData.getOrderValue(OrderFormField.MATTER));
        }
        if (orderData.hasOrderValue(OrderFormField.INSURANCE)) {
            viewModel.setInsurance((String) orderData.getOrderValue(OrderFormField.INSURANCE));
        }
        viewModel.setUserPhoneFieldVisible(!isAuthorized);
        if (orderData.hasOrderValue(OrderFormField.DIMENSIONS)) {
            viewModel.setDimensions((String) orderData.getOrderValue(OrderFormField.DIMENSIONS));
        }
        if (orderData.hasOrderValue(OrderFormField.PROMO_CODE) && orderData.getOrderValue(OrderFormField.PROMO_CODE) != null && !TextUtils.isEmpty((String) orderData.getOrderValue(OrderFormField.PROMO_CODE))) {
            if (orderData.hasOrderValue(OrderFormField.PROMO_CODE_APPLIED) && (boolean) orderData.getOrderValue(OrderFormField.PROMO_CODE_APPLIED)) {
                viewModel.addVisitedField(OrderFormField.PROMO_CODE);
                viewModel.setCurrentState(PromoCodeButtonState.LOADING);
                viewModel.setPreviousState(PromoCodeButtonState.APPLY);
                orderData.setValue(orderData.getOrderDataId(), OrderFormField.APPLY_PROMO_CODE, true, false);
            } else {
                // A stored code that is not yet applied shows APPLY. With no code, the button is
                // NOT_ACTIVE.
                viewModel.setPreviousState(PromoCodeButtonState.APPLY);
                viewModel.setCurrentState(PromoCodeButtonState.APPLY);
            }
            viewModel.setPromoCode((String) orderData.getOrderValue(OrderFormField.PROMO_CODE));
            // The constructor passes true, while onDataReset and setAuthorized pass false, so a
            // prefilled code is logged only on the first build from those callers.
            if(checkPrefilledPromo) {
                orderFormLogger.onPromoCodePrefilled();
            }
        } else {
            viewModel.setPreviousState(PromoCodeButtonState.NOT_ACTIVE);
            viewModel.setCurrentState(PromoCodeButtonState.NOT_ACTIVE);
        }
        if(!isAuthorized && orderData.hasOrderValue(OrderFormField.UNAUTHORIZED_CLIENT_PHONE)) {
            viewModel.setUserPhone((String) orderData.getOrderValue(OrderFormField.UNAUTHORIZED_CLIENT_PHONE));
        }
        // Dimension visibility comes from building a separate transport model, just to find the
        // selected vehicle and check its TRUCK tag.
        if (isDimensionsForTruckOrderEnabled) {
            TransportTypeViewModel transportViewModel = buildTransportTypeModel(orderData);
            if (transportViewModel.getSelectedVehicleType() != null) {
                viewModel.setDimensionsFieldVisible(transportViewModel.getSelectedVehicleType().containsTag(VehicleTag.TRUCK));
            }
        }
        viewModel.setSuggestionList(matterSuggestionRepository.getMatterSuggestionList());
        viewModel.setInsuranceEnabled(LocaleFactory.getInstance().isInsuranceFieldEnabled());
        return viewModel;
    }

    private BuyoutDescriptionViewModel getBuyoutDescriptionModel(String takingAmount,
                                                                 String buyoutAmount,
                                                                 String transferAmount,
                                                                 String backPaymentDetails) {
        // The back-payment details field is shown only when the taking amount string is non-empty.
        BuyoutDescriptionViewModel viewModel = new BuyoutDescriptionViewModel(orderData.getOrderDataId());
        viewModel.setTakingAmountString(takingAmount);
        viewModel.setBuyoutAmountString(buyoutAmount);
        viewModel.setTransferAmountString(transferAmount);
        viewModel.setBackpaymentDetailsString(backPaymentDetails);
        viewModel.setBackpaymentEditTextVisible(!TextUtils.isEmpty(takingAmount));
        return viewModel;
    }

    private AddressViewModel getAddressModel(String id) {
        // Returns null when the id belongs to a row that is not an address, or to no row.
        AbstractOrderCreateViewModel model = getModel(id);
        if (model instanceof AddressViewModel) {
            return (AddressViewModel) model;
        }
        return null;
    }

    /**
     * Counts address rows in list order rather than reading their stored positions; 0 is the
     * pickup row. Returns null when there are fewer address rows than requested.
     */
    private AddressViewModel getAddressModelByPosition(int addressPosition) {
        int position = 0;
        for (AbstractOrderCreateViewModel viewModel : viewModelList) {
            if (viewModel.getType() == R.id.address_vh) {
                if (position == addressPosition) {
                    return (AddressViewModel) viewModel;
                }
                position++;
            }
        }
        return null;
    }

    private RouteOptimizationViewModel getOptimizationModel() {

        for(AbstractOrderCreateViewModel vm: viewModelList) {
            if(vm instanceof RouteOptimizationViewModel) {
                return (RouteOptimizationViewModel)vm;
            }
        }
        return  null;
    }

    /**
     * These finders return the first row of a type, or null when it is absent. Matter and extra
     * option rows are always built; optimization, payment and buyout rows may be absent.
     */
    private MatterViewModel getMatterModel() {
        for(AbstractOrderCreateViewModel vm: viewModelList) {
            if(vm instanceof MatterViewModel) {
                return (MatterViewModel)vm;
            }
        }
        return  null;
    }

    private WeightViewModel getWeightModel(String id) {
        for(AbstractOrderCreateViewModel vm: viewModelList) {
            if(vm instanceof  WeightViewModel) {
                return (WeightViewModel)vm;
            }
        }
        return  null;
    }

    /**
     * Matches ids ignoring case. The transport, matter, optimization and buyout rows are all built
     * with orderData.getOrderDataId(), so for that id the first of them in the list, the transport
     * row, is returned. updateVehicleType and updateWeight depend on this when they cast the
     * result.
     */
    private AbstractOrderCreateViewModel getModel(String id) {
        for (AbstractOrderCreateViewModel model : viewModelList) {
            if (model.getId().equalsIgnoreCase(id)) {
                return model;
            }
        }
        return null;
    }

    private ExtraOptionViewModel getExtraOptionViewModel() {
        for (AbstractOrderCreateViewModel model : viewModelList) {
            if (model instanceof ExtraOptionViewModel) {
                return (ExtraOptionViewModel) model;
            }
        }
        return null;
    }

    private PaymentViewModel getPaymentModel() {
        for (AbstractOrderCreateViewModel model : viewModelList) {
            if (model instanceof PaymentViewModel) {
                return (PaymentViewModel) model;
            }
        }
        return null;
    }

    private BuyoutDescriptionViewModel getBuyoutDescriptionModel() {
        for (AbstractOrderCreateViewModel model : viewModelList) {
            if (model instanceof BuyoutDescriptionViewModel) {
                return (BuyoutDescriptionViewModel) model;
            }
        }
        return null;
    }

    private void updateOrderData(String id, OrderFormField field, Object newValue) {
        // Writes with the notify flag set, so the change comes back through onDataChanged. The
        // silent writes elsewhere pass false.
        orderData.setValue(id, field, newValue, true);
    }

    private void setVehicleField(String id, OrderFormField field, Object value) {
        long vehicleId = (Long) value;
        updateOrderData(id, field, vehicleTypesList.getVehicleTypeById(vehicleId));
    }

    private void updateDimensionsFieldVisibility(String id, Object value) {
        // Shows the dimensions field only for vehicles tagged TRUCK, and only when the dimensions
        // feature flag is on.
        if (!isDimensionsForTruckOrderEnabled) {
            return;
        }
        MatterViewModel matterViewModel = getMatterModel();
        Long vehicleId = (Long) value;
        VehicleType vehicleType = VehicleTypesList.getInstance().getVehicleTypeById(vehicleId);
        boolean isTruck = vehicleType.containsTag(VehicleTag.TRUCK);
        matterViewModel.setDimensionsFieldVisible(isTruck);
        notifyItemChanged(viewModelList.indexOf(matterViewModel));
    }

    /**
     * When the new vehicle hides the moto box option, it is unchecked in the row and false is
     * written to OrderData with notification, so a hidden option does not stay requested.
     */
    private void updateMotoBoxFieldVisibility(String id, Object value) {
        ExtraOptionViewModel extraOptionViewModel = getExtraOptionViewModel();
        Long vehicleId = (Long) value;
        boolean visible = displayingFieldsUtils.isMotoBoxVisible(vehicleId);
        extraOptionViewModel.setMotoBoxFieldVisible(visible);
        if (!visible) {
            extraOptionViewModel.setMotoBoxFieldChecked(false);
            updateOrderData(id, OrderFormField.MOTOBOX_REQUIRED, false);
        }
        notifyItemChanged(viewModelList.indexOf(extraOptionViewModel));
    }

    /**
     * Does nothing unless the visibility actually changes. On a change, the checked state is
     * restored from OrderData and the row is redrawn.
     */
    private void updateDoorToDoorFieldVisibility(Object value) {
        ExtraOptionViewModel extraOptionViewModel = getExtraOptionViewModel();
        if (extraOptionViewModel == null) {
            return;
        }
        Long vehicleId = (Long) value;
        boolean visibilityChanged = extraOptionViewModel.isDoorToDoorOptionVisible()
                != displayingFieldsUtils.isDoorToDoorOptionVisible(vehicleId);
        if (!visibilityChanged) {
            return;
        }
        extraOptionViewModel.setDoorToDoorOptionVisible(displayingFieldsUtils.isDoorToDoorOptionVisible(vehicleId));
        if (orderData.getOrderValue(OrderFormField.DOOR_TO_DOOR) != null) {
            extraOptionViewModel.setDoorToDoorEnabled((boolean) orderData.getOrderValue(OrderFormField.DOOR_TO_DOOR));
        }
        notifyItemChanged(viewModelList.indexOf(extraOptionViewModel));
    }

    /**
     * Same pattern as door-to-door, applied to the handling option.
     */
    private void updateHandlingFieldVisibility(Object value) {
        ExtraOptionViewModel extraOptionViewModel = getExtraOptionViewModel();
        if (extraOptionViewModel == null) {
            return;
        }
        Long vehicleId = (Long) value;
        boolean visibilityChanged = extraOptionViewModel.isHandlingFieldVisible()
                != displayingFieldsUtils.isHandlingVisible(vehicleId);
        if (!visibilityChanged) {
            return;
        }
        extraOptionViewModel.setHandlingFieldVisible(displayingFieldsUtils.isHandlingVisible(vehicleId));
        if (orderData.getOrderValue(OrderFormField.HANDLING_REQUIRED) != null) {
            extraOptionViewModel.setHandlingFieldChecked((boolean) orderData.getOrderValue(OrderFormField.HANDLING_REQUIRED));
        }
        notifyItemChanged(viewModelList.indexOf(extraOptionViewModel));
    }

    /**
     * Accepts either the checkbox state (Boolean) or the title (String); other types change
     * nothing but still cause a redraw. It is a no-op when the optimization row is absent, as with
     * two addresses.
     */
    private void updateOptimizeField(String id, Object value) {
        RouteOptimizationViewModel model = getOptimizationModel();
        if(model == null) return;
        if(value instanceof Boolean) {
            model.setOptimizeCheckBoxChecked((Boolean)value);
        } else if(value instanceof String) {
            model.setCheckBoxTitle((String)value);
        }
        notifyItemChanged(viewModelList.indexOf(model));

    }

    /**
     * Only the model is updated; no redraw is requested.
     */
    private void updateMotoBoxField(String id, Object value) {
        ExtraOptionViewModel extraOptionViewModel = getExtraOptionViewModel();
        extraOptionViewModel.setMotoBoxFieldChecked((Boolean) value);
    }

    private void updateHandlingField(Object value) {
        ExtraOptionViewModel extraOptionViewModel = getExtraOptionViewModel();
        extraOptionViewModel.setHandlingFieldChecked((Boolean)value);
    }

    /**
     * Door-to-door changes are also logged. The SMS flags only update the model. No redraw is
     * requested.
     */
    private void updateExtraOptionViewModel(OrderFormField field, Object value) {
        ExtraOptionViewModel extraOptionViewModel = getExtraOptionViewModel();
        if (extraOptionViewModel == null) {
            return;
        }
        switch (field) {
            case DOOR_TO_DOOR:
                boolean state = (boolean) value;
                orderFormLogger.onDoorToDoorStateChanged(state);
                extraOptionViewModel.setDoorToDoorEnabled(state);
                break;
            case SMS_NOTIFICATION:
                extraOptionViewModel.setSmsNotificationRequired((boolean) value);
                break;
            case SMS_RECIPIENT_NOTIFICATION:
                extraOptionViewModel.setRecipientSmsNotificationRequired((boolean) value);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the chosen vehicle in the transport row and silently syncs weight and subtype into
     * OrderData. The first pass selects a matching top-level type and deselects all others. The
     * second pass runs only when no top-level type matched: it finds the id among subtypes and
     * selects that subtype and its parent. Example: choosing subtype 7 of type 3 first deselects
     * every type, then selects type 3 and subtype 7.
     */
    private void updateVehicleType(String id, Object value) {
        TransportTypeViewModel viewModel = (TransportTypeViewModel) getModel(id);
        if (viewModel != null) {
            Long selectedId = (Long) value;
            boolean idFound = false;
            for (VehicleTypeViewModel vehicleTypeViewModel : viewModel.getAvailableVehicleTypes()) {
                if (vehicleTypeViewModel.getVehicleId() == selectedId) {
                    vehicleTypeViewModel.setSelected(true);
                    silentUpdateOrderDataWeight(vehicleTypeViewModel);
                    idFound = true;
                    if (vehicleTypeViewModel.getVehicleSubtypes() != null && !vehicleTypeViewModel.getVehicleSubtypes().isEmpty()) {
                        boolean idMatchFound = false;
                        VehicleTypeViewModel matchedSubTypeModelDefault = null;
                        for (VehicleTypeViewModel vehicleTypeSubTypeViewModel : vehicleTypeViewModel.getVehicleSubtypes()) {
                            if (vehicleTypeSubTypeViewModel.isDefault()) {
                                matchedSubTypeModelDefault = vehicleTypeSubTypeViewModel;
                            }
                            // The subtype already selected in the model supplies the weight, and
                            // its id replaces the parent id as VEHICLE_TYPE. Both writes are
                            // silent, so no further onDataChanged round follows.
                            if (vehicleTypeSubTypeViewModel.isSelected()) {
                                silentUpdateOrderDataWeight(vehicleTypeSubTypeViewModel);
                                silentUpdateOrderDataVehicleSubType(vehicleTypeSubTypeViewModel);
                                idMatchFound = true;
                            }
                        }
                        // When no subtype was selected, the default or first subtype is selected
                        // and supplies only the weight; VEHICLE_TYPE keeps the parent id.
                        if (!idMatchFound) {
                            if (matchedSubTypeModelDefault != null) {
                                matchedSubTypeModelDefault.setSelected(true);
                                silentUpdateOrderDataWeight(matchedSubTypeModelDefault);
                            } else {
                                vehicleTypeViewModel.getVehicleSubtypes().get(0).setSelected(true);
                                silentUpdateOrderDataWeight(vehicleTypeViewModel.getVehicleSubtypes().get(0));
                            }
                        }
                    }
                } else {
                    vehicleTypeViewModel.setSelected(false);
                }
            }
            if (!idFound) {
                for (VehicleTypeViewModel vehicleTypeViewModel : viewModel.getAvailableVehicleTypes()) {
                    if (vehicleTypeViewModel.getVehicleSubtypes() != null && !vehicleTypeViewModel.getVehicleSubtypes().isEmpty()) {
                        for (VehicleTypeViewModel vehicleTypeSubTypeViewModel : vehicleTypeViewModel.getVehicleSubtypes()) {
                            if (vehicleTypeSubTypeViewModel.getVehicleId() == selectedId) {
                                idFound = true;
                            }
                        }
                        if (idFound) {
                            for (VehicleTypeViewModel vehicleTypeSubTypeViewModel : vehicleTypeViewModel.getVehicleSubtypes()) {
                                if (vehicleTypeSubTypeViewModel.getVehicleId() == selectedId) {
                                    vehicleTypeSubTypeViewModel.setSelected(true);
                                    vehicleTypeViewModel.setSelected(true);
                                    silentUpdateOrderDataWeight(vehicleTypeSubTypeViewModel);
                                } else {
                                    vehicleTypeSubTypeViewModel.setSelected(false);
                                }
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private void silentUpdateOrderDataVehicleSubType(VehicleTypeViewModel vehicleTypeSubTypeViewModel) {
        String orderDataId = orderData.getOrderDataId();
        long vehicleId = vehicleTypeSubTypeViewModel.getVehicleId();
        orderData.setValue(orderDataId, OrderFormField.VEHICLE_TYPE, vehicleId, false);
    }

    /**
     * Stores a vehicle's weight silently. It uses the selected option's kilograms; if none is
     * selected, the default option is selected and used. A vehicle without options stores its
     * user-entered weight, which may be null. If several options are selected, the last one wins.
     */
    private void silentUpdateOrderDataWeight(VehicleTypeViewModel vehicleTypeViewModel) {
        String orderDataId = orderData.getOrderDataId();
        if (vehicleTypeViewModel.getWeightOptionViewModelList() != null && !vehicleTypeViewModel.getWeightOptionViewModelList().isEmpty()) {
            WeightOptionViewModel defaultModelWeightOption = null;
            boolean weightOptionWasSelected = false;
            for (WeightOptionViewModel weightOptionViewModel : vehicleTypeViewModel.getWeightOptionViewModelList()) {
                if (weightOptionViewModel.isSelected()) {
                    orderData.setValue(orderDataId, OrderFormField.WEIGHT, weightOptionViewModel.getDefaultWeightKg(), false);
                    weightOptionWasSelected = true;
                }
                if (weightOptionViewModel.isDefault()) {
                    defaultModelWeightOption = weightOptionViewModel;
                }
            }
            if (!weightOptionWasSelected && defaultModelWeightOption != null) {
                defaultModelWeightOption.setSelected(true);
                orderData.setValue(orderDataId, OrderFormField.WEIGHT, defaultModelWeightOption.getDefaultWeightKg(), false);
            }
        } else {
            orderData.setValue(orderDataId, OrderFormField.WEIGHT, vehicleTypeViewModel.getWeightUserInput(), false);
        }
    }

    /**
     * Applies a new weight to the selected vehicle. A selected subtype takes it as user input.
     * Otherwise the selected type selects the option whose kilograms match and deselects the rest,
     * or stores the weight as user input when it has no options. Example: options 5, 10 and 20
     * with weight 15 leave no option selected.
     */
    private void updateWeight(String id, Object value) {
        TransportTypeViewModel viewModel = (TransportTypeViewModel) getModel(id);
        if (viewModel != null) {
            int weight = (int) value;
            VehicleTypeViewModel selectedVehicleTypeModel = null;
            VehicleTypeViewModel selectedSubTypeModel = null;
            for (VehicleTypeViewModel vehicleTypeViewModel : viewModel.getAvailableVehicleTypes()) {
                if (vehicleTypeViewModel.isSelected()) {
                    if (vehicleTypeViewModel.getVehicleSubtypes() != null && !vehicleTypeViewModel.getVehicleSubtypes().isEmpty()) {
                        for (VehicleTypeViewModel vehicleSubTypeViewModel : vehicleTypeViewModel.getVehicleSubtypes()) {
                            if (vehicleSubTypeViewModel.isSelected()) {
                                selectedSubTypeModel = vehicleSubTypeViewModel;
                            }
                        }
                    }
                    selectedVehicleTypeModel = vehicleTypeViewModel;
                }
            }
            if (selectedSubTypeModel != null) {
                selectedSubTypeModel.setWeightUserInput(weight);
            } else if (selectedVehicleTypeModel != null) {
                List<WeightOptionViewModel> weightOptionViewModelList = selectedVehicleTypeModel.getWeightOptionViewModelList();
                if (weightOptionViewModelList != null && !weightOptionViewModelList.isEmpty()) {
                    for (WeightOptionViewModel weightOptionViewModel : weightOptionViewModelList) {
                        weightOptionViewModel.setSelected(weightOptionViewModel.getDefaultWeightKg() == weight);
                    }
                    notifyDataSetChanged();
                } else {
                    selectedVehicleTypeModel.setWeightUserInput(weight);
                }
            }
            // Marking WEIGHT visited lets server weight errors show on the transport row.
            viewModel.addVisitedField(OrderFormField.WEIGHT);
        }
    }

    /**
     * Ignored when no buyout row exists yet.
     */
    private void updateBackpaymentDetails(String id, Object value) {
        BuyoutDescriptionViewModel viewModel = getBuyoutDescriptionModel();
        if (viewModel != null) {
            viewModel.setBackpaymentDetailsString((String) value);
        }
    }

    private void updatePhone(String id, Object value) {
        AddressViewModel addressViewModel = getAddressModel(id);
        if (addressViewModel != null) {
            addressViewModel.setPhone((String) value);
            addressViewModel.addVisitedField(OrderFormField.PHONE);
        }
    }

    /**
     * The client's own phone lives in the matter row, not in an address row, so the id is not
     * used.
     */
    private void updateUserPhone(String id, Object value) {
        MatterViewModel matterViewModel = getMatterModel();
        if (matterViewModel != null) {
            matterViewModel.setUserPhone((String) value);
            matterViewModel.addVisitedField(OrderFormField.UNAUTHORIZED_CLIENT_PHONE);
        }
    }

    /**
     * Rebuilds the cash payment address choices from all sorted addresses. When at least one
     * choice exists, the CASH and CLIENT_PAYMENT_CASH_WITHOUT_TAX types open their bodies so an
     * address can be picked. No redraw is requested here.
     */
    private void updateCachePaymentAddressList() {
        PaymentViewModel viewModel = getPaymentModel();
        if (viewModel == null) {
            return;
        }
        List<AddressDataItem> sortedAddresses = orderData.getSortedAddressDataItems();
        List<CashPaymentAddressViewModel> cashPaymentAddressViewModels = addressMapper.apply(sortedAddresses);
        viewModel.setAddressList(cashPaymentAddressViewModels);
        if (!cashPaymentAddressViewModels.isEmpty()) {
            List<PaymentTypeViewModel> types = viewModel.getPaymentTypeViewModelList();
            if (types != null && !types.isEmpty()) {
                for (PaymentTypeViewModel typeViewModel : types) {
                    if (typeViewModel.getPaymentType() == PaymentType.CASH) {
                        typeViewModel.setBodyVisible(true);
                    }
                    if (typeViewModel.getPaymentType() == PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX) {
                        typeViewModel.setBodySecondVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Removes the choice tied to this address item id from the payment row's list; if several
     * match, the last one is removed. When no choices remain, both cash bodies are closed. The
     * payment row is redrawn in every case.
     */
    private void removeCachePaymentAddress(String id) {
        PaymentViewModel viewModel = getPaymentModel();
        if (viewModel == null) {
            return;
        }
        List<CashPaymentAddressViewModel> cashPaymentAddressViewModels = viewModel.getAddressList();
        CashPaymentAddressViewModel found = null;
        for (CashPaymentAddressViewModel model : cashPaymentAddressViewModels) {
            if (model.getRelativeAddressItemId().equals(id)) {
                found = model;
            }
        }
        if (found != null) {
            cashPaymentAddressViewModels.remove(found);
        }
        if (cashPaymentAddressViewModels.isEmpty()) {
            List<PaymentTypeViewModel> types = viewModel.getPaymentTypeViewModelList();
            if (types != null && !types.isEmpty()) {
                for (PaymentTypeViewModel typeViewModel : types) {
                    if (typeViewModel.getPaymentType() == PaymentType.CASH) {
                        typeViewModel.setBodyVisible(false);
                    }
                    if (typeViewModel.getPaymentType() == PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX) {
                        typeViewModel.setBodySecondVisible(false);
                    }
                }
            }
        }
        notifyItemChanged(viewModelList.indexOf(viewModel));
    }

    /**
     * Besides storing the address, it marks ADDRESS visited so server errors for it show, and
     * redraws the row.
     */
    private void updateAddress(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            if (value != null && !TextUtils.isEmpty(((StepAddress) value).getAddressText())) {
                logAddressEntered(viewModel);
            }
            // Analytics are logged only for a non-empty address, before the model is updated.
            viewModel.setAddress((StepAddress) value);
            viewModel.addVisitedField(OrderFormField.ADDRESS);
            notifyItemChanged(viewModelList.indexOf(viewModel));
        }
    }

    private void updateApartment(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel == null) {
            return;
        }
        viewModel.setApartmentNumber((String) value);
        viewModel.addVisitedField(OrderFormField.APARTMENT_NUMBER);
    }

    /**
     * For BANK_CARD or QIWI, a card already selected (a non-null, non-zero id) is kept. Otherwise
     * the first card is selected and stored silently; without cards nothing is selected. Example:
     * switching to BANK_CARD with cards 12 and 30 and no selection selects 12.
     */
    private void updatePayment(String id, OrderFormField field, Object value) {
        PaymentViewModel viewModel = getPaymentModel();
        if (viewModel == null) {
            return;
        }
        switch (field) {
            case PAYMENT_TYPE:
                PaymentType paymentType = (PaymentType) value;
                viewModel.setSelectedPaymentType(paymentType);
                if (paymentType == PaymentType.BANK_CARD || paymentType == PaymentType.QIWI) {
                    if (viewModel.getSelectedCardId() != null && viewModel.getSelectedCardId() != 0) {
                        break;
                    } else if (viewModel.getCardList() != null && !viewModel.getCardList().isEmpty()) {
                        CardViewModel cardViewModel = viewModel.getCardList().get(0);
                        viewModel.setSelectedCardId(cardViewModel.getCardId());
                        orderData.setValue(id, OrderFormField.CARD, cardViewModel.getCardId(), false);
                    }
                }
                break;
            case CARD:
                viewModel.setSelectedCardId((Integer) value);
                break;
            case CASH_ADDRESS:
                viewModel.setSelectedRelativeAddressItemId((String) value);
                break;
        }
        notifyItemChanged(viewModelList.indexOf(viewModel));
    }

    private void adjustDates(String id, Object value) {
        checkIfFollowingDatesNeedAdjustment(id, value);
        checkIfCurrentDateAffectsTime(id, value);
    }

    /**
     * Applies only to the pickup row, matched by identity with the first address row. It fills an
     * empty until time with 23:30 and an empty since time with 00:00, both written with
     * notification so OrderData and the row agree.
     */
    private void checkIfCurrentDateAffectsTime(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        AddressViewModel firstAddress = getAddressModelByPosition(0);
        if (viewModel == firstAddress) {

            if (viewModel.getAddressArriveTimeUntil() == null) {
                updateOrderData(id, OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL, new TimePicker.Time("23:30", new LocalTime(23, 30)));
            }
            if (viewModel.getAddressArriveTimeSince() == null) {
                updateOrderData(id, OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, new TimePicker.Time("00:00", new LocalTime(0, 0)));
            }
        }
    }

    /**
     * Moves later addresses' dates forward so no later stop is dated before the changed one.
     * Example: rows dated the 1st, 1st and 3rd; setting the first to the 2nd moves the second to
     * the 2nd and leaves the third. Each write re-enters onDataChanged for that address, which can
     * cascade further down the list.
     */
    private void checkIfFollowingDatesNeedAdjustment(String id, Object value) {
        LocalDate date = (LocalDate) value;
        int changedAddressIndex = -1;
        for (int i = 0; i < viewModelList.size(); i++) {
            AbstractOrderCreateViewModel viewModel = viewModelList.get(i);
            if (viewModel.getType() == R.id.address_vh) {
                AddressViewModel addressViewModel = (AddressViewModel) viewModel;
                if (addressViewModel.getId().equals(id)) {
                    changedAddressIndex = i;
                }
            }
        }
        for (int i = 0; i < viewModelList.size(); i++) {
            AbstractOrderCreateViewModel viewModel = viewModelList.get(i);
            if (viewModel.getType() == R.id.address_vh) {

                AddressViewModel addressViewModel = (AddressViewModel) viewModel;
                LocalDate loopDate = addressViewModel.getDate();
                if (changedAddressIndex <= i) {
                    if (changedAddressIndex < i && loopDate.isBefore(date)) {
                        updateOrderData(addressViewModel.getId(), OrderFormField.ADDRESS_ARRIVE_DATE, date);
                    }
                }
            }
        }
    }

    /**
     * Stores the date and marks it visited, then recomputes minimum times and extra time options,
     * then sets the since time. The order matters because updateMinimumSinceValues reads the
     * minimum that updateAvailableTimeParams has just set.
     */
    private void updateDate(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        LocalDate date = (LocalDate) value;
        if (viewModel != null) {
            viewModel.setDate(date);
            viewModel.addVisitedField(OrderFormField.ADDRESS_ARRIVE_DATE);
        }
        updateAvailableTimeParams(viewModel, date, viewModel.isFirstAddress(), viewModel.isLastAddress());
        updateMinimumSinceValues(id, date, viewModel);
        notifyItemChanged(viewModelList.indexOf(getModel(id)));
    }

    /**
     * The date is checked with DateUtils.isToday at the current time of day. For today, the since
     * time is reset to the row's minimum start, formatted as HH:mm (for example 11:00), and
     * written with notification. On other days, 00:00 is written only when no since time exists.
     */
    private void updateMinimumSinceValues(String modelId, LocalDate date, AddressViewModel viewModel) {
        if (DateUtils.isToday(date.toDateTime(new LocalTime()).getMillis())) {
            DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");
            LocalTime localTime = viewModel.getMinFromTime();
            TimePicker.Time time = new TimePicker.Time(fmt.print(localTime), localTime);
            updateOrderData(modelId, OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, time);
        } else {
            TimePicker.Time existingTime = viewModel.getAddressArriveTimeSince();
            if (existingTime == null) {
                updateOrderData(modelId, OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, new TimePicker.Time("00:00", new LocalTime(0, 0)));
            }
        }
    }

    /**
     * These setters only update the row model and mark the field visited, which lets
     * processParameterErrors attach server errors to it. They do not request a redraw.
     */
    private void updateComment(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setComment((String) value);
            viewModel.addVisitedField(OrderFormField.COMMENT);
        }
    }

    private void updateContactPerson(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setContactPerson((String) value);
            viewModel.addVisitedField(OrderFormField.CONTACT_PERSON);
        }
    }

    private void updateApartmentRequired(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setApartmentNotRequired((Boolean) value);
            viewModel.addVisitedField(OrderFormField.APARTMENT_NOT_REQUIRED);
        }
    }

    private void updateInnerNumber(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setInnerOrderNumber((String) value);
            viewModel.addVisitedField(OrderFormField.INNER_ORDER_NUMBER);
        }
    }

    private void updateTimeSince(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setAddressArriveTimeSince((TimePicker.Time) value);
            viewModel.addVisitedField(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE);
        }
    }

    private void updateTimeUntil(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setAddressArriveTimeUntil((TimePicker.Time) value);
            viewModel.addVisitedField(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);
        }
    }

    /**
     * Unlike the plain setters, this one also redraws the row.
     */
    private void updateMoneyOperation(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setSelectedMoneyOperation((MoneyOperation) value);
            viewModel.addVisitedField(OrderFormField.MONEY_OPERATION);
            notifyItemChanged(viewModelList.indexOf(getAddressModel(id)));
        }
    }

    private void updateAddressEarnings(String id, Object value) {
        AddressViewModel viewModel = getAddressModel(id);
        if (viewModel != null) {
            viewModel.setEarnings((String) value);
            viewModel.addVisitedField(OrderFormField.ADDRESS_EARNINGS);
        }
    }

    private void updateDimensions(String id, Object value) {
        MatterViewModel viewModel = getMatterModel();
        if (viewModel != null) {
            viewModel.setDimensions((String) value);
            viewModel.addVisitedField(OrderFormField.DIMENSIONS);
        }
    }

    private void updateMatter(String id, Object value) {
        MatterViewModel viewModel = getMatterModel();
        if (viewModel != null) {
            viewModel.setMatter((String) value);
            viewModel.addVisitedField(OrderFormField.MATTER);
        }
    }

    /**
     * Drops only the promo error. A holder found on screen refreshes its errors directly;
     * otherwise the row is marked changed.
     */
    private void removePromoCodeError() {
        MatterViewModel viewModel = getMatterModel();
        if (viewModel == null) {
            return;
        }
        int viewModelPosition = viewModelList.indexOf(viewModel);
        //noinspection ConstantConditions
        MatterViewHolder promoViewHolder =
                (MatterViewHolder) recyclerView.findViewHolderForItemId(viewModel.getStableViewId());

        if(viewModel.getErrors().containsKey(OrderFormField.PROMO_CODE)) {
            viewModel.getErrors().remove(OrderFormField.PROMO_CODE);

            if(promoViewHolder != null) {
                promoViewHolder.updateViewHolderErrors(viewModel.getErrors());
            } else {
                notifyItemChanged(viewModelPosition);
            }
        }
    }

    /**
     * Handles typing in the promo field. It stores the code, marks it visited and clears any promo
     * error. It then switches the button to NOT_ACTIVE for empty text or to APPLY for non-empty
     * text, but only when the state differs. Example: the first typed character moves NOT_ACTIVE
     * to APPLY, and a REMOVE state also becomes APPLY once the text changes.
     */
    private void updatePromoCode(Object value) {
        MatterViewModel viewModel = getMatterModel();
        if (viewModel == null) {
            return;
        }

        int viewModelPosition = viewModelList.indexOf(viewModel);
        //noinspection ConstantConditions
        MatterViewHolder promoViewHolder =
                (MatterViewHolder) recyclerView.findViewHolderForItemId(viewModel.getStableViewId());
        String promoCode = (String)value;
        viewModel.setPromoCode(promoCode);
        viewModel.addVisitedField(OrderFormField.PROMO_CODE);
        if(viewModel.getErrors().containsKey(OrderFormField.PROMO_CODE)) {
            viewModel.getErrors().remove(OrderFormField.PROMO_CODE);
            if(promoViewHolder != null) {
                promoViewHolder.updateViewHolderErrors(viewModel.getErrors());
            }
        }
        if (promoCode.isEmpty() && viewModel.getCurrentState() != PromoCodeButtonState.NOT_ACTIVE) {
            viewModel.setCurrentState(PromoCodeButtonState.NOT_ACTIVE);
            if (promoViewHolder != null) {
                promoViewHolder.setPromoCodeButtonState(PromoCodeButtonState.NOT_ACTIVE);
            } else {
                notifyItemChanged(viewModelPosition);
            }
        } else if (!promoCode.isEmpty() && viewModel.getCurrentState() != PromoCodeButtonState.APPLY) {
            viewModel.setCurrentState(PromoCodeButtonState.APPLY);
            if (promoViewHolder != null) {
                promoViewHolder.setPromoCodeButtonState(PromoCodeButtonState.APPLY);
            } else {
                notifyItemChanged(viewModelPosition);
            }
        }
    }

    private void updateInsurance(String id, Object value) {
        MatterViewModel viewModel = getMatterModel();
        if (viewModel != null) {
            viewModel.setInsurance((String) value);
            viewModel.addVisitedField(OrderFormField.INSURANCE);
        }
    }

    /**
     * For today, the earliest start is getMinFromTime and the earliest end is 30 minutes later;
     * other days allow 00:00 and 00:30. Example: at 10:10 today, the minimums are 11:00 and 11:30.
     */
    private void updateAvailableTimeParams(AddressViewModel viewModel, LocalDate date, boolean isFirstAddress, boolean isLastAddress) {
        if (DateUtils.isToday(date.toDateTime(new LocalTime()).getMillis())) {
            LocalTime minFromTime = getMinFromTime();
            viewModel.setMinFromTime(minFromTime);
            viewModel.setMinUntilTime(minFromTime.plusMinutes(30));
        } else {
            viewModel.setMinFromTime(new LocalTime(0, 0));
            viewModel.setMinUntilTime(new LocalTime(0, 30));
        }

        // The pickup row offers NOW and, for the end, DOESNT_MATTER today; on other days it offers
        // DOESNT_MATTER for the start. Other rows offer NOW only today. The last row never gets an
        // extra end option, and middle rows keep the end option they already had.
        if (isFirstAddress) {
            if (DateUtils.isToday(date.toDateTime(new LocalTime()).getMillis())) {
                viewModel.setSinceAdditionalTimeParam(TimePicker.AdditionalTimeParam.NOW);
                viewModel.setUntilAdditionalTimeParam(TimePicker.AdditionalTimeParam.DOESNT_MATTER);
            } else {
                viewModel.setSinceAdditionalTimeParam(TimePicker.AdditionalTimeParam.DOESNT_MATTER);
                viewModel.setUntilAdditionalTimeParam(null);
            }
        } else {
            if (isLastAddress) {
                viewModel.setUntilAdditionalTimeParam(null);
            }
            if (DateUtils.isToday(date.toDateTime(new LocalTime()).getMillis())) {
                viewModel.setSinceAdditionalTimeParam(TimePicker.AdditionalTimeParam.NOW);
            } else {
                viewModel.setSinceAdditionalTimeParam(null);
            }
        }
    }

    /**
     * Adds, updates or removes the buyout description model according to the order amounts.
     *
     * @param order current order
     */
    private void updateBuyoutData(Order order) {
        // A buyout row is needed when any of the buyout, taking or back-payment amounts is
        // non-zero. If the row exists and is needed, it is replaced only when a formatted amount
        // changed. If it is needed but absent, it is inserted. If it exists but is not needed, it
        // is removed.
        BuyoutDescriptionViewModel buyoutDescriptionModel = getBuyoutDescriptionModel();
        boolean buyoutModelIsPresent = buyoutDescriptionModel != null;
        boolean buyoutFilledWithData = !order.getBuyoutAmount().isZero()
                || !order.getTakingAmount().isZero() || !order.getBackpaymentAmount().isZero();
        String backpaymentAmount = order.getBackpaymentAmount().getShortFormatString();
        String takingAmount = order.getTakingAmount().getShortFormatString();
        String buyoutAmount = order.getBuyoutAmount().getShortFormatString();
        if (buyoutFilledWithData && buyoutModelIsPresent) {
            boolean areEqual = true;
            String oldTransferAmount = buyoutDescriptionModel.getTransferAmountString();
            String oldTakingAmount = buyoutDescriptionModel.getTakingAmountString();
            String oldBuyoutAmount = buyoutDescriptionModel.getBuyoutAmountString();
            // Compares the short formatted strings, ignoring case, so amounts that format the same
            // count as unchanged.
            if (!oldTransferAmount.equalsIgnoreCase(backpaymentAmount) ||
                    !oldTakingAmount.equalsIgnoreCase(takingAmount) ||
                    !oldBuyoutAmount.equalsIgnoreCase(buyoutAmount)) {
                areEqual = false;
            }
            if (!areEqual) {
                // The back-payment details are read again from OrderData, so the replacement row
                // keeps what the user typed.
                BuyoutDescriptionViewModel newBuyoutDescriptionModel = getBuyoutDescriptionModel(takingAmount, buyoutAmount,
                        backpaymentAmount,
                        (String) orderData.getOrderValue(OrderFormField.BACKPAYMENT_DETAILS));
                int buyoutPosition = viewModelList.indexOf(buyoutDescriptionModel);
                viewModelList.set(buyoutPosition, newBuyoutDescriptionModel);
                notifyItemChanged(buyoutPosition);
            }
        } else if (buyoutFilledWithData && !buyoutModelIsPresent) {
            BuyoutDescriptionViewModel newBuyoutDescriptionModel = getBuyoutDescriptionModel(takingAmount, buyoutAmount,
                    backpaymentAmount, (String) orderData.getOrderValue(OrderFormField.BACKPAYMENT_DETAILS));
            if (paymentModelIsVisible()) {
                // size minus 2 places the row just before the payment row and its big divider,
                // which buildViewModels puts last. Without a payment row, the buyout row is
                // appended at the end.
                int buyoutPosition = viewModelList.size() - 2;
                viewModelList.add(buyoutPosition, newBuyoutDescriptionModel);
                notifyItemInserted(buyoutPosition);
            } else {
                int buyoutPosition = viewModelList.size();
                viewModelList.add(newBuyoutDescriptionModel);
                notifyItemInserted(buyoutPosition);
            }
        } else if (!buyoutFilledWithData && buyoutModelIsPresent) {
            int index = viewModelList.indexOf(buyoutDescriptionModel);
            notifyItemRemoved(index);
            viewModelList.remove(buyoutDescriptionModel);
        }
    }

    /**
     * Smoothly scrolls to the given position after the given delay in milliseconds.
     */
    private void smoothScrollToPositions(final int position, int delay) {
        recyclerView.postDelayed(() -> {
            // SNAP_TO_START scrolls until the target row sits at the top of the list. The layout
            // manager is read when the posted task runs, not when it is posted.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }

            };
            smoothScroller.setTargetPosition(position);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }, delay);
    }

    /**
     * Get address list position of the first address.
     *
     * @return address index
     */
    private int getFirstAddressIndex() {
        // Falls back to the last index when there is no address row.
        for (int i = 0; i < viewModelList.size(); i++) {
            if (viewModelList.get(i).getType() == R.id.address_vh) {
                return i;
            }
        }
        return viewModelList.size() - 1;
    }

    /**
     * Returns 0 when there is no address row. Like getFirstAddressIndex, it assumes address rows
     * are consecutive.
     */
    private int getLastAddressIndex() {
        int lastIndex = 0;
        for (int i = 0; i < viewModelList.size(); i++) {
            if (viewModelList.get(i).getType() == R.id.address_vh) {
                lastIndex = i;
            }
        }
        return lastIndex;
    }

    /**
     * True when a payment row is in the list, which depends on isPaymentSelectionRequired at build
     * time.
     */
    private boolean paymentModelIsVisible() {
        for (AbstractOrderCreateViewModel model : viewModelList) {
            if (model instanceof PaymentViewModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds time up to the next half hour, keeping times after 23:30 unchanged.
     *
     * @param time current time
     * @return the rounded time
     */
    private LocalTime getRoundTime(LocalTime time) {
        // Minutes from 0 to 30 go to half past, so 10:00 becomes 10:30. 10:31 becomes 11:00. Times
        // after 23:30 stay unchanged, because hour 24 is not valid for withHourOfDay. Seconds are
        // kept.
        if (time.getMinuteOfHour() >= 0 && time.getMinuteOfHour() <= 30) {
            return time.withMinuteOfHour(30);
        }
        if (time.getHourOfDay() != 23) {
            return time.withHourOfDay(time.getHourOfDay() + 1).withMinuteOfHour(0);
        }
        return time;
    }

    private void filterOutIgnoredErrors(List<OrderRequestParameterError> errorList) {
        // Collects first and removes afterwards, so the list is not changed while being iterated.
        // Removal happens in place, and callers see the filtered list.
        List<OrderRequestParameterError> errorsToRemove = new ArrayList<>();
        for (OrderRequestParameterError error : errorList) {
            if (error.getParameterField() == ParameterField.BANK_CARD_ID) {
                // Card id errors are ignored for unauthorized users paying by card or QIWI.
                if (!isAuthorized) {
                    if (orderData.getValue(orderData.getOrderDataId(), OrderFormField.PAYMENT_TYPE) instanceof PaymentType) {
                        PaymentType selectedPaymentType = (PaymentType) orderData.getValue(orderData.getOrderDataId(), OrderFormField.PAYMENT_TYPE);
                        if (selectedPaymentType == PaymentType.QIWI || selectedPaymentType == PaymentType.BANK_CARD) {
                            errorsToRemove.add(error);
                        }
                    }
                }
            }
        }
        for (OrderRequestParameterError error : errorsToRemove) {
            errorList.remove(error);
        }
    }

    /**
     * Syncs each row's error map with the server warnings, grouped by point number. Address rows
     * look up their position, and every other row looks up -1, so each non-address row receives
     * the whole -1 group. Error fields the server no longer reports are dropped. New errors are
     * added only for visited fields and only when not already present. Rows without warnings lose
     * all their errors.
     */
    void processParameterErrors(List<OrderRequestParameterError> errorList) {
        filterOutIgnoredErrors(errorList);
        HashMap<Integer, List<OrderRequestParameterError>> map = new HashMap<>();
        for (OrderRequestParameterError error : errorList) {
            if (map.containsKey(error.getPointNumber())) {
                map.get(error.getPointNumber()).add(error);
            } else {
                List<OrderRequestParameterError> l = new ArrayList<>();
                l.add(error);
                map.put(error.getPointNumber(), l);
            }
        }
        Set<Integer> changedIndexes = new HashSet<>();
        for (AbstractOrderCreateViewModel viewModel : viewModelList) {
            int index = viewModelList.indexOf(viewModel);
            int position = -1;
            if (viewModel.getType() == R.id.address_vh) {
                position = ((AddressViewModel) viewModel).getPosition();
            }
            if (map.containsKey(position)) {
                List<OrderRequestParameterError> errorsForAddress = map.get(position);
                List<OrderFormField> listToRemove = new ArrayList<>();
                for (OrderFormField field : viewModel.getErrors().keySet()) {
                    boolean mustRemove = true;
                    for (OrderRequestParameterError error : errorsForAddress) {
                        // getForParameterField returns null for unmapped fields, so such a warning
                        // never keeps an existing error.
                        if (field.equals(getForParameterField(error.getParameterField()))) {
                            mustRemove = false;
                        }
                    }
                    if (mustRemove) {
                        listToRemove.add(field);
                    }
                }
                for (OrderFormField field : listToRemove) {
                    viewModel.getErrors().remove(field);
                    changedIndexes.add(index);
                }
                for (OrderRequestParameterError error : errorsForAddress) {
                    OrderFormField field = getForParameterField(error.getParameterField());
                    if (viewModel.isVisited(field)) {
                        String errorString = getErrorString(error);
                        if (!viewModel.hasError(field, errorString)) {
                            viewModel.addError(field, errorString);
                            changedIndexes.add(index);
                        }
                    }
                }
            } else {
                if (viewModel.getErrors().size() > 0) {
                    viewModel.resetErrors();
                    changedIndexes.add(index);

                }
            }
        }
        for (Integer integer : changedIndexes) {
            // Passing a payload makes onBindViewHolder refresh only the errors, not the whole row.
            notifyItemChanged(integer, integer);
        }
    }

    /**
     * Joins the messages for all codes of one warning with newlines. Example: REQUIRED and
     * MAX_VALUE give two lines.
     */
    private String getErrorString(OrderRequestParameterError error) {
        List<ParameterError> parameterErrors = error.getParameterErrors();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parameterErrors.size(); i++) {
            if (i != 0) {
                builder.append("\n");
            }
            String str = matchError(parameterErrors.get(i), error.getParameterField());
            builder.append(str);
        }
        String errors = builder.toString();
        return errors;
    }

    private String matchError(ParameterError error, ParameterField parameterField) {

        // REQUIRED on the card id gets its own text, MIN_LENGTH reuses the required-field text,
        // MIN_DATE and GEO_ROUTE_MIN_DATE share one message, and any other code falls back to a
        // generic error.
        switch (error) {
            case REQUIRED:
                if (parameterField == ParameterField.BANK_CARD_ID) {
                    return context.getString(R.string.error_empty_card_id);
                } else {
                    return context.getString(R.string.required_field);
                }
            case MIN_LENGTH:
                return context.getString(R.string.required_field);

            case INVALID_REGION:
                return context.getString(R.string.address_is_out_of_delivery_zone);
            case INVALID_PHONE:
                return context.getString(R.string.parameter_error_invalid_phone);
            case INVALID_DATE:
                return context.getString(R.string.parameter_error_invalid_date);
            case CANNOT_BE_PAST:
                return context.getString(R.string.parameter_error_cannot_be_past);
            case INVALID_BACK_PAYMENT_METHOD:
                return context.getString(R.string.parameter_error_invalid_backpayment_method);
            case INVALID_VEHICLE_TYPE:
                return context.getString(R.string.parameter_error_invalid_vehicle_type);
            case INVALID_ORDER_STATUS:
                return context.getString(R.string.parameter_error_invalid_order_status);
            case START_AFTER_END:
                return context.getString(R.string.parameter_error_start_after_end);
            case EARLIER_THAN_PREVIOUS_POINT:
                return context.getString(R.string.parameter_error_earlier_than_previous_point);
            case MAX_VALUE:
                return context.getString(R.string.parameter_error_max_value);
            case MIN_VALUE:
                return context.getString(R.string.parameter_error_min_value);
            case MIN_DATE:
            case GEO_ROUTE_MIN_DATE:
                return context.getString(R.string.parameter_error_min_date);
            case INVALID_PROMO_CODE:
                return context.getString(R.string.invalid_promo_code);

            default:
                return context.getString(R.string.error);
        }
    }

    private OrderFormField getForParameterField(ParameterField parameterField) {
        // Buyout and taking amounts both map to ADDRESS_EARNINGS; any field without a case gives
        // null.
        switch (parameterField) {
            case ADDRESS:
                return OrderFormField.ADDRESS;
            case PHONE:
                return OrderFormField.PHONE;
            case APARTMENT_NUMBER:
                return OrderFormField.APARTMENT_NUMBER;
            case MATTER:
                return OrderFormField.MATTER;
            case INSURANCE:
                return OrderFormField.INSURANCE;
            case BUYOUT_AMOUNT:
                return OrderFormField.ADDRESS_EARNINGS;
            case TAKING:
                return OrderFormField.ADDRESS_EARNINGS;
            case REQUIRED_TIME_START:
                return OrderFormField.ADDRESS_ARRIVE_TIME_SINCE;
            case REQUIRED_TIME:
                return OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL;
            case TOTAL_WEIGHT:
                return OrderFormField.WEIGHT;
            case BANK_CARD_ID:
                return OrderFormField.CARD;
            case PROMO_CODE:
                return OrderFormField.PROMO_CODE;
            case USER_PHONE:
                return OrderFormField.UNAUTHORIZED_CLIENT_PHONE;
            case CARGO_DIMENSIONS:
                return OrderFormField.DIMENSIONS;
            default:
                return null;
        }
    }

    /**
     * Each event group fires at most once per adapter, and the else-if chain lets one entry fire
     * at most one group. With two addresses, the first entry on position 1 fires the
     * second-address pair. The next non-empty entry on that row then fires the last-address event.
     */
    private void logAddressEntered(AddressViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        if (viewModel.isFirstAddress() && !firstAddressEnterLogged) {
            firstAddressEnterLogged = true;
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.FIRST_ADDRESS_ENTERED);
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.METRICA_FIRST_ADDRESS_ENTERED);
        } else if (viewModel.getPosition() == 1 && !secondAddressEnterLogged) {
            secondAddressEnterLogged = true;
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.SECOND_ADDRESS_ENTERED);
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.METRICA_SECOND_ADDRESS_ENTERED);
        } else if (viewModel.isLastAddress() && !lastAddressEnterLogged) {
            lastAddressEnterLogged = true;
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.METRICA_LAST_ADDRESS_ENTERED);
        }
    }

    /**
     * Sets the state on the model and pushes it straight to the visible holder, falling back to a
     * row redraw when the holder is not found.
     */
    private void setPromoCodeButtonState(PromoCodeButtonState state) {
        MatterViewModel viewModel = getMatterModel();
        if (viewModel == null) {
            return;
        }
        viewModel.setCurrentState(state);
        int viewModelPosition = viewModelList.indexOf(viewModel);
        //noinspection ConstantConditions
        MatterViewHolder promoViewHolder = (MatterViewHolder) recyclerView
                .findViewHolderForItemId(viewModel.getStableViewId());
        if (promoViewHolder == null) {
            notifyItemChanged(viewModelPosition);
        } else {
            promoViewHolder.setPromoCodeButtonState(state);
        }
    }

    /**
     * Implemented by the host. The adapter calls these after putting the button into LOADING.
     */
    public interface ApplyPromoCodeListener {
        void onApplyPromoCodeTapped();
        void onRemovePromoCodeTapped();
    }

    /**
     * Used only for the promo code failure message.
     */
    interface ToastHandler {
        void showToast(String text);
    }

    /**
     * Receives the new optimize checkbox state, but only after every address row has text and no
     * address error.
     */
    interface CheckboxListener {
        void onOptimizeCheckboxStateChanged(boolean moveEnabled);
    }
}
