// Stand-in for the chart library's IBarDataSet (the library can't be had here): what the app and a
// reader need from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    void clear();

    void addEntry(BarEntry entry);

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);
}
