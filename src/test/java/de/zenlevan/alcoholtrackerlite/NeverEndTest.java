package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Never-end mode keeps open drinks running, also across a stop and start of the main screen. */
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
        assertTrue(AppTestSupport.endTime(main, id) > System.currentTimeMillis());

        // Stopped; then, standing in for the app being gone, nothing keeps the drink open until it has ended.
        controller.pause().stop();
        AppTestSupport.vm(main).updateNeverEnd(false);
        AppTestSupport.waitFor(() -> AppTestSupport.endTime(main, id) < System.currentTimeMillis());
        controller.start().resume();
        AppTestSupport.waitFor(() -> AppTestSupport.endTime(main, id) > System.currentTimeMillis());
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
}
