// Stand-in for the chart library (it can't be had here): the part that LineData and BarData
// share. It keeps the data sets it is given, in order, so they can be read back.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSetList<S> {

    private final List<S> dataSets = new ArrayList<>();

    DataSetList(List<S> dataSets) {
        this.dataSets.addAll(dataSets);
    }

    public void addDataSet(S dataSet) {
        dataSets.add(dataSet);
    }

    /** Null if there is no set at that index. */
    public S getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Nothing is computed from the entries, so there is nothing to update. */
    public void notifyDataChanged() {
    }
}
