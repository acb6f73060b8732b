/*
 * Checks that the main screen's speed dial lists "New drink" followed by at most four shortcut
 * drinks, and that it is rebuilt when shortcut flags change. setShortcut rewrites drinks through
 * the view model, waitFor holds until the activity's drinksWithShortCut list has the expected
 * size, and only then are the labels read back in dial order.
 */
package de.zenlevan.alcoholtrackerlite;

import static de.zenlevan.alcoholtrackerlite.AppTestSupport.snackbarText;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.startMain;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.tapSpeedDial;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.vm;
import static de.zenlevan.alcoholtrackerlite.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What starting drinks rests on: the speed dial holds "new drink" and the first four shortcut drinks. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialShortcutsTest {

    @Test
    public void onlyFirstFourShortcutsShownAndRebuiltWhenTheyChange() {
        MainActivity main = startMain();
        // A fresh start has two default shortcut drinks.
        assertEquals(Arrays.asList("New drink", "Beer large", "Schnapps"), labels(main));

        setShortcut(main, "Beer small", 1);
        setShortcut(main, "Wine", 1);
        // The fifth argument is the shortcut flag, so Cider becomes the fifth shortcut drink; 20 *
        // 60000 is twenty minutes in milliseconds.
        vm(main).addDrink(new Drink(0, "Cider", 330, 0.045f, 1, 20 * 60000L, 1));
        waitFor(() -> main.drinksWithShortCut.size() == 5);
        // Five drinks carry a shortcut but only four are shown: Cider, the last, is left out.
        assertEquals(Arrays.asList("New drink", "Beer large", "Beer small", "Wine", "Schnapps"), labels(main));

        setShortcut(main, "Beer small", 0);
        waitFor(() -> main.drinksWithShortCut.size() == 4);
        // With Beer small dropped, Cider moves up into the fourth slot.
        assertEquals(Arrays.asList("New drink", "Beer large", "Wine", "Schnapps", "Cider"), labels(main));
        // The fourth shortcut item is now Cider, so tapping it starts Cider.
        tapSpeedDial(main, R.id.fab_new_drink_shortcut_4);
        assertEquals("Cider started", snackbarText(main));
    }

    /**
     * Replaces each available drink with this name by a copy that keeps its row id and every field
     * except the shortcut flag; an unknown name changes nothing.
     */
    private static void setShortcut(MainActivity main, String name, int hasShortcut) {
        for (Drink d : vm(main).getAvailableDrinksLiveData().getValue()) {
            if (d.getDrinkName().equals(name)) {
                vm(main).updateDrinks(d.getRowId(), new Drink(d.getRowId(), name, d.getVolume(), d.getPercentage(),
                        hasShortcut, d.getDrinkingTimePreset(), d.getVisibility()));
            }
        }
    }

    private static List<String> labels(MainActivity main) {
        List<String> labels = new ArrayList<>();
        for (SpeedDialActionItem item : ((SpeedDialView) main.findViewById(R.id.speedDial)).getActionItems()) {
            labels.add(item.getLabel(main));
        }
        return labels;
    }
}
