/*
 * Shows and edits one delivery point of the order form, backed by an AddressViewModel. The
 * constructor looks up the row's widgets once and attaches listeners that log user actions through
 * OrderFormLoggerContract and forward taps to the phone, current-position and address-list
 * callbacks. Those listeners read the model stored by bindData when the event fires, so bindData
 * must run before the user touches the row. bindData copies the model into the widgets and
 * finishes by drawing its validation errors. updateViewHolderErrors can redraw those errors alone.
 * Expansion toggles are written back into the model, so a later bindData restores them.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.address_selection.SelectAddressFragment;
import com.zenberel.delivery.client.ui.orders.create.newform.OnAddressListEditListener;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderFormLoggerContract;
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AddressViewModel;
import com.zenberel.delivery.client.ui.utils.FocusAwareEditText;
import com.zenberel.delivery.client.ui.utils.expandable.ExpandableContainer;
import com.zenberel.delivery.client.ui.utils.pickers.AddressPicker;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;
import com.zenberel.delivery.client.ui.utils.pickers.MoneyOperationPicker;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;
import com.zenberel.utils.DIP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AddressViewHolder extends AbstractOrderCreateViewHolder<AddressViewModel> {
    /**
     * Padding values for the address picker, passed straight to setPadding, which takes pixels;
     * bindData adds room on the right when the current-location button is shown.
     */
    private static final int ADDRESS_PICKER_PADDING_LEFT = 14;
    private static final int ADDRESS_PICKER_PADDING_TOP = 35;
    private static final int ADDRESS_PICKER_PADDING_RIGHT = 14;
    private static final int ADDRESS_PICKER_PADDING_BOTTOM = 38;
    /**
     * Model from the latest bindData call; it is null until then and is read by every listener set
     * up in the constructor.
     */
    private AddressViewModel addressViewModel;

    /**
     * Receives the id of the bound model when the choose-from-contacts button is tapped.
     */
    public interface SelectPhoneListener {
        void onSelectPhoneClicked(String dataItemId);
    }

    /**
     * Receives the id of the bound model when the current-position button is tapped.
     */
    public interface CurrentPositionListener {
        void onCurrentPositionClicked(String dataItemId);
    }

    /**
     * Fixed at construction; when false, the apartment row stays hidden and bindData leaves the
     * apartment widgets alone.
     */
    private boolean isApartmentNumberEnabled;
    private RelativeLayout root;
    private TextView pointNumberTextView;
    private TextView pointHeaderTextView;
    private AddressPicker addressPicker;
    private FocusAwareEditText phoneEditText;
    private FocusAwareEditText contactPersonEditText;
    private FocusAwareEditText innerNumberEditText;
    private EditText earningsEditText;
    private FocusAwareEditText commentEditText;
    private TimePicker fromTimePicker;
    private TimePicker tillTimePicker;
    private DatePicker datePicker;
    private MoneyOperationPicker moneyOperationPicker;
    private ExpandableContainer codExpandable;
    private ExpandableContainer rootExpandable;
    private LinearLayout apartmentNumberLinearLayout;
    private FrameLayout choseFromContactsFrameLayout;
    private View bottomLine;
    private View removeAddressButton;
    /**
     * Copy of the bound model's id, set in bindData and passed to the contacts callback.
     */
    private String dataItemId;

    // Ошибки
    private TextInputLayout phoneInputLayout;
    private TextInputLayout addressInputLayout;
    private TextView dateTimeErrorsTextView;
    private TextInputLayout addressEarningsInputLayout;

    private SelectPhoneListener selectPhoneListener;
    private CurrentPositionListener currentPositionListener;

    private OnAddressListEditListener onAddressListEditListener;

    private FrameLayout currentPositionFrameLayout;
    private EditText apartmentEditText;
    private Switch apartmentEnabledState;
    private TextInputLayout apartmentTextInputLayout;


    /**
     * Requires context to be a BaseActivity, because the address picker casts it to open the
     * address selection screen. The flag and listeners given here last for the life of the holder.
     */
    public AddressViewHolder(final Context context, View convertView,
                             boolean isApartmentNumberEnabled, final SelectPhoneListener selectPhoneListener,
                             CurrentPositionListener currentPositionListener,
                             final OrderFormLoggerContract orderFormLogger, UseContext useContext) {
        super(convertView);
        this.isApartmentNumberEnabled = isApartmentNumberEnabled;
        this.selectPhoneListener = selectPhoneListener;
        this.currentPositionListener = currentPositionListener;

        root = (RelativeLayout) convertView.findViewById(R.id.root);
        pointNumberTextView = (TextView) convertView.findViewById(R.id.pointNumberTextView);
        pointHeaderTextView = (TextView) convertView.findViewById(R.id.pointHeaderTextView);
        addressPicker = (AddressPicker) convertView.findViewById(R.id.addressPicker);
        phoneEditText = (FocusAwareEditText) convertView.findViewById(R.id.phoneEditText);
        contactPersonEditText = (FocusAwareEditText) convertView.findViewById(R.id.contactEditText);
        innerNumberEditText = (FocusAwareEditText) convertView.findViewById(R.id.innerNumberEditText);
        earningsEditText = (EditText) convertView.findViewById(R.id.earningsEditText);
        commentEditText = (FocusAwareEditText) convertView.findViewById(R.id.commentEditText);
        fromTimePicker = (TimePicker) convertView.findViewById(R.id.fromTimePicker);
        tillTimePicker = (TimePicker) convertView.findViewById(R.id.tillTimePicker);
        datePicker = (DatePicker) convertView.findViewById(R.id.datePicker);
        moneyOperationPicker = (MoneyOperationPicker) convertView.findViewById(R.id.moneyOperationPicker);
        codExpandable = (ExpandableContainer) convertView.findViewById(R.id.codContainer);
        rootExpandable = (ExpandableContainer) convertView.findViewById(R.id.rootExpandable);
        apartmentNumberLinearLayout = (LinearLayout) convertView.findViewById(R.id.apartmentNumberLinearLayout);
        choseFromContactsFrameLayout = (FrameLayout) convertView.findViewById(R.id.choseFromContactsFrameLayout);
        // The contacts button appears only when the current locale enables choosing a phone from
        // contacts.
        choseFromContactsFrameLayout.setVisibility(LocaleFactory.getInstance().isSelectPhoneFromContractEnabled() ? View.VISIBLE : View.GONE);
        bottomLine = convertView.findViewById(R.id.bottomLine);
        removeAddressButton = convertView.findViewById(R.id.removeAddressButton);
        phoneInputLayout = (TextInputLayout) convertView.findViewById(R.id.phoneInputLayout);
        addressInputLayout = (TextInputLayout) convertView.findViewById(R.id.addressInputLayout);
        dateTimeErrorsTextView = (TextView) convertView.findViewById(R.id.dateTimeErrorsTextView);
        addressEarningsInputLayout = (TextInputLayout) convertView.findViewById(R.id.addressEarningsInputLayout);
        currentPositionFrameLayout = (FrameLayout) convertView.findViewById(R.id.currentPositionFrameLayout);
        // The phone field is formatted with the locale's mask; the change callback is empty, so
        // the listener only shapes the text.
        MaskedTextChangedListener.Companion.installOn(phoneEditText, LocaleFactory.getInstance().getPhoneNumberUtils().getMaskString(),
                (maskFilled, extractedValue, formattedValue) ->
                        {
                        }
        );
        this.selectPhoneListener = selectPhoneListener;
        choseFromContactsFrameLayout.setOnClickListener(v -> {
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.PHONE_BOOK_TAP);
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.METRICA_PHONE_BOOK_TAP);
            // The position is logged before the callback is told which item asked for a phone.
            orderFormLogger.onChooseFromContactTapped(addressViewModel.getPosition());
            selectPhoneListener.onSelectPhoneClicked(dataItemId);
        });
        apartmentEditText = (EditText) convertView.findViewById(R.id.apartmentEditText);
        apartmentEnabledState = (Switch) convertView.findViewById(R.id.apartmentEnabledState);
        apartmentTextInputLayout = (TextInputLayout) convertView.findViewById(R.id.apartmentTextInputLayout);

        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        contactPersonEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        innerNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        earningsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The comment field shows a Done action on the keyboard.
        commentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Opens SelectAddressFragment with the picker's current text as the query, the inherited
        // itemId as the city id, the row position and the use context. The screen coordinates read
        // into coords are not passed on.
        addressPicker.setOnClickListener(v -> {
            int[] coords = new int[2];
            addressPicker.getLocationInWindow(coords);
            String addressQuery = addressPicker.getText().toString();
            String cityId = itemId;
            int position = addressViewModel.getPosition();
            SelectAddressFragment selectAddressFragment = SelectAddressFragment.Companion.newItem(addressQuery, cityId, position, useContext);
            ((BaseActivity) context).setCurrentFragment(selectAddressFragment, true, false);
            orderFormLogger.onAddressTapped(position);

        });
        fromTimePicker.addOnItemSelectedListener(time -> orderFormLogger.onTimeFromSelected(addressViewModel.getPosition()));
        fromTimePicker.setCustomClickListener(() -> orderFormLogger.onTimeFromTapped(addressViewModel.getPosition()));

        tillTimePicker.addOnItemSelectedListener(time -> orderFormLogger.onTimeTillSelected(addressViewModel.getPosition()));

        tillTimePicker.setCustomClickListener(() -> orderFormLogger.onTimeTillTapped(addressViewModel.getPosition()));
        datePicker.addOnDateSelectedListener(date -> orderFormLogger.onDateSelected(addressViewModel.getPosition()));
        datePicker.setCustomClickListener(() -> orderFormLogger.onDateTapped(addressViewModel.getPosition()));
        // onStateChanged does nothing here; only a user click stores the new state in the model.
        rootExpandable.setOnStateChangedListener(new ExpandableContainer.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isExtended) {

            }

            @Override
            public void onClick(boolean isExtended) {
                // Stores the state so that rootExpandable.setExpanded in bindData restores it
                // after the row is rebound.
                addressViewModel.setRootExpanded(isExtended);
                if (isExtended) {
                    orderFormLogger.onAddressExpanded(addressViewModel.getPosition());
                } else {// Хлопание адреса
                    orderFormLogger.onAddressCollapsed(addressViewModel.getPosition());
                }
            }
        });

        // Each text-edited hook logs only when the field is non-empty, so clearing a field
        // produces no log entry.
        phoneEditText.setOnTextEditedListener(() -> {
            if (!TextUtils.isEmpty(phoneEditText.getText())) {
                orderFormLogger.onPhoneEntered(addressViewModel.getPosition());
            }
        });
        innerNumberEditText.setOnTextEditedListener(() -> {
            if (!TextUtils.isEmpty(innerNumberEditText.getText())) {
                orderFormLogger.onECommerceOrderIdEntered(addressViewModel.getPosition());
            }
        });
        contactPersonEditText.setOnTextEditedListener(() -> {
            if (!TextUtils.isEmpty(contactPersonEditText.getText())) {
                orderFormLogger.onContactNameEntered(addressViewModel.getPosition());
            }
        });
        commentEditText.setOnTextEditedListener(() -> {
            if (!TextUtils.isEmpty(commentEditText.getText())) {
                orderFormLogger.onCommentaryEntered(addressViewModel.getPosition());
            }
        });

        moneyOperationPicker.addOnItemSelectedListener(moneyOperation -> orderFormLogger.onMoneyOperationSelected(addressViewModel.getPosition(), moneyOperation));
        moneyOperationPicker.setCustomClickListener(() -> orderFormLogger.onMoneyOperationTapped(addressViewModel.getPosition()));
        // Unlike the root container, this reacts in onStateChanged. Both model flags get the same
        // value, and bindData expands the block if either flag is true.
        codExpandable.setOnStateChangedListener(new ExpandableContainer.OnStateChangedListener() {

            @Override
            public void onStateChanged(boolean isExtended) {
                addressViewModel.setMoneyOperationsExpanded(isExtended);
                addressViewModel.setDetailsBlockExpanded(isExtended);
                AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.INTERNET_FIELDS_TAP);
                AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.METRICA_INTERNET_FIELDS_TAP);
            }

            @Override
            public void onClick(boolean isExtended) {
                if (isExtended) {
                    orderFormLogger.onAdditionalSectionExpanded(addressViewModel.getPosition());
                } else {
                    orderFormLogger.onAdditionalSectionCollapsed(addressViewModel.getPosition());
                }
            }
        });
        // The apartment listeners are attached only when the feature is enabled, which matches
        // bindData skipping these widgets otherwise.
        if (isApartmentNumberEnabled) {
            apartmentNumberLinearLayout.setVisibility(View.VISIBLE);
            // The hint appears only while the field is empty and focused. Gaining focus also asks
            // the input method to show the soft keyboard.
            apartmentEditText.setOnFocusChangeListener((v, hasFocus) -> {
                    if (TextUtils.isEmpty(apartmentEditText.getText())) {
                        apartmentEditText.setHint(hasFocus ? apartmentEditText.getContext().getResources().getString(R.string.apartment_number_hint) : null);
                    }
                    if (hasFocus)
                    {
                    InputMethodManager imm = (InputMethodManager) apartmentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(apartmentEditText, InputMethodManager.SHOW_IMPLICIT);
                }});
            // The checked state means the apartment is not required. It is reported under
            // APARTMENT_NOT_REQUIRED if a listener is set, the input is hidden, and any typed
            // number and hint are cleared. Because setChecked in bindData fires this listener when
            // the state changes, binding can report the flag too.
            apartmentEnabledState.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.onViewHolderDataChanged(addressViewModel.getId(),OrderFormField.APARTMENT_NOT_REQUIRED, isChecked);
                }
                if (isChecked)
                {
                    apartmentTextInputLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(apartmentEditText.getText()))
                    {
                        apartmentEditText.setText(null);
                        apartmentEditText.setHint(null);
                    }
                }
                else
                {
                    apartmentTextInputLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            apartmentNumberLinearLayout.setVisibility(View.GONE);
        }
        // Removal goes through onAddressListEditListener only while it is set; after
        // removeAddressListEditListener, taps do nothing.
        removeAddressButton.setOnClickListener(v -> {
            if (onAddressListEditListener != null) {
                onAddressListEditListener.removeAddress(addressViewModel.getId());
            }
        });

        // Passes the bound model's id, the same value bindData stores in dataItemId.
        currentPositionFrameLayout.setOnClickListener(v -> currentPositionListener.onCurrentPositionClicked(addressViewModel.getId()));
    }

    @Override
    public void bindData(AddressViewModel addressViewModel) {
        this.addressViewModel = addressViewModel;
        dataItemId = addressViewModel.getId();
        if (isApartmentNumberEnabled) {
            String apartmentNumber = addressViewModel.getApartmentNumber();
            // A non-empty number overwrites the field; an empty one clears the current text.
            if (!TextUtils.isEmpty(apartmentNumber)) {
                apartmentEditText.setText(apartmentNumber);
            } else {
                apartmentEditText.setText(null);
            }
            boolean isApartmentNotRequired = addressViewModel.isApartmentNotRequired();
            apartmentEnabledState.setChecked(isApartmentNotRequired);
        }
        // With the current-location button visible, the dropdown icon is removed and the right
        // padding grows by DIP.toPx(48) so the text does not run under the button.
        if (addressViewModel.isCurrentLocationButtonVisible()) {
            addressPicker.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            addressPicker.setPadding(ADDRESS_PICKER_PADDING_LEFT, ADDRESS_PICKER_PADDING_TOP, ADDRESS_PICKER_PADDING_RIGHT + DIP.toPx(48), ADDRESS_PICKER_PADDING_BOTTOM);
            currentPositionFrameLayout.setVisibility(View.VISIBLE);
        } else {
            addressPicker.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown, 0);
            addressPicker.setPadding(ADDRESS_PICKER_PADDING_LEFT, ADDRESS_PICKER_PADDING_TOP, ADDRESS_PICKER_PADDING_RIGHT, ADDRESS_PICKER_PADDING_BOTTOM);
            currentPositionFrameLayout.setVisibility(View.GONE);
        }

        rootExpandable.setExpanded(addressViewModel.isRootExpanded());
        // The money-operations block counts as open if either the money-operations flag or the
        // details flag is set.
        boolean isCodExpanded = addressViewModel.isMoneyOperationsExpanded() || addressViewModel.isDetailsBlockExpanded();
        codExpandable.setExpanded(isCodExpanded);
        bottomLine.setVisibility(addressViewModel.isLastAddress() ? View.INVISIBLE : View.VISIBLE);
        pointHeaderTextView.setText(addressViewModel.getPointHeaderText());
        // Positions are zero-based in the model and shown one-based; position 0 shows "1".
        pointNumberTextView.setText(String.valueOf(addressViewModel.getPosition()+1));
        addressPicker.setItem(addressViewModel.getAddress());
        if (TextUtils.isEmpty(addressViewModel.getPhone())) {
            phoneEditText.setText("");
        }
        // The phone is shown in the form returned by the locale's toRawForm, and the mask listener
        // formats it from there.
        String phone = LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(addressViewModel.getPhone());
        phoneEditText.setText(phone);
        datePicker.setDate(addressViewModel.getDate());
        commentEditText.setText(addressViewModel.getComment());
        fromTimePicker.setItem(addressViewModel.getAddressArriveTimeSince());
        tillTimePicker.setItem(addressViewModel.getAddressArriveTimeUntil());
        innerNumberEditText.setText(addressViewModel.getInnerOrderNumber());
        contactPersonEditText.setText(addressViewModel.getContactPerson());
        // With exactly one available operation, NO_OPERATION, there is nothing to choose, so the
        // picker is hidden. Any other list, including a single real operation, keeps it visible.
        if (addressViewModel.getAvailableMoneyOperations().size() == 1 && addressViewModel.getAvailableMoneyOperations().get(0).equals(MoneyOperation.NO_OPERATION)) {
            moneyOperationPicker.setVisibility(View.GONE);
        } else {
            moneyOperationPicker.setVisibility(View.VISIBLE);
        }
        moneyOperationPicker.setAvailableMoneyOperations(addressViewModel.getAvailableMoneyOperations());
        moneyOperationPicker.setItem(addressViewModel.getSelectedMoneyOperation());
        // getSelectedMoneyOperation must not be null, since equals is called on it. With
        // NO_OPERATION the earnings input and its layout are hidden, but the earnings text is
        // still bound below.
        if (addressViewModel.getSelectedMoneyOperation().equals(MoneyOperation.NO_OPERATION)) {
            earningsEditText.setVisibility(View.GONE);
            addressEarningsInputLayout.setVisibility(View.GONE);
        } else {
            earningsEditText.setVisibility(View.VISIBLE);
            addressEarningsInputLayout.setVisibility(View.VISIBLE);
        }
        earningsEditText.setText(addressViewModel.getEarnings());
        // Each time picker gets its own lower bound from the model.
        fromTimePicker.setStartTime(addressViewModel.getMinFromTime());
        tillTimePicker.setStartTime(addressViewModel.getMinUntilTime());
        codExpandable.setVisibility(addressViewModel.isCodVisible() ? View.VISIBLE : View.GONE);
        removeAddressButton.setVisibility(addressViewModel.isDeleteButtonVisible() ? View.VISIBLE : View.GONE);
        tillTimePicker.setAdditionalTimeParam(addressViewModel.getUntilAdditionalTimeParam());
        fromTimePicker.setAdditionalTimeParam(addressViewModel.getSinceAdditionalTimeParam());
        // Errors are drawn last, after every field holds its new value.
        updateErrors(addressViewModel.getErrors());
    }

    /**
     * Clears every error first, so messages from an earlier model or validation pass do not
     * remain. Then it shows each supported error, and errors must not be null. Keys outside
     * ADDRESS, PHONE, ADDRESS_EARNINGS and APARTMENT_NUMBER are ignored by the switch; the date
     * and time keys are handled after it. The apartment layout is cleared but not given
     * setErrorEnabled(true) like the other three.
     */
    private void updateErrors(HashMap<OrderFormField, String> errors) {
        addressInputLayout.setErrorEnabled(true);
        phoneInputLayout.setErrorEnabled(true);
        addressEarningsInputLayout.setErrorEnabled(true);
        addressInputLayout.setError(null);
        phoneInputLayout.setError(null);
        addressEarningsInputLayout.setError(null);
        apartmentTextInputLayout.setError(null);
        dateTimeErrorsTextView.setText(null);
        // INVISIBLE rather than GONE keeps the space the date and time error text takes up.
        dateTimeErrorsTextView.setVisibility(View.INVISIBLE);
        for (OrderFormField key : errors.keySet()) {
            switch (key) {
                case ADDRESS:
                    addressInputLayout.setError(errors.get(key));
                    break;
                case PHONE:
                    phoneInputLayout.setError(errors.get(key));
                    break;
                case ADDRESS_EARNINGS:
                    addressEarningsInputLayout.setError(errors.get(key));
                    break;
                case APARTMENT_NUMBER:
                    apartmentTextInputLayout.setError(errors.get(key));
                    break;
            }
        }
        // Date and time errors share one text view and are joined with newlines; with errors for
        // the date and the since time, the view shows two lines. HashSet iteration order is not
        // defined, so the order of those lines is not fixed.
        Set<OrderFormField> dateTimeKeys = new HashSet<>();
        dateTimeKeys.add(OrderFormField.ADDRESS_ARRIVE_DATE);
        dateTimeKeys.add(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE);
        dateTimeKeys.add(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);
        StringBuilder dateTimeErrorStringBuilder = new StringBuilder();
        for (OrderFormField key : dateTimeKeys) {
            if (!TextUtils.isEmpty(errors.get(key))) {
                if (dateTimeErrorStringBuilder.length() > 0) {
                    dateTimeErrorStringBuilder.append("\n");
                }
                dateTimeErrorStringBuilder.append(errors.get(key));
            }
        }
        if (dateTimeErrorStringBuilder.length() > 0) {
            dateTimeErrorsTextView.setText(dateTimeErrorStringBuilder.toString());
            dateTimeErrorsTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void subscribeToViewChanges() {
        addFieldWatcher(OrderFormField.COMMENT, commentEditText);
        addFieldWatcher(OrderFormField.PHONE, phoneEditText);
        addFieldWatcher(OrderFormField.CONTACT_PERSON, contactPersonEditText);
        addFieldWatcher(OrderFormField.INNER_ORDER_NUMBER, innerNumberEditText);
        addFieldWatcher(OrderFormField.ADDRESS_ARRIVE_DATE, datePicker);
        addFieldWatcher(OrderFormField.ADDRESS, addressPicker);
        addFieldWatcher(OrderFormField.APARTMENT_NUMBER, apartmentEditText);
        addFieldWatcher(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE, fromTimePicker);
        addFieldWatcher(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL, tillTimePicker);
        addFieldWatcher(OrderFormField.MONEY_OPERATION, moneyOperationPicker);
        addFieldWatcher(OrderFormField.ADDRESS_EARNINGS, earningsEditText);
    }

    @Override
    public void updateViewHolderErrors(HashMap<OrderFormField, String> errors) {
        updateErrors(errors);
    }

    /**
     * Set and cleared from outside; while it is null, the remove button has no effect.
     */
    public void setOnAddressListEditListener(OnAddressListEditListener onAddressListEditListener) {
        this.onAddressListEditListener = onAddressListEditListener;
    }

    public void removeAddressListEditListener() {
        this.onAddressListEditListener = null;
    }

}
