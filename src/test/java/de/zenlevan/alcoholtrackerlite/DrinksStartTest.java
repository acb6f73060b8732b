/*
 * Checks starting drinks from the new-drink list and from the speed-dial shortcuts, and that undo
 * removes only the entry that was started last. Row ids serve as identity: rowIds and added read
 * the open drinks straight from the database, sorted by row id, and added leaves out the ids
 * recorded before a step. startFromList drives the whole list screen and returns the one row it
 * added. The last test also checks that a new entry takes its drinking time from the drink preset
 * and its resorption delay from the settings.
 */
package de.zenlevan.alcoholtrackerlite;

import static de.zenlevan.alcoholtrackerlite.AppTestSupport.next;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.snackbarText;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.startMain;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.tapSnackbarAction;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.tapSpeedDial;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.vm;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starting drinks from the list and by shortcut, with undo. */
@RunWith(RobolectricTestRunner.class)
public class DrinksStartTest {

    @Test
    public void startFromListAddsRowAndUndoDeletesExactlyIt() {
        MainActivity main = startMain();
        List<Integer> before = rowIds(main);

        Konsum wine = startFromList(main, "Wine", "12.0 %", "200 ml");
        assertEquals("Wine started", snackbarText(main));
        Konsum beer = startFromList(main, "Beer small", "5.0 %", "330 ml");
        assertEquals("Beer small started", snackbarText(main));

        tapSnackbarAction(main);
        // Undo follows the beer, the last start, so only the beer's id may disappear; the expected
        // list is the earlier ids plus the wine, in ascending row id order.
        waitFor(() -> !rowIds(main).contains(beer.getRowId()));
        List<Integer> expected = new ArrayList<>(before);
        expected.add(wine.getRowId());
        assertEquals(expected, rowIds(main));
    }

    @Test
    public void startByShortcutAddsRowAndUndoDeletesExactlyIt() {
        MainActivity main = startMain();
        List<Integer> before = rowIds(main);

        tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        assertEquals("Beer large started", snackbarText(main));
        tapSpeedDial(main, R.id.fab_new_drink_shortcut_2);
        assertEquals("Schnapps started", snackbarText(main));
        // added sorts by row id, so the shortcut started first (Beer large) comes first.
        List<KonsumWithDrink> added = added(main, before);
        assertEquals(2, added.size());
        assertEquals("Beer large", added.get(0).drink.getDrinkName());
        assertEquals("Schnapps", added.get(1).drink.getDrinkName());

        tapSnackbarAction(main);
        // After undo exactly one new row remains, and it must be the earlier Beer large, not the
        // Schnapps.
        waitFor(() -> added(main, before).size() == 1);
        assertEquals(added.get(0).konsum.getRowId(), added(main, before).get(0).konsum.getRowId());
    }

    @Test
    public void newConsumptionTakesEndFromPresetAndDelayFromSettings() {
        MainActivity main = startMain();
        // 35 minutes, which is 2,100,000 ms; every entry started afterwards must carry this delay.
        vm(main).updateResorptionDelay(35);
        List<Integer> before = rowIds(main);
        // from and to bracket both starts, so each start time must fall inside this window.
        long from = System.currentTimeMillis();
        tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        Konsum schnapps = startFromList(main, "Schnapps", "40.0 %", "20 ml");
        long to = System.currentTimeMillis();

        // The schnapps was started after the beer, so the lowest new row id is the beer.
        Konsum beer = added(main, before).get(0).konsum;
        for (Konsum k : new Konsum[] {beer, schnapps}) {
            assertTrue(k.getStartTime() >= from && k.getStartTime() <= to);
            assertEquals(35 * 60000L, k.getResorptionDelay());
        }
        // The large beer's preset gives 30 min (1,800,000 ms); the schnapps gets 3000 ms.
        assertEquals(30 * 60000L, beer.getDrinkingTime());
        assertEquals(3000L, schnapps.getDrinkingTime());
    }

    /** Opens the list from the speed dial, checks the drink's row and taps it; returns the new row. */
    private static Konsum startFromList(MainActivity main, String name, String percent, String volume) {
        List<Integer> before = rowIds(main);
        tapSpeedDial(main, R.id.fab_new_drink);
        AppTestSupport.Started<NewDrinkActivity> list = next(main, NewDrinkActivity.class);
        RecyclerView recycler = list.activity.findViewById(R.id.drinks_list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 5000);
        // The list shows exactly four drinks. Only the row whose name matches is checked and
        // clicked; if no name matches, nothing is clicked and the isFinishing assertion fails.
        assertEquals(4, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.textViewName)).getText().toString())) {
                assertEquals(percent, ((TextView) row.findViewById(R.id.textViewPercentage)).getText().toString());
                assertEquals(volume, ((TextView) row.findViewById(R.id.textViewVolume)).getText().toString());
                row.performClick();
            }
        }
        // A tap on a row must close the list screen; handBackTo then returns control to main.
        assertTrue(list.activity.isFinishing());
        list.handBackTo(main);
        List<KonsumWithDrink> added = added(main, before);
        assertEquals(1, added.size());
        return added.get(0).konsum;
    }

    /** The rows not among the given ids, in the order they were added. */
    private static List<KonsumWithDrink> added(MainActivity main, List<Integer> before) {
        // Reads all open drinks, drops the row ids in before and sorts the rest by ascending row
        // id, which is the order the rows were inserted in.
        List<KonsumWithDrink> added = AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(Long.MIN_VALUE);
        added.removeIf(k -> before.contains(k.konsum.getRowId()));
        added.sort((a, b) -> a.konsum.getRowId() - b.konsum.getRowId());
        return added;
    }

    private static List<Integer> rowIds(MainActivity main) {
        List<Integer> ids = new ArrayList<>();
        // An empty exclusion list makes added return every open row, so this gives all open row
        // ids in ascending order.
        for (KonsumWithDrink k : added(main, new ArrayList<>())) {
            ids.add(k.konsum.getRowId());
        }
        return ids;
    }
}
