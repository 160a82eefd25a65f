/*
 * Receives an image loaded through Glide's CustomTarget and shows it above the text of the
 * activity's txtCon TextView. Every mode handles a ready image the same way, and in every mode a
 * failed or cleared load leaves the view unchanged.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class CollectionImageTarget extends CustomTarget {
    public final int mode;

    public final CollectionActivity activity;

    public CollectionImageTarget(CollectionActivity collectionActivity, int i) {
        this.mode = i;
        this.activity = collectionActivity;
    }

    /**
     * The result must be a Drawable, so the Glide request feeding this target has to load
     * drawables; any other type throws ClassCastException at the cast.
     */
    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        switch (this.mode) {
            case 0: {
                // The drawable goes in the top slot, the second of the left, top, right and bottom
                // arguments, and is sized to its intrinsic width and height.
                Drawable drawable = (Drawable) obj;
                ((TextView) this.activity.findViewById(R.id.txtCon)).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 1: {
                Drawable drawable = (Drawable) obj;
                ((TextView) this.activity.findViewById(R.id.txtCon)).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 2: {
                Drawable drawable = (Drawable) obj;
                ((TextView) this.activity.findViewById(R.id.txtCon)).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            default: {
                Drawable drawable = (Drawable) obj;
                ((TextView) this.activity.findViewById(R.id.txtCon)).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
        }
    }

    /**
     * A failed load keeps whatever compound drawables the TextView already has.
     */
    @Override
    public final void onLoadFailed(Drawable drawable) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            case 2:
                break;
        }
    }
}
