/*
 * Glide bitmap target whose behaviour depends on mode, so the three Object fields hold different
 * types. In modes 0 and 1, context is a PlantListAdapter, view an InfoRow and holder a
 * PlantViewHolder. In other modes, context is MainActivity, view a View and holder an AlertDialog.
 * On success, mode 1 shows the bitmap in the row, mode 0 starts a second load for the second half
 * of a " - " pair, and the default fills an image inside the view and resizes a container. On
 * failure, the row modes hide the photo card, and the default closes the dialog and shows a
 * message.
 */
package app.model;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.task.DelayedRunnable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

public final class ImageLoadTarget extends CustomTarget {
  public final int mode;
  public final Object context;
  public final Object view;
  public final Object holder;

  @Override
  public final void onLoadFailed(Drawable errorDrawable) {
    switch (this.mode) {
      case 0: {
        PlantViewHolder plantHolder = (PlantViewHolder) this.holder;
        ((CardView) plantHolder.photoView.getParent()).setVisibility(View.GONE);
        // The fallback text appears only when the row has no description, so a row with text but
        // no image keeps its text.
        if (((InfoRow) this.view).description.length() == 0) {
          Context adapterContext = ((PlantListAdapter) this.context).context;
          plantHolder.descriptionView.setText(adapterContext.getString(2131952024));
          plantHolder.descriptionView.setVisibility(View.VISIBLE);
        }
        break;
      }
      case 1: {
        PlantViewHolder plantHolder = (PlantViewHolder) this.holder;
        ((CardView) plantHolder.photoView.getParent()).setVisibility(View.GONE);
        if (((InfoRow) this.view).description.length() == 0) {
          Context adapterContext = ((PlantListAdapter) this.context).context;
          plantHolder.descriptionView.setText(adapterContext.getString(2131952024));
          plantHolder.descriptionView.setVisibility(View.VISIBLE);
        }
        break;
      }
      default: {
        ((AlertDialog) this.holder).dismiss();
        MainActivity activity = (MainActivity) this.context;
        activity.isLoading = false;
        View decorView = activity.getWindow().getDecorView();
        // A duration of -1 is Snackbar's short length. Anchoring to the action button places the
        // bar above that button.
        Snackbar messageBar = Snackbar.make(decorView, activity.getString(2131951974), -1);
        messageBar.setAnchorView(activity.actionButton);
        messageBar.show();
        activity.loadErrorShown = true;
      }
    }
  }

  /**
   * Shortcut for mode 1, used when a row has a single image URL.
   */
  public ImageLoadTarget(PlantListAdapter adapter, PlantViewHolder plantHolder, InfoRow row) {
    super();
    this.mode = 1;
    this.context = adapter;
    this.holder = plantHolder;
    this.view = row;
  }

  @Override
  public final void onLoadCleared(Drawable placeholder) {
    switch (this.mode) {
    }
  }

  private final void setPlaceholderImage(Drawable placeholder) {
  }

  private final void setLoadingImage(Drawable loadingDrawable) {
  }

  private final void setErrorImage(Drawable errorDrawable) {
  }

  @Override
  public final void onResourceReady(Object resource, Transition transition) {
    Bitmap resourceBitmap;
    switch (this.mode) {
      case 0: {
        resourceBitmap = (Bitmap) resource;
        // the first image is loaded; now load the second one from the " - " separated pair
        RequestBuilder request = Glide.with(((PlantListAdapter) this.context).context).asBitmap()
            .load(((InfoRow) this.view).image.split(" - ")[1]);
        // The first bitmap is not shown here. It is handed, with a binding of holder, adapter and
        // row, to a target of another class in mode 2.
        request.into(new app.ui.ImageLoadTarget(new PhotoBinding(this.holder, this.context, this.view), 2, resourceBitmap));
        break;
      }
      case 1: {
        resourceBitmap = (Bitmap) resource;

        PlantViewHolder plantHolder = (PlantViewHolder) this.holder;
        plantHolder.photoView.setImageBitmap(resourceBitmap);
        // Cross-fades over 100 ms: the photo goes to full opacity while the row's view with the
        // given id goes to transparent.
        plantHolder.photoView.animate().alpha(1.0F).setDuration(100L);
        plantHolder.rootView.findViewById(2131362182).animate().alpha(0.0F).setDuration(100L);

        break;
      }
      default: {
        resourceBitmap = (Bitmap) resource;

        View view = (View) this.view;
        ImageView imageView = (ImageView) view.findViewById(2131362063);
        imageView.setImageBitmap(resourceBitmap);
        view.findViewById(2131362063).animate().alpha(1.0F).setDuration(100L);
        view.findViewById(2131362064).animate().alpha(0.0F).setDuration(100L);

        // The height is 500 density-scaled pixels, so a density of 2.0 gives 1000 px. Width -1 is
        // MATCH_PARENT.
        int imageHeight = Math.round(MainActivity.density * 500.0F);

        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(-1, imageHeight);

        view.findViewById(2131362068).setLayoutParams(params);

        (new Handler()).postDelayed(new DelayedRunnable(view, 6), 1500L);
      }
    }
  }

  /**
   * The second argument becomes view and the third becomes holder, the reverse of the parameter
   * order in the three-argument constructor.
   */
  public ImageLoadTarget(Object context, Object view, Object holder, int mode) {
    super();
    this.mode = mode;
    this.context = context;
    this.view = view;
    this.holder = holder;
  }
}
