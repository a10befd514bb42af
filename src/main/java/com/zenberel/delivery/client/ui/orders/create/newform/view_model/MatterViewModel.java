/*
 * Model for the row that holds the shipment description, insurance, promo code, dimensions and an
 * optional user phone, plus flags for which of these inputs are shown. The promo code button state
 * is kept as a current and previous pair: setCurrentState moves the old current value into
 * previousState before replacing it, so a view can compare the two. setAllFieldsVisible marks all
 * of this row's fields visited in one call.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.PromoCodeButtonState;

import java.util.List;

public class MatterViewModel extends AbstractOrderCreateViewModel {
    private String matter;
    private String insurance;
    private boolean isInsuranceEnabled;
    private boolean isUserPhoneFieldVisible;
    private String userPhone;
    private String promoCode;
    /**
     * Stores the list reference passed to the setter, so later changes to that list show here.
     */
    private List<String> suggestionList;
    private boolean isDimensionsFieldVisible;
    private String dimensions;
    private String promoCodeDiscount;
    private PromoCodeButtonState previousState;
    private PromoCodeButtonState currentState;

    public MatterViewModel(String id) {
        super(id);
    }

    @Override
    public void setAllFieldsVisible() {
        // UNAUTHORIZED_CLIENT_PHONE is marked even when the phone field is hidden, since nothing
        // here reads isUserPhoneFieldVisible.
        addVisitedField(OrderFormField.MATTER);
        addVisitedField(OrderFormField.INSURANCE);
        addVisitedField(OrderFormField.PROMO_CODE);
        addVisitedField(OrderFormField.DIMENSIONS);
        addVisitedField(OrderFormField.UNAUTHORIZED_CLIENT_PHONE);
    }

    public String getMatter() {
        return matter;
    }

    public MatterViewModel setMatter(String matter) {
        this.matter = matter;
        return this;
    }

    public String getInsurance() {
        return insurance;
    }

    public MatterViewModel setInsurance(String insurance) {
        this.insurance = insurance;
        return this;
    }

    public boolean isInsuranceEnabled() {
        return isInsuranceEnabled;
    }

    public MatterViewModel setInsuranceEnabled(boolean insuranceEnabled) {
        isInsuranceEnabled = insuranceEnabled;
        return this;
    }

    public String getPromoCode() { return promoCode; }

    public MatterViewModel setPromoCode(String code) {promoCode = code; return this;}

    public List<String> getSuggestionList() {return suggestionList;}

    public void setSuggestionList(List<String> suggestionList) {this.suggestionList = suggestionList;}

    public boolean isDimensionsFieldVisible() {
        return isDimensionsFieldVisible;
    }

    public void setDimensionsFieldVisible(boolean value) {isDimensionsFieldVisible = value;}

    public String getDimensions() {return dimensions;}

    public void setDimensions(String value) {dimensions = value;}

    public boolean isUserPhoneFieldVisible() {
        return isUserPhoneFieldVisible;
    }

    public void setUserPhoneFieldVisible(boolean value) {isUserPhoneFieldVisible = value;}

    public String getUserPhone() {return userPhone;}

    public void setUserPhone(String value) {userPhone = value;}

    public String getPromoCodeDiscount() { return promoCodeDiscount; }

    public void setPromoCodeDiscount(String value) { promoCodeDiscount = value; }

    public PromoCodeButtonState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(PromoCodeButtonState currentState) {
        // A null argument still replaces currentState, but a null current value is never moved
        // into previousState. Trace with A, then null, then B: after A, previous is null and
        // current is A. After null, previous is A and current is null. After B, previous stays A
        // and current is B.
        if (this.currentState != null) {
            previousState = this.currentState;
        }
        this.currentState = currentState;
    }

    public PromoCodeButtonState getPreviousState() {
        return previousState;
    }

    /**
     * Sets or clears the previous state directly, skipping the shift that setCurrentState
     * performs.
     */
    public void setPreviousState(PromoCodeButtonState previousState) {
        this.previousState = previousState;
    }

    @Override
    public int getType() {
        return R.id.matter_vh;
    }
}
