package de.zenlevan.alcoholtrackerlite;

import static de.zenlevan.alcoholtrackerlite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The BAC tab after two drinks started by shortcut (default settings). */
@RunWith(RobolectricTestRunner.class)
public class BacTabTest {

    @Test
    public void tabShowsBacCurveSoberTimeAndNextDrinks() {
        MainActivity main = startMain();
        View tab = showTab(main, 0).getView();
        long start = System.currentTimeMillis();
        tapSpeedDial(main, R.id.fab_new_drink_shortcut_1); // beer large: 25 ml ethanol, 30 min
        tapSpeedDial(main, R.id.fab_new_drink_shortcut_2); // schnaps: 8 ml ethanol, 3 s
        LineChart chart = tab.findViewById(R.id.bac_chart);
        LinearLayout rows = tab.findViewById(R.id.timeForNextDrinkLinearLayout);
        TextView sober = tab.findViewById(R.id.soberAgainTextView);
        // until the curve of both drinks is drawn, its rows are listed and its sober time is shown
        waitFor(() -> peak(chart.getData().getDataSetByIndex(0)).getY() > 0.3 && rows.getChildCount() == 4
                && row(rows, 1).endsWith(" min") && minutes(row(rows, 1), "Beer small ") > 150
                && sober.getText().toString().equals(fromText(vm(main).soberAgainLiveData.getValue())));

        // the line peaks when the beer is fully absorbed (30 + 20 min): 0.339 + 0.108 - 50 min of 0.15 per hour
        Entry peak = peak(chart.getData().getDataSetByIndex(0));
        assertEquals(0.322, peak.getY(), 0.001);
        assertEquals(start / 60000f + 50, peak.getX(), 3);
        // the current point is now and just above zero, as the text shows
        Entry current = chart.getData().getDataSetByIndex(1).getEntryForIndex(0);
        assertEquals(System.currentTimeMillis() / 60000f, current.getX(), 3);
        assertEquals(String.format("%.2f ‰", current.getY()), ((TextView) tab.findViewById(R.id.bac_display)).getText().toString());
        assertEquals("0.00 ‰", ((TextView) tab.findViewById(R.id.bac_display)).getText().toString());

        // sober again 0.322 / 0.15 per hour after the peak
        assertEquals(start + (50 + 128.9) * 60000, vm(main).soberAgainLiveData.getValue(), 60000);
        assertEquals(fromText(vm(main).soberAgainLiveData.getValue()), sober.getText().toString());

        // beer large and wine alone exceed the max of 0.15; the others once the rest has degraded
        assertEquals("Beer large never", row(rows, 0));
        assertEquals(168, minutes(row(rows, 1), "Beer small "), 1);
        assertEquals("Wine never", row(rows, 2));
        assertEquals(142, minutes(row(rows, 3), "Schnapps "), 1);
    }

    private static String fromText(long time) {
        return "from " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(time));
    }

    private static Entry peak(ILineDataSet line) {
        Entry peak = line.getEntryForIndex(0);
        for (int i = 1; i < line.getEntryCount(); i++) {
            if (line.getEntryForIndex(i).getY() > peak.getY()) {
                peak = line.getEntryForIndex(i);
            }
        }
        return peak;
    }

    private static String row(LinearLayout rows, int i) {
        View row = rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.textViewDrinkName)).getText() + " "
                + ((TextView) row.findViewById(R.id.textViewWaitingTime)).getText();
    }

    private static int minutes(String row, String name) {
        assertEquals(name, row.substring(0, name.length()));
        return Integer.parseInt(row.substring(name.length(), row.length() - " min".length()));
    }
}
