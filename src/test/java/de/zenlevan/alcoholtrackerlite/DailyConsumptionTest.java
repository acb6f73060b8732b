/*
 * Tests the daily consumption tab and the DataFactory and CustomBindingAdapter rules behind it.
 * The first test builds ten days of data through the UI, with two shortcut drinks and the older
 * one moved nine days back through the edit screen, then checks the chart's bars and moving
 * average and the wet-day and litre texts and colours. The other tests call DataFactory's private
 * day and wet-day methods by reflection, and the binding adapter setters on a bare TextView, with
 * fixed inputs.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/** The daily consumption tab, and the day, wet-day and colour rules behind it. */
@RunWith(RobolectricTestRunner.class)
public class DailyConsumptionTest {
    private static final long MINUTE = 60000L;
    private static final long DAY = 86400000L;
    /**
     * Same as the midnight settings below except for the 6, the end-of-day hour that the interval
     * checks use.
     */
    private static final PersonalSettings END_OF_DAY_SIX = new PersonalSettings(0, 0, 80, 180, 0.15, 6, 0, 0, 0.15, 0);

    @Test
    public void dailyTabShowsBarsMovingAverageWetDaysAndLitres() {
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.tapSpeedDial(main, R.id.fab_new_drink_shortcut_1); // large beer: 25 ml alcohol
        AppTestSupport.tapSpeedDial(main, R.id.fab_new_drink_shortcut_2); // schnaps: 8 ml alcohol
        // the beer (older, second row) is moved nine days back through the list's edit screen
        RecyclerView list = AppTestSupport.showTab(main, 2).getView().findViewById(R.id.konsumList);
        // The second view holder must also be bound before its item view can be clicked.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.Started<EditKonsumActivity> edit = AppTestSupport.next(main, EditKonsumActivity.class);
        Calendar nineDaysAgo = Calendar.getInstance();
        nineDaysAgo.setTimeInMillis(System.currentTimeMillis() - 9 * DAY);
        // Date and time are both set, so the beer lands nine days back at the same time of day.
        edit.activity.datePicker.updateDate(nineDaysAgo.get(Calendar.YEAR), nineDaysAgo.get(Calendar.MONTH), nineDaysAgo.get(Calendar.DAY_OF_MONTH));
        edit.activity.timePicker.setCurrentHour(nineDaysAgo.get(Calendar.HOUR_OF_DAY));
        edit.activity.timePicker.setCurrentMinute(nineDaysAgo.get(Calendar.MINUTE));
        edit.activity.buttonOk.performClick();
        edit.handBackTo(main);

        View tab = AppTestSupport.showTab(main, 1).getView();
        CombinedChart chart = tab.findViewById(R.id.daily_consumption_chart);
        // Nine days back to today inclusive gives ten days, so both data sets hold ten entries.
        AppTestSupport.waitFor(() -> chart.getData().getBarData().getDataSetByIndex(0).getEntryCount() == 10
                && chart.getData().getLineData().getDataSetByIndex(0).getEntryCount() == 10);
        IBarDataSet bars = chart.getData().getBarData().getDataSetByIndex(0);
        ILineDataSet line = chart.getData().getLineData().getDataSetByIndex(0);
        // The beer's 25 ml lands on day 0, the oldest; the schnaps' 8 ml on day 9, today.
        float[] dailyMl = {25, 0, 0, 0, 0, 0, 0, 0, 0, 8};
        // mean of the last (up to) seven days in litres per year: ml per day * 365 / 1000
        float[] average = {9.125f, 4.5625f, 3.0417f, 2.2813f, 1.825f, 1.5208f, 1.3036f, 0, 0, 0.4171f};
        for (int i = 0; i < 10; i++) {
            assertEquals(i, bars.getEntryForIndex(i).getX(), 0.05);
            assertEquals(dailyMl[i], bars.getEntryForIndex(i).getY(), 1e-3);
            assertEquals(i, line.getEntryForIndex(i).getX(), 0.05);
            assertEquals(average[i], line.getEntryForIndex(i).getY(), 1e-3);
        }
        assertEquals("last 7 days", text(tab, R.id.wetDaysWeek));
        // Of the last seven days only today holds a drink; overall 2 of 10 days do.
        assertEquals("1 / 7  =  14.3 %", text(tab, R.id.wetDaysWeekPercentage));
        assertEquals("2 / 10  =  20.0 %", text(tab, R.id.wetDaysOverallPercentage));
        assertEquals("last 7 days", text(tab, R.id.textView25));
        assertEquals("0.4 l/year", text(tab, R.id.textView21));
        // Overall 33 ml over 10 days is 3.3 ml a day × 0.365 = 1.2045, shown as 1.2.
        assertEquals("1.2 l/year", text(tab, R.id.textView22));
        // the last week is drier than overall: both week values in the decrease colour
        assertEquals(Constants.DECREASE, ((TextView) tab.findViewById(R.id.wetDaysWeekPercentage)).getCurrentTextColor());
        assertEquals(Constants.DECREASE, ((TextView) tab.findViewById(R.id.textView21)).getCurrentTextColor());
    }

    @Test
    public void dayIntervalsEndAtTheEndOfDaySetting() throws Exception {
        AppTestSupport.startMain();
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.JUNE, 12, 6, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long six = c.getTimeInMillis();
        // up to and including 06:00 a time belongs to the day ending then, after it to the next day
        assertArrayEquals(new long[]{six - DAY + 1, six}, interval(six - 3 * 60 * MINUTE, END_OF_DAY_SIX));
        assertArrayEquals(new long[]{six - DAY + 1, six}, interval(six, END_OF_DAY_SIX));
        // One minute after 06:00 already starts the next interval.
        assertArrayEquals(new long[]{six + 1, six + DAY}, interval(six + MINUTE, END_OF_DAY_SIX));
        // end of day at midnight: 23:59 belongs to the day ending at the next midnight
        c.set(2024, Calendar.JUNE, 12, 0, 0, 0);
        long midnight = c.getTimeInMillis();
        PersonalSettings endOfDayMidnight = new PersonalSettings(0, 0, 80, 180, 0.15, 0, 0, 0, 0.15, 0);
        assertArrayEquals(new long[]{midnight - DAY + 1, midnight}, interval(midnight - MINUTE, endOfDayMidnight));

        // every day from the first drink's to the one holding now, back to back
        long first = System.currentTimeMillis() - 2 * DAY;
        List<long[]> days = (List<long[]>) call("getIntervalls", new Class<?>[]{long.class, PersonalSettings.class}, first, END_OF_DAY_SIX);
        // A first drink two days back gives three intervals, each starting one millisecond after
        // the one before ends.
        assertEquals(3, days.size());
        assertTrue(days.get(0)[0] <= first && first <= days.get(0)[1]);
        assertEquals(days.get(0)[1] + 1, days.get(1)[0]);
        assertEquals(days.get(1)[1] + 1, days.get(2)[0]);
        long now = System.currentTimeMillis();
        assertTrue(days.get(2)[0] <= now && now <= days.get(2)[1]);
    }

    @Test
    public void wetDaysCountTheLastWeekAndAllDays() throws Exception {
        AppTestSupport.startMain();
        ConsumptionDataPoint[] tenDays = amounts(25, 0, 0, 0, 8, 0, 0, 0, 0, 3);
        // The result is {days looked at, wet days}: the last seven amounts 0, 8, 0, 0, 0, 0, 3
        // have two wet days, all ten have three (25, 8, 3).
        assertArrayEquals(new int[]{7, 2}, wetDays(tenDays, 7));
        assertArrayEquals(new int[]{10, 3}, wetDays(tenDays, tenDays.length));
        // fewer days than a week: only those are looked at
        assertArrayEquals(new int[]{3, 1}, wetDays(amounts(0, 2, 0), 7));
    }

    @Test
    public void textColourComparesWeekWithOverall() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // The neutral grey that a ratio of 1.0 gives.
        int grey = Color.rgb(0xF3, 0xF3, 0xF3);
        // ratio = (wet days of the week / its days) / (wet days overall / all days)
        assertEquals(Constants.DECREASE, weekColour(tv, 100, 79, 100, 100));   // 0.79
        // 0.79 and below gives the full decrease colour and 1.41 the full increase colour; 0.81
        // and 1.39 fall in between and get a blend.
        assertBetween(Constants.DECREASE, grey, weekColour(tv, 100, 81, 100, 100)); // 0.81
        assertEquals(grey, weekColour(tv, 10, 5, 10, 5));                        // 1.0
        assertBetween(grey, Constants.INCREASE, weekColour(tv, 100, 100, 100, 72)); // 1.39
        assertEquals(Constants.INCREASE, weekColour(tv, 100, 100, 100, 71));   // 1.41
        // the litres of the week against overall follow the same thresholds
        CustomBindingAdapter.setLiterYearWeek(tv, new Float[]{1f, 2f});
        assertEquals(Constants.DECREASE, tv.getCurrentTextColor());
        CustomBindingAdapter.setLiterYearWeek(tv, new Float[]{3f, 2f});
        assertEquals(Constants.INCREASE, tv.getCurrentTextColor());
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static int weekColour(TextView tv, int... daysPercent) {
        // The varargs arrive as the int array that the setter takes.
        CustomBindingAdapter.setWetDaysWeekPerc(tv, daysPercent);
        return tv.getCurrentTextColor();
    }

    /** Each channel strictly between those of the two colours. */
    private static void assertBetween(int from, int to, int colour) {
        assertNotEquals(from, colour);
        // Shifts 0, 8 and 16 pick blue, green and red; alpha is not checked.
        for (int shift = 0; shift <= 16; shift += 8) {
            int c = (colour >> shift) & 0xFF, a = (from >> shift) & 0xFF, b = (to >> shift) & 0xFF;
            assertTrue(c > Math.min(a, b) && c < Math.max(a, b));
        }
    }

    private static ConsumptionDataPoint[] amounts(float... ml) {
        ConsumptionDataPoint[] points = new ConsumptionDataPoint[ml.length];
        for (int i = 0; i < ml.length; i++) {
            // Points lie one DAY apart starting at 0, so their index is their day.
            points[i] = new ConsumptionDataPoint(i * DAY, ml[i]);
        }
        return points;
    }

    private static long[] interval(long time, PersonalSettings settings) throws Exception {
        return (long[]) call("dayIntervallMillis", new Class<?>[]{long.class, PersonalSettings.class}, time, settings);
    }

    private static int[] wetDays(ConsumptionDataPoint[] days, int length) throws Exception {
        return (int[]) call("calculateWetDays", new Class<?>[]{ConsumptionDataPoint[].class, int.class}, days, length);
    }

    /** DataFactory's private day rules have no public entry point of their own. */
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        // Looked up by exact parameter types; setAccessible opens the private method, which is
        // then called on the DataFactory singleton.
        Method method = DataFactory.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(DataFactory.getInstance(), args);
    }
}
