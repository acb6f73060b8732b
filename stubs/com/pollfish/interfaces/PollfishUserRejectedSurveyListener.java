// Stand-in for the Pollfish SDK's PollfishUserRejectedSurveyListener (the library can't be
// had here).
package com.pollfish.interfaces;

public interface PollfishUserRejectedSurveyListener {

    void onUserRejectedSurvey();
}
