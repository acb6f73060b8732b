/*
 * Checks the max BAC setting on main's first tab. Until max BAC is enabled, taps lead to a choice
 * screen with a survey path and a purchase path. Once the purchase is owned, a fresh MainActivity
 * opens the numeric dialog directly, and a new value is stored and shown. The second test feeds
 * survey results back to main and checks that only a completed survey opens the dialog. Owned
 * purchases live in a static set on the BillingClient test class, which clearPurchases empties
 * after each test.
 */
package de.zenlevan.alcoholtrackerlite;

import static de.zenlevan.alcoholtrackerlite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The max BAC can be changed only once enabled, by survey or purchase. */
@RunWith(RobolectricTestRunner.class)
public class MaxBacTest {

    @After
    public void clearPurchases() {
        // The set is static, so a purchase left over from one test would unlock max BAC in the
        // next.
        BillingClient.OWNED_PURCHASES.clear();
    }

    @Test
    public void unpaidGoesToChoiceScreenPaidChangesMaxBac() throws Exception {
        MainActivity main = startMain();
        View tab = showTab(main, 0).getView();

        choose(main, tab, R.id.buttonToPollfish);
        next(main, PollfishActivity.class).handBackTo(main);
        // In this environment the survey path ends in the "no survey" toast.
        assertEquals("No survey available at the moment", ShadowToast.getTextOfLatestToast());

        // The counter is static and grows across tests, so the check compares against the value
        // before the tap instead of a fixed number.
        int flows = BillingClient.launchedBillingFlows;
        choose(main, tab, R.id.buttonToInAppPurch);
        assertEquals(flows + 1, BillingClient.launchedBillingFlows);
        // Launching the purchase flow alone does not enable max BAC, so tapping the layout still
        // leads to the choice screen.
        assertFalse(ViewModelProviders.of(main).get(BillingViewModel.class).isMaxBacEnabledMutableLiveData.getValue());
        tab.findViewById(R.id.maxBacLayout).performClick();
        next(main, EnableSetMaxBaxActivity.class);

        // The product is owned before a new MainActivity starts, so that activity starts with max
        // BAC enabled.
        AppTestSupport.own(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_MAX_BAC);
        MainActivity paid = startMain();
        View paidTab = showTab(paid, 0).getView();
        paidTab.findViewById(R.id.maxBacButton).performClick();
        Started<ChangeNumericalPersonalSettingsActivity> dialog = next(paid, ChangeNumericalPersonalSettingsActivity.class);
        EditText value = dialog.activity.findViewById(R.id.new_value_text_edit);
        // The dialog starts with the current value, 0.15.
        assertEquals("0.15", value.getText().toString());
        value.setText("0.5");
        dialog.activity.findViewById(R.id.ok_button).performClick();
        dialog.handBackTo(paid);

        waitFor(() -> AppDatabase.getDatabase(paid).personalSettingsDao().getPersonalSettings().getMaxBac() == 0.5);
        // The value is stored as 0.5 and shown with two decimals as "0.50 ‰".
        waitFor(() -> "0.50 ‰".equals(((TextView) paidTab.findViewById(R.id.textViewMaxBac)).getText().toString()));
    }

    @Test
    public void surveyResultsOpenDialogOnlyWhenCompleted() {
        MainActivity main = startMain();
        View tab = showTab(main, 0).getView();
        int toasts = ShadowToast.shownToastCount();

        // Only RESULT_OK with POLL_COMPLETED leads to the dialog.
        surveyResult(main, tab, Activity.RESULT_OK, PollfishActivity.POLL_COMPLETED);
        next(main, ChangeNumericalPersonalSettingsActivity.class);

        surveyResult(main, tab, Activity.RESULT_OK, PollfishActivity.POLL_REJECTED);
        surveyResult(main, tab, Activity.RESULT_OK, PollfishActivity.POLL_NOT_ELIGIBLE);
        // RESULT_CANCELED with -1 sends no data at all; together with the two refusals above it
        // must start nothing and show no toast.
        surveyResult(main, tab, Activity.RESULT_CANCELED, -1);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Taps the max BAC (unpaid) and picks a way on the choice screen. */
    private static void choose(MainActivity main, View tab, int button) {
        tab.findViewById(R.id.maxBacButton).performClick();
        Started<EnableSetMaxBaxActivity> choice = next(main, EnableSetMaxBaxActivity.class);
        choice.activity.findViewById(button).performClick();
        choice.handBackTo(main);
    }

    /** Goes to the survey and hands back the given outcome, as the survey activity would. */
    private static void surveyResult(MainActivity main, View tab, int resultCode, int pollResult) {
        choose(main, tab, R.id.buttonToPollfish);
        // Takes the survey intent main has just started, then hands main a result for it.
        ShadowActivity.IntentForResult survey = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PollfishActivity.class.getName(), survey.intent.getComponent().getClassName());
        // A negative pollResult stands for no data intent at all.
        Intent data = pollResult < 0 ? null : new Intent().putExtra(PollfishActivity.PARCEL_TAG_POLL_RESULT, pollResult);
        shadowOf(main).receiveResult(survey.intent, resultCode, data);
        // Running the main looper makes main handle the result before the caller checks what it
        // did.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
