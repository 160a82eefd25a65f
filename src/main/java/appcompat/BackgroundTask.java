package appcompat;

import android.graphics.Bitmap;

import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Background step of the gallery chooser (kind 9, started on its own thread with the picked image
 * scaled to at most 2560 px): keeps a JPEG copy of it in the cache as "ThePlantae_gallery_image",
 * as the main screen keeps its last image. It touches no views.
 */
public final class BackgroundTask implements Runnable {
    public final GalleryChooseActivity activity;
    public final int kind;
    public final Bitmap bitmap;

    public BackgroundTask(GalleryChooseActivity activity, int kind, Bitmap bitmap) {
        this.activity = activity;
        this.kind = kind;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "ThePlantae_gallery_image"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
