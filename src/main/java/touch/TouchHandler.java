package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a scrolling or zoomable view that sits inside another scrolling container
 * (a list inside a bottom sheet, a zoomable photo inside a list row): while the finger is down the
 * container does not take over the gesture, so the view itself scrolls or zooms. The touch is not
 * consumed. kind: 1 categories sheet list, 2 collection sheet list, 4 search sheet list, 5 splash
 * view, 6 photo of a detail row; owner is the screen or row holder.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getParent() != null) {
            int action = event.getActionMasked();
            view.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
