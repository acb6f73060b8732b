// Stand-in for the chart library's BarEntry (the library can't be had here): one bar's x/y point,
// kept so it can be read back.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
