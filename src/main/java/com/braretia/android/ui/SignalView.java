/*
 * Custom view for the action bar's status icon. update and setPaused store state and invalidate,
 * and onDraw picks one picture in priority order: pause bars, then the alternate dot, then the
 * battery level, then five signal bars. Colours come from colourFor over the palette, and
 * setPalette may replace the palette along with the density used for sizing.
 */
package com.braretia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Action-bar GPS indicator: five bars filled up to the signal strength, in the palette colour of that
 * strength; the alternate phase shows a recording dot, the battery phase a battery level.
 */
public class SignalView extends View {

    int[] palette = {0xFFFF0000, 0xFFFFA500, 0xFFFFFF00, 0xFF00FF00};
    float density = 1f;
    int progress;
    int strength;
    boolean live;
    boolean demo;
    boolean alternate;
    int battery;
    boolean showBattery;
    boolean paused;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignalView(Context context) {
        super(context);
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPalette(int[] colours, float density) {
        // A null or empty array keeps the current palette, so colourFor always has an entry to
        // index.
        if (colours != null && colours.length > 0)
            palette = colours;
        this.density = density;
        // The density changes the measured size, hence a new layout pass.
        requestLayout();
    }

    public void update(int progress, int strength, boolean live, boolean demo, boolean alternate, int battery, boolean showBattery) {
        this.progress = progress;
        this.strength = strength;
        this.live = live;
        this.demo = demo;
        this.alternate = alternate;
        this.battery = battery;
        this.showBattery = showBattery;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        invalidate();
    }

    /** Palette colour for a strength index, clamped to the palette. */
    int colourFor(int index) {
        // Spreads indices 0..7 over the palette. With four colours, 0-1 give entry 0, 2-3 entry 1,
        // 4-5 entry 2, and 6 and above entry 3.
        return palette[Math.max(0, Math.min(index * palette.length / 7, palette.length - 1))];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (32 * density), (int) (24 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (paused) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
            return;
        }
        if (alternate) {
            paint.setColor(live || demo ? 0xFF00AAFF : 0xFFFF0000);
            canvas.drawCircle(w / 2, h / 2, h / 3, paint);
            return;
        }
        if (showBattery) {
            paint.setColor(0xFF888888);
            canvas.drawRect(0, h * 0.3f, w, h * 0.7f, paint);
            // The battery percent becomes a 0..6 index, e.g. 100 gives 6 and 50 gives 3. The fill
            // width is clamped to 0..100 %.
            paint.setColor(colourFor(battery * 7 / 101));
            canvas.drawRect(0, h * 0.3f, w * Math.max(0, Math.min(battery, 100)) / 100f, h * 0.7f, paint);
            return;
        }
        int bars = 5;
        // Progress is clamped to 0..100, e.g. 60 fills 3 of 5 bars. Bar i rises to (i+1)/5 of the
        // height, with a 1 px gap on each side.
        int filled = Math.max(0, Math.min(progress, 100)) * bars / 100;
        float bw = w / bars;
        for (int i = 0; i < bars; i++) {
            paint.setColor(i < filled ? colourFor(strength) : 0xFF555555);
            canvas.drawRect(i * bw + 1, h - h * (i + 1) / bars, (i + 1) * bw - 1, h, paint);
        }
    }
}
