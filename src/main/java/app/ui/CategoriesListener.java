/*
 * Handles three kinds of event from CategoriesActivity: overscroll drags, long-presses on result
 * rows, and taps on category rows. The mode value is fixed at construction and picks the branch in
 * the two item callbacks, so one class serves several screen variants. Overscroll moves the fast
 * scroller against the drag. A long-press clicks a view inside the pressed row, and in most modes
 * also animates the info card and expands the bottom sheet. A category tap titles the search field
 * and fades the list out. It then reads from Firestore's local cache every document path stored
 * under that category's name, and each result goes to a DataResultCallback.
 */
package app.ui;

import android.animation.ValueAnimator;

import app.helper.ViewHelper;
import app.model.CollectionLongClickListener;
import app.model.CollectionRecord;
import app.model.OnItemSelectedListener;
import app.model.OnPlantLongClickListener;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.Source;

import java.util.ArrayList;

public final class CategoriesListener implements IOverScrollUpdateListener, OnItemSelectedListener, OnPlantLongClickListener, CollectionLongClickListener {
    public final CategoriesActivity activity;
    /**
     * Picks the branch in onPlantLongClick and onItemSelected; onOverScrollUpdate ignores it.
     * Values without their own case fall to the default branch of each switch.
     */
    public final int mode;

    public CategoriesListener(CategoriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Shifts the fast scroller a tenth of the overscroll offset in the opposite direction, clamped
     * to 100 px either way. Offset 400 gives -40, 1500 gives -150 clamped to -100, -300 gives 30,
     * and -2000 gives 200 clamped to 100. An offset of exactly zero puts the scroller back at 0
     * when the bounce settles. The state argument is not read.
     */
    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
        CategoriesActivity activity = this.activity;

        if (offset > 0) {
            activity.fastScroller.setTranslationY(Math.max(-offset / 10, -100));
        } else if (offset < 0) {
            activity.fastScroller.setTranslationY(Math.min(-offset / 10, 100));
        } else {
            activity.fastScroller.setTranslationY(0);
        }
    }

    /**
     * Turns a long-press into a click on a child view of the pressed row, so the row's own click
     * handling runs. The row at position must currently be laid out, because its view holder is
     * looked up in categoryList.
     */
    @Override
    public void onPlantLongClick(int position) {
        CategoriesActivity activity = this.activity;

        switch (mode) {
            case 2:
                activity.categoryList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_search_query).performClick();
                return;
            case 4:
                activity.categoryList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_search_query).performClick();
                return;
            case 6:
                activity.categoryList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_search_query).performClick();
                return;
            case 7:
                activity.categoryList.findViewHolderForAdapterPosition(position).itemView.findViewById(2131361964).performClick();
                // Grow the info card back to its full height and expand the bottom sheet
                float cardHeight = activity.infoCard.getLayoutParams().height;
                // Animates from the card's current layout height to 150 × MainActivity.density
                // over 150 ms; with density 2.0 the target is 300 px. Modes 7 and 8 and the
                // default branch differ only in the variant handed to CategoryHeightAnimListener:
                // 0, 2 and 1.
                ValueAnimator cardHeightAnimator = ValueAnimator.ofFloat(cardHeight, 150f * MainActivity.density);
                cardHeightAnimator.setDuration(150);
                cardHeightAnimator.addUpdateListener(new CategoryHeightAnimListener(activity, 0));
                cardHeightAnimator.start();

                // The sheet is expanded right after the animator starts, so the two changes run at
                // the same time.
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            case 8:
                activity.categoryList.findViewHolderForAdapterPosition(position).itemView.findViewById(2131361964).performClick();
                float currentCardHeight = activity.infoCard.getLayoutParams().height;
                ValueAnimator cardHeightAnimatorShort = ValueAnimator.ofFloat(currentCardHeight, 150f * MainActivity.density);
                cardHeightAnimatorShort.setDuration(150);
                cardHeightAnimatorShort.addUpdateListener(new CategoryHeightAnimListener(activity, 2));
                cardHeightAnimatorShort.start();

                activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            default:
                activity.categoryList.findViewHolderForAdapterPosition(position).itemView.findViewById(2131361964).performClick();
                float _cardHeight = activity.infoCard.getLayoutParams().height;
                ValueAnimator cardHeightAnimatorLong = ValueAnimator.ofFloat(_cardHeight, 150f * MainActivity.density);
                cardHeightAnimatorLong.setDuration(150);
                cardHeightAnimatorLong.addUpdateListener(new CategoryHeightAnimListener(activity, 1));
                cardHeightAnimatorLong.start();

                activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * All three branches run the same steps. They differ only in the variant given to each
     * DataResultCallback: 0 for mode 1, 1 for mode 3, and 2 otherwise.
     */
    @Override
    public void onItemSelected(int position) {
        CategoriesActivity activity = this.activity;

        switch (mode) {
            case 1:
                String prefix = activity.getString(R.string.fragment_nav_categories);
                ArrayList<CollectionRecord> collectionItems = activity.items;

                // A category whose url is "common" gets the text_common prefix and sets
                // selectedIndex to 0. Any other category keeps the categories prefix and copies
                // the current scrollPosition into selectedIndex. The field then reads "prefix >
                // name".
                if (collectionItems.get(position).url.equals("common")) {
                    prefix = activity.getString(R.string.text_common);
                    activity.selectedIndex = 0;
                } else {
                    activity.selectedIndex = activity.scrollPosition;
                }
                activity.searchField.setText(prefix + " > " + collectionItems.get(position).name);

                // The list and the scroller fade to alpha 0 while the progress bar fades to 1,
                // both over 150 ms, which shows a loading state until the callbacks deliver
                // results.
                ViewHelper.animateAlpha(activity.categoryList, 0, 150);
                ViewHelper.animateAlpha(activity.fastScroller, 0, 150);
                activity.findViewById(R.id.searchProgressBar).animate().alpha(1).setDuration(150);
                try {
                    // This one list is handed to every callback created in the loop, so all the
                    // documents of the category gather in the same list.
                    ArrayList plantItems = new ArrayList<>();

                    // Fetch each plant document listed for the selected category
                    for (int i = 0; i < (activity.cache.get(collectionItems.get(position).name)).size(); i++) {
                        // The cache maps a category name to a list of document paths, and each
                        // path is read with Source.CACHE, which uses only the local Firestore
                        // cache and no network. Any exception while starting the reads goes to
                        // ViewHelper.logError.
                        activity.firestore.document(activity.cache.get(collectionItems.get(position).name).get(i)).get(Source.CACHE).addOnCompleteListener(new DataResultCallback(activity, plantItems, 0));
                    }
                } catch (Exception e) {
                    ViewHelper.logError(e, e);
                }
                break;
            case 3:
                String prefix_ = activity.getString(R.string.fragment_nav_categories);
                ArrayList<CollectionRecord> collectionItems_ = activity.items;

                if (collectionItems_.get(position).url.equals("common")) {
                    prefix_ = activity.getString(R.string.text_common);
                    activity.selectedIndex = 0;
                } else {
                    activity.selectedIndex = activity.scrollPosition;
                }
                activity.searchField.setText(prefix_ + " > " + collectionItems_.get(position).name);

                ViewHelper.animateAlpha(activity.categoryList, 0, 150);
                ViewHelper.animateAlpha(activity.fastScroller, 0, 150);
                activity.findViewById(R.id.searchProgressBar).animate().alpha(1).setDuration(150);
                try {
                    ArrayList plantItems_ = new ArrayList<>();

                    for (int i = 0; i < (activity.cache.get(collectionItems_.get(position).name)).size(); i++) {
                        activity.firestore.document(activity.cache.get(collectionItems_.get(position).name).get(i)).get(Source.CACHE).addOnCompleteListener(new DataResultCallback(activity, plantItems_, 1));
                    }
                } catch (Exception e) {
                    ViewHelper.logError(e, e);
                }
                break;
            default:
                String prefix__ = activity.getString(R.string.fragment_nav_categories);
                ArrayList<CollectionRecord> collectionItems__ = activity.items;

                if (collectionItems__.get(position).url.equals("common")) {
                    prefix__ = activity.getString(R.string.text_common);
                    activity.selectedIndex = 0;
                } else {
                    activity.selectedIndex = activity.scrollPosition;
                }
                activity.searchField.setText(prefix__ + " > " + collectionItems__.get(position).name);

                ViewHelper.animateAlpha(activity.categoryList, 0, 150);
                ViewHelper.animateAlpha(activity.fastScroller, 0, 150);
                activity.findViewById(R.id.searchProgressBar).animate().alpha(1).setDuration(150);
                try {
                    ArrayList plantItems__ = new ArrayList<>();

                    for (int i = 0; i < (activity.cache.get(collectionItems__.get(position).name)).size(); i++) {
                        activity.firestore.document(activity.cache.get(collectionItems__.get(position).name).get(i)).get(Source.CACHE).addOnCompleteListener(new DataResultCallback(activity, plantItems__, 2));
                    }
                } catch (Exception e) {
                    ViewHelper.logError(e, e);
                }
        }
    }
}
