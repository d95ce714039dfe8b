package com.pellerio.crew.ui.common.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator whose children are chosen by id instead of by index.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the direct child with the given id. Throws IllegalArgumentException when no direct
     * child has it; views nested deeper are not searched.
     */
    public void setDisplayedChildId(@IdRes int id) {
        // Already shown: nothing to do, so the in-animation does not run again.
        View shown = getChildAt(getDisplayedChild());
        if (shown != null && shown.getId() == id) {
            return;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
        throw new IllegalArgumentException("No direct child with id " + getResources().getResourceEntryName(id));
    }
}
