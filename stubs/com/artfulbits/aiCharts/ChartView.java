// Stand-in for the aiCharts charting library: the chart widget. It keeps its series (b()) and
// palette (a()) and draws each series as a line, areas filled, scaled to the view.
package com.artfulbits.aiCharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.b.f;
import com.artfulbits.aiCharts.b.m;
import com.artfulbits.aiCharts.d.aj;

public class ChartView extends View {
	private final ChartArea area = new ChartArea();
	private final az series = new az();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView(Context context) {
		this(context, null);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public ChartArea a() {
		return area;
	}

	public az b() {
		return series;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = series.size();
		double[][] tops = new double[n][];
		double[][] lows = new double[n][];
		double[] stack = new double[0];
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
		for (int s = 0; s < n; s++) {
			be points = series.get(s).y();
			boolean stacked = series.get(s).getType() == aj.v;
			if (stacked && stack.length < points.size()) {
				stack = java.util.Arrays.copyOf(stack, points.size());
			}
			tops[s] = new double[points.size()];
			lows[s] = new double[points.size()];
			for (int i = 0; i < points.size(); i++) {
				double x = points.get(i).getX();
				double y = points.get(i).a(0);
				if (stacked) {
					lows[s][i] = stack[i];
					y += stack[i];
					stack[i] = y;
				}
				tops[s][i] = y;
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
			}
		}
		if (n == 0) {
			return;
		}
		// the axes and titles are those of the last series (the chart's main series)
		f xAxis = series.get(n - 1).d();
		f yAxis = series.get(n - 1).x();
		float label = xAxis.d().getTextSize();
		float left = yAxis.e().getTextSize() * 1.5f + (labels(yAxis) ? label * 3 : 0);
		float bottom = getHeight() - xAxis.e().getTextSize() * 1.5f - (labels(xAxis) ? label * 1.5f : 0);
		float right = getWidth() - label;
		float top = label;
		canvas.drawLine(left, bottom, right, bottom, xAxis.f());
		canvas.drawLine(left, top, left, bottom, yAxis.f());
		canvas.drawText(xAxis.getTitle(), (left + right) / 2 - xAxis.e().measureText(xAxis.getTitle()) / 2,
				getHeight() - xAxis.e().descent(), xAxis.e());
		canvas.save();
		canvas.rotate(-90, yAxis.e().getTextSize(), (top + bottom) / 2);
		canvas.drawText(yAxis.getTitle(), yAxis.e().getTextSize() - yAxis.e().measureText(yAxis.getTitle()) / 2,
				(top + bottom) / 2, yAxis.e());
		canvas.restore();
		if (maxX < minX) {
			return;
		}
		double spanX = maxX > minX ? maxX - minX : 1;
		double spanY = maxY > minY ? maxY - minY : 1;
		if (labels(xAxis)) {
			canvas.drawText(format(minX), left, bottom + label * 1.2f, xAxis.d());
			canvas.drawText(format(maxX), right - xAxis.d().measureText(format(maxX)), bottom + label * 1.2f, xAxis.d());
		}
		if (labels(yAxis)) {
			canvas.drawText(format(maxY), left - yAxis.d().measureText(format(maxY)) - 2, top + label, yAxis.d());
			canvas.drawText(format(minY), left - yAxis.d().measureText(format(minY)) - 2, bottom, yAxis.d());
		}
		int[] palette = area.g().a();
		for (int s = 0; s < n; s++) {
			bh one = series.get(s);
			be points = one.y();
			if (points.isEmpty()) {
				continue;
			}
			Integer color = one.getColor();
			int c = color != null ? color.intValue() : palette.length > 0 ? palette[s % palette.length] : 0xFF000000;
			Path line = new Path();
			for (int i = 0; i < points.size(); i++) {
				float px = left + (float) ((points.get(i).getX() - minX) / spanX) * (right - left);
				float py = bottom - (float) ((tops[s][i] - minY) / spanY) * (bottom - top);
				if (i == 0) {
					line.moveTo(px, py);
				} else {
					line.lineTo(px, py);
				}
			}
			if (one.getType() != null && one.getType().getName().contains("Area")) {
				Path fill = new Path(line);
				for (int i = points.size() - 1; i >= 0; i--) {
					float px = left + (float) ((points.get(i).getX() - minX) / spanX) * (right - left);
					fill.lineTo(px, bottom - (float) ((lows[s][i] - minY) / spanY) * (bottom - top));
				}
				fill.close();
				fillPaint.setColor((c & 0x00FFFFFF) | 0x80000000);
				canvas.drawPath(fill, fillPaint);
			}
			linePaint.setColor(c);
			canvas.drawPath(line, linePaint);
		}
	}

	private static boolean labels(f axis) {
		return axis.getLabelMode() != m.NoLabels;
	}

	private static String format(double value) {
		return Math.abs(value) >= 10 ? String.valueOf(Math.round(value)) : String.valueOf(Math.round(value * 10) / 10.0);
	}
}
