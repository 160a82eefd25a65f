package app.holder;

import android.app.Activity;

/**
 * Holds the activity that a handler acts on (the handlers cast it to their concrete screen, for
 * example MainActivity).
 */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
