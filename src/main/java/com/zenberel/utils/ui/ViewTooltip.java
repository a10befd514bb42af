package com.zenberel.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenberel.utils.DIP;

/**
 * A bubble pointing at an anchor view, laid over the activity's window: below the anchor when the
 * anchor is in the upper half of the window, above it otherwise, horizontally centred on it.
 * Built with on(..), configured by the chained calls and shown by show().
 */
public class ViewTooltip {
    private final Activity activity;
    private final View anchor;
    private final TooltipView tooltipView;

    protected ViewTooltip(Activity activity, View anchor, TooltipView tooltipView) {
        this.activity = activity;
        this.anchor = anchor;
        this.tooltipView = tooltipView;
    }

    public static ViewTooltip on(Fragment fragment, View anchor) {
        return new ViewTooltip(fragment.getActivity(), anchor, new TooltipView(fragment.getActivity()));
    }

    public ViewTooltip text(int textResId) {
        TextView textView = new TextView(activity);
        textView.setText(textResId);
        textView.setTextColor(Color.WHITE);
        tooltipView.setContent(textView);
        return this;
    }

    /**
     * The listener runs when the user taps the bubble, which closes it.
     */
    public ViewTooltip onClose(ListenerClose listener) {
        tooltipView.setClickToClose(listener);
        return this;
    }

    public TooltipView show() {
        tooltipView.show(activity, anchor);
        return tooltipView;
    }

    protected TooltipView getTooltipView() {
        return tooltipView;
    }

    public interface ListenerClose {
        void onClose(View view);
    }

    public static class TooltipView extends FrameLayout {
        private final GradientDrawable background = new GradientDrawable();
        private int distanceWithView = DIP.toPx(4);

        public TooltipView(Context context) {
            super(context);
            background.setCornerRadius(DIP.toPx(8));
            background.setColor(Color.DKGRAY);
            setBackground(background);
            int padding = DIP.toPx(12);
            setPadding(padding, padding, padding, padding);
        }

        void setContent(View content) {
            removeAllViews();
            addView(content);
        }

        void setColor(int color) {
            background.setColor(color);
        }

        void setDistanceWithView(int distance) {
            distanceWithView = distance;
        }

        void setClickToClose(ListenerClose listener) {
            setOnClickListener(v -> {
                closeNow();
                if (listener != null) {
                    listener.onClose(this);
                }
            });
        }

        void show(Activity activity, View anchor) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setVisibility(INVISIBLE);
            // The size is known only after layout, so the bubble is placed then.
            post(() -> {
                int[] anchorLocation = new int[2];
                int[] decorLocation = new int[2];
                anchor.getLocationOnScreen(anchorLocation);
                decor.getLocationOnScreen(decorLocation);
                int anchorX = anchorLocation[0] - decorLocation[0];
                int anchorY = anchorLocation[1] - decorLocation[1];

                int x = anchorX + anchor.getWidth() / 2 - getWidth() / 2;
                x = Math.max(0, Math.min(x, decor.getWidth() - getWidth()));
                int y;
                if (anchorY + anchor.getHeight() / 2 < decor.getHeight() / 2) {
                    y = anchorY + anchor.getHeight() + distanceWithView;
                } else {
                    y = anchorY - getHeight() - distanceWithView;
                }
                setX(x);
                setY(y);
                setAlpha(0f);
                setVisibility(VISIBLE);
                animate().alpha(1f).setDuration(200).start();
            });
        }

        /**
         * Fades the bubble out, then removes it.
         */
        public void close() {
            animate().alpha(0f).setDuration(200).withEndAction(this::closeNow).start();
        }

        /**
         * Removes the bubble at once.
         */
        public void closeNow() {
            animate().cancel();
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
