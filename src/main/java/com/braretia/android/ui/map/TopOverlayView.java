/*
 * Draws a semi-transparent dark band with one line of white text, or two when a label is set. The
 * setters store the value and call invalidate so that onDraw repaints; setPosition formats a point
 * into the text. The text size comes from density in setup, which has to run again when the
 * density changes, as setDensity does.
 */
package com.braretia.android.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.braretia.android.data.TrackPoint;
import com.braretia.common.format.SpeedFormat;
import com.braretia.common.format.DurationFormat;
import com.braretia.common.units.DistanceConverter;

/**
 * Banner across the top of a map: a text (speed, or a point's values) and an optional label.
 */
public class TopOverlayView extends View {

    float density = 1f;
    String text = "";
    String label;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TopOverlayView(Context context) {
        super(context);
        setup();
    }

    public void setDensity(float density) {
        this.density = density;
        setup();
    }

    public void setup() {
        // Text size scales with density: at density 1.5 it is 27 px.
        paint.setTextSize(18 * density);
        paint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Shows a point's speed, distance and elapsed time in the given units. */
    public void setPosition(TrackPoint point, int units) {
        // Elapsed time is multiplied by 1000 into the milliseconds DurationFormat expects; the
        // three values are separated by two spaces.
        setText(SpeedFormat.formatWithUnit(point.getSpeed(), units) + "  "
                + DistanceConverter.format(point.getDistance(), units) + "  "
                + new DurationFormat(point.getElapsedTime() * 1000L).toString());
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Line height is 1.3 times the text size, and each baseline sits at a multiple of it. At
        // 27 px a line is 35.1 px, and a band with a label is 2 × 35.1 + 4 × 1.5 = 76.2 px tall at
        // density 1.5.
        float line = paint.getTextSize() * 1.3f;
        int lines = label == null ? 1 : 2;
        // One paint draws both the band and the text, so its colour is switched before each and
        // left white afterwards.
        paint.setColor(0xAA000000);
        canvas.drawRect(0, 0, getWidth(), line * lines + 4 * density, paint);
        paint.setColor(Color.WHITE);
        // A null text draws as empty, so only the band shows.
        canvas.drawText(text == null ? "" : text, 8 * density, line, paint);
        if (label != null)
            canvas.drawText(label, 8 * density, line * 2, paint);
    }
}
