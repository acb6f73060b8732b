// Stand-in for the chart library's CombinedData (the library can't be had here): keeps the latest
// bar data and line data it is given so they can be read back.
package com.github.mikephil.charting.data;

public class CombinedData {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    /** Null until set. */
    public BarData getBarData() {
        return barData;
    }

    /** Null until set. */
    public LineData getLineData() {
        return lineData;
    }

    /** Nothing is computed from the entries, so there is nothing to update. */
    public void notifyDataChanged() {
    }
}
