/*
 * Covers the consumption list on main's third tab (index 2), its edit screen and the delete
 * warning. Most tests start a drink by shortcut with start(), open its row with tapRow(), act in
 * EditKonsumActivity or DeleteWarningActivity, and check the stored state through all() and
 * stored(). These helpers read the view model's getAllKonsum LiveData. The list always shows one
 * row fewer than all() holds, and list() waits for that before tests read rows through row(). One
 * test instead uses its own in-memory database to check that the drink join works for more entries
 * than SQLite accepts bind parameters.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/** The consumption list with its edit screen and the delete warning. */
@RunWith(RobolectricTestRunner.class)
public class KonsumListTest {

    @Test
    public void editedEntryIsStoredAndListed() {
        MainActivity main = AppTestSupport.startMain();
        KonsumWithDrink beer = start(main, R.id.fab_new_drink_shortcut_1);
        // Row 0 is the newest entry, so the edit screen must open the beer just started.
        AppTestSupport.Started<EditKonsumActivity> edit = tapRow(main, 0);
        assertEquals(beer.konsum.getRowId(), edit.activity.rowId);
        Drink wine = null;
        // Selects the wine by its localized name in the spinner; if none matched, wine stays null
        // and the later assertions throw.
        for (int i = 0; i < edit.activity.availableDrinks.length; i++) {
            if (((Drink) edit.activity.availableDrinks[i]).getDrinkName().equals(main.getString(R.string.wine))) {
                wine = (Drink) edit.activity.availableDrinks[i];
                ((Spinner) edit.activity.findViewById(R.id.spinnerDrinkName)).setSelection(i);
            }
        }
        // Seconds and milliseconds are left at the current time, which is why the start time is
        // compared only to the minute below.
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        twoDaysAgo.set(Calendar.HOUR_OF_DAY, 10);
        twoDaysAgo.set(Calendar.MINUTE, 30);
        edit.activity.datePicker.updateDate(twoDaysAgo.get(Calendar.YEAR), twoDaysAgo.get(Calendar.MONTH), twoDaysAgo.get(Calendar.DAY_OF_MONTH));
        edit.activity.timePicker.setCurrentHour(10);
        edit.activity.timePicker.setCurrentMinute(30);
        edit.activity.editTextDrinkingTime.setText("12");
        edit.activity.editTextResDelay.setText("15");
        // Lets the edit fields' listeners run before OK reads the fields.
        AppTestSupport.settle();
        edit.activity.buttonOk.performClick();
        edit.handBackTo(main);

        AppTestSupport.waitFor(() -> stored(main, beer.konsum.getRowId()).konsum.getStartTime() != beer.konsum.getStartTime());
        Konsum edited = stored(main, beer.konsum.getRowId()).konsum;
        assertEquals(wine.getRowId(), edited.getDrinkId());
        // Dividing by 60000 compares whole minutes, so any leftover seconds on either side do not
        // matter.
        assertEquals(twoDaysAgo.getTimeInMillis() / 60000, edited.getStartTime() / 60000);
        // Both durations are entered in minutes and stored in ms: 12 becomes 720,000 and 15
        // becomes 900,000.
        assertEquals(12 * 60000, edited.getDrinkingTime());
        assertEquals(15 * 60000, edited.getResorptionDelay());
        // listed last: every other entry was started now
        RecyclerView list = list(main);
        String time = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(twoDaysAgo.getTime());
        // The entry dated two days back sorts after every entry started today, so it is the last
        // row; the expected text is "Wine | dd.MM.yyyy 10:30 | 12 min | 15 min".
        assertEquals(wine.getDrinkName() + " | " + time + " | 12 min | 15 min", row(list, list.getAdapter().getItemCount() - 1));
    }

    @Test
    public void everyEntryGetsItsDrinkBeyondTheBindParameterLimit() {
        // A separate in-memory database keeps this test away from the app's database, and
        // main-thread queries let it call the DAOs directly.
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        // Room's bind parameter limit plus two, so the join cannot load every drink in a single
        // query with one parameter per id.
        int drinks = RoomDatabase.MAX_BIND_PARAMETER_CNT + 2;
        List<Drink> drinkList = new ArrayList<>();
        List<Konsum> konsumList = new ArrayList<>();
        for (int i = 1; i <= drinks; i++) {
            drinkList.add(new Drink(i, "drink " + i, 100, 0.05f, 0, 60000, 1));
            // Drink ids run from 1 to n and each entry points at the drink with its own index;
            // every entry ends at 2000, and getOpenDrinks(0) is expected to return all of them.
            konsumList.add(new Konsum(0, i, 1000, 2000, 1));
        }
        db.drinksDao().insert(drinkList);
        db.konsumDao().insert(konsumList);
        List<KonsumWithDrink> konsum = db.konsumWithDrinkDao().getOpenDrinks(0);
        assertEquals(drinks, konsum.size());
        for (KonsumWithDrink k : konsum) {
            // Each entry must be paired with its own drink, including those beyond the limit.
            assertEquals("drink " + k.konsum.getDrinkId(), k.drink.getDrinkName());
        }
        db.close();
    }

    @Test
    public void deleteGoesThroughWarningAndOnlyConfirmDeletes() {
        MainActivity main = AppTestSupport.startMain();
        int rowId = start(main, R.id.fab_new_drink_shortcut_2).konsum.getRowId();

        AppTestSupport.Started<DeleteWarningActivity> warning = deleteRow0(main);
        assertEquals(rowId, warning.activity.deletedKonsum.getRowId());
        // Going back cancels, so the entry must still be stored afterwards.
        warning.activity.onBackPressed();
        warning.handBackTo(main);
        AppTestSupport.settle();
        assertNotNull(stored(main, rowId));

        warning = deleteRow0(main);
        assertEquals(rowId, warning.activity.deletedKonsum.getRowId());
        warning.activity.okButton.performClick();
        warning.handBackTo(main);
        // Only OK deletes; the list must then show one row fewer than all() holds again.
        AppTestSupport.waitFor(() -> stored(main, rowId) == null);
        assertEquals(all(main).size() - 1, list(main).getAdapter().getItemCount());
    }

    @Test
    public void listShowsNewestFirstWithoutPlaceholder() {
        MainActivity main = AppTestSupport.startMain();
        KonsumWithDrink beer = start(main, R.id.fab_new_drink_shortcut_1);
        // Waits until the clock has moved past the beer's start, so the schnapps starts strictly
        // later and the order of the two is fixed.
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > beer.konsum.getStartTime());
        start(main, R.id.fab_new_drink_shortcut_2);

        RecyclerView list = list(main);
        assertEquals(all(main).size() - 1, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).startsWith(main.getString(R.string.schnaps) + " | "));
        assertTrue(row(list, 1).startsWith(main.getString(R.string.beer_large) + " | "));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // No row may show the placeholder drink.
            assertFalse(row(list, i).startsWith("dummyDrink"));
        }
    }

    @Test
    public void deleteButtonLeavesOnceSomethingIsChanged() {
        MainActivity main = AppTestSupport.startMain();
        start(main, R.id.fab_new_drink_shortcut_1);
        AppTestSupport.Started<EditKonsumActivity> edit = tapRow(main, 0);
        // Five changes, one per edit control; each must hide the delete button on its own.
        List<Consumer<EditKonsumActivity>> changes = Arrays.asList(
                a -> a.timePicker.setCurrentMinute((a.timePicker.getCurrentMinute() + 1) % 60),
                a -> a.datePicker.updateDate(a.datePicker.getYear() - 1, a.datePicker.getMonth(), 1),
                a -> {
                    Spinner spinner = a.findViewById(R.id.spinnerDrinkName);
                    // Moves to the next spinner item and wraps to the first at the end.
                    spinner.setSelection((spinner.getSelectedItemPosition() + 1) % spinner.getCount());
                },
                a -> a.editTextDrinkingTime.setText("7"),
                a -> a.editTextResDelay.setText("9"));
        for (Consumer<EditKonsumActivity> change : changes) {
            // A fresh activity from the same intent for each change, so earlier changes cannot
            // hide the button in advance.
            EditKonsumActivity activity = AppTestSupport.launch(EditKonsumActivity.class, edit.intent);
            AppTestSupport.settle();
            assertEquals(View.VISIBLE, activity.buttonDelete.getVisibility());
            change.accept(activity);
            AppTestSupport.settle();
            assertEquals(View.GONE, activity.buttonDelete.getVisibility());
        }
    }

    @Test
    public void okDisabledForNonNumericDuration() {
        MainActivity main = AppTestSupport.startMain();
        start(main, R.id.fab_new_drink_shortcut_2);
        EditKonsumActivity edit = tapRow(main, 0).activity;
        assertTrue(edit.buttonOk.isEnabled());
        // OK follows whether both duration fields parse as numbers; "abc" and an empty text both
        // disable it.
        edit.editTextDrinkingTime.setText("abc");
        assertFalse(edit.buttonOk.isEnabled());
        edit.editTextDrinkingTime.setText("5");
        assertTrue(edit.buttonOk.isEnabled());
        edit.editTextResDelay.setText("");
        assertFalse(edit.buttonOk.isEnabled());
    }

    private static List<KonsumWithDrink> all(MainActivity main) {
        // The LiveData's current value may still be null before the first load; start() waits for
        // it.
        return AppTestSupport.vm(main).getAllKonsum().getValue();
    }

    /**
     * Returns null when no stored entry has this row id, which the delete test relies on.
     */
    private static KonsumWithDrink stored(MainActivity main, int rowId) {
        for (KonsumWithDrink k : all(main)) {
            if (k.konsum.getRowId() == rowId) {
                return k;
            }
        }
        return null;
    }

    /** Starts a drink by its speed-dial shortcut and returns the stored entry. */
    private static KonsumWithDrink start(MainActivity main, int shortcut) {
        // The size is only read once the LiveData holds a value; the new entry is then the one
        // with the highest row id, whatever the list order.
        AppTestSupport.waitFor(() -> all(main) != null);
        int before = all(main).size();
        AppTestSupport.tapSpeedDial(main, shortcut);
        AppTestSupport.waitFor(() -> all(main).size() == before + 1);
        KonsumWithDrink newest = all(main).get(0);
        for (KonsumWithDrink k : all(main)) {
            if (k.konsum.getRowId() > newest.konsum.getRowId()) {
                newest = k;
            }
        }
        return newest;
    }

    /** The list tab's RecyclerView once it shows every stored entry but the placeholder. */
    private static RecyclerView list(MainActivity main) {
        // Waits until the adapter lists every stored entry but one and row 0 is bound, so the
        // tests can tap and read rows.
        RecyclerView list = AppTestSupport.showTab(main, 2).getView().findViewById(R.id.konsumList);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == all(main).size() - 1
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static AppTestSupport.Started<EditKonsumActivity> tapRow(MainActivity main, int position) {
        list(main).findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppTestSupport.next(main, EditKonsumActivity.class);
    }

    /** Taps the newest entry, then delete in its edit screen, and opens the warning. */
    private static AppTestSupport.Started<DeleteWarningActivity> deleteRow0(MainActivity main) {
        AppTestSupport.Started<EditKonsumActivity> edit = tapRow(main, 0);
        edit.activity.buttonDelete.performClick();
        edit.handBackTo(main);
        return AppTestSupport.next(main, DeleteWarningActivity.class);
    }

    /** The texts the list adapter shows for a position: name | start | drinking time | delay. */
    private static String row(RecyclerView list, int position) {
        KonsumListAdapter adapter = (KonsumListAdapter) list.getAdapter();
        // Creates and binds a fresh holder for the position, so the text does not depend on which
        // rows are laid out on screen.
        KonsumListAdapter.KonsumListHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.textViewDrinkName.getText() + " | " + holder.textViewStartingTime.getText() + " | "
                + holder.textViewDrinkingTime.getText() + " | " + holder.textViewResDelay.getText();
    }
}
