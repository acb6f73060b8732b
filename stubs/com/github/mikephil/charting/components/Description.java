// Stand-in for MPAndroidChart's Description (the library can't be had here): keeps whether it is
// enabled so it can be read back; draws nothing.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
