package app.ui;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.util.ArrayList;
import java.util.Collections;

import androidx.fragment.app.z_2;
import app.common.UiHelper;
import app.model.CategoryRecord;
import app.model.ResultCardAdapter;
import app.sort.CategoryComparator;

// Mode 0 attaches the result adapter; other modes fill and show the category list.
public final class CategoryListPopulator implements Runnable {
    public final z_2 fragment;
    public final int mode;

    public CategoryListPopulator(z_2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final z_2 fragment = this.fragment;
        switch (mode) {
            case 0:
                final CategoriesActivity cf = (CategoriesActivity) fragment.e;
                // Attach controller adapter
                cf.resultList.setAdapter(cf.controller);
                break;
            default:
                final CategoriesActivity activity = (CategoriesActivity) fragment.e;

                // Show categories
                activity.adapter = new ResultCardAdapter(activity.items, 0);
                activity.categoryList.setAdapter(activity.adapter);
                activity.fastScroller.setRecyclerView(activity.categoryList);

                ArrayList<CategoryRecord> finalList = activity.items;
                Collections.sort(finalList, new CategoryComparator(26));

                Collections.sort(finalList, new CategoryComparator(27));

                activity.categoryList.g0(activity.selectedIndex);

                // Show RecyclerView for categories
                UiHelper.animateListAlpha(activity.categoryList, 1, 150);

                UiHelper.animateScrollerAlpha(activity.fastScroller, 1, 150);

                // Hide progress bar
                activity.findViewById(R.id.searchProgressBar).animate().alpha(0.0F).setDuration(150);

                // Set listener
                activity.adapter.clickListener = new CategoryCallbacks(fragment, 1);
                activity.adapter.longClickListener = new CategoryCallbacks(fragment, 2);
                break;
        }
    }
}
