// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
