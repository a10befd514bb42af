/*
 * Binds one rating reason row: it shows the reason text, and shows the check image only while the
 * item is selected. Taps on the row body go to the listener with the holder's adapter position. On
 * this screen the listener is the adapter itself.
 */
package com.zenberel.delivery.client.ui.service.rating;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOptionViewItem;

public class RateOptionViewHolder extends AbstractViewHolder<RatingOptionViewItem> {

    private TextView reasonNameTextView;
    private ImageView reasonOptionImageView;
    private LinearLayout bodyLinearLayout;

    RateOptionViewHolder(View itemView, ViewHolderClickListener listener) {
        super(itemView);

        reasonNameTextView = itemView.findViewById(R.id.reasonNameTextView);
        reasonOptionImageView = itemView.findViewById(R.id.reasonOptionImageView);
        bodyLinearLayout = itemView.findViewById(R.id.bodyLinearLayout);

        // The position is read when the tap happens, not at construction, so it stays correct when
        // the holder is reused for other rows.
        bodyLinearLayout.setOnClickListener(view -> listener.onRateOptionClicked(getAdapterPosition()));
    }

    @Override
    public void bind(RatingOptionViewItem object) {
        String reasonName = object.getReason();
        boolean selected = object.isSelected();

        reasonNameTextView.setText(reasonName);
        reasonOptionImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }


    public interface ViewHolderClickListener{
        void onRateOptionClicked(int position);
    }
}
