/*
 * Glide target that shows a loaded image above the text of one TextView in its host activity. The
 * caller supplies the host and a mode. When Glide delivers the image, onResourceReady casts it to
 * Drawable, looks the view up on the host by a fixed id and sets it as the top compound drawable.
 * The mode only decides which activity class the host is cast to.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CategoryDrawableTarget extends CustomTarget {
    public final int mode;

    public final AppCompatActivity host;

    /**
     * Both values are stored unchecked, so a host whose class does not match its mode fails only
     * when the image arrives.
     */
    public CategoryDrawableTarget(AppCompatActivity baseActivity, int i) {
        this.mode = i;
        this.host = baseActivity;
    }

    @Override
    public final void onResourceReady(Object result, Transition loadCallback) {
        // Modes 0 through 3 do the same thing with the host cast to CategoriesActivity, and any
        // other mode, negative ones included, casts it to MenuActivity. For example, mode 2 with a
        // MenuActivity host throws ClassCastException here.
        switch (this.mode) {
            case 0:
                Drawable icon = (Drawable) result;
                ((TextView) ((CategoriesActivity) this.host).findViewById(2131361872)).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                return;
            case 1:
                Drawable icon2 = (Drawable) result;
                ((TextView) ((CategoriesActivity) this.host).findViewById(2131361872)).setCompoundDrawablesWithIntrinsicBounds(null, icon2, null, null);
                return;
            case 2:
                Drawable icon3 = (Drawable) result;
                ((TextView) ((CategoriesActivity) this.host).findViewById(2131361872)).setCompoundDrawablesWithIntrinsicBounds(null, icon3, null, null);
                return;
            case 3:
                Drawable icon4 = (Drawable) result;
                ((TextView) ((CategoriesActivity) this.host).findViewById(2131361872)).setCompoundDrawablesWithIntrinsicBounds(null, icon4, null, null);
                return;
            default:
                Drawable icon5 = (Drawable) result;
                ((TextView) ((MenuActivity) this.host).findViewById(2131361872)).setCompoundDrawablesWithIntrinsicBounds(null, icon5, null, null);
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // Clearing and failure only read the mode, so whatever drawable was last set on the view
        // stays in place.
        int i = this.mode;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        int i = this.mode;
    }
}
