// Stand-in for MPAndroidChart's BarData (the library can't be had here): keeps the bar data sets
// it is given, in order, so they can be read back.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets = new ArrayList<>();

    public BarData(IBarDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    /** Null if there is no set at that index. */
    public IBarDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }
}
