// Stand-in for the chart library's ILineDataSet (the library can't be had here): what the app and a
// reader need from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    void clear();

    void addEntry(Entry entry);

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
