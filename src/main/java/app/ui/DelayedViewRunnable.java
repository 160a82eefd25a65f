/*
 * Runs a delayed cleanup on the MainActivity held as the host of a SheetStateCallback. Mode 0
 * clears the expanded map image and sets the map frame's scale to 1.2, and any other mode hides
 * the expanded contact frame.
 */
package app.ui;

import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.ortiz.touchview.TouchImageView;

import app.helper.ViewHelper;

/**
 * Hides and resets the expanded map frame or hides the expanded contact frame
 * of the main activity, depending on the mode.
 */
public final class DelayedViewRunnable implements Runnable {

    public final SheetStateCallback holder;
    public final int mode;

    public DelayedViewRunnable(SheetStateCallback holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                // The holder's host must be a MainActivity, or the cast throws ClassCastException.
                MainActivity activity = (MainActivity) holder.host;
                ((TouchImageView) ViewHelper.setVisibilityAndFind(activity, R.id.expandedMapFrame, View.GONE, R.id.expandedMapImageView)).setImageDrawable(null);
                activity.findViewById(R.id.expandedMapFrame).setScaleX(1.2f);
                activity.findViewById(R.id.expandedMapFrame).setScaleY(1.2f);
            }
            default -> ((MainActivity) holder.host).findViewById(R.id.expandedContactFrame).setVisibility(View.GONE);
        }
    }
}
