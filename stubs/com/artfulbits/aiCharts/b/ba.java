// Stand-in for the aiCharts charting library: a palette (series colours in order).
package com.artfulbits.aiCharts.b;

public class ba {
	private final int[] colors;

	public ba(int... colors) {
		this.colors = colors.clone();
	}

	public int[] a() {
		return colors.clone();
	}
}
