// Stand-in for the chart library (it can't be had here): the settings that XAxis and YAxis share.
// They only affect drawing, so nothing is kept.
package com.github.mikephil.charting.components;

public abstract class AxisStyle {

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int color) {
    }

    public void setAxisMinimum(float min) {
    }
}
