/*
 * Connects search result rows to the detail UI. A long press simulates a tap on the row's card,
 * animates the detail card toward 150 density units over 150 ms and expands the bottom sheet. A
 * detail request is passed to the owner's showPlantDetail.
 */
package app.ui;

import android.animation.ValueAnimator;

import app.anim.AnimatedUpdateListener;
import app.model.OnItemDetailListener;
import app.model.OnItemLongPressListener;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SearchRowCallbacks implements OnItemDetailListener, OnItemLongPressListener {
    public final SearchWatcher owner;

    public SearchRowCallbacks(SearchWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onItemLongPress(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // long-pressed row must be attached. The simulated tap runs the card's own click handling
        // before the sheet opens.
        SearchWatcher owner = this.owner;
        ((SearchActivity) owner.target).resultRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_card).performClick();

        // The animation starts from the card's current height. On a density of 2, for example, it
        // runs toward 300 px.
        ValueAnimator animator = ValueAnimator.ofFloat(((SearchActivity) owner.target).detailCard.getLayoutParams().height, MainActivity.density * 150);
        animator.setDuration(150);
        animator.addUpdateListener(new AnimatedUpdateListener(11, owner));
        animator.start();
        ((SearchActivity) owner.target).bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onItemDetail(int position) {
        // Passes the position through unchanged; SearchWatcher resolves which plant it refers to.
        owner.showPlantDetail(position);
    }
}
