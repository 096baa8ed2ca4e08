// Stand-in for the aiCharts charting library: axis label modes.
package com.artfulbits.aiCharts.b;

public enum m {
	Auto, NoLabels
}
