// Stand-in for the chart library's Entry (the library can't be had here): one x/y point, kept as
// floats so it can be read back.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    /** Takes doubles because the app passes them; they are stored as floats. */
    public Entry(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
