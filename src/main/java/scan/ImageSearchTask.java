package scan;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.label.ImageLabel;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.Date;
import java.util.List;

import app.ui.ActionTask;

/**
 * Receives the image labels of a captured picture (the picture verification). When the picture
 * still waits for its verification, a confident plant label sends it on to identification;
 * otherwise the "not a plant" message shows. When the verification already timed out, the
 * picture went on without it and nothing is done here.
 */
public final class ImageSearchTask implements OnSuccessListener<List<ImageLabel>> {
    public final MainActivity activity;
    public final Bitmap bitmap;
    public final float[] features;
    public final long startTime;

    public ImageSearchTask(MainActivity activity, Bitmap bitmap, float[] features, long startTime) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.features = features;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(List<ImageLabel> labels) {
        MainActivity activity = this.activity;
        if (activity.verifyStartTime == -1) {
            return;
        }
        Log.e("Processing picture", "verifyPicture done at " + (new Date().getTime() - activity.verifyStartTime) + "ms");
        activity.verifyStartTime = -1;
        activity.isVerifying = false;
        for (ImageLabel label : labels) {
            String text = label.getText().toLowerCase();
            if (label.getConfidence() > 0.5f && (text.contains("plant") || text.contains("leaf") || text.contains("flower") || text.contains("twig") || text.contains("petal") || text.contains("wreath") || text.contains("vegetable") || text.contains("fruit") || text.contains("tree"))) {
                activity.analyzeImage(this.bitmap, this.features, this.startTime);
                return;
            }
        }
        activity.isProcessing = false;
        activity.runOnUiThread(new ActionTask(activity, 18));
    }
}
