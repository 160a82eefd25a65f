// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight;

import com.takusemba.spotlight.target.Target;

public interface OnTargetStateChangedListener<T extends Target> {
    void onStarted(T target);

    void onEnded(T target);
}
