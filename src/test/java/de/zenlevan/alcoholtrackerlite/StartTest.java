/*
 * Starts MainActivity under Robolectric and checks its tabs, the first-start disclaimer and a
 * newly created database. The disclaimer tests take the DisclaimerActivity the main screen started
 * for a result, act on it, then hand it back with handBackTo before checking the main screen. The
 * "isFirstRun" flag in the "PREFERENCE" shared preferences, true when missing, decides whether the
 * disclaimer appears on a later start.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen with its four tabs, the disclaimer on the first start, the new database. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void disclaimerAcceptedOnceThenNeverShownAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("BAC", tabs.getTabAt(0).getText().toString());
        assertEquals("Settings", tabs.getTabAt(3).getText().toString());

        AppTestSupport.Started<DisclaimerActivity> disclaimer = AppTestSupport.next(main, DisclaimerActivity.class);
        // Accept stays disabled until the checkbox is ticked.
        assertFalse(disclaimer.activity.acceptButton.isEnabled());
        disclaimer.activity.checkBox.setChecked(true);
        assertTrue(disclaimer.activity.acceptButton.isEnabled());
        disclaimer.activity.acceptButton.performClick();
        // The checks below depend on the disclaimer's outcome having reached the main screen.
        disclaimer.handBackTo(main);

        // Accepting stores false; the default of true means a never-written flag fails here.
        assertFalse(main.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        assertFalse(main.isFinishing());

        // A second start sees the stored flag, so no disclaimer is started.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void leavingDisclaimerWithoutAcceptingClosesMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.Started<DisclaimerActivity> disclaimer = AppTestSupport.next(main, DisclaimerActivity.class);
        disclaimer.activity.checkBox.setChecked(true);
        // Going back cancels even with the box ticked.
        disclaimer.activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(disclaimer.activity).getResultCode());
        disclaimer.handBackTo(main);

        // A canceled disclaimer finishes the main screen and leaves the flag at true, so it is
        // shown again on the next start.
        assertTrue(main.isFinishing());
        assertTrue(main.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
    }

    /** A new database holds the default settings, the five default drinks and the placeholder. */
    @Test
    public void newDatabaseHoldsTheDefaults() {
        MainActivity main = AppTestSupport.startMain();
        CommonViewModel vm = AppTestSupport.vm(main);
        // Waits for the consumption list to load before the view model's values are read below.
        AppTestSupport.waitFor(() -> vm.getAllKonsum().getValue() != null);

        PersonalSettings settings = vm.personalSettings.getValue();
        // A delta of 0 makes the float comparisons exact.
        assertEquals(80, settings.getBodyMass(), 0);
        assertEquals(180, settings.getBodyLength(), 0);
        assertEquals(Constants.PRESET_MAX_BAC, settings.getMaxBac(), 0);
        assertEquals(20 * Constants.MILLIS_PER_MINUTE, settings.getResorptionDelay());

        DrinksDao drinks = AppDatabase.getDatabase(main).drinksDao();
        // Row 1 is a hidden placeholder drink.
        assertEquals("dummyDrink", drinks.getDrink(1).getDrinkName());
        assertEquals(Constants.DRINK_NOT_VISIBLE, drinks.getDrink(1).getVisibility());
        // Rows exist up to 5 and none at 6.
        assertNotNull(drinks.getDrink(5));
        assertNull(drinks.getDrink(6));
        List<String> visible = new ArrayList<>();
        for (Drink drink : vm.getAvailableDrinksLiveData().getValue()) {
            visible.add(drink.getDrinkName());
        }
        // The available drinks leave out the placeholder and keep this order.
        assertEquals(Arrays.asList("Beer large", "Beer small", "Wine", "Schnapps"), visible);
        // Two of them carry a shortcut, the ones the speed dial shows after "New drink".
        assertEquals(2, vm.getDrinksWithShortCut().getValue().size());

        List<KonsumWithDrink> konsum = vm.getAllKonsum().getValue();
        // The only consumption entry points at the placeholder, and no drink counts as open.
        assertEquals(1, konsum.size());
        assertEquals(1, konsum.get(0).drink.getRowId());
        assertTrue(main.openDrinks.isEmpty());
    }
}
