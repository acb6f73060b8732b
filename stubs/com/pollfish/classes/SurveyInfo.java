// Stand-in for the Pollfish SDK's SurveyInfo (the library can't be had here): the stand-in never
// has a survey, so this carries nothing.
package com.pollfish.classes;

public class SurveyInfo {
}
