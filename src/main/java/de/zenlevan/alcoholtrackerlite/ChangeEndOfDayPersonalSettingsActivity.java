/*
 * Shows a window-sized activity with a 24-hour time picker for the end of day. The picker starts
 * at the hour and minute passed in the launching intent. Pressing OK returns the chosen hour and
 * minute as RESULT_OK extras and closes the activity.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

public class ChangeEndOfDayPersonalSettingsActivity extends Activity
{

    Button okButton;
    TextView textViewValueName;
    TimePicker timePicker;
    /**
     * These are extra keys shared with the caller. The OLD keys are read from the launching
     * intent, and the NEW keys are written into the result.
     */
    public static final String PARCEL_TAG_OLD_MINUTE = "old_minute";
    public static final String PARCEL_TAG_OLD_HOUR   = "old_hour";
    public static final String PARCEL_TAG_NEW_MINUTE = "new_minute";
    public static final String PARCEL_TAG_NEW_HOUR   = "new_hour";

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_end_of_day_personal_settings);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); //Controlling width and height.
        okButton = findViewById(R.id.ok_button);
        textViewValueName = findViewById(R.id.value_description);
        timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // A missing extra defaults to -1, and that value is passed to the picker unchanged.
        int oldMinute = getIntent().getIntExtra(PARCEL_TAG_OLD_MINUTE, -1);
        int oldHour = getIntent().getIntExtra(PARCEL_TAG_OLD_HOUR, -1);
        timePicker.setCurrentHour(oldHour);
        timePicker.setCurrentMinute(oldMinute);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                Intent resultData = new Intent();
                // The picker's current values are read at click time, so the result holds whatever
                // time is shown when OK is pressed.
                int newMinute = timePicker.getCurrentMinute();
                int newHour = timePicker.getCurrentHour();
                resultData.putExtra(PARCEL_TAG_NEW_HOUR, newHour);
                resultData.putExtra(PARCEL_TAG_NEW_MINUTE, newMinute);
                // Leaving the activity without pressing OK keeps the default RESULT_CANCELED with
                // no data.
                setResult(Activity.RESULT_OK, resultData);
                finish();
            }
        });
    }
}
