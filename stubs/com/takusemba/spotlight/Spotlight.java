// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.takusemba.spotlight.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A tour: an overlay over the activity with a hole on each target in turn. A tap closes the
 * current target (when closed on touched outside) and the last one closes the tour.
 */
public class Spotlight {
    private static final long DEFAULT_DURATION = 1000L;

    private final WeakReference<Activity> contextWeakReference;
    private final ArrayList<Target> targets = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private OnSpotlightStateChangedListener spotlightListener;
    private int overlayColor = 0xCC000000;
    private boolean isClosedOnTouchedOutside = true;
    private SpotlightView view;

    private Spotlight(Activity activity) {
        contextWeakReference = new WeakReference<>(activity);
    }

    public static Spotlight with(Activity activity) { return new Spotlight(activity); }

    @SafeVarargs
    public final <T extends Target> Spotlight setTargets(T... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public <T extends Target> Spotlight setTargets(ArrayList<T> targets) {
        this.targets.clear();
        this.targets.addAll(targets);
        return this;
    }

    /** A colour resource id. */
    public Spotlight setOverlayColor(int overlayColor) {
        Activity activity = contextWeakReference.get();
        this.overlayColor = activity.getResources().getColor(overlayColor);
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.spotlightListener = listener;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean isClosedOnTouchedOutside) {
        this.isClosedOnTouchedOutside = isClosedOnTouchedOutside;
        return this;
    }

    public void start() {
        Activity activity = contextWeakReference.get();
        if (activity == null || view != null) {
            return;
        }
        view = new SpotlightView(activity, overlayColor);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (isClosedOnTouchedOutside) {
                closeCurrentTarget();
            }
        });
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.setInterpolator(animation);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                startTarget();
            }
        });
        fadeIn.start();
        if (spotlightListener != null) {
            spotlightListener.onStarted();
        }
    }

    private void startTarget() {
        if (view == null) {
            return;
        }
        if (targets.isEmpty()) {
            closeSpotlight();
            return;
        }
        Target target = targets.get(0);
        view.show(target);
    }

    public void closeCurrentTarget() {
        if (view == null || targets.isEmpty()) {
            return;
        }
        Target target = targets.remove(0);
        view.hide(target);
        if (targets.isEmpty()) {
            closeSpotlight();
        } else {
            startTarget();
        }
    }

    public void closeSpotlight() {
        final SpotlightView closing = view;
        if (closing == null) {
            return;
        }
        view = null;
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(closing, "alpha", 1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.setInterpolator(animation);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (closing.getParent() != null) {
                    ((ViewGroup) closing.getParent()).removeView(closing);
                }
                if (spotlightListener != null) {
                    spotlightListener.onEnded();
                }
            }
        });
        fadeOut.start();
    }

    /** The overlay with the hole of the current target and the target's overlay view. */
    static final class SpotlightView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Target current;
        private float value;

        SpotlightView(Context context, int overlayColor) {
            super(context);
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            paint.setColor(overlayColor);
            clear.setColor(Color.WHITE);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
        }

        void show(Target target) {
            current = target;
            if (target.getOverlay() != null) {
                addView(target.getOverlay());
            }
            ValueAnimator open = ValueAnimator.ofFloat(0f, 1f);
            open.setDuration(target.getDuration());
            open.setInterpolator(target.getAnimation());
            open.addUpdateListener(a -> {
                value = (float) a.getAnimatedValue();
                invalidate();
            });
            open.start();
        }

        void hide(Target target) {
            if (target.getOverlay() != null) {
                removeView(target.getOverlay());
            }
            current = null;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            if (current != null && current.getShape() != null) {
                current.getShape().draw(canvas, current.getPoint(), value, clear);
            }
        }
    }
}
