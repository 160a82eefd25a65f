package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.listener.ResultListener;
import app.load.LoadResult;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

/**
 * Image-load callback for the main screen. Every mode hides the selector animation views once a
 * resource arrives.
 */
public final class MainActivityImageCallback implements ResultListener {
    public final int mode;
    public final MainActivity activity;

    public MainActivityImageCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * These hooks are empty, so nothing is released when a load is cleared.
     */
    private final void clearTarget(LoadResult loadResult) {

    }

    private final void releaseTarget(LoadResult loadResult) {

    }

    private final void cancelTarget(LoadResult loadResult) {

    }

    @Override
    public final void onResourceReady(Object obj) {
        switch (mode) {
            case 0:
            Drawable drawable = (Drawable) obj;
            MainActivity activity = this.activity;
                // Front uses GONE and gives up its layout space. Back uses INVISIBLE and keeps its
                // space.
                activity.findViewById(R.id.animSelectorFront).setVisibility(View.GONE);
                activity.findViewById(R.id.animSelectorBack).setVisibility(View.INVISIBLE);
            return;
            case 1:
            Drawable drawable2 = (Drawable) obj;
            MainActivity activity2 = this.activity;
                activity2.findViewById(R.id.animSelectorFront).setVisibility(View.GONE);
                activity2.findViewById(R.id.animSelectorBack).setVisibility(View.INVISIBLE);
            return;
            default:
            Drawable drawable3 = (Drawable) obj;
            MainActivity activity3 = this.activity;
                activity3.findViewById(R.id.animSelectorFront).setVisibility(View.GONE);
                activity3.findViewById(R.id.animSelectorBack).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onLoadCleared(LoadResult loadResult) {
        int scanned = this.mode;
    }
}
