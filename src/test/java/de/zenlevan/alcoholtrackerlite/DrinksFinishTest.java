/*
 * Drives the app through Robolectric to check finishing a drink through the picker. The test opens
 * two drinks with the first shortcut, opens the picker and picks the later one. It then checks the
 * snackbar and the stored end times, undoes the finish and checks that the old end time is written
 * back while the other drink stays unchanged. Stored values are always read fresh from the
 * database through row(), because the Konsum objects taken from main.openDrinks are snapshots from
 * before the finish.
 */
package de.zenlevan.alcoholtrackerlite;

import static de.zenlevan.alcoholtrackerlite.AppTestSupport.next;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.snackbarText;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.startMain;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.tapSnackbarAction;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.tapSpeedDial;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Finishing one of several open drinks through the picker, with undo. */
@RunWith(RobolectricTestRunner.class)
public class DrinksFinishTest {

    @Test
    public void finishChosenDrinkAndUndoWritesOldEndBack() {
        MainActivity main = startMain();
        // Counting the drinks already open keeps every index below relative, so the test holds
        // however many drinks startMain leaves open.
        int open = main.openDrinks.size();
        tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        // The shortcut taps reach main.openDrinks only later, so the test polls until both new
        // entries appear.
        waitFor(() -> main.openDrinks.size() == open + 2);
        // the picker lists the open drinks in the main screen's order; the later beer has the higher row id
        int pos = main.openDrinks.get(open + 1).konsum.getRowId() > main.openDrinks.get(open).konsum.getRowId()
                ? open + 1 : open;
        Konsum second = main.openDrinks.get(pos).konsum;
        // pos is either open or open + 1, so 2 * open + 1 - pos is the other index; for example,
        // with open = 3 and pos = 4 this gives 3, and with pos = 3 it gives 4.
        Konsum first = main.openDrinks.get(2 * open + 1 - pos).konsum;

        // Taken before the click, so the end time the finish stamps must be at least this value.
        long from = System.currentTimeMillis();
        main.findViewById(R.id.finish_drink).performClick();
        AppTestSupport.Started<FinishDrinkActivity> picker = next(main, FinishDrinkActivity.class);
        RecyclerView recycler = picker.activity.findViewById(R.id.drinks_list);
        // Measuring and laying out at a fixed 1000 x 5000 makes the RecyclerView create and bind
        // row holders; otherwise findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 5000);
        assertEquals(open + 2, recycler.getAdapter().getItemCount());
        View row = recycler.findViewHolderForAdapterPosition(pos).itemView;
        assertEquals("Beer large", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("started at " + new SimpleDateFormat("HH:mm").format(new Date(second.getStartTime())),
                ((TextView) row.findViewById(R.id.textViewStartingTime)).getText().toString());
        row.performClick();
        picker.handBackTo(main);

        assertEquals("Beer large finished", snackbarText(main));
        // second still holds the end time from before the finish, so a stored end time earlier
        // than that shows the finish took effect.
        waitFor(() -> row(main, second).getEndTime() < second.getEndTime());
        assertTrue(row(main, second).getEndTime() >= from);
        assertEquals(first.getEndTime(), row(main, first).getEndTime());

        // Undo must restore exactly the snapshot's end time, and the first drink must stay
        // untouched throughout.
        tapSnackbarAction(main);
        waitFor(() -> row(main, second).getEndTime() == second.getEndTime());
        assertEquals(first.getEndTime(), row(main, first).getEndTime());
    }

    /**
     * Looks up the current stored copy by row id in the DAO's getOpenDrinks result for
     * Long.MIN_VALUE and fails the test if the id is absent.
     */
    private static Konsum row(MainActivity main, Konsum k) {
        for (KonsumWithDrink stored : AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(Long.MIN_VALUE)) {
            if (stored.konsum.getRowId() == k.getRowId()) {
                return stored.konsum;
            }
        }
        throw new AssertionError("no row " + k.getRowId());
    }
}
