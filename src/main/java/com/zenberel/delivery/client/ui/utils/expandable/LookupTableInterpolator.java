/*
 * Maps animation progress to a curve by linear interpolation between evenly spaced sample values.
 * Inputs at or past either end are pinned to 0 and 1.
 */
package com.zenberel.delivery.client.ui.utils.expandable;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    private final float mStepSize;
    private final float[] mValues;

    public LookupTableInterpolator(final float[] values) {
        mValues = values;
        // Needs at least two samples; with five samples the step is 0.25.
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(final float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // The min keeps position+1 in range. With five samples and input 0.6, position is 2 and
        // the weight is 0.4, so the result is v[2] + 0.4 * (v[3] - v[2]).
        final int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);
        final float quantized = position * mStepSize;
        final float difference = input - quantized;
        final float weight = difference / mStepSize;
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
