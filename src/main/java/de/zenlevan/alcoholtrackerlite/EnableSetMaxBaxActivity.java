/*
 * Offers two buttons. Pressing either finishes with RESULT_OK and an int extra under
 * PARCEL_TAG_SET_MAX_BAC_CHOICE that says which one was pressed: POLLFISH (0) or INAPP_PURCH (1).
 * Leaving by back sets no result, so the caller then gets no choice extra.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class EnableSetMaxBaxActivity extends Activity {
    public static final String PARCEL_TAG_SET_MAX_BAC_CHOICE = "set_max_bac_choice";
    private Button buttonToPollfish;
    private Button buttonToInAppPurch;
    /**
     * Possible values of the result extra; callers compare against these constants rather than raw
     * numbers.
     */
    public static final int POLLFISH = 0;
    public static final int INAPP_PURCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_set_max_bax);

        buttonToPollfish = findViewById(R.id.buttonToPollfish);
        buttonToInAppPurch = findViewById(R.id.buttonToInAppPurch);

        //set In App Purchase
        buttonToInAppPurch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(PARCEL_TAG_SET_MAX_BAC_CHOICE, INAPP_PURCH);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //set Pollfish Button
        buttonToPollfish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(PARCEL_TAG_SET_MAX_BAC_CHOICE, POLLFISH);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
