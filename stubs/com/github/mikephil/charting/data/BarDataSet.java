// Stand-in for MPAndroidChart's BarDataSet (the library can't be had here): keeps the entries,
// label and settings it is given so they can be read back; draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries = new ArrayList<>();
    private final String label;
    private int color;
    private float valueTextSize;
    private int valueTextColor;
    private YAxis.AxisDependency axisDependency;

    /** A null list starts the set empty. */
    public BarDataSet(List<BarEntry> entries, String label) {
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
    public void addEntry(BarEntry entry) {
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
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public List<BarEntry> getValues() {
        return Collections.unmodifiableList(entries);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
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
