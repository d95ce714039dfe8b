package com.pellerio.crew.ui.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pellerio.crew.R;

/**
 * A ring that shows a percentage (0 to 100). The ring is drawn inside the view's bounds, so it
 * follows any size the layout or code gives the view.
 */
public class CircularProgressBar extends View {

    private static final long ANIMATION_DURATION = 1000;

    /**
     * Told every value the bar passes through while it animates, ending with the value set.
     */
    public interface OnProgressUpdateListener {
        void onProgressUpdate(int progress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private int progress;
    private ValueAnimator animator;
    private OnProgressUpdateListener onProgressUpdateListener;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.seagull_colorLightGray));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.seagull_newBlue));
    }

    /**
     * null removes the listener.
     */
    public void setOnProgressUpdateListener(OnProgressUpdateListener onProgressUpdateListener) {
        this.onProgressUpdateListener = onProgressUpdateListener;
    }

    /**
     * Animates from the value shown now to the given percent.
     */
    public void setValue(int value) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(progress, value);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (int) animation.getAnimatedValue();
            if (onProgressUpdateListener != null) {
                onProgressUpdateListener.onProgressUpdate(progress);
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // The ring is a tenth of the diameter thick, so it keeps its look when the view is resized.
        float stroke = diameter / 10f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);

        float left = getPaddingLeft() + (width - diameter) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f + stroke / 2f;
        ringBounds.set(left, top, left + diameter - stroke, top + diameter - stroke);

        canvas.drawOval(ringBounds, trackPaint);
        // Starts at twelve o'clock and runs clockwise.
        canvas.drawArc(ringBounds, -90f, 360f * progress / 100f, false, progressPaint);
    }
}
