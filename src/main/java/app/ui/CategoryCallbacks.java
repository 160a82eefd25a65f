/*
 * Handles taps and long presses on the categories screen's list, working on the CategoriesActivity
 * reached through the fragment's activity. A long press in mode 0 presses the share button of the
 * item's row, grows the info card and expands the bottom sheet; in any other mode it presses a
 * different button on that row. Selecting an item writes a "<title> > <name>" breadcrumb into the
 * search field, fades the list out and a progress bar in, and starts one cache-only Firestore read
 * per document path cached under the category name. All of those reads feed one shared output
 * list.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.util.ArrayList;

import androidx.fragment.app.BackPressCallback;
import app.anim.AnimatedUpdateListener;
import app.helper.ViewHelper;
import com.google.firebase.firestore.Source;
import app.model.CollectionLongClickListener;
import app.model.OnItemSelectedListener;
import app.model.OnPlantLongClickListener;
import app.text.StringHelper;
import app.util.ResultHandler;

// Category list callbacks; mode 0 expands the info card, other modes press the item's second button.
public final class CategoryCallbacks implements CollectionLongClickListener, OnItemSelectedListener, OnPlantLongClickListener {
    /**
     * Holds the screen; its activity is always cast to CategoriesActivity, so these callbacks only
     * work for that screen.
     */
    public final BackPressCallback fragment;
    /**
     * Only 0 is checked; CategoryListPopulator creates instances with 1 and 2, and both take the
     * default branch of onPlantLongClick.
     */
    public final int mode;

    public CategoryCallbacks(BackPressCallback fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onPlantLongClick(int i) {
        final BackPressCallback zf = fragment;
        switch (mode) {
            case 0:
                // The row at position i must be laid out at the moment of the call, because
                // findViewHolderForAdapterPosition only finds rows that are currently bound.
                final CategoriesActivity cf = (CategoriesActivity) zf.activity;
                // Press the item's share button
                View view = cf.categoryList.findViewHolderForAdapterPosition(i).itemView;
                view.findViewById(R.id.shareBtn).performClick();

                // Show info with animation
                ValueAnimator animator = ValueAnimator.ofFloat(cf.infoCard.getLayoutParams().height, 150 * MainActivity.density);
                animator.setDuration(150);

                // The update listener, created with mode 5 and the fragment, receives each frame
                // of the 150 ms animation.
                animator.addUpdateListener(new AnimatedUpdateListener(5, zf));

                // Start animator
                animator.start();

                // Expand bottom sheet
                cf.bottomSheet.setState(3);
                break;
            default:
                ((CategoriesActivity) zf.activity).categoryList.findViewHolderForAdapterPosition(i).itemView.findViewById(2131361962).performClick();
                break;
        }
    }

    @Override
    public void onItemSelected(int i){
        final BackPressCallback zf = fragment;
        final CategoriesActivity cf = (CategoriesActivity) zf.activity;

        // The default title prefix is kept for every category except the one whose url is
        // "common".
        String query = cf.getString(R.string.Settings_onClickTitle);
        if (cf.items.get(i).url.equals("common")) {
            query = cf.getString(R.string.CategoriesActivity_unclassifiedTitle);
            // CategoryListPopulator scrolls to selectedIndex when it shows the list again, so
            // "common" sends the list back to the top and any other category restores the
            // remembered scroll position.
            cf.selectedIndex = 0;
        } else {
            cf.selectedIndex = cf.scrollPosition;
        }

        // For a category named Oak, the field reads "<title> > Oak".
        cf.searchField.setText(StringHelper.concat(query, " > ").append(cf.items.get(i).name).toString());

        // Hide category list
        ViewHelper.animateAlpha(cf.categoryList, 0, 150);

        ViewHelper.animateAlpha(cf.fastScroller, 0, 150);

        // Make progress bar visible
        cf.findViewById(R.id.searchProgressBar).animate().alpha(1.0F).setDuration(150);

        try {
            // A single list is shared by every ResultHandler created in the loop, so all results
            // gather in one place.
            ArrayList output = new ArrayList<>();

            // The cache maps a category name to a list of document paths, and that map is looked
            // up again on each pass. Source.CACHE reads only the local cache and never asks the
            // server.
            for (int k = 0; k < cf.cache.get(cf.items.get(i).name).size(); k++) {

                // Get collection from query
                cf.firestore.document(cf.cache.get(cf.items.get(i).name).get(k)).get(Source.CACHE).addOnCompleteListener(new ResultHandler(zf, 3, output));
            }

        } catch (Exception ex) {
            // A category name with no cache entry makes the lookup return null and throws here;
            // the error is logged and the list stays hidden.
            ViewHelper.logError(ex, ex);
        }
    }
}
