package widgets;

import android.widget.AbsListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;
import com.quanevo.minecraftvn123.theplantae.R;

/**
 * Scroll listener of the gallery chooser's grid: the gallery button hides while the grid scrolls
 * and comes back when it stops.
 */
public final class GridScrollListener implements AbsListView.OnScrollListener {
    public final int kind;
    public final GalleryChooseActivity activity;

    public GridScrollListener(int kind, GalleryChooseActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        FloatingActionButton button = activity.findViewById(R.id.gallery_button);
        if (scrollState == SCROLL_STATE_IDLE) {
            button.show();
        } else {
            button.hide();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
