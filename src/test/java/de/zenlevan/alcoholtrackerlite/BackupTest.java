/*
 * Checks the backup from end to end: a body mass change and a shortcut drink are stored, the
 * backup button asks for the write permission, and the test grants it and answers the request. The
 * three backup files are then copied side by side under one name and opened as a single read-only
 * SQLite database, to show that together they hold both values.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.zenlevan.alcoholtrackerlite.ui.main.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The backup asks for the write permission and copies the database with its -wal and -shm files. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void backupCopiesTheDatabaseFilesOnceWritingIsAllowed() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        CommonViewModel vm = AppTestSupport.vm(main);
        vm.updateBodyMass(93.5);
        AppTestSupport.tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        // The list has two rows once the new drink is stored; the last entry's start time then
        // picks out exactly one row in the backup.
        AppTestSupport.waitFor(() -> vm.getAllKonsum().getValue() != null && vm.getAllKonsum().getValue().size() == 2);
        List<KonsumWithDrink> konsum = vm.getAllKonsum().getValue();
        long started = konsum.get(konsum.size() - 1).konsum.getStartTime();

        AppTestSupport.showTab(main, 3).getView().findViewById(R.id.buttonBackup).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(SettingsFragment.PERMISSIONS_REQUEST_WRITE_EXTERNAL, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The grant and the answer are both given, as Android does both when the user allows.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Backup saved", AppTestSupport.snackbarText(main));

        // The three files together are a database: opened side by side, they hold what the app wrote.
        File copy = new File(main.getCacheDir(), "copy.db");
        Files.copy(Constants.DATABASE_BACKUP_FILE_PATH.toPath(), copy.toPath());
        // SQLite finds a database's write-ahead log and shared memory files by adding -wal and
        // -shm to its path, so the copies must carry the same base name.
        Files.copy(Constants.DATABASE_BACKUP_FILE_WAL_PATH.toPath(), new File(copy + "-wal").toPath());
        Files.copy(Constants.DATABASE_BACKUP_FILE_SHM_PATH.toPath(), new File(copy + "-shm").toPath());
        SQLiteDatabase backup = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor mass = backup.rawQuery("SELECT body_mass FROM pers_settings_table", null);
             Cursor drinks = backup.rawQuery("SELECT COUNT(*) FROM konsum WHERE start_time = ?",
                     new String[]{String.valueOf(started)})) {
            mass.moveToFirst();
            // A delta of 0: the stored mass must come back exactly as 93.5.
            assertEquals(93.5, mass.getDouble(0), 0);
            drinks.moveToFirst();
            assertEquals(1, drinks.getInt(0));
        } finally {
            backup.close();
        }
    }
}
