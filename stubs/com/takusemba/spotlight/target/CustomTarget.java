// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.shape.Shape;

/** A target whose overlay is a view of the app's own. */
public class CustomTarget implements Target {
    private final Shape shape;
    private final PointF point;
    private final View overlay;
    private final long duration;
    private final TimeInterpolator animation;

    CustomTarget(Shape shape, PointF point, View overlay, long duration, TimeInterpolator animation) {
        this.shape = shape;
        this.point = point;
        this.overlay = overlay;
        this.duration = duration;
        this.animation = animation;
    }

    @Override public PointF getPoint() { return point; }

    @Override public Shape getShape() { return shape; }

    @Override public View getOverlay() { return overlay; }

    @Override public long getDuration() { return duration; }

    @Override public TimeInterpolator getAnimation() { return animation; }

    public static class Builder extends AbstractTargetBuilder<Builder, CustomTarget> {
        private View overlay;

        public Builder(Activity context) { super(context); }

        @Override
        protected Builder self() { return this; }

        public Builder setOverlay(int layoutId) {
            this.overlay = getContext().getLayoutInflater().inflate(layoutId, null);
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public CustomTarget build() {
            return new CustomTarget(shape, point, overlay, duration, animation);
        }
    }
}
