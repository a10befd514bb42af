// Stand-in for aakira expandable-layout's Utils: the interpolator for a type constant. The app passes
// only 0, the accelerate-decelerate type.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Utils {
    public static final int ACCELERATE_DECELERATE_INTERPOLATOR = 0;

    public static TimeInterpolator createInterpolator(int interpolatorType) {
        if (interpolatorType == ACCELERATE_DECELERATE_INTERPOLATOR) return new AccelerateDecelerateInterpolator();
        throw new IllegalArgumentException("Unsupported interpolator type " + interpolatorType);
    }
}
