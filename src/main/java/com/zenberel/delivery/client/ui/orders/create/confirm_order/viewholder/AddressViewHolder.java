/*
 * Binds one AddressViewItem to a row of the order confirmation list. The constructor looks up
 * every child view once, and bind copies each value into its view, hiding a view whose value is
 * null or empty. Order id, note, taking amount and buyout amount are shown as a localized label
 * followed by the value, joined by TwoColorTextBuilder into one spannable. Each optional field
 * sets its visibility in both branches, so a second bind with other data does not keep the
 * previous row's shown or hidden state.
 */
package com.zenberel.delivery.client.ui.orders.create.confirm_order.viewholder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.model.AddressViewItem;
import com.zenberel.delivery.client.ui.orders.utils.TwoColorTextBuilder;

public class AddressViewHolder extends AbstractViewHolder<AddressViewItem> {

	private View rootView;

	private LinearLayout doorToDoorInstructionLinearLayout;
	private TextView doorToDoorInstructionTextView;

	private TextView addressPointNumberTextView;

	private TextView addressTextView;
	private TextView phoneTextView;
	private TextView contactPersonNameTextView;

	private TextView orderIdTextView;
	private TextView orderNoteTextView;

	private TextView buyoutAmountTextView;
	private TextView revenueTextView;
	private TextView deliveryTimeTextView;

	/**
	 * Created once per holder from two color resources and reused for every labelled value in
	 * bind.
	 */
	private TwoColorTextBuilder twoColorTextBuilder;

	public AddressViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;
		// All views are looked up once here, so bind only sets text and visibility.
		doorToDoorInstructionLinearLayout = (LinearLayout)rootView.findViewById(R.id.doorToDoorInstructionLinearLayout);
		doorToDoorInstructionTextView = (TextView)rootView.findViewById(R.id.doorToDoorInstructionTextView);
		addressPointNumberTextView = (TextView) rootView.findViewById(R.id.addressPointNumberTextView);
		addressTextView = (TextView) rootView.findViewById(mx.delivery.client.R.id.addressTextView);
		deliveryTimeTextView = (TextView) rootView.findViewById(R.id.deliveryTimeTextView);
		phoneTextView = (TextView) rootView.findViewById(mx.delivery.client.R.id.phoneTextView);
		contactPersonNameTextView = (TextView) rootView.findViewById(R.id.contactPersonNameTextView);
		orderIdTextView = (TextView) rootView.findViewById(R.id.orderIdTextView);
		orderNoteTextView = (TextView) rootView.findViewById(R.id.orderNoteTextView);
		buyoutAmountTextView = (TextView) rootView.findViewById(R.id.buyoutAmountTextView);
		revenueTextView = (TextView) rootView.findViewById(R.id.revenueTextView);
		// Colors are resolved from the item view's resources when the holder is created, not on
		// each bind.
		twoColorTextBuilder = new TwoColorTextBuilder(rootView.getResources().getColor(R.color.greyish_brown),
				rootView.getResources().getColor(R.color.warm_grey_two));
	}

	@Override
	public void bind(AddressViewItem data) {
		final String mAddressNumber = data.getAddressNumber();
		final String mAddress = data.getAddress();
		final String mDeliveryTime = data.getDeliveryTime();
		final String mPhone = data.getPhone();
		final String mPerson = data.getContactPersonName();
		final String mOrderNote = data.getOrderNote();
		final String mClientOrderId = data.getClientOrderId();
		final String mBuyoutAmount = data.getBuyoutAmount();
		final String mTakingAmount = data.getTakingAmount();
		final String mDoorToDoorHint =  data.getDoorToDoorHint();

		// Set as is with no empty check; TextView shows null as empty text, so a missing number
		// leaves a blank view rather than hiding it.
		addressPointNumberTextView.setText(mAddressNumber);
		// The hint text is set even when empty, but then the whole container is hidden;
		// TextUtils.isEmpty treats null and "" alike, so a hint never given to the builder also
		// hides it.
		doorToDoorInstructionTextView.setText(mDoorToDoorHint);
		doorToDoorInstructionLinearLayout.setVisibility(TextUtils.isEmpty(mDoorToDoorHint) ? View.GONE : View.VISIBLE);

		// For each optional field, text is set and the view made VISIBLE only when the value is
		// non-empty; otherwise the view is GONE so the row collapses.
		if (!TextUtils.isEmpty(mAddress)) {
			addressTextView.setText(mAddress);
			addressTextView.setVisibility(View.VISIBLE);
		} else {
			addressTextView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mPhone)) {
			phoneTextView.setText(mPhone);
			phoneTextView.setVisibility(View.VISIBLE);
		} else {
			phoneTextView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mPerson)) {
			contactPersonNameTextView.setText(mPerson);
			contactPersonNameTextView.setVisibility(View.VISIBLE);
		} else {
			contactPersonNameTextView.setVisibility(View.GONE);
		}

		// The localized prefix and the value are passed separately so TwoColorTextBuilder can
		// style them apart; for id "A-17" the view gets the inner_order_number prefix and "A-17"
		// in one spannable.
		if (!TextUtils.isEmpty(mClientOrderId)) {
			String prefix = rootView.getResources().getString(R.string.inner_order_number);
			SpannableStringBuilder text = twoColorTextBuilder.getColoredText(prefix, mClientOrderId);
			orderIdTextView.setText(text);
			orderIdTextView.setVisibility(View.VISIBLE);
		} else {
			orderIdTextView.setVisibility(View.GONE);
		}

		// The note uses the same prefix-and-value form, with the comment string as label.
		if (!TextUtils.isEmpty(mOrderNote)) {
			String prefix = rootView.getResources().getString(R.string.comment);
			SpannableStringBuilder text = twoColorTextBuilder.getColoredText(prefix, mOrderNote);
			orderNoteTextView.setText(text);
			orderNoteTextView.setVisibility(View.VISIBLE);
		} else {
			orderNoteTextView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mPerson)) {
			contactPersonNameTextView.setText(mPerson);
		} else {
			contactPersonNameTextView.setVisibility(View.GONE);
		}

		// Delivery time is plain text with no label.
		if (!TextUtils.isEmpty(mDeliveryTime)) {
			deliveryTimeTextView.setText(mDeliveryTime);
			deliveryTimeTextView.setVisibility(View.VISIBLE);
		} else {
			deliveryTimeTextView.setVisibility(View.GONE);
		}

		// The taking amount goes into revenueTextView under the taking_label prefix.
		if(!TextUtils.isEmpty(mTakingAmount)){
			String prefix = rootView.getResources().getString(R.string.taking_label);
			SpannableStringBuilder text = twoColorTextBuilder.getColoredText(prefix, mTakingAmount);
			revenueTextView.setText(text);
			revenueTextView.setVisibility(View.VISIBLE);
		}else{
			revenueTextView.setVisibility(View.GONE);
		}

		// The buyout amount is shown under the buyout_label prefix, and hidden when empty like the
		// other fields.
		if (!TextUtils.isEmpty(mBuyoutAmount)) {
			String prefix = rootView.getResources().getString(R.string.buyout_label);
			SpannableStringBuilder text = twoColorTextBuilder.getColoredText(prefix, mBuyoutAmount);
			buyoutAmountTextView.setText(text);
			buyoutAmountTextView.setVisibility(View.VISIBLE);
		} else {
			buyoutAmountTextView.setVisibility(View.GONE);
		}

	}
}
