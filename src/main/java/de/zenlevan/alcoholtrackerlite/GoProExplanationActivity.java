package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.os.Bundle;

/**
 * Explains what the full version offers. Opened by the go-pro button in the settings.
 */
public class GoProExplanationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_pro_explanation);
    }
}
