package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Job 12: never-end mode keeps open drinks running, also across a stop and start of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NeverEndTest {
    private static final int[] SHORTCUTS = {R.id.fab_new_drink_shortcut_1, R.id.fab_new_drink_shortcut_2,
            R.id.fab_new_drink_shortcut_3, R.id.fab_new_drink_shortcut_4};

    private ActivityController<MainActivity> controller;

    @Test
    public void neverEndKeepsAnOpenDrinkRunningAndCarriesItOverARestart() {
        MainActivity main = startMain();
        CheckBox neverEnd = AppTestSupport.showTab(main, 3).getView().findViewById(R.id.checkBoxNeverEnd);
        neverEnd.performClick();
        assertEquals(1, AppDatabase.getDatabase(main).personalSettingsDao().getPersonalSettings().getNeverEnd());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.never_end_fail_after_app_end), AppTestSupport.snackbarText(main));

        // Schnapps ends 3 s after its start; never-end keeps it open past that.
        long started = System.currentTimeMillis();
        int shortcut = SHORTCUTS[main.drinksWithShortCut.indexOf(drinkNamed(main.drinksWithShortCut, "Schnapps"))];
        AppTestSupport.tapSpeedDial(main, shortcut);
        AppTestSupport.waitFor(() -> schnappsStartedAfter(main, started) != 0);
        int id = schnappsStartedAfter(main, started);
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > started + 5000);
        assertTrue(end(main, id) > System.currentTimeMillis());

        // Stopped; then, standing in for the app being gone, nothing keeps the drink open until it has ended.
        controller.pause().stop();
        AppTestSupport.vm(main).updateNeverEnd(false);
        AppTestSupport.waitFor(() -> end(main, id) < System.currentTimeMillis());
        controller.start().resume();
        AppTestSupport.waitFor(() -> end(main, id) > System.currentTimeMillis());
    }

    @Test
    public void endTimeShiftRules() {
        MainActivity main = startMain();
        CommonViewModel vm = AppTestSupport.vm(main);
        int drinkId = main.drinksWithShortCut.get(0).getRowId();
        long now = System.currentTimeMillis();
        int stale = (int) vm.addKonsum(new Konsum(0, drinkId, now - 600000, now - 60000, 1));
        int ahead = (int) vm.addKonsum(new Konsum(0, drinkId, now - 600000, now + 600000, 1));

        // After a restart a saved end before now + 4 s is pushed there, even one long past; a later one is kept.
        vm.shiftOpenDrinksEndTimeAfterRestart(new Object[]{Arrays.asList(stale, ahead), Arrays.asList(now - 60000, now + 600000)});
        AppTestSupport.waitFor(() -> end(main, stale) >= now + Constants.PUSH_AHEAD_END_TIME_MARGIN);
        assertEquals(now + 600000, end(main, ahead));

        // A set end (the undo of a finish) is stored as it is, but in never-end mode not before now + 4 s.
        vm.updateNeverEnd(false);
        vm.setEndTimeDrink(stale, now - 1000);
        AppTestSupport.waitFor(() -> end(main, stale) == now - 1000);
        vm.updateNeverEnd(true);
        try {
            long set = System.currentTimeMillis();
            vm.setEndTimeDrink(ahead, now - 1000);
            AppTestSupport.waitFor(() -> end(main, ahead) >= set + Constants.PUSH_AHEAD_END_TIME_MARGIN);
        } finally {
            vm.updateNeverEnd(false);
        }
    }

    /** Destroys the main screen, so its view model's observers don't work on in the next test. */
    @After
    public void destroyMain() {
        controller.pause().stop().destroy();
    }

    /** Starts one main screen (the disclaimer taken as accepted), so one view model and never-end timer run. */
    private MainActivity startMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppTestSupport.waitFor(() -> main.drinksWithShortCut != null && main.openDrinks != null);
        return main;
    }

    private static Drink drinkNamed(List<Drink> drinks, String name) {
        for (Drink drink : drinks) {
            if (drink.getDrinkName().equals(name)) {
                return drink;
            }
        }
        throw new AssertionError("no drink " + name);
    }

    private static int schnappsStartedAfter(MainActivity main, long time) {
        for (KonsumWithDrink k : AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(0)) {
            if (k.drink.getDrinkName().equals("Schnapps") && k.konsum.getStartTime() >= time) {
                return k.konsum.getRowId();
            }
        }
        return 0;
    }

    private static long end(MainActivity main, int konsumId) {
        for (KonsumWithDrink k : AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(0)) {
            if (k.konsum.getRowId() == konsumId) {
                return k.konsum.getEndTime();
            }
        }
        throw new AssertionError("no konsum " + konsumId);
    }
}
