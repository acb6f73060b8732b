/*
 * Shows a window-sized activity for editing one numeric setting. The caller supplies a label and
 * the old value, which is shown with two decimals. Every edit re-validates the text with
 * Constants.isNumeric and enables OK only when the text passes. Pressing OK parses the text with
 * Constants.ParseDouble and returns the double under PARCEL_TAG_NEW_VALUE with RESULT_OK.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ChangeNumericalPersonalSettingsActivity extends Activity
{
    private EditText editTextNewValue;
    private Button   okButton;
    private TextView textVievValueName;
    /**
     * Holds the result of the last validation. setUpdateButton copies it onto OK's enabled state.
     */
    private boolean editTextInputOk;
    public static final String PARCEL_TAG_OLD_VALUE  = "old_value";
    public static final String PARCEL_TAG_NEW_VALUE  = "new_value";
    public static final String PARCEL_TAG_VALUE_NAME = "value_name";

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_numerical_personal_settings);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); //Controlling width and height.
        String valueName = getIntent().getStringExtra(PARCEL_TAG_VALUE_NAME);
        // A missing extra gives -1, which is then shown as -1 with two decimals.
        double oldValue = getIntent().getDoubleExtra(PARCEL_TAG_OLD_VALUE, -1);
        textVievValueName = findViewById(R.id.value_description);
        editTextNewValue = findViewById(R.id.new_value_text_edit);
        textVievValueName.setText(valueName);
        // String.format without a locale uses the device's default locale. For example, 72.5 may
        // appear as 72,50 where a comma is the decimal mark.
        editTextNewValue.setText(String.format("%.2f", oldValue));
        // The watcher is added after the initial setText, so the starting text is not validated.
        // This order matters because okButton is only looked up below, and setUpdateButton uses
        // that field.
        editTextNewValue.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                String input = s.toString();
                editTextInputOk = Constants.isNumeric(input);
                setUpdateButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                double newValue = 0;
                try
                {
                    newValue = Constants.ParseDouble(editTextNewValue.getText().toString());
                    Intent resultData = new Intent();
                    resultData.putExtra(PARCEL_TAG_NEW_VALUE, newValue);
                    setResult(Activity.RESULT_OK, resultData);
                    finish();
                }
                catch (NumberFormatException nfe)
                {
                    // If parsing still throws, the field is cleared and the activity stays open.
                    // Clearing the field fires the watcher, which validates the empty text again.
                    editTextNewValue.setText("");
                }
            }
        });
    }

    /**
     * Only the text watcher calls this, and by then okButton has been assigned.
     */
    private void setUpdateButton()
    {
        okButton.setEnabled(editTextInputOk);
    }
}
