// Stand-in for the aiCharts charting library: a chart series (name, type, colour, points, axes).
package com.artfulbits.aiCharts.b;

import com.artfulbits.aiCharts.d.aj;

public class bh {
	private final String name;
	private aj type;
	private Integer color;
	private final be points = new be();
	private final f valueAxis = new f();
	private final f argumentAxis = new f();

	public bh(String name, aj type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public aj getType() {
		return type;
	}

	// null until set: the chart then takes the palette colour
	public Integer getColor() {
		return color;
	}

	public be y() {
		return points;
	}

	public void b(Integer color) {
		this.color = color;
	}

	public void a(aj type) {
		this.type = type;
	}

	// vertical (value) axis
	public f x() {
		return valueAxis;
	}

	// horizontal (argument) axis
	public f d() {
		return argumentAxis;
	}
}
