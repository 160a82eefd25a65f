// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

import java.lang.ref.WeakReference;

public abstract class AbstractTargetBuilder<T extends AbstractTargetBuilder<T, S>, S extends Target> {
    static final long DEFAULT_DURATION = 1000L;

    private final WeakReference<Activity> contextWeakReference;
    protected PointF point = new PointF(0f, 0f);
    protected Shape shape = new Circle(100f);
    protected long duration = DEFAULT_DURATION;
    protected TimeInterpolator animation = new DecelerateInterpolator(2f);

    protected AbstractTargetBuilder(Activity context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    protected abstract T self();

    protected abstract S build();

    protected Activity getContext() { return contextWeakReference.get(); }

    public T setPoint(float x, float y) {
        this.point = new PointF(x, y);
        return self();
    }

    public T setPoint(PointF point) { return setPoint(point.x, point.y); }

    /** The centre of the view, in window coordinates. */
    public T setPoint(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return setPoint(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
    }

    public T setShape(Shape shape) {
        this.shape = shape;
        return self();
    }

    public T setDuration(long duration) {
        this.duration = duration;
        return self();
    }

    public T setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return self();
    }
}
