package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Never-end mode's rules for moving end times ahead (a class of its own, so no other test shares its database). */
@RunWith(RobolectricTestRunner.class)
public class EndTimeShiftTest {

    @Test
    public void endTimeShiftRules() {
        MainActivity main = AppTestSupport.startMain();
        CommonViewModel vm = AppTestSupport.vm(main);
        int drinkId = main.drinksWithShortCut.get(0).getRowId();
        long now = System.currentTimeMillis();
        int stale = (int) vm.addKonsum(new Konsum(0, drinkId, now - 600000, now - 60000, 1));
        int ahead = (int) vm.addKonsum(new Konsum(0, drinkId, now - 600000, now + 600000, 1));

        // After a restart a saved end before now + 4 s is pushed there, even one long past; a later one is kept.
        vm.shiftOpenDrinksEndTimeAfterRestart(new Object[]{Arrays.asList(stale, ahead), Arrays.asList(now - 60000, now + 600000)});
        AppTestSupport.waitFor(() -> AppTestSupport.endTime(main, stale) >= now + Constants.PUSH_AHEAD_END_TIME_MARGIN);
        assertEquals(now + 600000, AppTestSupport.endTime(main, ahead));

        // A set end (the undo of a finish) is stored as it is, but in never-end mode not before now + 4 s.
        vm.updateNeverEnd(false);
        vm.setEndTimeDrink(stale, now - 1000);
        AppTestSupport.waitFor(() -> AppTestSupport.endTime(main, stale) == now - 1000);
        vm.updateNeverEnd(true);
        try {
            long set = System.currentTimeMillis();
            vm.setEndTimeDrink(ahead, now - 1000);
            AppTestSupport.waitFor(() -> AppTestSupport.endTime(main, ahead) >= set + Constants.PUSH_AHEAD_END_TIME_MARGIN);
        } finally {
            vm.updateNeverEnd(false);
        }
    }
}
