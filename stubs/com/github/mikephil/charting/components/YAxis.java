// Stand-in for MPAndroidChart's YAxis (the library can't be had here): keeps the settings it is
// given so they can be read back; draws nothing.
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private boolean drawLabels;
    private boolean drawGridLines;
    private float textSize;
    private int textColor;
    private float axisMinimum = Float.NaN;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** NaN until set. */
    public float getAxisMinimum() {
        return axisMinimum;
    }
}
