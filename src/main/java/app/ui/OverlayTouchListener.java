/*
 * Touch handlers for a scroll area, keyed by an action number. Every action except 2 runs the same
 * first-touch step. It fades the hint view out while moving it 30 px down over 100 ms, and
 * detaches the listener from the scroll view so the step does not repeat. It then installs the
 * over-scroll bounce effect on that scroll view. Action 2 instead enables and fully shows a button
 * once the touched view can no longer scroll down. Every branch returns false, so the touch still
 * reaches the view and normal scrolling goes on.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Touch listeners for scroll views. Most actions hide the scroll hint on the first touch;
 * action 2 enables a button once the view can no longer scroll down.
 */
public final class OverlayTouchListener implements View.OnTouchListener {
    /**
     * Selects the body; 0, 1, 3, 4, 5 and unknown values all run the identical hide-hint step.
     */
    public final int action;
    /**
     * Layout that holds the hint, the scroll view and the button; every lookup goes through it
     * rather than the touched view.
     */
    public final View root;

    public OverlayTouchListener(View root, int action) {
        this.root = root;
        this.action = action;
    }

    @Override public final boolean onTouch(View view, MotionEvent event) {
        View root = this.root;
        switch (action) {
            case 5:
                // ViewPropertyAnimator starts on its own on the next frame, so no start() call is
                // needed; alpha 0 hides the hint without removing it from the layout.
                root.findViewById(2131362453).animate().alpha(0f).translationYBy(30f).setDuration(100L);
                // Clearing the listener makes this a one-time action for the scroll view, so later
                // touches skip the fade and setup.
                root.findViewById(2131362449).setOnTouchListener(null);
                OverScrollDecoratorHelper.setUpOverScroll((ScrollView) root.findViewById(2131362449));
                return false;
            case 4:
                root.findViewById(2131362453).animate().alpha(0f).translationYBy(30f).setDuration(100L);
                root.findViewById(2131362449).setOnTouchListener(null);
                OverScrollDecoratorHelper.setUpOverScroll((ScrollView) root.findViewById(2131362449));
                return false;
            case 3:
                root.findViewById(2131362453).animate().alpha(0f).translationYBy(30f).setDuration(100L);
                root.findViewById(2131362449).setOnTouchListener(null);
                OverScrollDecoratorHelper.setUpOverScroll((ScrollView) root.findViewById(2131362449));
                return false;
            case 2:
                // canScrollVertically(1) is false only when the view is already at its bottom, so
                // the button unlocks after the user has scrolled through all the content.
                if (!view.canScrollVertically(1)) {
                    root.findViewById(2131362067).setEnabled(true);
                    // Alpha 1 restores full opacity to match the enabled state.
                    root.findViewById(2131362067).setAlpha(1.0f);
                }
                // The listener stays attached, so the bottom check runs again on every touch.
                return false;
            case 1:
                root.findViewById(2131362453).animate().alpha(0f).translationYBy(30f).setDuration(100L);
                root.findViewById(2131362449).setOnTouchListener(null);
                OverScrollDecoratorHelper.setUpOverScroll((ScrollView) root.findViewById(2131362449));
                return false;
            case 0:
                root.findViewById(2131362453).animate().alpha(0f).translationYBy(30f).setDuration(100L);
                root.findViewById(2131362449).setOnTouchListener(null);
                OverScrollDecoratorHelper.setUpOverScroll((ScrollView) root.findViewById(2131362449));
                return false;
            default:
                root.findViewById(2131362453).animate().alpha(0f).translationYBy(30f).setDuration(100L);
                root.findViewById(2131362449).setOnTouchListener(null);
                OverScrollDecoratorHelper.setUpOverScroll((ScrollView) root.findViewById(2131362449));
                return false;
        }
    }

}
