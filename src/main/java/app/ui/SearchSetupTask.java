/*
 * Runnable that applies one setup step to the search screen, chosen by mode. The SearchActivity is
 * reached through the owner's target field. Mode 0 shows a no-plant-name message. Mode 1 attaches
 * the plant list adapter to the details recycler. Any other mode builds the result adapter over
 * recentList, attaches it to the recycler and fast scroller, sorts the list and fades the results
 * in over the loading view. It then connects row taps and long presses to SearchRowCallbacks.
 */
package app.ui;

import android.util.TypedValue;
import android.widget.TextView;

import app.model.ResultCardAdapter;
import app.helper.ViewHelper;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class SearchSetupTask implements Runnable {
    public final int mode;
    public final SearchWatcher owner;

    public SearchSetupTask(SearchWatcher owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TextView condition = ((SearchActivity) owner.target).findViewById(R.id.mainCondition);
                SearchActivity activity = (SearchActivity) owner.target;
                condition.setText(activity.getString(R.string.no_plant_name));
                ((TextView) activity.findViewById(R.id.mainCondition)).setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.density * 16);
                return;
            case 1:
                ((SearchActivity) owner.target).detailsRecycler.setAdapter(((SearchActivity) owner.target).plantListAdapter);
                return;
            default:
                SearchWatcher owner = this.owner;
                ((SearchActivity) owner.target).resultAdapter = new ResultCardAdapter(((SearchActivity) owner.target).recentList, 2);
                ((SearchActivity) owner.target).resultRecycler.setAdapter(((SearchActivity) owner.target).resultAdapter);
                ((SearchActivity) owner.target).fastScroller.setRecyclerView(((SearchActivity) owner.target).resultRecycler);
                ArrayList items = ((SearchActivity) owner.target).recentList;
                // Collections.sort is stable, so the second sort decides the final order. Items
                // that tie under comparator 6 keep the order set by comparator 5, which makes
                // comparator 5 a secondary key.
                Collections.sort(items, new SortComparator(5));
                Collections.sort(items, new SortComparator(6));

                // The list and the fast scroller fade in over 150 ms while the loading wrapper
                // fades out over the same time.
                ViewHelper.animateAlpha(((SearchActivity) owner.target).resultRecycler, 1F, 150L);
                ViewHelper.animateAlpha(((SearchActivity) owner.target).fastScroller, 1F, 150L);
                ((SearchActivity) owner.target).findViewById(R.id.loadWrapper).animate().alpha(0).setDuration(150);

                ResultCardAdapter adapter = ((SearchActivity) owner.target).resultAdapter;
                // Two separate SearchRowCallbacks instances share the same owner, one serving taps
                // and one serving long presses.
                adapter.clickListener = new SearchRowCallbacks(owner);
                adapter.longClickListener = new SearchRowCallbacks(owner);
        }
    }
}
