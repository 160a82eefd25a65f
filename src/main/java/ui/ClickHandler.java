package ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

/**
 * The gallery chooser's buttons (written from GalleryChooseActivity), by code:
 * 0 (partial access, "manage") and 1 (no access, API 34+): ask again for READ_MEDIA_IMAGES and
 * READ_MEDIA_VISUAL_USER_SELECTED; 2 (API 33): READ_MEDIA_IMAGES; 3 (older): READ_EXTERNAL_STORAGE;
 * 4 and 7 (gallery button and its row): the system picker (request code 12);
 * 5 (edit): edit the chosen image in another app; 6 (image): identify the chosen image in the main
 * screen (extra "imageUri"); 8 (share): share the chosen image; 9 (download): save a copy of it to
 * the device's pictures.
 */
public final class ClickHandler implements View.OnClickListener {
    public final GalleryChooseActivity activity;
    public final int code;

    public ClickHandler(GalleryChooseActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
            case 1:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, code);
                return;
            case 2:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, code);
                return;
            case 3:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, code);
                return;
            case 5: {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setDataAndType(Uri.parse(activity.imageUri), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.skipNextResume = true;
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sel_edit)));
                return;
            }
            case 6: {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("imageUri", activity.imageUri);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 8: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(activity.imageUri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.skipNextResume = true;
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.intent_chooser)));
                return;
            }
            case 9:
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.currentBitmap, "Plant photo", null);
                Toast.makeText(activity, activity.getString(R.string.info_saved), Toast.LENGTH_SHORT).show();
                return;
            default: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.skipNextResume = true;
                activity.startActivityForResult(intent, 12);
                return;
            }
        }
    }
}
