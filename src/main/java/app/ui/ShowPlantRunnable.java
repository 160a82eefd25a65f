/*
 * When run, replaces the text of the held TextView with a fixed prefix and the localized ui_error
 * string taken from the held SearchActivity. All four branches do the same thing, so the mode
 * passed in does not change the result. In this document it is posted by ClickHandler case 11, 30
 * ms after the speech recognizer is cancelled.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

public final class ShowPlantRunnable implements Runnable {
    public final int mode;
    public final SearchActivity activity;
    public final TextView view;

    public ShowPlantRunnable(SearchActivity searchActivity, TextView textView, int mode) {
        this.mode = mode;
        this.activity = searchActivity;
        this.view = textView;
    }

    @Override
    public final void run() {
        TextView textView = this.view;
        Context context = this.activity;
        switch (this.mode) {
            case 0: {
                int state = SearchActivity.DEFAULT_STATE;
                // getString resolves against the activity's current configuration, so the message
                // follows the app language; the space separates the prefix from the message.
                textView.setText("\ud83d\udd34 " + context.getString(R.string.ui_error));
                return;
            }
            case 1: {
                int state = SearchActivity.DEFAULT_STATE;
                textView.setText("\ud83d\udd34 " + context.getString(R.string.ui_error));
                return;
            }
            case 2: {
                int state = SearchActivity.DEFAULT_STATE;
                textView.setText("\ud83d\udd34 " + context.getString(R.string.ui_error));
                return;
            }
            default: {
                int state = SearchActivity.DEFAULT_STATE;
                textView.setText("\ud83d\udd34 " + context.getString(R.string.ui_error));
                return;
            }
        }
    }
}
