// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/** The hole cut in the overlay around a target. */
public interface Shape {
    /** value runs from 0 to 1 while the shape opens. */
    void draw(Canvas canvas, PointF point, float value, Paint paint);

    int getHeight();

    int getWidth();
}
