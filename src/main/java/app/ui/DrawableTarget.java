/*
 * Glide CustomTarget that puts a loaded drawable above the text of one SearchActivity TextView, at
 * the drawable's intrinsic size. The clear and failure callbacks leave the view unchanged, and
 * both modes set the drawable the same way.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

public final class DrawableTarget extends CustomTarget {
    public final int mode;
    public final SearchActivity target;

    public DrawableTarget(SearchActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLoadCleared(Drawable d) { }

    @Override
    public final void onLoadFailed(Drawable d) { }

    @Override
    public final void onResourceReady(Object resource, Transition callback) {
        if (mode != 0) {
            Drawable d = (Drawable) resource;
            TextView t = target.findViewById(2131361872);
            // Only the top slot is filled, and the nulls clear any left, right or bottom drawables
            // on the view.
            t.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            return;
        }
        Drawable d = (Drawable) resource;
        TextView t = target.findViewById(2131361872);
        t.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }
}
