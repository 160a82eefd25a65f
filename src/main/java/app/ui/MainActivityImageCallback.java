/*
 * Glide RequestListener for the main screen. Once an image is ready, it hides the animated
 * selector views: the front one is set to GONE so it leaves the layout, and the back one to
 * INVISIBLE so it keeps its space. Both callbacks return false, so Glide still performs its own
 * handling, putting the loaded resource into the target or applying its failure handling. A failed
 * load leaves the selectors untouched.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class MainActivityImageCallback implements RequestListener {
    /**
     * Does not change behaviour: every branch of onResourceReady runs the same steps.
     */
    public final int mode;
    public final MainActivity activity;

    public MainActivityImageCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void clearTarget(GlideException loadResult) {

    }

    private final void releaseTarget(GlideException loadResult) {

    }

    private final void cancelTarget(GlideException loadResult) {

    }

    @Override
    public final boolean onResourceReady(Object obj, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (mode) {
            case 0:
            // The Drawable cast requires a request that loads Drawables, or a ClassCastException
            // follows.
            Drawable drawable = (Drawable) obj;
            MainActivity activity = this.activity;
                activity.findViewById(R.id.animSelectorFront).setVisibility(View.GONE);
                // INVISIBLE instead of GONE keeps the back view's space, so the surrounding layout
                // does not shift.
                activity.findViewById(R.id.animSelectorBack).setVisibility(View.INVISIBLE);
            // false means the event is not consumed, so Glide still sets the drawable on the
            // target.
            return false;
            case 1:
            Drawable drawable2 = (Drawable) obj;
            MainActivity activity2 = this.activity;
                activity2.findViewById(R.id.animSelectorFront).setVisibility(View.GONE);
                activity2.findViewById(R.id.animSelectorBack).setVisibility(View.INVISIBLE);
            return false;
            default:
            Drawable drawable3 = (Drawable) obj;
            MainActivity activity3 = this.activity;
                activity3.findViewById(R.id.animSelectorFront).setVisibility(View.GONE);
                activity3.findViewById(R.id.animSelectorBack).setVisibility(View.INVISIBLE);
        }
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException loadResult, Object model, Target target, boolean isFirstResource) {
        int scanned = this.mode;
        // false lets Glide carry on with its usual failure handling.
        return false;
    }
}
