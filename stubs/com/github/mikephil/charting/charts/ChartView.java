// Stand-in for the chart library (it can't be had here): the part that LineChart and CombinedChart
// share. It keeps the data and the axes, legend and description it hands out, so what the app
// computed can be read back; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public abstract class ChartView<T> extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private T data;

    ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Null until data is set. */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Taps highlight nothing here, since nothing is drawn. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Only drawing uses the visible range. */
    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    /** Only drawing uses the view position. */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
    }

    /** Nothing is computed from the data, so there is nothing to update. */
    public void notifyDataSetChanged() {
    }
}
