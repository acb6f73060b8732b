/*
 * Robolectric tests of the settings tab's drink list, its edit and delete flows, adding a drink
 * with its input checks, and the go-pro button. Rows are reached through the RecyclerView: laidOut
 * measures and lays it out at a fixed width so every row gets a view holder, and texts reads one
 * view from each row. Changes are checked in the drinks table by row id, then in the view model
 * lists and the row text. Dialog activities are started with AppTestSupport.next and their results
 * handed back to the main screen.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The drinks in the settings (edit, delete, add) and the go-pro screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDrinksTest {

    @Test
    public void tappedDrinkOpensFilledInAndOkStoresTheChange() {
        MainActivity main = AppTestSupport.startMain();
        // The row id is taken before the rename, so the stored drink can still be found
        // afterwards.
        int id = drink(main, "Wine").getRowId();
        AppTestSupport.Started<EditDrinkActivity> started = tapDrink(main, "Wine");
        EditDrinkActivity edit = started.activity;
        assertEquals("Wine", edit.nameEditText.getText().toString());
        assertEquals("200.00", edit.volEditText.getText().toString());
        // The percentage is held as a fraction and shown as a percentage with two decimals; the
        // drinking time is shown in minutes.
        assertEquals("12.00", edit.percEditText.getText().toString());
        assertEquals("30.00", edit.defDrinkTimeEditText.getText().toString());
        assertFalse(edit.checkBoxHasShortCut.isChecked());
        assertEquals(View.VISIBLE, edit.buttonDelete.getVisibility());

        edit.nameEditText.setText("Red wine");
        edit.percEditText.setText("13.5");
        edit.defDrinkTimeEditText.setText("45");
        edit.checkBoxHasShortCut.setChecked(true);
        // Ticking the shortcut box hides the delete button.
        assertEquals(View.GONE, edit.buttonDelete.getVisibility());
        edit.buttonOk.performClick();
        started.handBackTo(main);

        AppTestSupport.waitFor(() -> "Red wine".equals(dao(main).getDrink(id).getDrinkName()));
        Drink stored = dao(main).getDrink(id);
        assertEquals(200f, stored.getVolume(), 0.001);
        // A typed 13.5 is stored as the fraction 0.135, and 45 minutes as 45 × 60000 = 2,700,000
        // ms.
        assertEquals(0.135f, stored.getPercentage(), 0.0001);
        assertEquals(45 * 60000L, stored.getDrinkingTimePreset());
        assertEquals(1, stored.getHasShortcut());
        assertEquals(1, stored.getVisibility());
        AppTestSupport.waitFor(() -> "13.5 %".equals(rowText(main, "Red wine", R.id.textViewPercentage)));
    }

    @Test
    public void deleteGoesThroughTheWarningAndHidesTheDrink() {
        MainActivity main = AppTestSupport.startMain();
        int id = drink(main, "Schnapps").getRowId();
        AppTestSupport.Started<EditDrinkActivity> edit = tapDrink(main, "Schnapps");
        edit.activity.buttonDelete.performClick();
        edit.handBackTo(main);

        AppTestSupport.Started<DeleteWarningActivity> warning = AppTestSupport.next(main, DeleteWarningActivity.class);
        // The drink stays visible while the warning is open; only OK hides it.
        assertEquals(1, dao(main).getDrink(id).getVisibility());
        warning.activity.okButton.performClick();
        warning.handBackTo(main);

        // Deleting keeps the row in the table with visibility 0, but removes it from the available
        // and shortcut lists.
        AppTestSupport.waitFor(() -> dao(main).getDrink(id).getVisibility() == 0
                && !names(AppTestSupport.vm(main).getAvailableDrinksLiveData().getValue()).contains("Schnapps")
                && !names(main.drinksWithShortCut).contains("Schnapps"));
        assertNull(rowText(main, "Schnapps", R.id.textViewName));
    }

    @Test
    public void addedDrinkNeedsAllFourFieldsAndIsListedAndOffered() {
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, 3).getView().findViewById(R.id.button_add_available_drink).performClick();
        AppTestSupport.Started<EditDrinkActivity> add = AppTestSupport.next(main, EditDrinkActivity.class);
        EditDrinkActivity edit = add.activity;
        assertEquals("", edit.nameEditText.getText().toString());
        assertEquals(View.GONE, edit.buttonDelete.getVisibility());
        assertFalse(edit.buttonOk.isEnabled());
        edit.nameEditText.setText("Cider");
        edit.volEditText.setText("400");
        edit.percEditText.setText("4,5");
        // OK stays disabled until all four fields parse; a comma is accepted, so "4,5" becomes
        // 0.045.
        assertFalse(edit.buttonOk.isEnabled());
        edit.defDrinkTimeEditText.setText("soon");
        assertFalse(edit.buttonOk.isEnabled());
        edit.defDrinkTimeEditText.setText("15");
        assertTrue(edit.buttonOk.isEnabled());
        edit.nameEditText.setText("");
        assertFalse(edit.buttonOk.isEnabled());
        edit.nameEditText.setText("Cider");
        assertTrue(edit.buttonOk.isEnabled());
        edit.buttonOk.performClick();
        add.handBackTo(main);

        AppTestSupport.waitFor(() -> names(AppTestSupport.vm(main).getAvailableDrinksLiveData().getValue()).contains("Cider"));
        Drink stored = dao(main).getDrink(drink(main, "Cider").getRowId());
        assertEquals(400f, stored.getVolume(), 0.001);
        assertEquals(0.045f, stored.getPercentage(), 0.0001);
        assertEquals(15 * 60000L, stored.getDrinkingTimePreset());
        // A new drink starts without a shortcut and visible.
        assertEquals(0, stored.getHasShortcut());
        assertEquals(1, stored.getVisibility());
        AppTestSupport.waitFor(() -> "400 ml".equals(rowText(main, "Cider", R.id.textViewVolume)));

        AppTestSupport.tapSpeedDial(main, R.id.fab_new_drink);
        NewDrinkActivity picker = AppTestSupport.next(main, NewDrinkActivity.class).activity;
        // The picker's list must also be laid out before its rows can be read.
        RecyclerView offered = laidOut(picker.findViewById(R.id.drinks_list));
        assertTrue(texts(offered, R.id.textViewName).contains("Cider"));
    }

    @Test
    public void goProButtonOpensItsScreen() {
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, 3).getView().findViewById(R.id.buttonGoPro).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GoProExplanationActivity.class.getName(), started.getComponent().getClassName());
        AppTestSupport.launch(GoProExplanationActivity.class, started);
    }

    private static DrinksDao dao(MainActivity main) {
        return AppDatabase.getDatabase(main).drinksDao();
    }

    private static Drink drink(MainActivity main, String name) {
        List<Drink> drinks = AppTestSupport.vm(main).getAvailableDrinksLiveData().getValue();
        // indexOf gives -1 for an absent name, so get then throws instead of returning a drink.
        return drinks.get(names(drinks).indexOf(name));
    }

    private static List<String> names(List<Drink> drinks) {
        List<String> names = new ArrayList<>();
        for (Drink drink : drinks) {
            names.add(drink.getDrinkName());
        }
        return names;
    }

    /** Taps the settings row of the named drink and starts the EditDrinkActivity it asked for. */
    private static AppTestSupport.Started<EditDrinkActivity> tapDrink(MainActivity main, String name) {
        RecyclerView list = settingsList(main);
        int position = texts(list, R.id.textViewName).indexOf(name);
        assertTrue(name + " not listed", position >= 0);
        // Only laid-out positions have a view holder; settingsList makes sure they do.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppTestSupport.next(main, EditDrinkActivity.class);
    }

    private static RecyclerView settingsList(MainActivity main) {
        return laidOut(AppTestSupport.showTab(main, 3).getView().findViewById(R.id.drink_list_setting));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact width of 1080 px and an unspecified height let the list grow to hold every row,
        // so layout creates a holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The text of the given view in the settings row of the named drink, or null if not listed. */
    private static String rowText(MainActivity main, String name, int viewId) {
        RecyclerView list = settingsList(main);
        int position = texts(list, R.id.textViewName).indexOf(name);
        // Both lists come from the same laid-out rows, so the same position gives the named
        // drink's view.
        return position < 0 ? null : texts(list, viewId).get(position);
    }

    private static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row without a view holder would fail here, so callers pass only lists from
            // laidOut.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            texts.add(((TextView) holder.itemView.findViewById(viewId)).getText().toString());
        }
        return texts;
    }
}
