/*
 * Holds the views of one plant row. PlantListAdapter fills every field in onCreateViewHolder, and
 * ImageLoadTarget reads photoView, descriptionView and rootView when a load ends.
 */
package app.model;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ortiz.touchview.TouchImageView;

public final class PlantViewHolder extends RecyclerView.ViewHolder {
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
