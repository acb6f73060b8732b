/*
 * A Robolectric test of the paid restore path, owning its product through the static
 * BillingClient.OWNED_PURCHASES list, which is cleared after each test. The first restore runs
 * with no backup yet, asks for read permission and reports a failure, leaving the data unchanged.
 * The test then saves a backup, changes settings, consumptions and shortcuts, and restores again
 * without a permission prompt. Each restore creates a new main screen, which is picked up through
 * MainActivity.getContext. Every tab is checked for the backed-up values, and live "Timer-"
 * threads are counted to show that each restore and clear leaves exactly the expected timers.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import de.zenlevan.alcoholtrackerlite.ui.main.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Once paid, a restore goes through the warning and the read permission and brings the backup back to every screen. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @After
    public void forgetPurchase() {
        // The list is static, so without clearing it the purchase would carry over into later
        // tests in the same process.
        BillingClient.OWNED_PURCHASES.clear();
    }

    @Test
    public void restoreThroughTheWarningBringsBackTheBackedUpDataOnEveryScreen() throws Exception {
        AppTestSupport.own(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP);
        MainActivity first = AppTestSupport.startMain();
        CommonViewModel vm = AppTestSupport.vm(first);
        // Write permission is granted in advance so the backup button can save without a prompt.
        shadowOf(first.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        vm.updateBodyMass(93.5);
        startDrinkAndWaitFor(first, 2);
        // The baseline count of live timer threads, compared after the restore and after clearing
        // the view model.
        int timers = timerThreads();

        // no backup yet: the restore (after asking for the read permission) keeps the data and says so
        startRestore(first);
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertEquals(SettingsFragment.PERMISSIONS_REQUEST_READ_EXTERNAL, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(first.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // From here on the test reads from the recreated screen, not the first one.
        MainActivity main = restoredScreen("Restore failed: no readable backup");
        assertEquals(93.5, AppDatabase.getDatabase(main).personalSettingsDao().getPersonalSettings().getBodyMass(), 0);
        assertEquals(2, AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(0).size());

        // Waits until both tabs have computed real values, then settles, then snapshots exactly
        // what the backup will hold.
        AppTestSupport.waitFor(() -> text(main, 0, R.id.soberAgainTextView).startsWith("from")
                && !text(main, 1, R.id.textView22).startsWith("0.0"));
        AppTestSupport.settle();
        String sober = text(main, 0, R.id.soberAgainTextView);
        String litres = text(main, 1, R.id.textView22);
        // Ends any current snackbar so that the next snackbar text read belongs to the backup.
        AppTestSupport.endSnackbar();
        AppTestSupport.showTab(main, 3).getView().findViewById(R.id.buttonBackup).performClick();
        assertEquals("Backup saved", AppTestSupport.snackbarText(main));

        // changed after the backup: settings, a new consumption, a drink with its shortcut hidden
        vm.updateBodyMass(61);
        startDrinkAndWaitFor(main, 3);
        vm.removeDrink(vm.getAvailableDrinksLiveData().getValue().get(0).getRowId());
        // Waits until every screen shows values that differ from the snapshot, so matching them
        // later proves the restore and not stale data.
        AppTestSupport.waitFor(() -> main.drinksWithShortCut.size() == 1
                && !sober.equals(text(main, 0, R.id.soberAgainTextView)) && !litres.equals(text(main, 1, R.id.textView22)));

        // the permission is held now: every screen shows the backup at once, without a restart
        startRestore(main);
        MainActivity restored = restoredScreen("Backup restored");
        // each restore replaces the view model's one-second timer
        AppTestSupport.waitFor(() -> timerThreads() == timers);
        RecyclerView konsumList = AppTestSupport.showTab(restored, 2).getView().findViewById(R.id.konsumList);
        // The backup had 4 drinks, 1 consumption and 2 shortcuts, against the later 3 consumptions
        // and 1 shortcut.
        AppTestSupport.waitFor(() -> sober.equals(text(restored, 0, R.id.soberAgainTextView))
                && litres.equals(text(restored, 1, R.id.textView22))
                && "93.5 kg".equals(text(restored, 3, R.id.textViewSettingsBodyMass))
                && drinkList(restored).getAdapter().getItemCount() == 4
                && konsumList.getAdapter().getItemCount() == 1
                && restored.drinksWithShortCut != null && restored.drinksWithShortCut.size() == 2);

        ((SettingsFragment) AppTestSupport.showTab(restored, 3)).onItemClick(0);
        Drink edited = AppTestSupport.next(restored, EditDrinkActivity.class).intent.getParcelableExtra("drink");
        assertEquals("Beer large", edited.getDrinkName());
        AppTestSupport.tapSpeedDial(restored, R.id.fab_new_drink);
        assertEquals(4, AppTestSupport.next(restored, NewDrinkActivity.class).intent
                .getParcelableArrayListExtra(NewDrinkActivity.PARCEL_TAG_INPUT).size());
        // the app goes on with the restored database: the restored shortcut starts a drink
        startDrinkAndWaitFor(restored, 3);
        assertEquals("Beer large started", AppTestSupport.snackbarText(restored));

        // a cleared view model leaves no timer running
        restored.getViewModelStore().clear();
        // Clearing the store ends its timer, leaving one fewer than the baseline.
        AppTestSupport.waitFor(() -> timerThreads() == timers - 1);
    }

    private static int timerThreads() {
        int count = 0;
        // A snapshot of live threads; java.util.Timer names its threads "Timer-" followed by a
        // number.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    /** Taps restore in the settings and accepts the warning, which the button waits for. */
    private static void startRestore(MainActivity main) {
        AppTestSupport.showTab(main, 3).getView().findViewById(R.id.buttonRestore).performClick();
        AppTestSupport.Started<RestoreWarningActivity> warning = AppTestSupport.next(main, RestoreWarningActivity.class);
        // The restore button stays disabled until the checkbox is ticked.
        assertFalse(warning.activity.restoreButton.isEnabled());
        warning.activity.checkBox.setChecked(true);
        warning.activity.restoreButton.performClick();
        warning.handBackTo(main);
    }

    /** The main screen that the restore created anew; it tells how the restore went. */
    private static MainActivity restoredScreen(String message) {
        AppTestSupport.settle();
        // The screen the restore recreated is taken from the static context that MainActivity
        // keeps.
        MainActivity restored = (MainActivity) MainActivity.getContext();
        assertEquals(message, AppTestSupport.snackbarText(restored));
        return restored;
    }

    private static String text(MainActivity main, int tab, int viewId) {
        return ((TextView) AppTestSupport.showTab(main, tab).getView().findViewById(viewId)).getText().toString();
    }

    private static RecyclerView drinkList(MainActivity main) {
        return AppTestSupport.showTab(main, 3).getView().findViewById(R.id.drink_list_setting);
    }

    private static void startDrinkAndWaitFor(MainActivity main, int konsumCount) {
        AppTestSupport.tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        CommonViewModel vm = AppTestSupport.vm(main);
        AppTestSupport.waitFor(() -> vm.getAllKonsum().getValue() != null
                && vm.getAllKonsum().getValue().size() == konsumCount);
    }
}
