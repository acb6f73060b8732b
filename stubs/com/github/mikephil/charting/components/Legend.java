// Stand-in for MPAndroidChart's Legend (the library can't be had here): keeps the text color it
// is given so it can be read back; draws nothing.
package com.github.mikephil.charting.components;

public class Legend {

    private int textColor;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
