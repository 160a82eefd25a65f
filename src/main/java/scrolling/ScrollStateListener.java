package scrolling;

import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

/**
 * Scroll listener of the Search result list (kind 2): when the user starts dragging the list,
 * the keyboard is hidden and the search field loses focus, so the results are not covered.
 */
public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final SearchActivity activity;

    public ScrollStateListener(int kind, SearchActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.searchInput.clearFocus();
        }
    }
}
