/*
 * Fades a TextView to full transparency over 150 ms and stops it taking clicks, in a form that can
 * be posted as a Runnable. Every kind value runs the same two steps, so kind only selects which
 * identical case executes.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

public final class FadeOutRunnable implements Runnable {
    public final int kind;
    public final TextView textView;

    public FadeOutRunnable(TextView textView, int i) {
        this.kind = i;
        this.textView = textView;
    }

    @Override
    public final void run() {
        View view = this.textView;
        switch (this.kind) {
            case 0:
                int i = SearchActivity.DEFAULT_STATE;
                // animate() starts on its own at the next frame, so there is no start() call;
                // setDuration only sets how long the fade takes.
                view.animate().alpha(0.0f).setDuration(150);
                // Clicks are disabled at once rather than when the fade ends, so taps during the
                // 150 ms fade are not handled.
                view.setClickable(false);
                return;
            case 1:
                int i2 = SearchActivity.DEFAULT_STATE;
                view.animate().alpha(0.0f).setDuration(150);
                view.setClickable(false);
                return;
            case 2:
                int i3 = SearchActivity.DEFAULT_STATE;
                view.animate().alpha(0.0f).setDuration(150);
                view.setClickable(false);
                return;
            case 3:
                int i4 = SearchActivity.DEFAULT_STATE;
                view.animate().alpha(0.0f).setDuration(150);
                view.setClickable(false);
                return;
            case 4:
                view.animate().alpha(0.0f).setDuration(150);
                view.setClickable(false);
                return;
            case 5:
                view.animate().alpha(0.0f).setDuration(150);
                view.setClickable(false);
                return;
            default:
                view.animate().alpha(0.0f).setDuration(150);
                view.setClickable(false);
                return;
        }
    }
}
