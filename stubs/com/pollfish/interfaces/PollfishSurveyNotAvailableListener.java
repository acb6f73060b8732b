// Stand-in for the Pollfish SDK's PollfishSurveyNotAvailableListener (the library can't be
// had here).
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {

    void onPollfishSurveyNotAvailable();
}
