/*
 * Marks the categories guide as seen: when the dialog it listens to is dismissed, it stores true
 * under Guide_categories_1 in MainActivity.prefs through ViewHelper.
 */
package app.ui;

import android.content.DialogInterface;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.helper.ViewHelper;

public final class GuideDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;

    public GuideDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both branches write the same key, so the mode does not change the result.
        switch (mode) {
            case 0:
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_categories_1", true);
                break;
            default:
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_categories_1", true);
                break;
        }
    }
}
