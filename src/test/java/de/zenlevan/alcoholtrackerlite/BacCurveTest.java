package de.zenlevan.alcoholtrackerlite;

import static de.zenlevan.alcoholtrackerlite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules the BAC tab rests on, checked against the model the code documents: Widmark with the
 * default settings (male, 80 kg, 180 cm, 0.15 per mille per hour, resorption 20 min, max 0.15).
 */
@RunWith(RobolectricTestRunner.class)
public class BacCurveTest {
    private static final double MIN = 60000;
    private static final double RF = 0.31608 - 80 * 0.004821 + 180 * 0.004432;
    private static final double DEG_PER_MIN = 0.15 / 60;

    /** Full BAC of a drink: ml of ethanol times its density, per kg, divided by r. */
    private static double peak(double ethanolMl) {
        return ethanolMl * 0.7893 / 80 / RF;
    }

    @Test
    public void curveCurrentBacAndEarliestStartTimes() {
        MainActivity main = startMain();
        CommonViewModel vm = vm(main);
        List<Drink> drinks = vm.getAvailableDrinksLiveData().getValue(); // beer large, beer small, wine, schnaps
        long now = System.currentTimeMillis();
        long beer = now - (long) (300 * MIN);
        long schnaps = now - (long) (15 * MIN);
        long delay = (long) (20 * MIN);
        vm.addKonsum(new Konsum(0, drinks.get(1).getRowId(), beer, beer + (long) (20 * MIN), delay));
        long schnapsRow = vm.addKonsum(new Konsum(0, drinks.get(3).getRowId(), schnaps, schnaps + 3000, delay));
        // beer small start and full, its zero point, schnaps start, the placeholder's two, schnaps full, final zero
        waitFor(() -> vm.getBacDevelopment().getValue().size() == 8);
        List<BacDataPoint> curve = vm.getBacDevelopment().getValue();

        // rise over drinking time plus resorption delay, less degradation over those 40 min
        assertPoint(beer, 0, curve.get(0));
        double beerFull = peak(16.5) - 40 * DEG_PER_MIN;
        assertPoint(beer + 40 * MIN, beerFull, curve.get(1));
        // where degradation would make it negative, the curve ends at zero and restarts from there
        assertPoint(beer + (40 + beerFull / DEG_PER_MIN) * MIN, 0, curve.get(2));
        assertPoint(schnaps, 0, curve.get(3));
        double schnapsFull = peak(8) - (20 * MIN + 3000) / MIN * DEG_PER_MIN;
        assertPoint(schnaps + 20 * MIN + 3000, schnapsFull, curve.get(6));
        // final zero point, which is also the sober-again time
        assertPoint(schnaps + (20 + 0.05 + schnapsFull / DEG_PER_MIN) * MIN, 0, curve.get(7));
        long shown = System.currentTimeMillis();
        waitFor(() -> Long.valueOf(curve.get(7).getTime()).equals(vm.soberAgainLiveData.getValue())
                && vm.getCurrentBac().getValue().getTime() > shown && waitingTime(vm, 1) > 0);

        // current BAC interpolated on the schnaps' rise: linear from its start, less degradation
        BacDataPoint current = vm.getCurrentBac().getValue();
        double sinceSchnaps = (current.getTime() - schnaps) / MIN;
        assertEquals(sinceSchnaps * (peak(8) / (20 + 0.05) - DEG_PER_MIN), current.getBac(), 1e-4);

        // earliest start: beer large and wine alone exceed the max (never); schnaps fits on the
        // falling rest now; beer small once the rest is gone and its peak has degraded to the max
        // (in N minutes: end of curve + peak over max / degradation - 40 min drinking and resorption)
        assertEquals(-1, waitingTime(vm, 0));
        double beerSmallAt = curve.get(7).getTime() + ((peak(16.5) - 0.15) / DEG_PER_MIN - 40) * MIN;
        assertEquals(beerSmallAt, System.currentTimeMillis() + waitingTime(vm, 1), 15000);
        assertEquals(-1, waitingTime(vm, 2));
        assertEquals(0, waitingTime(vm, 3));

        // once all is degraded: BAC zero outside the curve, sober "since"
        vm.deleteKonsum(schnapsRow);
        TextView sober = showTab(main, 0).getView().findViewById(R.id.soberAgainTextView);
        waitFor(() -> vm.getBacDevelopment().getValue().size() == 5 && vm.getCurrentBac().getValue().getBac() == 0
                && sober.getText().toString().startsWith("since "));
    }

    /** The milliseconds until the drink may be started, as the tab gets them. */
    private static long waitingTime(CommonViewModel vm, int drink) {
        return (Long) ((Object[]) vm.getTimeForNextDrinkLiveData().getValue()[drink])[1];
    }

    private static void assertPoint(double time, double bac, BacDataPoint point) {
        assertEquals(time, point.getTime(), 5000);
        assertEquals(bac, point.getBac(), 1e-4);
    }
}
