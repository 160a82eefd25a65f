/*
 * Runs on the categories screen to attach list adapters. Mode 0 gives the result list the
 * activity's controller. Any other mode wraps the activity's items in a new ResultCardAdapter,
 * attaches it and the fast scroller, and sorts the items. It then scrolls to the position that
 * CategoryCallbacks.onItemSelected saved, fades the list in and the progress bar out, and installs
 * CategoryCallbacks instances as the adapter's click and long-click handlers.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.util.ArrayList;
import java.util.Collections;

import androidx.fragment.app.BackPressCallback;
import app.helper.ViewHelper;
import app.model.CollectionRecord;
import app.model.ResultCardAdapter;
import app.sort.CategoryComparator;

// Mode 0 attaches the result adapter; other modes fill and show the category list.
public final class CategoryListPopulator implements Runnable {
    public final BackPressCallback fragment;
    public final int mode;

    public CategoryListPopulator(BackPressCallback fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final BackPressCallback fragment = this.fragment;
        switch (mode) {
            case 0:
                final CategoriesActivity cf = (CategoriesActivity) fragment.activity;
                // Attach controller adapter
                cf.resultList.setAdapter(cf.controller);
                break;
            default:
                final CategoriesActivity activity = (CategoriesActivity) fragment.activity;

                // Show categories
                activity.adapter = new ResultCardAdapter(activity.items, 0);
                // The adapter is attached before the sort; the sorts below reorder activity.items
                // in place, which is the same list object handed to the adapter constructor.
                activity.categoryList.setAdapter(activity.adapter);
                activity.fastScroller.setRecyclerView(activity.categoryList);

                ArrayList<CollectionRecord> finalList = activity.items;
                // Collections.sort is stable, so the second sort decides the final order. Items
                // that compare equal under comparator 27 keep the order left by comparator 26.
                Collections.sort(finalList, new CategoryComparator(26));

                Collections.sort(finalList, new CategoryComparator(27));

                // selectedIndex is 0 after the "common" category was chosen and the saved scroll
                // position after any other.
                activity.categoryList.scrollToPosition(activity.selectedIndex);

                // Show RecyclerView for categories
                ViewHelper.animateAlpha(activity.categoryList, 1, 150);

                ViewHelper.animateAlpha(activity.fastScroller, 1, 150);

                // Hide progress bar
                activity.findViewById(R.id.searchProgressBar).animate().alpha(0.0F).setDuration(150);

                // Set listener
                activity.adapter.clickListener = new CategoryCallbacks(fragment, 1);
                // Both handlers take the non-zero branch of CategoryCallbacks.onPlantLongClick, so
                // modes 1 and 2 behave the same there.
                activity.adapter.longClickListener = new CategoryCallbacks(fragment, 2);
                break;
        }
    }
}
