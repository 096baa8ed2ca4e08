// Stand-in for the aiCharts charting library: an axis (title, label mode and its paints).
package com.artfulbits.aiCharts.b;

import android.graphics.Color;
import android.graphics.Paint;

public class f {
	private String title = "";
	private m labelMode = m.Auto;
	private final Paint labelPaint = new Paint();
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public f() {
		labelPaint.setColor(Color.WHITE);
		titlePaint.setColor(Color.WHITE);
		linePaint.setColor(Color.WHITE);
	}

	public void a(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void a(m mode) {
		this.labelMode = mode;
	}

	public m getLabelMode() {
		return labelMode;
	}

	// label text paint
	public Paint d() {
		return labelPaint;
	}

	// title text paint
	public Paint e() {
		return titlePaint;
	}

	// axis line paint
	public Paint f() {
		return linePaint;
	}
}
