/*
 * Checks that the finish button follows the number of open drinks. With none, the button is GONE,
 * and even a forced click opens no picker and shows no snackbar. With one, a click finishes that
 * drink directly, which undo reverses. With several, a click opens FinishDrinkActivity with the
 * drinks listed. The stored() helper reads the database so that end times are compared with fresh
 * values rather than the snapshots in main.openDrinks.
 */
package de.zenlevan.alcoholtrackerlite;

import static de.zenlevan.alcoholtrackerlite.AppTestSupport.endSnackbar;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.next;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.settle;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.snackbarText;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.startMain;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.tapSnackbarAction;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.tapSpeedDial;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.material.R.id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** What finishing a drink rests on: the finish button follows the open drinks; none, one or several open. */
@RunWith(RobolectricTestRunner.class)
public class FinishButtonTest {

    @Test
    public void finishButtonWithNoneOneAndSeveralOpenDrinks() {
        MainActivity main = startMain();
        View finish = main.findViewById(R.id.finish_drink);
        assertEquals(0, main.openDrinks.size());
        assertEquals(View.GONE, finish.getVisibility());
        // performClick still runs the listener on a GONE view, so this checks that the handler
        // itself does nothing when no drink is open.
        finish.performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(main.getWindow().getDecorView().findViewById(id.snackbar_text));

        tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        waitFor(() -> main.openDrinks.size() == 1);
        assertEquals(View.VISIBLE, finish.getVisibility());
        Konsum beer = main.openDrinks.get(0).konsum;
        long from = System.currentTimeMillis();
        // Called before the click so that snackbarText below reads the snackbar the finish shows,
        // not the one left from the start.
        endSnackbar();
        // With a single open drink there is no choice to make, so no activity may be started.
        finish.performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("Beer large finished", snackbarText(main));
        waitFor(() -> main.openDrinks.isEmpty());
        // The finish stamps the current time, so the stored end must be at least from.
        assertTrue(stored(main, beer).getEndTime() >= from);
        assertEquals(View.GONE, finish.getVisibility());

        tapSnackbarAction(main);
        waitFor(() -> main.openDrinks.size() == 1);
        // beer still holds the end time from before the finish; undo must put back exactly that
        // value.
        assertEquals(beer.getEndTime(), stored(main, beer).getEndTime());
        assertEquals(View.VISIBLE, finish.getVisibility());

        tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        waitFor(() -> main.openDrinks.size() == 2);
        // Two open drinks now, so the picker opens; the restored beer, started first, must be
        // listed first.
        finish.performClick();
        List<KonsumWithDrink> listed = next(main, FinishDrinkActivity.class).activity.drinks;
        assertEquals(2, listed.size());
        assertEquals(beer.getRowId(), listed.get(0).konsum.getRowId());
    }

    /**
     * Finds the stored copy by row id in getOpenDrinks(Long.MIN_VALUE) and fails the test if it is
     * missing.
     */
    private static Konsum stored(MainActivity main, Konsum k) {
        for (KonsumWithDrink stored : AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(Long.MIN_VALUE)) {
            if (stored.konsum.getRowId() == k.getRowId()) {
                return stored.konsum;
            }
        }
        throw new AssertionError("no row " + k.getRowId());
    }
}
