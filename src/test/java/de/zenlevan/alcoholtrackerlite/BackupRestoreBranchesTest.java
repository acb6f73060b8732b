/*
 * Drives the settings tab's backup and restore buttons down the paths that end without a backup or
 * a restore: refused storage permissions, a storage directory or database file that is not there,
 * and a restore that has not been bought. Each test starts the main screen, opens the settings tab
 * (position 3), clicks a button and then checks the snackbar text, the backup file, the requested
 * permissions or the billing flow counter. A purchase made with own() lives in a static list on
 * BillingClient, so it is cleared after every test.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Refused permissions, a missing database file and the purchase gate on restore. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreBranchesTest {

    @After
    public void forgetPurchase() {
        // The list is static and outlives the test; left filled, it would make restore paid in
        // later tests such as unpaidRestoreOnlyStartsTheBillingFlow.
        BillingClient.OWNED_PURCHASES.clear();
    }

    @Test
    public void refusedPermissionsShowTheirSnackbarsAndChangeNothing() throws Exception {
        // Owned before the main screen starts, so the restore button goes on to the warning screen
        // and the read request instead of the billing flow.
        AppTestSupport.own(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP);
        MainActivity main = AppTestSupport.startMain();
        View settings = AppTestSupport.showTab(main, 3).getView();

        settings.findViewById(R.id.buttonBackup).performClick();
        // 8 is the backup's write request code
        // (SettingsFragment.PERMISSIONS_REQUEST_WRITE_EXTERNAL in BackupTest); the test answers it
        // with a denial, as Android would when the user refuses.
        assertEquals(8, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("A backup needs permission to write to storage", AppTestSupport.snackbarText(main));
        assertFalse(Constants.DATABASE_BACKUP_FILE_PATH.exists());

        // Taken before the restore so the end can show that nothing was read back into the
        // settings.
        PersonalSettings before = AppTestSupport.vm(main).personalSettings.getValue();
        settings.findViewById(R.id.buttonRestore).performClick();
        AppTestSupport.Started<RestoreWarningActivity> warning = AppTestSupport.next(main, RestoreWarningActivity.class);
        warning.activity.checkBox.setChecked(true);
        warning.activity.restoreButton.performClick();
        // The read request with code 9 only follows once the warning screen's result is handed
        // back.
        warning.handBackTo(main);
        assertEquals(9, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(9, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("A restore needs permission to read from storage", AppTestSupport.snackbarText(main));
        // Lets any database work and LiveData posts finish, so a change would have reached
        // personalSettings before the comparison.
        AppTestSupport.settle();
        assertEquals(before, AppTestSupport.vm(main).personalSettings.getValue());
    }

    @Test
    public void unwritableStorageOrMissingDatabaseFileGivesTheBackupError() {
        MainActivity main = AppTestSupport.startMain();
        // Granted up front, so the click goes straight on to the copy and the failure comes from
        // the file system.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // no storage directory to write to
        File storage = Constants.EXTERNAL_STORAGE_DIRECTORY;
        File storageAside = new File(storage.getPath() + ".aside");
        // renameTo returns false if the move fails; then the directory is left in place and the
        // finally block renames nothing.
        boolean storageMoved = storage.renameTo(storageAside);
        try {
            AppTestSupport.showTab(main, 3).getView().findViewById(R.id.buttonBackup).performClick();
            assertEquals("Backup failed", AppTestSupport.snackbarText(main));
        } finally {
            if (storageMoved) {
                storageAside.renameTo(storage);
            }
        }
        // Ends "Backup failed" so the second click's snackbar is shown rather than queued behind
        // it.
        AppTestSupport.endSnackbar();

        // Moved aside and back (the database stays open meanwhile); in a later test of this class
        // this activity's database path holds no file anyway.
        File database = main.getDatabasePath(Constants.DATABASE_FILE_NAME);
        File aside = new File(database.getPath() + ".aside");
        // With the database file moved away, the copy has no source.
        boolean moved = database.renameTo(aside);
        try {
            AppTestSupport.showTab(main, 3).getView().findViewById(R.id.buttonBackup).performClick();
            assertEquals("Backup failed", AppTestSupport.snackbarText(main));
            assertFalse(Constants.DATABASE_BACKUP_FILE_PATH.exists());
        } finally {
            if (moved) {
                aside.renameTo(database);
            }
        }
    }

    @Test
    public void unpaidRestoreOnlyStartsTheBillingFlow() {
        MainActivity main = AppTestSupport.startMain();
        BillingViewModel billing = ViewModelProviders.of(main).get(BillingViewModel.class);
        // The counter is static and may already be raised by earlier tests, so only the increase
        // is checked.
        int flows = BillingClient.launchedBillingFlows;

        AppTestSupport.showTab(main, 3).getView().findViewById(R.id.buttonRestore).performClick();
        AppTestSupport.settle();
        assertEquals(flows + 1, BillingClient.launchedBillingFlows);
        // Exactly one billing flow, restore still disabled, and neither the warning screen nor a
        // permission request.
        assertFalse(billing.isRestoreBackupEnabledMutableLiveData.getValue());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
