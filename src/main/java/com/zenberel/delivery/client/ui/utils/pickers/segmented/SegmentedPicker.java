/*
 * Shows the adapter's items as a row of equal-width segments inside a scroll view, and keeps the
 * selected segment view and each item's selected flag in step. setAdapter rebuilds all segments
 * from the adapter; a tap on an unselected segment moves the selection to it, notifies the
 * listener and vibrates briefly.
 */
package com.zenberel.delivery.client.ui.utils.pickers.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenberel.delivery.client.R;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Vibration;

public class SegmentedPicker<T extends AdapterItem> extends ScrollView {

    private Adapter<T> adapter;
    private LinearLayout container;
    private OnItemSelectedListener selectedListener;

    public SegmentedPicker(Context context) {
        super(context);
        init();
    }

    public SegmentedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegmentedPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.segmented_picker, this);

        container = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * Each call throws away the existing segments and builds new ones; update reads the adapter,
     * so it must be assigned first.
     */
    protected void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;
        update();
    }

    protected void setSelectedItem(T item) {
    }

    private void update() {
        container.removeAllViews();
        resetSelection();
        // One unit of weight per item, with each segment taking weight 1: with three items, each
        // segment gets a third of the width.
        container.setWeightSum(adapter.getItems().size());

        for (final T item : adapter.getItems()) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.segmented_picker_item, null);

            View rootView = itemView.findViewById(R.id.rootView);
            // The first item gets the left-edge background and the last item the right-edge one;
            // middle items keep the layout's own background. With a single item only the left
            // background is applied. The check uses equals, so an item equal to the first item is
            // treated as the first.
            if (item.equals(adapter.getItems().get(0)))
                rootView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.segmented_picker_left_item_selector));
            else if (item.equals(adapter.getItems().get(adapter.getItems().size() - 1)))
                rootView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.segmented_picker_right_item_selector));

            TextView titleTextView = (TextView) itemView.findViewById(mx.delivery.client.R.id.titleTextView);
            titleTextView.setText(item.getTitle());

            // A width of 0 lets the weights set the width; the height is fixed at 36 dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DIP.toPx(36));
            layoutParams.weight = 1;
            container.addView(itemView, layoutParams);

            // A segment starts highlighted when its item already reports itself selected.
            if (item.isSelected())
                itemView.setSelected(true);

            itemView.setOnClickListener(v -> {
                // A tap on the segment that is already selected does nothing: no callback and no
                // vibration.
                if (v.isSelected())
                    return;

                resetSelection();
                v.setSelected(true);

                // Every item's flag is cleared before the tapped one is set, so the model matches
                // the single highlighted view.
                for (AdapterItem ai : adapter.getItems())
                    ai.setSelected(false);

                item.setSelected(true);

                if (selectedListener != null)
                    selectedListener.onItemSelected(item);

                Vibration.vibrate(getContext(), 50L, 50);
            });
        }
    }

    /**
     * Only the views change here; the items' selected flags are left as they are.
     */
    private void resetSelection() {
        for (int i = 0; i < container.getChildCount(); i++)
            container.getChildAt(i).setSelected(false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> selectedListener) {
        this.selectedListener = selectedListener;
    }
}
