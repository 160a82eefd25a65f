package app.model;

import I0.g0_2;

import android.view.View;
import android.widget.TextView;

/**
 * Row holder for a name line and a detail line.
 */
public final class NameViewHolder extends g0_2 {

  public TextView nameView;
  public TextView detailView;

  public NameViewHolder(View itemView) {
    super(itemView);
  }
}
