package callbacks;

import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

/**
 * Over-scroll listener of the gallery chooser's grid (kind 2): the caller gives it nothing to act
 * on besides the activity, so the bounce of the grid is all that happens.
 */
public final class ActivityCallback implements IOverScrollUpdateListener {
    public final int kind;
    public final GalleryChooseActivity activity;

    public ActivityCallback(int kind, GalleryChooseActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
    }
}
