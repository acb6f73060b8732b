// Stand-in for the chart library's BarData (the library can't be had here): keeps the bar data
// sets it is given, in order, so they can be read back.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;

public class BarData extends DataSetList<IBarDataSet> {

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
