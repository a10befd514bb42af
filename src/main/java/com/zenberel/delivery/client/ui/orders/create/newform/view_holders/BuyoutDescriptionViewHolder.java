/*
 * Shows the money summary of a buyout order as up to three amount rows: taking, buyout and
 * transfer. Each row is shown only when its string from the model is non-empty. The editable
 * backpayment details field goes with the transfer row and is the only input, registered under
 * BACKPAYMENT_DETAILS. Validation errors are not shown in this row.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.BuyoutDescriptionViewModel;

import java.util.HashMap;

public class BuyoutDescriptionViewHolder extends AbstractOrderCreateViewHolder<BuyoutDescriptionViewModel> {
    private TextView takingsTextView;
    private TextView backpaymentTextView;
    private RelativeLayout backpaymentContainer;
    private RelativeLayout buyoutContainer;
    private TextView buyoutTextView;
    private RelativeLayout takingsContainer;
    private EditText backpaymentDetailsEditText;


    public BuyoutDescriptionViewHolder(Context context, View convertView) {
        super(convertView);
        takingsTextView = (TextView) convertView.findViewById(R.id.takingTextView);
        backpaymentTextView = (TextView) convertView.findViewById(R.id.backpaymentTextView);
        backpaymentContainer = (RelativeLayout) convertView.findViewById(R.id.backpaymentContainer);
        buyoutContainer = (RelativeLayout) convertView.findViewById(R.id.buyoutContainer);
        buyoutTextView = (TextView) convertView.findViewById(R.id.buyoutTextView);
        takingsContainer = (RelativeLayout) convertView.findViewById(R.id.takingContainer);
        backpaymentDetailsEditText = (EditText) convertView.findViewById(R.id.backpaymentDetailsEditText);
    }

    @Override
    public void bindData(BuyoutDescriptionViewModel viewModel) {
        // An empty or null amount string hides its whole container; the old text stays in the
        // hidden view.
        if (!TextUtils.isEmpty(viewModel.getTakingAmountString())) {
            takingsTextView.setText(viewModel.getTakingAmountString());
            takingsContainer.setVisibility(View.VISIBLE);
        } else {
            takingsContainer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(viewModel.getBuyoutAmountString())) {
            buyoutTextView.setText(viewModel.getBuyoutAmountString());
            buyoutContainer.setVisibility(View.VISIBLE);
        } else {
            buyoutContainer.setVisibility(View.GONE);
        }
        // The details field is shown and filled only when there is a transfer amount; otherwise it
        // is hidden and its text is left as is.
        if (!TextUtils.isEmpty(viewModel.getTransferAmountString())) {
            backpaymentTextView.setText(viewModel.getTransferAmountString());
            backpaymentContainer.setVisibility(View.VISIBLE);
            backpaymentDetailsEditText.setVisibility(View.VISIBLE);
            backpaymentDetailsEditText.setText(viewModel.getBackpaymentDetailsString());
        } else {
            backpaymentContainer.setVisibility(View.GONE);
            backpaymentDetailsEditText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void subscribeToViewChanges() {
        // Only the backpayment details field reports changes; the amount rows are display-only.
        addFieldWatcher(OrderFormField.BACKPAYMENT_DETAILS, backpaymentDetailsEditText);
    }

    /**
     * Errors passed to this row are ignored.
     */
    @Override
    public void updateViewHolderErrors(HashMap<OrderFormField, String> errors) {

    }
}
