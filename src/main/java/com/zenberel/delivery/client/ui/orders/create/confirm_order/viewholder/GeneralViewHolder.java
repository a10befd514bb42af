/*
 * Binds a GeneralViewItem to the cargo summary row. The item name becomes a plain "label: value"
 * text. Weight, dimensions and vehicle type are merged into one comma-separated line that skips
 * empty parts. The declared value and backpayment details are shown as label plus value through
 * TwoColorTextBuilder, and each of these is hidden when empty.
 */
package com.zenberel.delivery.client.ui.orders.create.confirm_order.viewholder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.model.GeneralViewItem;
import com.zenberel.delivery.client.ui.orders.utils.TwoColorTextBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeneralViewHolder extends AbstractViewHolder<GeneralViewItem> {

	private View rootView;

	private TextView deliveryItemTextView;
	private TextView insuranceFeeTextView;
	private TextView sendMoneyToTextView;
	private TextView itemWeightAndVehicleTypeTextView;

	private TwoColorTextBuilder twoColorTextBuilder;

	public GeneralViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;
		deliveryItemTextView = (TextView) rootView.findViewById(R.id.deliveryItemTextView);
		insuranceFeeTextView = (TextView) rootView.findViewById(R.id.insuranceFeeTextView);
		sendMoneyToTextView = (TextView) rootView.findViewById(R.id.sendMoneyToTextView);
		itemWeightAndVehicleTypeTextView = (TextView) rootView.findViewById(R.id.itemWeightAndVehicleTypeTextView);
		// Same two colors as AddressViewHolder, resolved once when the holder is created.
		twoColorTextBuilder = new TwoColorTextBuilder(rootView.getResources().getColor(R.color.greyish_brown),
				rootView.getResources().getColor(R.color.warm_grey_two));
	}

	@Override
	public void bind(GeneralViewItem data) {
		String mDeliveryItem = data.getDeliveryItem();
		String mInsuranceFee = data.getInsuranceFee();
		String mItemWeight = data.getItemWeight();
		String mVehicleType = data.getVehicleType();
		String mBackpaymentDetails = data.getBackpaymentDetails();
		String mCargoDimensions = data.getCargoDimensions();
		// Collects only non-empty parts, in the fixed order weight, dimensions, vehicle type, so
		// the joined line never has stray separators.
		List<String> weightAndVehicleTypeStringList = new ArrayList<>();
		if (!TextUtils.isEmpty(mItemWeight)) {
			weightAndVehicleTypeStringList.add(mItemWeight);
		}
		if (!TextUtils.isEmpty(mCargoDimensions)) {
			weightAndVehicleTypeStringList.add(mCargoDimensions);
		}
		if (!TextUtils.isEmpty(mVehicleType)) {
			weightAndVehicleTypeStringList.add(mVehicleType);
		}

		if (!TextUtils.isEmpty(mDeliveryItem)) {
			// Plain String, not a spannable: for the item "Docs" the text is the cargo_what
			// string, a colon, a space and "Docs".
			String text = String.format("%s: %s", rootView.getResources().getString(R.string.cargo_what),
					mDeliveryItem);
			deliveryItemTextView.setText(text);
		} else {
			deliveryItemTextView.setVisibility(View.GONE);
		}

		// Puts ", " between parts but not after the last. Weight "5 kg", empty dimensions and
		// vehicle "Car" give "5 kg, Car"; a single part gives that part alone.
		if (!weightAndVehicleTypeStringList.isEmpty()) {
			StringBuilder itemWeightAndVehicleTypeStringBuilder = new StringBuilder();
			for (int i = 0; i < weightAndVehicleTypeStringList.size(); i++) {
				itemWeightAndVehicleTypeStringBuilder.append(weightAndVehicleTypeStringList.get(i));
				if (i != weightAndVehicleTypeStringList.size() - 1) {
					itemWeightAndVehicleTypeStringBuilder.append(", ");
				}
			}
			itemWeightAndVehicleTypeTextView.setText(itemWeightAndVehicleTypeStringBuilder.toString());
		}

		if (!TextUtils.isEmpty(mInsuranceFee)) {
			// The insurance fee is shown under the stated_value label; the local name
			// singleTransportationCost holds that labelled fee.
			String prefix = rootView.getResources().getString(R.string.stated_value);
			SpannableStringBuilder singleTransportationCost = twoColorTextBuilder.getColoredText(prefix, mInsuranceFee);
			insuranceFeeTextView.setText(singleTransportationCost);
		} else {
			insuranceFeeTextView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mBackpaymentDetails)) {
			// Backpayment details use the backpayment_card_number_or_wallet label and fill
			// sendMoneyToTextView.
			String prefix = rootView.getResources().getString(R.string.backpayment_card_number_or_wallet);
			SpannableStringBuilder singleTransportationCost = twoColorTextBuilder.getColoredText(prefix, mBackpaymentDetails);
			sendMoneyToTextView.setText(singleTransportationCost);
		} else {
			sendMoneyToTextView.setVisibility(View.GONE);
		}
	}
}
