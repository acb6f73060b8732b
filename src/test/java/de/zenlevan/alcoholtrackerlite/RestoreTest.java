package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import de.zenlevan.alcoholtrackerlite.ui.main.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 14: once paid, a restore goes through the warning and the read permission and brings the backup back. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @After
    public void forgetPurchase() {
        BillingClient.OWNED_PURCHASES.clear();
    }

    @Test
    public void restoreThroughTheWarningBringsBackTheBackedUpData() throws Exception {
        AppTestSupport.own(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP);
        MainActivity main = AppTestSupport.startMain();
        CommonViewModel vm = AppTestSupport.vm(main);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        vm.updateBodyMass(93.5);
        startDrinkAndWaitFor(main, 2);
        View settings = AppTestSupport.showTab(main, 3).getView();
        settings.findViewById(R.id.buttonBackup).performClick();
        assertEquals("Backup saved", AppTestSupport.snackbarText(main));

        vm.updateBodyMass(61);
        startDrinkAndWaitFor(main, 3);

        settings.findViewById(R.id.buttonRestore).performClick();
        AppTestSupport.Started<RestoreWarningActivity> warning = AppTestSupport.next(main, RestoreWarningActivity.class);
        assertFalse(warning.activity.restoreButton.isEnabled());
        warning.activity.checkBox.setChecked(true);
        warning.activity.restoreButton.performClick();
        warning.handBackTo(main);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(SettingsFragment.PERMISSIONS_REQUEST_READ_EXTERNAL, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Backup restored", AppTestSupport.snackbarText(main));

        TextView bodyMass = AppTestSupport.showTab(main, 3).getView().findViewById(R.id.textViewSettingsBodyMass);
        assertEquals("93.5 kg", bodyMass.getText().toString());
        AppTestSupport.waitFor(() -> vm.getAllKonsum().getValue() != null && vm.getAllKonsum().getValue().size() == 2);
        // The app goes on with the restored database: a drink started now reaches its data.
        startDrinkAndWaitFor(main, 3);
    }

    private static void startDrinkAndWaitFor(MainActivity main, int konsumCount) {
        AppTestSupport.tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        CommonViewModel vm = AppTestSupport.vm(main);
        AppTestSupport.waitFor(() -> vm.getAllKonsum().getValue() != null
                && vm.getAllKonsum().getValue().size() == konsumCount);
    }
}
