/*
 * Reserves and paints a gap under each row: getItemOffsets adds the bottom gap and onDraw fills it
 * with the light grey paint, and both skip the same rows by the same test.
 */
package com.pellerio.crew.ui.common.itemdecorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellerio.crew.R;

/**
 * A one-pixel line between the rows of a vertical list. There is none below the last row.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 1;

    private final Paint paint = new Paint();

    public DividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.seagull_colorLightGray));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the gap and position 4 gets none; a child with no
        // adapter position gets none either.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, DIVIDER_HEIGHT);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the list's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the translation puts the line in the reserved gap and
            // keeps it under a row while the row is moved.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + DIVIDER_HEIGHT, paint);
        }
    }
}
