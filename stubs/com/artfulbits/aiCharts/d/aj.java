// Stand-in for the aiCharts charting library: chart types, one instance per name.
package com.artfulbits.aiCharts.d;

import java.util.HashMap;
import java.util.Map;

public class aj {
	private static final Map<String, aj> TYPES = new HashMap<String, aj>();

	// stacked area: each series is drawn on top of the ones before it
	public static final aj v = a("StackedArea");

	private final String name;

	private aj(String name) {
		this.name = name;
	}

	public static synchronized aj a(String name) {
		aj type = TYPES.get(name);
		if (type == null) {
			type = new aj(name);
			TYPES.put(name, type);
		}
		return type;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
