// Stand-in for the aiCharts charting library: the chart area of a ChartView, holding its palette.
package com.artfulbits.aiCharts;

import android.graphics.Color;

import com.artfulbits.aiCharts.b.ba;

public class ChartArea {
	private ba palette = new ba(Color.BLUE);

	public void a(ba palette) {
		this.palette = palette;
	}

	public ba g() {
		return palette;
	}
}
