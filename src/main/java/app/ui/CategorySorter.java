/*
 * Fills the categories screen's list once its data is ready. It wraps the given list in a card
 * adapter, attaches it and the fast scroller to the activity's category list, sorts the list in
 * place, fades the list and scroller in while fading the progress bar out, and then wires click
 * and long-click listeners. The mode chosen at construction picks which comparator and listener
 * variants are used. Because run touches the activity's views directly, it has to run on the UI
 * thread.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.model.ResultCardAdapter;
import app.helper.ViewHelper;
import app.sort.ItemComparator;

import java.util.ArrayList;
import java.util.Collections;

public final class CategorySorter implements Runnable {
    /**
     * Items shown as cards; run sorts this object in place, so anyone else holding it sees the new
     * order.
     */
    public final ArrayList list;
    public final CategoriesActivity activity;
    // Selects the sort order and the listeners attached to the adapter
    public final int mode;

    public CategorySorter(CategoriesActivity activity, ArrayList list, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        ArrayList list = this.list;
        CategoriesActivity activity = this.activity;
        // Each mode pairs one comparator code with one click code and one long-click code: 0 uses
        // 25, 5 and 9; 1 uses 24, 4 and 8; any other value uses 23, 3 and 7.
        switch(this.mode) {
            case 0: {
                int i = CategoriesActivity.ZERO;
                activity.getClass();
                ResultCardAdapter resultCardAdapter = new ResultCardAdapter(list, 1);
                activity.categoryList.setAdapter(resultCardAdapter);
                activity.fastScroller.setRecyclerView(activity.categoryList);
                // The sort runs after the adapter is attached; the adapter and the click listener
                // below are both given this same list object.
                Collections.sort(list, new ItemComparator(25));
                ViewHelper.animateAlpha(activity.categoryList, 1.0f, 150L);
                ViewHelper.animateAlpha(activity.fastScroller, 1.0f, 150L);
                // All three fades last 150 ms, so the progress bar disappears while the list and
                // scroller appear.
                activity.findViewById(R.id.searchProgressBar).animate().alpha(0.0f).setDuration(150L);
                resultCardAdapter.clickListener = new PlantInfoAdapter(activity, list, 5);
                resultCardAdapter.longClickListener = new CategoriesListener(activity, 9);
                return;
            }
            case 1: {
                int i = CategoriesActivity.ZERO;
                activity.getClass();
                ResultCardAdapter resultCardAdapter = new ResultCardAdapter(list, 1);
                activity.categoryList.setAdapter(resultCardAdapter);
                activity.fastScroller.setRecyclerView(activity.categoryList);
                Collections.sort(list, new ItemComparator(24));
                ViewHelper.animateAlpha(activity.categoryList, 1.0f, 150L);
                ViewHelper.animateAlpha(activity.fastScroller, 1.0f, 150L);
                activity.findViewById(R.id.searchProgressBar).animate().alpha(0.0f).setDuration(150L);
                resultCardAdapter.clickListener = new PlantInfoAdapter(activity, list, 4);
                resultCardAdapter.longClickListener = new CategoriesListener(activity, 8);
                return;
            }
            default: {
                int i = CategoriesActivity.ZERO;
                activity.getClass();
                ResultCardAdapter resultCardAdapter = new ResultCardAdapter(list, 1);
                activity.categoryList.setAdapter(resultCardAdapter);
                activity.fastScroller.setRecyclerView(activity.categoryList);
                Collections.sort(list, new ItemComparator(23));
                ViewHelper.animateAlpha(activity.categoryList, 1.0f, 150L);
                ViewHelper.animateAlpha(activity.fastScroller, 1.0f, 150L);
                activity.findViewById(R.id.searchProgressBar).animate().alpha(0.0f).setDuration(150L);
                resultCardAdapter.clickListener = new PlantInfoAdapter(activity, list, 3);
                resultCardAdapter.longClickListener = new CategoriesListener(activity, 7);
                return;
            }
        }
    }
}
