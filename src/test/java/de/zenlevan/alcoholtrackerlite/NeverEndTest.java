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

/** Job 12: never-end mode keeps open drinks running, also across a stop and start of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NeverEndTest {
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

        // A drink that would end 8 s after its start is kept open past that.
        long started = System.currentTimeMillis();
        int id = (int) AppTestSupport.vm(main).addKonsum(
                new Konsum(0, main.drinksWithShortCut.get(0).getRowId(), started, started + 8000, 1));
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > started + 10000);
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

    private static long end(MainActivity main, int konsumId) {
        for (KonsumWithDrink k : AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(0)) {
            if (k.konsum.getRowId() == konsumId) {
                return k.konsum.getEndTime();
            }
        }
        throw new AssertionError("no konsum " + konsumId);
    }
}
