/*
 * Shows a window-sized activity for choosing a gender with two radio buttons. It first checks the
 * button that matches the int passed under PARCEL_TAG_OLD_VALUE. Pressing OK returns
 * Constants.FEMALE, Constants.MALE or -1 under PARCEL_TAG_NEW_VALUE with RESULT_OK, then finishes.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class ChangeGenderPersonalSettingsActivity extends Activity
{
    RadioButton radioButtonFemale;
    RadioButton radioButtonMale;
    Button      okButton;
    TextView    textVievValueName;
    public static final String          PARCEL_TAG_OLD_VALUE    = "old_value";
    public static final String          PARCEL_TAG_NEW_VALUE    = "new_value";


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gender_personal_settings);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); //Controlling width and height.
        okButton = findViewById(R.id.ok_button);
        textVievValueName = findViewById(R.id.value_description);
        radioButtonFemale = findViewById(R.id.radioButtonFemale);
        radioButtonMale = findViewById(R.id.radioButtonMale);

        // A missing extra defaults to -1. A value equal to neither constant leaves both buttons
        // unchecked.
        int gender = getIntent().getIntExtra(PARCEL_TAG_OLD_VALUE,-1);
        setRadioButtons(gender);

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // If neither button is checked, -1 is returned. The male check runs last, so its
                // value wins if both are checked.
                int returnValue = -1;
                if(radioButtonFemale.isChecked()) returnValue = Constants.FEMALE;
                if(radioButtonMale.isChecked()) returnValue = Constants.MALE;
                Intent resultData = new Intent();
                resultData.putExtra(PARCEL_TAG_NEW_VALUE,returnValue);
                setResult(Activity.RESULT_OK, resultData);
                finish();
            }
        });
    }

    /**
     * Each button is checked only when value equals its constant and is unchecked otherwise.
     */
    private void setRadioButtons(int value)
    {
        radioButtonFemale.setChecked(value == Constants.FEMALE);
        radioButtonMale.setChecked(value == Constants.MALE);
    }

}
