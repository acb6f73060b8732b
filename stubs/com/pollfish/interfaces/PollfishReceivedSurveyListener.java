// Stand-in for the Pollfish SDK's PollfishReceivedSurveyListener (the library can't be had here).
package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

public interface PollfishReceivedSurveyListener {

    void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
