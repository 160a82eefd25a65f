package scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;

/**
 * Scroll listener of the collection list (kind 1): scrolling the list while the detail sheet is
 * expanded (state 3) collapses it (state 4), as the purchase page does with its sheet.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final CollectionActivity activity;

    public ScrollListener(int kind, CollectionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0 && activity.bottomSheet.getState() == 3) {
            activity.bottomSheet.setState(4);
        }
    }
}
