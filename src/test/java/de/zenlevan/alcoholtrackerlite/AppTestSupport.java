package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Helpers for the tests: the host's part of starting activities and handing results back. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static CommonViewModel vm(MainActivity main) {
        return ViewModelProviders.of(main).get(CommonViewModel.class);
    }

    /** Only test code makes the billing stand-in paid: the product counts as bought before. */
    static void own(String productId) throws JSONException {
        BillingClient.OWNED_PURCHASES.add(new Purchase("{\"productId\":\"" + productId
                + "\",\"purchaseState\":1,\"purchaseToken\":\"t\",\"acknowledged\":true}", "sig"));
    }

    /** Runs the main looper until the condition holds; Room and the timer work on other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending database writes and LiveData posts settle. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen and, on a first start, accepts the disclaimer. */
    static MainActivity startMain() {
        // Snackbars skip their animations, so one that times out is gone at once.
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(new AccessibilityServiceInfo()));
        endSnackbar();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> vm(main).personalSettings.getValue() != null);
        ShadowActivity.IntentForResult disclaimer = shadowOf(main).peekNextStartedActivityForResult();
        if (disclaimer != null && disclaimer.intent.getComponent().getClassName().equals(DisclaimerActivity.class.getName())) {
            shadowOf(main).getNextStartedActivityForResult();
            DisclaimerActivity activity = launch(DisclaimerActivity.class, disclaimer.intent);
            activity.checkBox.setChecked(true);
            activity.acceptButton.performClick();
            handBack(main, disclaimer.intent, activity);
        }
        waitFor(() -> main.openDrinks != null && main.drinksWithShortCut != null
                && vm(main).getAvailableDrinksLiveData().getValue() != null);
        return main;
    }

    /**
     * Lets the snackbar on show time out, as waiting would. Material's SnackbarManager holds a
     * snackbar that waits behind another one only weakly, so the garbage collector can take it
     * before it shows; the steps that lead to a new snackbar call this first.
     */
    static void endSnackbar() {
        try {
            Class<?> type = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            Method getInstance = type.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object manager = getInstance.invoke(null);
            Field current = type.getDeclaredField("currentSnackbar");
            current.setAccessible(true);
            Object record = current.get(manager);
            if (record != null) {
                Method handleTimeout = type.getDeclaredMethod("handleTimeout", record.getClass());
                handleTimeout.setAccessible(true);
                handleTimeout.invoke(manager, record);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that a caller asked for, as Android would. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Takes the next activity started for a result, checks its class and starts it. */
    static <T extends Activity> Started<T> next(Activity caller, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", started);
        return new Started<>(started.intent, launch(type, started.intent));
    }

    /** Hands the finished activity's result to the caller, as Android would. */
    static void handBack(Activity caller, Intent request, Activity finished) {
        endSnackbar();
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored end time of an open consumption. */
    static long endTime(MainActivity main, int konsumId) {
        for (KonsumWithDrink k : AppDatabase.getDatabase(main).konsumWithDrinkDao().getOpenDrinks(0)) {
            if (k.konsum.getRowId() == konsumId) {
                return k.konsum.getEndTime();
            }
        }
        throw new AssertionError("no konsum " + konsumId);
    }

    /** Taps the speed dial's action item with the given id. */
    static void tapSpeedDial(MainActivity main, int id) {
        endSnackbar();
        SpeedDialView speedDial = main.findViewById(R.id.speedDial);
        speedDial.open();
        for (int i = 0; i < speedDial.getChildCount(); i++) {
            View child = speedDial.getChildAt(i);
            if (child instanceof FabWithLabelView
                    && ((FabWithLabelView) child).getSpeedDialActionItem().getId() == id) {
                ((FabWithLabelView) child).getFab().performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no speed dial item " + id);
    }

    /** The text of the snackbar that the main screen shows now. */
    static String snackbarText(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull("no snackbar shown", text);
        return text.getText().toString();
    }

    /** Taps the shown snackbar's action (undo). */
    static void tapSnackbarAction(MainActivity main) {
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the tab and returns its fragment (the pager tags it with its position). */
    static Fragment showTab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        assertNotNull("tab " + position + " not shown", fragment);
        return fragment;
    }

    static final class Started<T extends Activity> {
        final Intent intent;
        final T activity;

        Started(Intent intent, T activity) {
            this.intent = intent;
            this.activity = activity;
        }

        void handBackTo(Activity caller) {
            handBack(caller, intent, activity);
        }
    }
}
