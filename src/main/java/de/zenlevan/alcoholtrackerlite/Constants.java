/*
 * Gathers app-wide values in one static class: integer codes for shortcut, gender, end-mode and
 * visibility flags, time spans in milliseconds, storage file locations, colors and thresholds,
 * default settings and drinks, and locale-aware number parsing. Static fields are set in
 * declaration order when the class first loads. So context is read from MainActivity before
 * DEFAULT_DRINKS calls getString on it, and BacLocalisationFactor reads its string resource
 * through that same stored context.
 */
package de.zenlevan.alcoholtrackerlite;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class Constants {

    private static Context context = MainActivity.getContext();

    // identify usage of drinks
    public static final int HAS_SHORTCUT = 1;
    public static final int HAS_NO_SHORTCUT = 0;

    // identify genders
    public static final int MALE = 0;
    public static final int FEMALE = 1;

    // identify setting on what to do with a drink with end time of one minute after start time
    public static final int END_DRINK_AUTO = 0;
    /**
     * CommonViewModel compares getNeverEnd() with this value to decide whether open drinks' end
     * times are pushed ahead.
     */
    public static final int NEVER_END_DRINK_AUTO = 1;

    // identify drink as visible or not
    public static final int DRINK_VISIBLE = 1;
    public static final int DRINK_NOT_VISIBLE = 0;

    // time constants
    public static final long MILLIS_PER_DAY = 24*60*60*1000;
    public static final long MILLIS_PER_MINUTE = 60*1000;
    public static final long THREE_SECONDS = 3000;
    public static final long MAX_BAC_TEST_DURATION = 8L * Constants.MILLIS_PER_DAY;
    /**
     * 4000 ms: how far ahead of now CommonViewModel keeps the end time of open drinks in never-end
     * mode.
     */
    public static final long PUSH_AHEAD_END_TIME_MARGIN = 4000L;

    public static double BacLocalisationFactor() {
        // Parsed again from a string resource on each call; a resource that isn't a number throws
        // NumberFormatException.
        return Double.parseDouble(context.getString(R.string.bac_conversion));
    }

    // several constants
    public static final float RHO_ALC = (float) 0.7893; // [g/cm^3]
    public static final double PRESET_MAX_BAC = 0.15;
    public static final double TEST_MAX_BAC = 0.5;

    // Files and directories
    public static final String DATABASE_FILE_NAME = "data";

    private static final String fileName = "backup.db";
    public static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();
    public static final File DATABASE_BACKUP_DIRECTORY = new File(EXTERNAL_STORAGE_DIRECTORY.getAbsolutePath()+"/AlcTrack/");
    public static final File DATABASE_BACKUP_FILE_PATH = new File (DATABASE_BACKUP_DIRECTORY, fileName);
    /**
     * These names follow SQLite's naming of the write-ahead log and shared-memory files that go
     * with a database file.
     */
    public static final File DATABASE_BACKUP_FILE_WAL_PATH = new File (DATABASE_BACKUP_DIRECTORY, fileName + "-wal");
    public static final File DATABASE_BACKUP_FILE_SHM_PATH = new File (DATABASE_BACKUP_DIRECTORY, fileName + "-shm");

    public static final String OPEN_DRINKS_IDS_FILE = "open_drinks_ids";
    public static final String OPEN_DRINKS_TIMES_FILE = "open_drinks_times";

    public static final int WHITE_RGB = 243;
    public static final int INCREASE = Color.rgb(255,158,143);
    public static final int DECREASE = Color.rgb(151,180,152);
    public static final double GREEN_THRESHOLD = 0.8;
    public static final double RED_THRESHOLD = 1.4;

    // Default values
    public static final PersonalSettings DEFAULT_PERSONAL_SETTINGS = new PersonalSettings(0,
            MALE, //gender
            80, // body mass 80kg
            180, // body length 180 cm
            PRESET_MAX_BAC, // maximum BAC
            7, // degradation rate
            0, // hours since end of day
            20 * MILLIS_PER_MINUTE, // resorption time  20min
            PRESET_MAX_BAC, // second max BAC
        END_DRINK_AUTO); // 0 for drinks ending automatically after 1 minute, 1 never ending drinks
    /**
     * The wrapper makes add or remove throw. The first entry is an invisible placeholder with zero
     * values, and the others take their names from string resources.
     */
    public static final List<Drink> DEFAULT_DRINKS = Collections.unmodifiableList(
            new ArrayList<Drink>(){
                {
                    add(new Drink(0, "dummyDrink", 0,0,HAS_NO_SHORTCUT,0, DRINK_NOT_VISIBLE));
                    add(new Drink(0, context.getString(R.string.beer_large), 500,0.05f,HAS_SHORTCUT,30 * MILLIS_PER_MINUTE, DRINK_VISIBLE));
                    add(new Drink(0, context.getString(R.string.beer_small), 330,0.05f,HAS_NO_SHORTCUT,20 * MILLIS_PER_MINUTE, DRINK_VISIBLE));
                    add(new Drink(0, context.getString(R.string.wine), 200,0.12f,HAS_NO_SHORTCUT,30 * MILLIS_PER_MINUTE, DRINK_VISIBLE));
                    add(new Drink(0, context.getString(R.string.schnaps), 20,0.4f,HAS_SHORTCUT,THREE_SECONDS, DRINK_VISIBLE));
                }
    });
    /**
     * Evaluated once at class load, so TEST_KONSUM's times stay fixed at that moment, with its end
     * 10 ms after its start.
     */
    static long rightNow = Calendar.getInstance().getTimeInMillis();
    public static final List<Konsum> TEST_KONSUM = Collections.unmodifiableList(
            new ArrayList<Konsum>() {
                {
                    add(new Konsum(0, 1, rightNow, rightNow + 10, 0));
                }
            });

    /**
     * NumberFormat.parse(String) needs a number only at the start of the text, so "12abc" counts
     * as numeric while "abc" and null do not.
     */
    public static boolean isNumeric(String string) {
        NumberFormat formatter = NumberFormat.getInstance();
        if(string == null) return false;
        try {
            formatter.parse(string);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static double ParseDouble(String string) {
        NumberFormat formatter = NumberFormat.getInstance();
        if(string == null) return -1;

        try {
            Number num;
            char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
            // Both comma and period become the default locale's decimal separator, so "2,5" and
            // "2.5" each give 2.5. Where that separator is a period, "1,000" becomes 1.0. Null or
            // unparseable input returns -1.
            num = formatter.parse(string.replace(',', separator).replace('.', separator));
            return num.doubleValue();

        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Same parsing as ParseDouble, with the result narrowed to float.
     */
    public static float ParseFloat(String string) {
        NumberFormat formatter = NumberFormat.getInstance();
        if(string == null) return -1;
        try {
            Number num;
            char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
            num = formatter.parse(string.replace(',', separator).replace('.', separator));
            return num.floatValue();

        } catch (ParseException e) {
            return -1;
        }
    }
}
