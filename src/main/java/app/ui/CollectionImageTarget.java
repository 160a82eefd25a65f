package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.R;

/**
 * Image-load target that puts the loaded drawable above the text of txtCon; every mode does the
 * same thing.
 */
public final class CollectionImageTarget extends o1.b_2 {
    public final int mode;

    public final CollectionActivity activity;

    public CollectionImageTarget(CollectionActivity collectionActivity, int i) {
        this.mode = i;
        this.activity = collectionActivity;
    }

    @Override
    public final void c(Object obj, p1.c_2 transition) {
        switch (this.mode) {
            case 0: {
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

    @Override
    public final void d(Drawable drawable) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    public final void h(Drawable drawable) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            case 2:
                break;
        }
    }
}
