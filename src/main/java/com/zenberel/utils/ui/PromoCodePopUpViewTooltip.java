package com.zenberel.utils.ui;

import android.app.Activity;
import android.view.View;

/**
 * The promo code bubble: a ViewTooltip holding a custom view, with its own colour and distance
 * from the anchor. It closes only when the code closes it.
 */
public class PromoCodePopUpViewTooltip extends ViewTooltip {

    private PromoCodePopUpViewTooltip(Activity activity, View anchor) {
        super(activity, anchor, new TooltipView(activity));
    }

    public static PromoCodePopUpViewTooltip on(Activity activity, View anchor) {
        return new PromoCodePopUpViewTooltip(activity, anchor);
    }

    public PromoCodePopUpViewTooltip customView(View view) {
        getTooltipView().setContent(view);
        return this;
    }

    public PromoCodePopUpViewTooltip color(int color) {
        getTooltipView().setColor(color);
        return this;
    }

    public PromoCodePopUpViewTooltip distanceWithView(int distance) {
        getTooltipView().setDistanceWithView(distance);
        return this;
    }

    @Override
    public TooltipView show() {
        return (TooltipView) super.show();
    }

    public static class TooltipView extends ViewTooltip.TooltipView {
        public TooltipView(Activity activity) {
            super(activity);
        }
    }
}
