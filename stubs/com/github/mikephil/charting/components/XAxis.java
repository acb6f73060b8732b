// Stand-in for the chart library's XAxis (the library can't be had here): its settings only
// affect drawing, so nothing is kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends AxisStyle {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
    }

    public void setAxisMaximum(float max) {
    }
}
