/*
 * Holds one result row's image, title, subtitle and info views. TextUpdateCallback writes into
 * titleView and subtitleView.
 */
package app.model;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ResultViewHolder extends RecyclerView.ViewHolder {

  public ImageView imageView;
  public TextView titleView;
  public TextView subtitleView;
  public TextView infoView;

  public ResultViewHolder(View itemView) {
    super(itemView);
  }
}
