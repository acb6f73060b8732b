// Stand-in for the chart library's ValueFormatter (the library can't be had here): the app's
// formatters override getFormattedValue; nothing here calls it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
