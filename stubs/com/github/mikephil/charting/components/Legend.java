// Stand-in for the chart library's Legend (the library can't be had here): its colour only
// affects drawing, so nothing is kept.
package com.github.mikephil.charting.components;

public class Legend {

    public void setTextColor(int color) {
    }
}
