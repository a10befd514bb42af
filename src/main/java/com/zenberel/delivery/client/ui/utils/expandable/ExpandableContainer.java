/*
 * Provides a vertical layout that shows and hides a collapsible child section when its header or
 * arrow is tapped. After inflation it finds three children by id: a header, an arrow and an
 * ExpandableLayout. It wires both clicks to toggle the layout and listens for the layout's expand
 * and collapse events. On each event it rotates the arrow, animates the header's text color and
 * reports the new state to an optional listener. Programmatic expand and collapse skip the layout
 * animation, while toggle animates it.
 */
package com.zenberel.delivery.client.ui.utils.expandable;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.github.aakira.expandablelayout.Utils;
import com.zenberel.delivery.client.R;

public class ExpandableContainer extends LinearLayout implements View.OnClickListener {
    private View titleView;
    private View arrowView;
    private ExpandableLayout expandableLayout;
    private int inactiveColor;
    private int primaryColor;
    private OnStateChangedListener onStateChangedListener;

    public ExpandableContainer(Context context) {
        super(context);
    }

    public ExpandableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are looked up here rather than in the constructors because they exist only once
     * inflation has finished; a layout missing any of the three ids fails on the first use below.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // Both colors come from the same resource, so the header color animation starts and ends
        // on one value.
        primaryColor = ContextCompat.getColor(getContext(), R.color.cool_grey);
        inactiveColor = ContextCompat.getColor(getContext(), R.color.cool_grey);
        titleView = findViewById(R.id.header);
        arrowView = findViewById(R.id.expandArrow);
        expandableLayout = (ExpandableLayout) findViewById(R.id.extension);
        titleView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        // Registers a listener that does nothing with the expansion fraction.
        expandableLayout.setOnExpansionUpdateListener(expansionFraction -> {});
        expandableLayout.setOnStateListener(new ExpandableLayout.OnStateListener() {
            @Override
            public void onExpand() {
                if (arrowView != null) {
                    createRotateAnimator(arrowView, 0f, 180f).start();
                }
                if (titleView != null) {
                    createTextColorAnimator(titleView, inactiveColor, primaryColor).start();
                }
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(true);
                }
            }

            @Override
            public void onCollapse() {
                if (arrowView != null) {
                    createRotateAnimator(arrowView, 180f, 0f).start();
                }
                if (titleView != null) {
                    createTextColorAnimator(titleView, primaryColor, inactiveColor).start();
                }
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(false);
                }
            }
        });
    }

    /**
     * Rotates the view between the given angles, for example 0 to 180 degrees on expand and back
     * on collapse, over the duration set by the anim_time resource.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(target.getContext().getResources().getInteger(R.integer.anim_time));
        animator.setInterpolator(Utils.createInterpolator(0));
        return animator;
    }

    /**
     * Animates the "textColor" property through setTextColor(int), so the target is expected to be
     * a text view. ArgbEvaluator blends each color channel separately instead of stepping the
     * packed int. The duration is 100 ms shorter than the arrow rotation, so the color change
     * finishes first.
     */
    private ObjectAnimator createTextColorAnimator(final View target, final int from, final int to) {
        ObjectAnimator animator = ObjectAnimator.ofInt(target, "textColor", from, to);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(target.getContext().getResources().getInteger(R.integer.anim_time) - 100);
        animator.setInterpolator(Utils.createInterpolator(0));
        return animator;
    }

    /**
     * Jumps to the expanded state without the layout animation; the state listener still runs the
     * arrow and color animations.
     */
    public void expand() {
        setExpanded(true, false);
    }

    public void collapse() {
        setExpanded(false, false);
    }

    /**
     * Unlike expand and collapse, this animates the layout itself.
     */
    public void toggle() {
        if (isExpanded()) {
            setExpanded(false, true);
        } else {
            setExpanded(true, true);
        }
    }

    /**
     * The null check lets calls made before inflation finishes do nothing instead of failing.
     */
    private void setExpanded(boolean expand, boolean withAnimation) {
        if (expandableLayout != null) {
            expandableLayout.setExpanded(expand, withAnimation);
        }
    }

    /**
     * Reads the child layout directly, so it needs onFinishInflate to have run.
     */
    public boolean isExpanded() {
        return expandableLayout.isExpanded();
    }

    public void setExpanded(boolean expand) {
        if (expand) {
            expand();
        } else {
            collapse();
        }
    }

    public View getHeader() {
        return titleView;
    }

    /**
     * The listener is told the state the section is about to enter, computed before the toggle
     * flips it; onStateChanged follows later from the layout's state callback.
     */
    @Override
    public void onClick(View v) {
        if (onStateChangedListener != null) {
            onStateChangedListener.onClick(!expandableLayout.isExpanded());
        }
        expandableLayout.toggle();
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(boolean expanded);
        void onClick(boolean expanding);
    }
}
