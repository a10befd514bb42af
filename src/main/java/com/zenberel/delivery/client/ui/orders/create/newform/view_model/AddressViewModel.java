/*
 * Model for one delivery point row of the order form. It holds the address, apartment, phone,
 * date, arrival window, comment, contact person, inner order number and cash operations. It also
 * holds display state: position, first and last flags, header text, and which parts are expanded
 * or visible. Most setters return this, so a row can be built in one chained expression; a few
 * boolean and text setters return void. The class stores values and derives nothing from them, so
 * limits such as the minimum times only take effect where a reader applies them.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;

import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class AddressViewModel extends AbstractOrderCreateViewModel {
    /**
     * Held as a StepAddress object rather than text; null until setAddress is called.
     */
    private StepAddress address;
    private String phone;
    private LocalDate date;
    private String comment;
    /**
     * The start and end of the arrival window are set separately, so keeping since before until is
     * up to the code that sets them.
     */
    private TimePicker.Time addressArriveTimeSince;
    private TimePicker.Time addressArriveTimeUntil;
    private String contactPerson;
    private String innerOrderNumber;
    /**
     * Options offered for this point, with selectedMoneyOperation as the chosen one. Nothing here
     * checks that the selection is in the list.
     */
    private List<MoneyOperation> availableMoneyOperations;
    private MoneyOperation selectedMoneyOperation;
    /**
     * Kept as display text, not a number, so any formatting happens before setEarnings.
     */
    private String earnings;
    private boolean rootExpanded;
    private boolean moneyOperationsExpanded;
    /**
     * Position and the first and last flags are independent fields. Changing position does not
     * update isFirstAddress or isLastAddress, so when rows move all three must be set together.
     */
    private int position;
    private boolean isLastAddress;
    private boolean isFirstAddress;
    private boolean codVisible;
    private String pointHeaderText;
    private boolean isDeleteButtonVisible;
    /**
     * Lower bounds for the since and until pickers as LocalTime, kept next to the matching
     * AdditionalTimeParam values. This class only stores them.
     */
    private LocalTime minFromTime;
    private LocalTime minUntilTime;
    private TimePicker.AdditionalTimeParam sinceAdditionalTimeParam;
    private TimePicker.AdditionalTimeParam untilAdditionalTimeParam;
    /**
     * Flag and apartment text are separate. Setting the flag does not clear apartmentNumber.
     */
    private boolean isApartmentNotRequired;
    private String apartmentNumber;
    private boolean isDetailsBlockExpanded;
    private boolean isCurrentLocationButtonVisible;

    public AddressViewModel(String id) {
        super(id);
    }

    @Override
    public void setAllFieldsVisible() {
        // Marks the address row's fields visited in one call. The money operation choice and
        // earnings are not among the fields marked.
        addVisitedField(OrderFormField.ADDRESS);
        addVisitedField(OrderFormField.APARTMENT_NUMBER);
        addVisitedField(OrderFormField.PHONE);
        addVisitedField(OrderFormField.ADDRESS_ARRIVE_DATE);
        addVisitedField(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE);
        addVisitedField(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);
        addVisitedField(OrderFormField.COMMENT);
        addVisitedField(OrderFormField.CONTACT_PERSON);
        addVisitedField(OrderFormField.INNER_ORDER_NUMBER);
        addVisitedField(OrderFormField.INNER_ORDER_NUMBER);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns this for chaining, e.g. new
     * AddressViewModel(id).setPosition(0).setFirstAddress(true).setLastAddress(false).
     */
    public AddressViewModel setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isLastAddress() {
        return isLastAddress;
    }

    public AddressViewModel setLastAddress(boolean lastAddress) {
        isLastAddress = lastAddress;
        return this;
    }

    public boolean isFirstAddress() {
        return isFirstAddress;
    }

    public AddressViewModel setFirstAddress(boolean firstAddress) {
        isFirstAddress = firstAddress;
        return this;
    }

    public StepAddress getAddress() {
        return address;
    }

    public AddressViewModel setAddress(StepAddress address) {
        this.address = address;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public AddressViewModel setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getApartmentNumber(){
        return apartmentNumber;
    }

    /**
     * Returns void, unlike most setters here, so it must be a separate statement and cannot sit
     * inside a setter chain.
     */
    public void setApartmentNumber(String apartmentNumber){
        this.apartmentNumber = apartmentNumber;
    }

    public LocalDate getDate() {
        return date;
    }

    public AddressViewModel setDate(LocalDate date) {
        this.date = date;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public AddressViewModel setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public TimePicker.Time getAddressArriveTimeSince() {
        return addressArriveTimeSince;
    }

    public AddressViewModel setAddressArriveTimeSince(TimePicker.Time addressArriveTimeSince) {
        this.addressArriveTimeSince = addressArriveTimeSince;
        return this;
    }

    public TimePicker.Time getAddressArriveTimeUntil() {
        return addressArriveTimeUntil;
    }

    public AddressViewModel setAddressArriveTimeUntil(TimePicker.Time addressArriveTimeUntil) {
        this.addressArriveTimeUntil = addressArriveTimeUntil;
        return this;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public AddressViewModel setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
        return this;
    }

    public String getInnerOrderNumber() {
        return innerOrderNumber;
    }

    public AddressViewModel setInnerOrderNumber(String innerOrderNumber) {
        this.innerOrderNumber = innerOrderNumber;
        return this;
    }

    public List<MoneyOperation> getAvailableMoneyOperations() {
        return availableMoneyOperations;
    }

    public AddressViewModel setAvailableMoneyOperations(List<MoneyOperation> availableMoneyOperations) {
        this.availableMoneyOperations = availableMoneyOperations;
        return this;
    }

    public MoneyOperation getSelectedMoneyOperation() {
        return selectedMoneyOperation;
    }

    public AddressViewModel setSelectedMoneyOperation(MoneyOperation selectedMoneyOperation) {
        this.selectedMoneyOperation = selectedMoneyOperation;
        return this;
    }

    public String getEarnings() {
        return earnings;
    }

    public AddressViewModel setEarnings(String earnings) {
        this.earnings = earnings;
        return this;
    }

    public boolean isRootExpanded() {
        return rootExpanded;
    }

    public AddressViewModel setRootExpanded(boolean rootExpanded) {
        this.rootExpanded = rootExpanded;
        return this;
    }

    public boolean isMoneyOperationsExpanded() {
        return moneyOperationsExpanded;
    }

    public AddressViewModel setMoneyOperationsExpanded(boolean moneyOperationsExpanded) {
        this.moneyOperationsExpanded = moneyOperationsExpanded;
        return this;
    }

    public boolean isCodVisible() {
        return codVisible;
    }

    /**
     * This and the other void setters for visibility, header text and expansion also cannot be
     * chained.
     */
    public void setCodVisible(boolean codVisible) {
        this.codVisible = codVisible;
    }

    public boolean isDeleteButtonVisible() {
        return isDeleteButtonVisible;
    }

    public void setDeleteButtonVisible(boolean deleteButtonVisible) {
        isDeleteButtonVisible = deleteButtonVisible;
    }

    public String getPointHeaderText() {
        return pointHeaderText;
    }

    public void setPointHeaderText(String pointHeaderText) {
        this.pointHeaderText = pointHeaderText;
    }

    public LocalTime getMinFromTime() {
        return minFromTime;
    }

    public AddressViewModel setMinFromTime(LocalTime minFromTime) {
        this.minFromTime = minFromTime;
        return this;
    }

    public LocalTime getMinUntilTime() {
        return minUntilTime;
    }

    public AddressViewModel setMinUntilTime(LocalTime minUntilTime) {
        this.minUntilTime = minUntilTime;
        return this;
    }

    public TimePicker.AdditionalTimeParam getSinceAdditionalTimeParam() {
        return sinceAdditionalTimeParam;
    }

    public AddressViewModel setSinceAdditionalTimeParam(TimePicker.AdditionalTimeParam sinceAdditionalTimeParam) {
        this.sinceAdditionalTimeParam = sinceAdditionalTimeParam;
        return this;
    }

    public TimePicker.AdditionalTimeParam getUntilAdditionalTimeParam() {
        return untilAdditionalTimeParam;
    }

    public AddressViewModel setUntilAdditionalTimeParam(TimePicker.AdditionalTimeParam untilAdditionalTimeParam) {
        this.untilAdditionalTimeParam = untilAdditionalTimeParam;
        return this;
    }

    public boolean isApartmentNotRequired() {
        return isApartmentNotRequired;
    }

    public void setApartmentNotRequired(boolean apartmentNotRequired) {
        isApartmentNotRequired = apartmentNotRequired;
    }

    public boolean isDetailsBlockExpanded() {
        return isDetailsBlockExpanded;
    }

    public void setDetailsBlockExpanded(boolean detailsBlockExpanded) {
        isDetailsBlockExpanded = detailsBlockExpanded;
    }

    public boolean isCurrentLocationButtonVisible() {
        return isCurrentLocationButtonVisible;
    }

    public void setCurrentLocationButtonVisible(boolean currentLocationButtonVisible) {
        isCurrentLocationButtonVisible = currentLocationButtonVisible;
    }

    /**
     * Returns the resource id constant that marks this model as an address row.
     */
    @Override
    public int getType() {
        return R.id.address_vh;
    }
}
