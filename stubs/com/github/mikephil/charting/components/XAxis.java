// Stand-in for MPAndroidChart's XAxis (the library can't be had here): keeps the settings it is
// given so they can be read back; draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private ValueFormatter valueFormatter;
    private float textSize;
    private int textColor;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** Null until one is set. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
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

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** NaN until set. */
    public float getAxisMaximum() {
        return axisMaximum;
    }
}
