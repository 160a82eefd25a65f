// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.shape.Shape;

/** One step of a tour: a point to light with a shape, and the view shown over the overlay. */
public interface Target {
    PointF getPoint();

    Shape getShape();

    View getOverlay();

    long getDuration();

    TimeInterpolator getAnimation();
}
