// Stand-in for the chart library (it can't be had here): the part that LineDataSet and BarDataSet
// share. It keeps the entries and label so they can be read back; the styling setters only affect
// drawing, so they keep nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class EntrySet<T extends Entry> {

    private final List<T> entries = new ArrayList<>();
    private final String label;

    /** A null list starts the set empty. */
    EntrySet(List<T> entries, String label) {
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.label = label;
    }

    public void clear() {
        entries.clear();
    }

    public void addEntry(T entry) {
        entries.add(entry);
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
