package app.model;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one saved row's image, title, subtitle and info views. The constructor leaves them null,
 * and LongClickHandler's default mode reads its adapter position.
 */
public final class SavedViewHolder extends RecyclerView.ViewHolder {

  public ImageView imageView;
  public TextView titleView;
  public TextView subtitleView;
  public TextView infoView;

  public SavedViewHolder(View itemView) {
    super(itemView);
  }
}
