// Stand-in for the chart library's YAxis (the library can't be had here): its settings only
// affect drawing, so nothing is kept.
package com.github.mikephil.charting.components;

public class YAxis extends AxisStyle {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
