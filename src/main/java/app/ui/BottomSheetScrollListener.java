/*
 * Collapses the purchase screen's bottom sheet whenever the observed view scrolls while that sheet
 * is fully expanded.
 */
package app.ui;

import android.view.View;

import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetScrollListener implements View.OnScrollChangeListener {

    public final PurchaseActivity activity;

    public BottomSheetScrollListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        BottomSheetBehavior behavior = this.activity.sheetBehavior;
        // State 3 is BottomSheetBehavior.STATE_EXPANDED and 4 is STATE_COLLAPSED; dragging,
        // settling or hidden sheets are left alone.
        if (behavior.getState() == 3) {
            behavior.setState(4);
        }
    }
}
