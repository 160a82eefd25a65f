// Stand-in for the over-scroll bounce decorator (me.everything.android.ui.overscroll), written from the app's callers.
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    /** offset: how far the view is pulled, in pixels (positive at the start side). */
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
