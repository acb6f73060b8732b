// Stand-in for the Pollfish SDK's PollfishCompletedSurveyListener (the library can't be had here).
package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

public interface PollfishCompletedSurveyListener {

    void onPollfishSurveyCompleted(SurveyInfo surveyInfo);
}
