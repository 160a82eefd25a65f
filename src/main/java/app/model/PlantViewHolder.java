package app.model;

import I0.g0_2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ortiz.touchview.TouchImageView;

/**
 * Row holder for a plant entry; the photo view sits inside a CardView that is shown or hidden as a
 * whole.
 */
public final class PlantViewHolder extends g0_2 {
    public Button actionButton;
    public TextView descriptionView;
    public TextView nameView;
    public View rootView;
    public TouchImageView photoView;
    public ImageView statusIcon;

    public PlantViewHolder(View itemView) {
      super(itemView);
    }
}
