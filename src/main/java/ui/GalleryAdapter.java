package ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;

import java.util.ArrayList;

/**
 * The gallery chooser's grid of device images (written from GalleryChooseActivity). Building it
 * reads the device's images, newest first, into the activity's items (content Uri strings), so
 * getCount() tells the activity whether the gallery changed. Without read access the list is
 * empty. Each cell shows its image square, the selected one (selectedIndex) dimmed.
 */
public final class GalleryAdapter extends BaseAdapter {
    public final Context context;
    public final GalleryChooseActivity activity;

    public GalleryAdapter(Context context, GalleryChooseActivity activity) {
        this.context = context;
        this.activity = activity;
        ArrayList items = new ArrayList();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(0))).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.items = items;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : Math.round(120 * activity.density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAlpha(position == activity.selectedIndex ? 0.5f : 1f);
        Glide.with(context).load(Uri.parse((String) activity.items.get(position))).into(imageView);
        return imageView;
    }
}
