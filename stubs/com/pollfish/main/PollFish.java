// Stand-in for the Pollfish SDK's PollFish (the library can't be had here): the survey service
// can't be reached, so initWith reports at once that no survey is available. It never shows or
// completes a survey.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.interfaces.PollfishUserRejectedSurveyListener;

public class PollFish {

    /**
     * Only the survey-not-available listener is kept: no survey is ever shown, so the other
     * listeners would never be called.
     */
    public static class ParamsBuilder {
        private PollfishSurveyNotAvailableListener surveyNotAvailableListener;

        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            return this;
        }

        public ParamsBuilder pollfishReceivedSurveyListener(
                PollfishReceivedSurveyListener listener) {
            return this;
        }

        public ParamsBuilder pollfishClosedListener(PollfishClosedListener listener) {
            return this;
        }

        public ParamsBuilder pollfishCompletedSurveyListener(
                PollfishCompletedSurveyListener listener) {
            return this;
        }

        public ParamsBuilder pollfishSurveyNotAvailableListener(
                PollfishSurveyNotAvailableListener listener) {
            surveyNotAvailableListener = listener;
            return this;
        }

        public ParamsBuilder pollfishUserRejectedSurveyListener(
                PollfishUserRejectedSurveyListener listener) {
            return this;
        }

        public ParamsBuilder pollfishUserNotEligibleListener(
                PollfishUserNotEligibleListener listener) {
            return this;
        }

        public Params build() {
            return new Params(surveyNotAvailableListener);
        }
    }

    public static class Params {
        private final PollfishSurveyNotAvailableListener surveyNotAvailableListener;

        private Params(PollfishSurveyNotAvailableListener surveyNotAvailableListener) {
            this.surveyNotAvailableListener = surveyNotAvailableListener;
        }
    }

    private PollFish() {
    }

    /** Tells the survey-not-available listener, if one was given, on the calling thread. */
    public static void initWith(Activity activity, Params params) {
        if (params.surveyNotAvailableListener != null) {
            params.surveyNotAvailableListener.onPollfishSurveyNotAvailable();
        }
    }
}
