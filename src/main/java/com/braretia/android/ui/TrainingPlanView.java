/*
 * Custom view for one plan item. setInterval sets the axis scale, the item and the unit, the other
 * setters move the band edges and the labelled marker, and every setter invalidates. onDraw maps
 * axis positions to pixels through xOf and lets PlanItem format the amount and edge values for the
 * unit.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.braretia.android.workout.model.PlanItem;

/**
 * One interval (or race point) on a 0..scale axis: the target band lower..upper, the interval's
 * amount, and a labelled marker for the current value.
 */
public class TrainingPlanView extends View {

    int scale = 120;
    PlanItem item;
    int unit;
    int upperValue;
    int lowerValue;
    int labelPosition;
    String label = "";
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrainingPlanView(Context context) {
        super(context);
    }

    public TrainingPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int scale, PlanItem item, int unit) {
        this.scale = scale;
        this.item = item;
        this.unit = unit;
        invalidate();
    }

    public void setUpperValue(int value) {
        upperValue = value;
        invalidate();
    }

    public void setLowerValue(int value) {
        lowerValue = value;
        invalidate();
    }

    public void setLabel(int position, String text) {
        labelPosition = position;
        label = text;
        invalidate();
    }

    float xOf(int position, float w) {
        // Clamps the position to 0..scale and scales it to the width, e.g. with scale 120 and
        // width 240, 30 maps to 60 and 150 maps to 240.
        return w * Math.max(0, Math.min(position, scale)) / scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (48 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setTextSize(h / 4);
        // The text size is set first, but nothing is drawn until an item has been set.
        if (item == null)
            return;
        // The band's colour tells interval items from other items.
        paint.setColor(item.isInterval() ? 0xFF23B4F1 : 0xFFFFA500);
        canvas.drawRect(xOf(lowerValue, w), h * 0.3f, xOf(upperValue, w), h * 0.7f, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(item.formatAmount(unit), 4, h * 0.25f, paint);
        canvas.drawText(item.formatValue(lowerValue, unit), xOf(lowerValue, w), h * 0.95f, paint);
        canvas.drawText(item.formatValue(upperValue, unit), xOf(upperValue, w), h * 0.95f, paint);
        // A null or empty label hides the marker. Otherwise a 4 px bar sits at the label position,
        // with the text just to its right.
        if (label != null && label.length() > 0) {
            float x = xOf(labelPosition, w);
            paint.setColor(0xFFFF0000);
            canvas.drawRect(x - 2, h * 0.25f, x + 2, h * 0.75f, paint);
            canvas.drawText(label, x + 4, h * 0.5f, paint);
        }
    }
}
