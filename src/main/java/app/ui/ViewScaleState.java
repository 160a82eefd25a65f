/*
 * Holds a mutable float scale, starting at zero, together with the activity it belongs to.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class ViewScaleState {

    public float scale;

    public final MainActivity activity;

    public ViewScaleState(final MainActivity activity) {
        this.activity = activity;
        this.scale = (float) 0;
    }
}
