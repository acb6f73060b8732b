/*
 * Robolectric tests that drive the settings tab (tab 3) of the main screen, where each card opens
 * a dialog activity. The test starts that activity by hand with AppTestSupport.next, fills it in,
 * taps OK and hands its result back to the main screen. It then polls both the database row and
 * the card text until they show the new value. Body mass and end of day are also checked for their
 * knock-on effects: the BAC curve is recomputed and the daily tab is regrouped. The numeric dialog
 * is also tested on its own for validation and decimal separators. A further test swaps the static
 * context on Constants for one with another BAC conversion factor.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

/** The personal settings cards, their dialogs, the daily grouping by end of day, and the unit rules. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {

    @Test
    public void eachCardShowsTheCurrentValueAndOkStoresAndShowsTheNewOne() {
        MainActivity main = AppTestSupport.startMain();
        PersonalSettings old = stored(main);
        // The first shortcut starts a drink so that the BAC curve has a positive peak, which is
        // the baseline for seeing the curve recomputed after the body mass change.
        AppTestSupport.tapSpeedDial(main, R.id.fab_new_drink_shortcut_1);
        AppTestSupport.waitFor(() -> peakBac(main) > 0);
        double peak = peakBac(main);

        // The dialog opens with its description and the old value in two decimals of the default
        // locale, so a stored 70 kg reads "Body mass (kg) 70.00".
        assertEquals("Body mass (kg) " + String.format("%.2f", old.getBodyMass()),
                changeNumber(main, R.id.cardViewBodyMass, "72.5"));
        AppTestSupport.waitFor(() -> stored(main).getBodyMass() == 72.5
                && "72.5 kg".equals(text(main, R.id.textViewSettingsBodyMass)));
        // The new peak must exceed the old one by more than 5 %: with an earlier peak of 0.80 it
        // has to pass 0.84.
        AppTestSupport.waitFor(() -> peakBac(main) > peak * 1.05); // the BAC curve is computed anew

        assertEquals("Body length (cm) " + String.format("%.2f", old.getBodyLength()),
                changeNumber(main, R.id.cardViewBodyLength, "175.5"));
        AppTestSupport.waitFor(() -> stored(main).getBodyLength() == 175.5
                && "175.5 cm".equals(text(main, R.id.textViewSettingsBodyLength)));

        assertEquals("Degradation speed (‰/h) " + String.format("%.2f", old.getDegenerationSpeed()),
                changeNumber(main, R.id.cardViewDegSpeed, "0.2"));
        // Unlike mass and length, the degradation speed card always shows two decimals, so 0.2 is
        // shown as "0.20 ‰/h".
        AppTestSupport.waitFor(() -> stored(main).getDegenerationSpeed() == 0.2
                && "0.20 ‰/h".equals(text(main, R.id.textViewSettingsDegSpeed)));

        // The delay is stored in milliseconds and edited in minutes: typing 25 stores 25 × 60000 =
        // 1,500,000 ms, and the card shows "25 min".
        assertEquals("Resorption delay (min) " + String.format("%.2f", old.getResorptionDelay() / 60000.0),
                changeNumber(main, R.id.cardViewResorptionDelay, "25"));
        AppTestSupport.waitFor(() -> stored(main).getResorptionDelay() == 25 * 60000L
                && "25 min".equals(text(main, R.id.textViewResorptionDelay)));

        card(main, R.id.cardViewGender);
        AppTestSupport.Started<ChangeGenderPersonalSettingsActivity> gender =
                AppTestSupport.next(main, ChangeGenderPersonalSettingsActivity.class);
        RadioButton female = gender.activity.findViewById(R.id.radioButtonFemale);
        // The female button starts checked exactly when the stored gender is 1, and choosing it
        // stores 1.
        assertEquals(old.getGender() == 1, female.isChecked());
        female.performClick();
        gender.activity.okButton.performClick();
        gender.handBackTo(main);
        AppTestSupport.waitFor(() -> stored(main).getGender() == 1
                && "female".equals(text(main, R.id.textViewSettingsGender)));

        // a drink at 06:00 two days ago belongs to the day that ends at 07:00 then, at 05:30 to the next one
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 6);
        day.set(Calendar.MINUTE, 0);
        long six = day.getTimeInMillis();
        // A one-minute drink from 06:00 on that day; the calendar still carries the current
        // seconds, which does not matter for grouping.
        AppTestSupport.vm(main).addKonsum(new Konsum(0,
                AppTestSupport.vm(main).getAvailableDrinksLiveData().getValue().get(0).getRowId(), six, six + 60000, 0));
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are cleared so this noon compares exactly with firstDayNoon,
        // which drops milliseconds.
        long noon = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long noonBefore = day.getTimeInMillis();
        // Before the change the earliest daily entry is stamped at noon one day before the drink's
        // calendar date.
        AppTestSupport.waitFor(() -> firstDayNoon(main) == noonBefore);

        card(main, R.id.cardViewEndOfDay);
        AppTestSupport.Started<ChangeEndOfDayPersonalSettingsActivity> endOfDay =
                AppTestSupport.next(main, ChangeEndOfDayPersonalSettingsActivity.class);
        TimePicker picker = endOfDay.activity.timePicker;
        // The picker is in 24-hour mode and starts at the stored hour and minute.
        assertTrue(picker.is24HourView());
        assertEquals(old.getEndOfDayHour(), (int) picker.getCurrentHour());
        assertEquals(old.getEndOfDayMin(), (int) picker.getCurrentMinute());
        picker.setCurrentHour(5);
        picker.setCurrentMinute(30);
        endOfDay.activity.okButton.performClick();
        endOfDay.handBackTo(main);
        // The time is stored as hour 5 and minute 30 and shown zero-padded.
        AppTestSupport.waitFor(() -> stored(main).getEndOfDayHour() == 5 && stored(main).getEndOfDayMin() == 30
                && "05:30".equals(text(main, R.id.textViewEndOfDay)));
        // With 05:30 as the boundary, 06:00 falls into the drink's own date, so the first entry
        // moves to that day's noon.
        AppTestSupport.waitFor(() -> firstDayNoon(main) == noon); // the daily tab regroups at once
    }

    @Test
    public void numericDialogAcceptsOnlyNumbersAndReadsCommaAndPoint() {
        MainActivity main = AppTestSupport.startMain();
        ChangeNumericalPersonalSettingsActivity dialog = numericDialog(2.5);
        EditText field = dialog.findViewById(R.id.new_value_text_edit);
        View ok = dialog.findViewById(R.id.ok_button);
        // The old value 2.5 is written with two decimals in the English default locale.
        assertEquals("2.50", field.getText().toString());
        field.setText("abc");
        assertFalse(ok.isEnabled());
        field.setText("");
        assertFalse(ok.isEnabled());
        // OK is enabled only while the text parses as a number; the comma form is accepted even
        // though the locale writes a point.
        field.setText("1,5");
        assertTrue(ok.isEnabled());
        assertEquals(1.5, okResult(dialog), 0);
        assertEquals(1.5, okResult(typed(numericDialog(0), "1.5")), 0);

        Locale locale = Locale.getDefault();
        // The default locale is changed process-wide, so it is restored in the finally block to
        // keep it from leaking into later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            ChangeNumericalPersonalSettingsActivity german = numericDialog(2.5);
            // Under the German locale the same value is shown with a comma, while both separators
            // are still read as 1.5.
            assertEquals("2,50", ((EditText) german.findViewById(R.id.new_value_text_edit)).getText().toString());
            assertEquals(1.5, okResult(typed(german, "1.5")), 0);
            assertEquals(1.5, okResult(typed(numericDialog(0), "1,5")), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void degradationSpeedIsShownAndReadInTheLocalisedBacUnit() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // Constants keeps a static context field that is read through reflection; the finally
        // block puts the original back for the other tests.
        Field context = Constants.class.getDeclaredField("context");
        context.setAccessible(true);
        Object original = context.get(null);
        context.set(null, withBacConversion(main, "0.1"));
        try {
            double old = stored(main).getDegenerationSpeed();
            // The shown value is the stored one times the factor, so a stored 0.2 ‰/h would read
            // "0.02".
            assertEquals("Degradation speed (‰/h) " + String.format("%.2f", old * 0.1f),
                    changeNumber(main, R.id.cardViewDegSpeed, "0.03"));
            // Typed 0.03 is divided by the factor 0.1 and stored as 0.3. It is compared within
            // 1e-6 because the float factor makes the result inexact.
            AppTestSupport.waitFor(() -> Math.abs(stored(main).getDegenerationSpeed() - 0.3) < 1e-6);
            // The card converts back: 0.3 × 0.1 is shown as "0.03 ‰/h".
            AppTestSupport.waitFor(() -> "0.03 ‰/h".equals(text(main, R.id.textViewSettingsDegSpeed)));
        } finally {
            context.set(null, original);
        }
    }

    /** A context whose resources give the BAC conversion factor of another locale. */
    private static Context withBacConversion(Context base, String factor) {
        Resources resources = base.getResources();
        // A Resources object on the same assets, metrics and configuration. Only getString is
        // overridden: the bac_conversion id gets the given factor and every other id goes to the
        // real resources.
        Resources localised = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.bac_conversion ? factor : resources.getString(id);
            }
        };
        // The wrapper passes everything to the base context except getResources.
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return localised;
            }
        };
    }

    private static PersonalSettings stored(MainActivity main) {
        return AppDatabase.getDatabase(main).personalSettingsDao().getPersonalSettings();
    }

    /** The first day's time on the daily tab, in whole seconds. */
    private static long firstDayNoon(MainActivity main) {
        // Integer division followed by multiplication drops the milliseconds, so 123,456,789
        // becomes 123,456,000.
        return AppTestSupport.vm(main).getDailyConsumptionLiveData().getValue()[0].getTime() / 1000 * 1000;
    }

    private static double peakBac(MainActivity main) {
        double peak = 0;
        // Takes the largest BAC of the current development list; an empty list gives 0.
        for (BacDataPoint point : AppTestSupport.vm(main).getBacDevelopment().getValue()) {
            peak = Math.max(peak, point.getBac());
        }
        return peak;
    }

    private static String text(MainActivity main, int viewId) {
        return ((TextView) AppTestSupport.showTab(main, 3).getView().findViewById(viewId)).getText().toString();
    }

    private static void card(MainActivity main, int cardId) {
        AppTestSupport.showTab(main, 3).getView().findViewById(cardId).performClick();
    }

    /** Taps the card, types into its numeric dialog, taps OK; returns what the dialog showed first. */
    private static String changeNumber(MainActivity main, int cardId, String typed) {
        card(main, cardId);
        AppTestSupport.Started<ChangeNumericalPersonalSettingsActivity> dialog =
                AppTestSupport.next(main, ChangeNumericalPersonalSettingsActivity.class);
        // Reads the description and the field before anything is typed, so the result shows what
        // the dialog opened with.
        String shown = ((TextView) dialog.activity.findViewById(R.id.value_description)).getText() + " "
                + ((EditText) dialog.activity.findViewById(R.id.new_value_text_edit)).getText();
        typed(dialog.activity, typed).findViewById(R.id.ok_button).performClick();
        // Hands the dialog's result back to the main screen; only then does the main screen store
        // the value.
        dialog.handBackTo(main);
        return shown;
    }

    private static ChangeNumericalPersonalSettingsActivity numericDialog(double oldValue) {
        // Built straight from an intent with the two extras the dialog reads, with no main screen
        // to receive the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNumericalPersonalSettingsActivity.class)
                .putExtra("value_name", "x").putExtra("old_value", oldValue);
        return Robolectric.buildActivity(ChangeNumericalPersonalSettingsActivity.class, intent).setup().get();
    }

    private static ChangeNumericalPersonalSettingsActivity typed(ChangeNumericalPersonalSettingsActivity dialog, String text) {
        ((EditText) dialog.findViewById(R.id.new_value_text_edit)).setText(text);
        return dialog;
    }

    private static double okResult(ChangeNumericalPersonalSettingsActivity dialog) {
        dialog.findViewById(R.id.ok_button).performClick();
        // The result is read from the shadow's result intent; -1 is returned if the dialog set no
        // "new_value".
        return shadowOf(dialog).getResultIntent().getDoubleExtra("new_value", -1);
    }
}
