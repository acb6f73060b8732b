// Stand-in for the chart library's LineDataSet (the library can't be had here): keeps the entries
// and label it is given so they can be read back; draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends EntrySet<Entry> implements ILineDataSet {

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setLineWidth(float width) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
    }
}
