/*
 * Hosts a Pollfish survey and reports its outcome to the launching activity as a result Intent.
 * Pollfish parameters are built with listeners on each resume. When a survey arrives, the status
 * text is updated. Completion, rejection and ineligibility each record a code under
 * PARCEL_TAG_POLL_RESULT without closing the activity. An unavailable survey records its code and
 * finishes. Closing the Pollfish panel finishes with the last recorded result. Every result set
 * here is RESULT_OK, so callers must read the extra to tell the outcomes apart.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.interfaces.PollfishUserRejectedSurveyListener;
import com.pollfish.main.PollFish;

public class PollfishActivity extends Activity {

    /**
     * Passed to the builder's releaseMode on every resume.
     */
    private boolean RELEASE_MODE = true;

    /**
     * Codes stored in the result Intent under PARCEL_TAG_POLL_RESULT; callers compare the extra
     * against these values.
     */
    public static final int POLL_COMPLETED = 0;
    public static final int POLL_NOT_AVAILABLE = 1;
    public static final int POLL_REJECTED = 2;
    public static final int POLL_NOT_ELIGIBLE = 3;

    public static final String PARCEL_TAG_POLL_RESULT = "poll_result";

    /**
     * Assigned in onCreate and written by the received-survey listener.
     */
    TextView statusMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pollfish);

        statusMessage = findViewById(R.id.textViewStatusMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Initialisation happens in onResume, so Pollfish is set up again each time the activity
        // returns to the foreground.
        PollFish.ParamsBuilder pollBuilder = new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                .releaseMode(RELEASE_MODE)
                .pollfishReceivedSurveyListener(new PollfishReceivedSurveyListener() {
                    @Override
                    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
                       // A null SurveyInfo leaves the status text unchanged.
                       if (surveyInfo != null) {
                           statusMessage.setText(R.string.pollfish_ready);
                       }
                    }
                })
                .pollfishClosedListener(new PollfishClosedListener() {
                    @Override
                    public void onPollfishClosed() {
                       // Ends the activity with the last result set, or with the Activity default
                       // of RESULT_CANCELED if no listener set one.
                       finish();
                    }
                })
                .pollfishCompletedSurveyListener(new PollfishCompletedSurveyListener() {
                    @Override
                    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
                        // Only records the outcome; the activity stays open until the panel is
                        // closed.
                        Intent result = new Intent();
                        result.putExtra(PARCEL_TAG_POLL_RESULT, POLL_COMPLETED);
                        setResult(RESULT_OK, result);
                    }
                })
                .pollfishSurveyNotAvailableListener(new PollfishSurveyNotAvailableListener() {
                    @Override
                    public void onPollfishSurveyNotAvailable() {
                        Intent result = new Intent();
                        result.putExtra(PARCEL_TAG_POLL_RESULT, POLL_NOT_AVAILABLE);
                        setResult(RESULT_OK, result);
                        // No survey will appear, so the activity finishes at once instead of
                        // waiting for a close.
                        finish();
                    }
                })
                .pollfishUserRejectedSurveyListener(new PollfishUserRejectedSurveyListener() {
                    @Override
                    public void onUserRejectedSurvey() {
                        // Like completion, this records a code without finishing; a later close
                        // ends the activity.
                        Intent result = new Intent();
                        result.putExtra(PARCEL_TAG_POLL_RESULT, POLL_REJECTED);
                        setResult(RESULT_OK, result);
                    }
                })
                .pollfishUserNotEligibleListener(new PollfishUserNotEligibleListener() {
                    @Override
                    public void onUserNotEligible() {
                        Intent result = new Intent();
                        result.putExtra(PARCEL_TAG_POLL_RESULT, POLL_NOT_ELIGIBLE);
                        setResult(RESULT_OK, result);
                    }
                });

        PollFish.initWith(this, pollBuilder.build());
    }
}
