/*
 * A row of star images for picking a rating. update() removes every child and adds rateMax new
 * ImageViews, with the first rateCurrent showing the "on" drawable. setRate and taps both go
 * through update, so any change rebuilds the whole row. A tap finds the tapped child's index, sets
 * the rating to index + 1 and then tells the listener, unless selection is disabled.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.utils.DIP;

/**
 * Вьюха для выставления рейтинга звёздочками.
 * Количество звёздочек задаётся в рантайме через setRate.
 */
public class RateSelectView extends LinearLayout implements View.OnClickListener {
    /**
     * The defaults give 5 empty stars until setRate is called.
     */
    private int rateMax = 5;
    private int rateCurrent = 0;
    private boolean selectionEnabled = true;
    /**
     * Used as both the width and the height of each star, in pixels. The default is the result of
     * DIP.toPx(28).
     */
    private int starRadius;
    private RateSelectionListener listener;

    public RateSelectView(Context context) {
        super(context);
        starRadius = DIP.toPx(28);
        update();
    }

    public RateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateSelectViewAttrs);
        starRadius = typedArray.getDimensionPixelSize(0, DIP.toPx(28));

        typedArray.recycle();
        update();
    }

    public RateSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RateSelectViewAttrs);
        starRadius = a.getDimensionPixelSize(0, DIP.toPx(28));

        a.recycle();
        update();
    }

    private void update() {
        removeAllViews();
        for (int i = 0; i < rateMax; i++) {
            ImageView view = new ImageView(getContext());
            view.setOnClickListener(this);
            // There is no range check. A rateCurrent above rateMax lights every star, and zero or
            // a negative value lights none. For example, setRate(3, 5) gives three "on" stars and
            // two "off" stars.
            if (i < rateCurrent) {
                view.setImageResource(R.drawable.ic_star_on);
            } else {
                view.setImageResource(R.drawable.ic_star_off);
            }

            LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lParams.gravity = Gravity.CENTER;
            // Each star's box is square: the height is copied from the width.
            lParams.width = starRadius;
            lParams.height = lParams.width;
            addView(view, lParams);
        }
    }

    public void setRate(int currentRate, int maxRate) {
        this.rateCurrent = currentRate;
        this.rateMax = maxRate;
        update();
    }

    @Override
    public void onClick(View v) {
        if (!selectionEnabled) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Child order matches star order, so index i means rating i + 1. The break matters:
            // setRate rebuilds every child, and after it the loop would be walking new views that
            // were never clicked.
            if (view.equals(v)) {
                setRate(i + 1, rateMax);
                // The listener is called after the stars are redrawn, with the new 1-based rating.
                // It stays unnotified when setRate is called directly.
                if (listener != null) {
                    listener.onRateSelectionChanged(i + 1);
                }
                break;
            }
        }
    }

    public int getRateMax() {
        return rateMax;
    }

    public int getRateCurrent() {
        return rateCurrent;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setListener(RateSelectionListener listener) {
        this.listener = listener;
    }



    public interface RateSelectionListener {
        void onRateSelectionChanged(int currentRate);
    }
}
