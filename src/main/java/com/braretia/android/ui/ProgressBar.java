/*
 * Custom view drawing a progress bar. setProgress stores all five values and invalidates, and
 * onDraw paints the background, the fill, the optional marker and the text in that order, so the
 * text stays on top.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plan/race progress: a filled bar of value/max with a text, an optional marker (the raced track's
 * position) and a goal colour once reached.
 */
public class ProgressBar extends View {

    String text = "";
    long value;
    long max = 100;
    long marker;
    boolean reachedGoal;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(String text, long value, long max, long marker, boolean reachedGoal) {
        this.text = text;
        this.value = value;
        this.max = max;
        this.marker = marker;
        this.reachedGoal = reachedGoal;
        invalidate();
    }

    /** Filled fraction 0..1. */
    public float getFraction() {
        // A max of zero or less yields an empty bar rather than a division. Otherwise value/max is
        // clamped, e.g. 30 of 120 gives 0.25 and 150 of 120 gives 1.
        return max <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) value / max));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width offered by the parent and a fixed height of 40 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (40 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(0xFF333333);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(reachedGoal ? 0xFF00C000 : 0xFF23B4F1);
        canvas.drawRect(0, 0, w * getFraction(), h, paint);
        // The marker appears only when both the marker and max are positive. It is 4 px wide,
        // centred on its position, which is clamped to the bar's end.
        if (marker > 0 && max > 0) {
            float x = w * Math.min(1f, (float) marker / max);
            paint.setColor(0xFFFF0000);
            canvas.drawRect(x - 2, 0, x + 2, h, paint);
        }
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(h / 2);
        canvas.drawText(text, 8, h * 0.68f, paint);
    }
}
