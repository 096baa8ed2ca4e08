// Stand-in for the aiCharts charting library: the points of one series, in the order added.
package com.artfulbits.aiCharts.b;

import java.util.ArrayList;

public class be extends ArrayList<bb> {
	public void b(bb point) {
		add(point);
	}

	public int a() {
		return size();
	}

	public void d() {
		clear();
	}
}
