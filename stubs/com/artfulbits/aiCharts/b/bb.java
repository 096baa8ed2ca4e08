// Stand-in for the aiCharts charting library: one data point (x and one y value).
package com.artfulbits.aiCharts.b;

public class bb {
	private final double x;
	private final double[] y;

	public bb(double x, double y) {
		this.x = x;
		this.y = new double[] { y };
	}

	public double getX() {
		return x;
	}

	// y value number i (a point holds one value: i = 0)
	public double a(int i) {
		return y[i];
	}
}
