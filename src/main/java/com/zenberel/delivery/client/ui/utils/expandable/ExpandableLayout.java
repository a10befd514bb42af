/*
 * setExpanded records the new state, stops any running animation, and moves the fraction expansion
 * toward 0 or 1, either by animation or in one step. Every change to the fraction goes through
 * setExpansion, which stores it, requests a layout and reports it to the update listener.
 * onMeasure then scales the height the children need by that fraction. The state listener is told
 * once per real change, at the moment the change starts.
 */
package com.zenberel.delivery.client.ui.utils.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenberel.delivery.client.R;

/**
 * Vertical container that shows its children fully when expanded and takes no height when
 * collapsed. It starts collapsed; an animated change grows or shrinks the height.
 */
public class ExpandableLayout extends LinearLayout {
    private boolean expanded = false;
    /**
     * Visible share of the full height, from 0 (collapsed) to 1 (expanded).
     */
    private float expansion = 0f;
    private ValueAnimator animator;
    private OnExpansionUpdateListener onExpansionUpdateListener;
    private OnStateListener onStateListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are measured at full size and only the reported height is scaled: 200 px of
        // content at expansion 0.25 gives 50 px, and 0 gives no height.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // A call that asks for the current state does nothing and notifies no listener, so
        // setExpanded(false) on a new layout has no effect.
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        // Listeners are removed before cancel because cancel also calls onAnimationEnd, which
        // would otherwise snap the fraction to the old target.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        float target = expand ? 1f : 0f;
        if (animate) {
            // The animation starts from the current fraction, so a reversal halfway through, for
            // example at 0.6, runs from 0.6 down to 0 rather than from 1.
            animator = ValueAnimator.ofFloat(expansion, target);
            animator.setDuration(getResources().getInteger(R.integer.anim_time));
            animator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Setting the exact target at the end makes the final value precisely 0 or 1.
                    setExpansion(target);
                }
            });
            animator.start();
        } else {
            setExpansion(target);
        }
        // This is called right after the animation starts, not when it ends.
        if (onStateListener != null) {
            if (expand) {
                onStateListener.onExpand();
            } else {
                onStateListener.onCollapse();
            }
        }
    }

    public void toggle() {
        setExpanded(!expanded, true);
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        // requestLayout runs onMeasure again, so the new fraction shows up as a new height.
        requestLayout();
        if (onExpansionUpdateListener != null) {
            onExpansionUpdateListener.onExpansionUpdate(expansion);
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.onExpansionUpdateListener = listener;
    }

    public void setOnStateListener(OnStateListener listener) {
        this.onStateListener = listener;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    public interface OnStateListener {
        void onExpand();

        void onCollapse();
    }
}
