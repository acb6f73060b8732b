package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the main screen with its four tabs, and the disclaimer on the first start. */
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
        assertFalse(disclaimer.activity.restoreButton.isEnabled());
        disclaimer.activity.checkBox.setChecked(true);
        assertTrue(disclaimer.activity.restoreButton.isEnabled());
        disclaimer.activity.restoreButton.performClick();
        disclaimer.handBackTo(main);

        assertFalse(main.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        assertFalse(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void leavingDisclaimerWithoutAcceptingClosesMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.Started<DisclaimerActivity> disclaimer = AppTestSupport.next(main, DisclaimerActivity.class);
        disclaimer.activity.checkBox.setChecked(true);
        disclaimer.activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(disclaimer.activity).getResultCode());
        disclaimer.handBackTo(main);

        assertTrue(main.isFinishing());
        assertTrue(main.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
    }
}
