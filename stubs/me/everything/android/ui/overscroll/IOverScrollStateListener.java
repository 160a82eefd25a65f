// Stand-in for the over-scroll bounce decorator (me.everything.android.ui.overscroll), written from the app's callers.
package me.everything.android.ui.overscroll;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
