// Stand-in for the Pollfish SDK's PollfishUserNotEligibleListener (the library can't be had here).
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {

    void onUserNotEligible();
}
