// Stand-in for the aiCharts charting library: the series collection of a chart.
package com.artfulbits.aiCharts.b;

import java.util.ArrayList;

public class az extends ArrayList<bh> {
}
