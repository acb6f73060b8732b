/*
 * Shows a content-sized window that offers to restore a deleted consumption entry. The entry
 * arrives as a Konsum parcel under PARCEL_TAG_DELETED_KONSUM. The restore button sends it back to
 * the caller with RESULT_OK under the same key; leaving the screen any other way reports
 * RESULT_CANCELED.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class DeleteWarningActivity extends Activity
{
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_delete_warning);

      getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Set before anything else so that back navigation or any other exit reports a cancel.
      setResult(RESULT_CANCELED);
      Intent myIntent = getIntent();
      deletedKonsum = myIntent.getParcelableExtra(PARCEL_TAG_DELETED_KONSUM);
      okButton = findViewById(R.id.buttonRestore);
      okButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(PARCEL_TAG_DELETED_KONSUM, deletedKonsum);
            setResult(RESULT_OK, returnIntent);
            finish();
            setResult(RESULT_OK);
            finish();
         }
      });

   }

   public static final String PARCEL_TAG_DELETED_KONSUM = "deleted_konsum";

   Button okButton;
   Konsum deletedKonsum;
}
