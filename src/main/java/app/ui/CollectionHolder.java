package app.ui;

import com.futuremind.recyclerviewfastscroll.RecyclerViewScrollListener;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;

/**
 * Holds the collection screen so callbacks created elsewhere can reach it.
 */
public final class CollectionHolder implements RecyclerViewScrollListener.ScrollerListener {
    public final CollectionActivity activity;

    public CollectionHolder(CollectionActivity activity) {
        this.activity = activity;
    }

    /** Fast scrolling the list collapses an expanded detail sheet, as scrolling the list does. */
    @Override
    public void onScroll(float relativePos) {
        if (activity.bottomSheet.getState() == 3) {
            activity.bottomSheet.setState(4);
        }
    }
}
