// Stand-in for MPAndroidChart's LineDataSet (the library can't be had here): keeps the entries,
// label and settings it is given so they can be read back; draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries = new ArrayList<>();
    private final String label;
    private int color;
    private int circleColor;
    private float circleRadius;
    private boolean drawCircles;
    private float lineWidth;
    private boolean drawValues;
    private ValueFormatter valueFormatter;
    private float valueTextSize;
    private int valueTextColor;
    private YAxis.AxisDependency axisDependency;

    /** A null list starts the set empty. */
    public LineDataSet(List<Entry> entries, String label) {
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.label = label;
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public void addEntry(Entry entry) {
        entries.add(entry);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public List<Entry> getValues() {
        return Collections.unmodifiableList(entries);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** Null until one is set. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    /** Null until set. */
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
