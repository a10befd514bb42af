/*
 * Holds the text for the buyout description row: taking, buyout and transfer amounts, back-payment
 * details, and whether the back-payment input is shown. The setters return this so the row can be
 * filled in one chain. Nothing is validated here.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model;

import com.zenberel.delivery.client.R;

public class BuyoutDescriptionViewModel extends AbstractOrderCreateViewModel {
    /**
     * Amounts are kept as ready-made strings, so parsing and formatting happen outside this class.
     */
    private String takingAmountString;
    private String buyoutAmountString;
    private String transferAmountString;
    private String backpaymentDetailsString;
    private boolean backpaymentEditTextVisible;

    public BuyoutDescriptionViewModel(String id) {
        super(id);
    }

    public String getTakingAmountString() {
        return takingAmountString;
    }

    public BuyoutDescriptionViewModel setTakingAmountString(String takingAmountString) {
        this.takingAmountString = takingAmountString;
        return this;
    }

    public String getBuyoutAmountString() {
        return buyoutAmountString;
    }

    public BuyoutDescriptionViewModel setBuyoutAmountString(String buyoutAmountString) {
        this.buyoutAmountString = buyoutAmountString;
        return this;
    }

    public String getTransferAmountString() {
        return transferAmountString;
    }

    public BuyoutDescriptionViewModel setTransferAmountString(String transferAmountString) {
        this.transferAmountString = transferAmountString;
        return this;
    }

    public String getBackpaymentDetailsString() {
        return backpaymentDetailsString;
    }

    public BuyoutDescriptionViewModel setBackpaymentDetailsString(String backpaymentDetailsString) {
        this.backpaymentDetailsString = backpaymentDetailsString;
        return this;
    }

    public boolean isBackpaymentEditTextVisible() {
        return backpaymentEditTextVisible;
    }

    public BuyoutDescriptionViewModel setBackpaymentEditTextVisible(boolean backpaymentEditTextVisible) {
        this.backpaymentEditTextVisible = backpaymentEditTextVisible;
        return this;
    }

    @Override
    public int getType() {
        return R.id.buyout_description_vh;
    }

    /**
     * Empty, so isVisited stays false for every field unless addVisitedField is called directly.
     */
    @Override
    public void setAllFieldsVisible() {
    }
}
