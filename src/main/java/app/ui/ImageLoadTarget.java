/*
 * Receives bitmaps from Glide and places them into one of three kinds of view, chosen by the mode
 * set at construction. Mode 0 fills the result page's zoomable image and may reveal its
 * description. Mode 1 cross-fades a loaded picture over an avatar, and any other mode stacks two
 * bitmaps into a list row's photo. On failure, mode 0 fades the description out and defers an
 * action, mode 1 dismisses a dialog, and other modes hide the row's photo card. The target and
 * extra fields are untyped and each mode casts them, so a mismatched pair fails with a
 * ClassCastException.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.quanevo.minecraftvn123.theplantae.R;
import com.ortiz.touchview.TouchImageView;

import app.model.InfoRow;
import app.model.PhotoBinding;
import app.model.PlantListAdapter;
import app.model.PlantViewHolder;
import delay.DeferredAction;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends CustomTarget {
    public final int mode;
    /**
     * Mode 0: the image's source string; mode 1: the view holding actualImage and avatarImage;
     * other modes: the bitmap drawn over the loaded one.
     */
    public final Object extra;
    /**
     * Mode 0: a ResultPageListener; mode 1: an AlertDialog; other modes: a PhotoBinding.
     */
    public final Object target;

    public ImageLoadTarget(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onResourceReady(Object bitmap, Transition o) {
        switch (mode) {
            case 0:
                Bitmap obj = (Bitmap) bitmap;
                String fName = (String) extra;
                // Show the description only for remote images of a known result
                if (fName.contains("http") && fName.contains("/")) {
                    // A scan result that is empty or "unknown" leaves the description as it was.
                    if (!((ResultPageListener) target).activity.scanResult.equals("") && !((ResultPageListener) target).activity.scanResult.equals("unknown")) {
                        ((ResultPageListener) target).activity.findViewById(R.id.description).setVisibility(View.VISIBLE);
                        ((ResultPageListener) target).activity.findViewById(R.id.description).animate().scaleX(1).scaleY(1).alpha(1).setDuration(150);
                    }
                }

                // The picture is set whether or not the description was revealed above.
                TouchImageView window3d = (TouchImageView) ((ResultPageListener) target).activity.findViewById(R.id.image);

                window3d.setImageBitmap(obj);
                return;
            case 1:
                Bitmap for_avatar_device_2 = (Bitmap) bitmap;
                final View _highlightView = (View) extra;
                {
                    ((ImageView) _highlightView.findViewById(R.id.actualImage)).setImageBitmap(for_avatar_device_2);
                    // Both fades run together over 100 ms, so the loaded image replaces the avatar
                    // as a cross-fade.
                    _highlightView.findViewById(R.id.actualImage).animate().alpha(1).setDuration(100);
                    _highlightView.findViewById(R.id.avatarImage).animate().alpha(0).setDuration(100);
                }
                return;
            default:
                Bitmap resource = (Bitmap) bitmap;
                PhotoBinding h = (PhotoBinding) target;
                // Layers are drawn in array order, so the extra bitmap sits on top of the loaded
                // one at the same bounds.
                LayerDrawable image = new LayerDrawable(new Drawable[]{new BitmapDrawable(((PlantListAdapter) h.adapter).context.getResources(), resource), new BitmapDrawable(((PlantListAdapter) h.adapter).context.getResources(), (Bitmap) extra)});
                ((PlantViewHolder) h.holder).photoView.setImageDrawable(image);
                ((PlantViewHolder) h.holder).photoView.animate().alpha(1).setDuration(100);
                ((PlantViewHolder) h.holder).rootView.findViewById(R.id.photoContainer).animate().alpha(0).setDuration(100);
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable resource) {
    }

    private void showPlaceholder(Drawable resource) {
    }

    private void hidePlaceholder(Drawable resource) {
    }

    @Override
    public final void onLoadFailed(Drawable o) {
        switch (mode) {
            case 0:
                // new Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one, such as the main thread.
                Handler handler = new Handler();
                ((ResultPageListener) target).activity.findViewById(R.id.description).animate().scaleX(1).scaleY(1).alpha(0).setDuration(150);

                Runnable r = new DeferredAction(29, this);

                // The 150 ms delay matches the description fade, so the deferred action runs once
                // the fade has finished.
                handler.postDelayed(r, 150);
                return;
            case 1:
                ((AlertDialog) target).dismiss();
                return;
            default:
                PhotoBinding binding = (PhotoBinding) target;
                ((CardView) ((PlantViewHolder) binding.holder).photoView.getParent()).setVisibility(View.GONE);
                // When the row's value is empty, the removedKeyword text is shown in place of the
                // hidden photo; otherwise the row just loses its photo card.
                if (((InfoRow) binding.row).value.length() == 0) {
                    ((PlantViewHolder) binding.holder).descriptionView.setText(((PlantListAdapter) binding.adapter).context.getString(R.string.removedKeyword));
                    ((PlantViewHolder) binding.holder).descriptionView.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public final void onLoadStarted(Drawable o) {
    }

    /**
     * Shortcut for mode 1, taking the view that holds the images and the dialog to dismiss if
     * loading fails.
     */
    public ImageLoadTarget(View view, AlertDialog dialog) {
        this.mode = 1;
        this.extra = view;
        this.target = dialog;
    }
}
