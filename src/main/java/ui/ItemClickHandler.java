package ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;
import com.takusemba.spotlight.Spotlight;

/**
 * A tap on a grid image selects it: the image is taken exactly as one picked with the system
 * picker (GalleryChooseActivity.onActivityResult, request code 12). tap is the screen's guide
 * overlay, kept for the guide.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final GalleryChooseActivity activity;
    public final Spotlight tap;

    public ItemClickHandler(GalleryChooseActivity activity, Spotlight tap) {
        this.activity = activity;
        this.tap = tap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.onActivityResult(12, Activity.RESULT_OK, new Intent().setData(Uri.parse((String) activity.items.get(position))));
        ((GalleryAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
