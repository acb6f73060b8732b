// Stand-in for the chart library's Description (the library can't be had here): it only affects
// drawing, so nothing is kept.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
