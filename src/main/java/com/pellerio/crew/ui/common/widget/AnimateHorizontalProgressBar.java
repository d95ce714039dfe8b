package com.pellerio.crew.ui.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * A horizontal ProgressBar (0 to 100) that can also animate to a value and change its bar colour.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {

    private static final long ANIMATION_DURATION = 1000;

    private ValueAnimator animator;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    /**
     * Fills the bar from its current value to the given one.
     */
    public void setProgressWithAnim(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getProgress(), progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setProgress((int) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Colours the filled part of the bar; the track keeps its colour.
     */
    public void setProgressColor(int color) {
        // mutate() keeps the colour off other bars that share the same drawable state.
        Drawable drawable = getProgressDrawable().mutate();
        Drawable progressLayer = drawable;
        if (drawable instanceof LayerDrawable) {
            Drawable layer = ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress);
            if (layer != null) {
                progressLayer = layer;
            }
        }
        progressLayer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        setProgressDrawable(drawable);
        invalidate();
    }
}
