/*
 * Holds a name row's name and detail text views, which NameListAdapter assigns right after
 * building the holder.
 */
package app.model;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

public final class NameViewHolder extends RecyclerView.ViewHolder {

  public TextView nameView;
  public TextView detailView;

  public NameViewHolder(View itemView) {
    super(itemView);
  }
}
