// Stand-in for the over-scroll bounce decorator (me.everything.android.ui.overscroll), written from the app's callers.
package me.everything.android.ui.overscroll;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        return new BounceDecor(recyclerView, orientation == ORIENTATION_VERTICAL);
    }

    public static IOverScrollDecor setUpOverScroll(ScrollView scrollView) {
        return new BounceDecor(scrollView, true);
    }

    public static IOverScrollDecor setUpOverScroll(GridView gridView) {
        return new BounceDecor(gridView, true);
    }

    /**
     * Pulling a view past its start or end moves it by a third of the drag; on release it bounces
     * back. The listeners get each state change and each offset.
     */
    static final class BounceDecor implements IOverScrollDecor, View.OnTouchListener {
        private static final float DRAG_RATIO = 1f / 3f;
        private static final long BOUNCE_MILLIS = 200L;

        private final View view;
        private final boolean vertical;
        private IOverScrollStateListener stateListener;
        private IOverScrollUpdateListener updateListener;
        private int state = IOverScrollState.STATE_IDLE;
        private float last;
        private float offset;
        private ValueAnimator bounce;

        BounceDecor(View view, boolean vertical) {
            this.view = view;
            this.vertical = vertical;
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setOnTouchListener(this);
        }

        @Override
        public View getView() { return view; }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) { stateListener = listener; }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) { updateListener = listener; }

        @Override
        public int getCurrentState() { return state; }

        @Override
        public void detach() {
            view.setOnTouchListener(null);
            view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float position = vertical ? event.getY() : event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last = position;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    float delta = position - last;
                    last = position;
                    if (state == IOverScrollState.STATE_IDLE || state == IOverScrollState.STATE_BOUNCE_BACK) {
                        if (delta > 0 && !canScroll(-1)) {
                            startDrag(IOverScrollState.STATE_DRAG_START_SIDE);
                        } else if (delta < 0 && !canScroll(1)) {
                            startDrag(IOverScrollState.STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    float next = offset + delta * DRAG_RATIO;
                    if ((state == IOverScrollState.STATE_DRAG_START_SIDE && next <= 0)
                            || (state == IOverScrollState.STATE_DRAG_END_SIDE && next >= 0)) {
                        move(0);
                        setState(IOverScrollState.STATE_IDLE);
                        return false;
                    }
                    move(next);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state == IOverScrollState.STATE_DRAG_START_SIDE || state == IOverScrollState.STATE_DRAG_END_SIDE) {
                        bounceBack();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private boolean canScroll(int direction) {
            return vertical ? view.canScrollVertically(direction) : view.canScrollHorizontally(direction);
        }

        private void startDrag(int dragState) {
            if (bounce != null) {
                bounce.cancel();
            }
            setState(dragState);
        }

        private void bounceBack() {
            setState(IOverScrollState.STATE_BOUNCE_BACK);
            bounce = ValueAnimator.ofFloat(offset, 0f);
            bounce.setDuration(BOUNCE_MILLIS);
            bounce.setInterpolator(new DecelerateInterpolator());
            bounce.addUpdateListener(a -> {
                if (state == IOverScrollState.STATE_BOUNCE_BACK) {
                    move((float) a.getAnimatedValue());
                    if (a.getAnimatedFraction() >= 1f) {
                        setState(IOverScrollState.STATE_IDLE);
                    }
                }
            });
            bounce.start();
        }

        private void move(float value) {
            offset = value;
            if (vertical) {
                view.setTranslationY(value);
            } else {
                view.setTranslationX(value);
            }
            if (updateListener != null) {
                updateListener.onOverScrollUpdate(this, state, value);
            }
        }

        private void setState(int newState) {
            int old = state;
            state = newState;
            if (stateListener != null && old != newState) {
                stateListener.onOverScrollStateChange(this, old, newState);
            }
        }
    }
}
