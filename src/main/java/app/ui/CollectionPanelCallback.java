/*
 * Routes three CollectionActivity callbacks through one object. A long press on a plant clicks a
 * child view of that row, grows the detail card toward 150 dp and sets the bottom sheet state. A
 * delete callback shows the plant at the given position, and overscroll shifts the fast scroller
 * against the drag.
 */
package app.ui;

import android.animation.ValueAnimator;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import app.model.CollectionLongClickListener;
import app.model.OnItemDeleteListener;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class CollectionPanelCallback
        implements IOverScrollUpdateListener, OnItemDeleteListener, CollectionLongClickListener {

    public final CollectionActivity activity;

    public CollectionPanelCallback(CollectionActivity activity) { this.activity = activity; }


    @Override
    public final void onPlantLongClick(int pos) {
        final CollectionActivity m = activity;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so pos must
        // be a row currently on screen.
        m.recyclerView.findViewHolderForAdapterPosition(pos)
                .itemView.findViewById(2131361964)
                .performClick();
        // The animation runs from the card's current layout height to 150 dp in pixels, so density
        // 2.0 gives 300 px, and CollectionAnimatorUpdateListener with code 6 receives each value.
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(
                m.detailCard.getLayoutParams().height,
                MainActivity.density * 150f);
        rotationAnimator.setDuration(150);
        rotationAnimator.addUpdateListener(
                new CollectionAnimatorUpdateListener(m, 6));
        rotationAnimator.start();
        m.bottomSheet.setState(3);
    }


    @Override
    public void onItemDelete(int pos) {
        final CollectionActivity m = activity;
        m.showPlant(pos);
    }


    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float v) {
        final CollectionActivity m = activity;
        // The translation is a tenth of the offset with its sign flipped, capped at 100 px either
        // way: v = 400 gives -40, and v = -2000 gives 100 rather than 200.
        if (v > 0)
            m.fastScroller.setTranslationY(Math.max(-v / 10f, -100));
        else if (v < 0)
            m.fastScroller.setTranslationY(Math.min(-v / 10f, 100));
        else
            m.fastScroller.setTranslationY(0f);
    }
}
