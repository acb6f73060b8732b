/*
 * Shows a content-sized disclaimer whose accept button stays disabled until the checkbox is
 * ticked. Ticking or unticking the box enables or disables the button through the change listener.
 * Clicking the button finishes with RESULT_OK, and every other exit reports RESULT_CANCELED
 * because that result is set first.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class DisclaimerActivity extends Activity
{
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_disclaimer);

      getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      setResult(RESULT_CANCELED);

      checkBox = findViewById(R.id.checkBoxDisclaimer);
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
         {
            // acceptButton is assigned below. This works because the listener only runs on later
            // check changes, not when it is registered.
            acceptButton.setEnabled(isChecked);
         }
      });

      acceptButton = findViewById(R.id.buttonDisclaimer);
      // Starts disabled; only a later check change, through the listener above, enables it.
      acceptButton.setEnabled(false);
      acceptButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            setResult(RESULT_OK);
            finish();
         }
      });

   }

   CheckBox checkBox;
   Button acceptButton;
}
