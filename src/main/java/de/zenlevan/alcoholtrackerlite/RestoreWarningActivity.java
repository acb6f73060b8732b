/*
 * Shows a warning window that returns RESULT_OK to its caller only after the user ticks the
 * checkbox and presses the restore button; leaving any other way returns RESULT_CANCELED.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class RestoreWarningActivity extends Activity {

    CheckBox checkBox;
    Button restoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_warning);

        // Sizes the window to its content rather than full screen.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Cancelled is set first so that back presses and any other exit report it.
        setResult(RESULT_CANCELED);

        checkBox = findViewById(R.id.checkBoxWarning);
        // The listener reads restoreButton, which is assigned below; this works because the
        // listener only runs on a later user tick.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                restoreButton.setEnabled(isChecked);
            }
        });

        restoreButton = findViewById(R.id.buttonRestore);
        // The button starts disabled and follows the checkbox state, so unticking disables it
        // again.
        restoreButton.setEnabled(false);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
