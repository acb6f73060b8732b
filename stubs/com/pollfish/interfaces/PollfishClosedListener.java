// Stand-in for the Pollfish SDK's PollfishClosedListener (the library can't be had here).
package com.pollfish.interfaces;

public interface PollfishClosedListener {

    void onPollfishClosed();
}
