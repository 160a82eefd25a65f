/*
 * Receives the result of a barcode scan and decides what the main activity does next. If scanning
 * has stopped, it only posts ActionTask mode 20. If the first barcode carries a plant link, it
 * ends scanning, vibrates a pattern, extracts the plant identifier and opens SearchActivity with
 * it. Otherwise it runs the image labeler on the same image, with ImageSearchTask handling success
 * and PictureVerifyCallback handling failure. The labeler, image, bitmap, features and startTime
 * are used only by that fallback.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabeler;

import java.util.List;

import scan.ImageSearchTask;
import app.util.VibrationUtil;

public final class LabelResultListener implements OnCompleteListener {
   public final MainActivity activity;
   public final ImageLabeler labeler;
   public final InputImage image;
   public final Bitmap bitmap;
   public final float[] features;
   /**
    * Passed through unchanged to ImageSearchTask; this class never reads it itself.
    */
   public final long startTime;

   public LabelResultListener(MainActivity activity, ImageLabeler labeler, InputImage image, Bitmap bitmap, float[] features, long startTime) {
      this.activity = activity;
      this.labeler = labeler;
      this.image = image;
      this.bitmap = bitmap;
      this.features = features;
      this.startTime = startTime;
   }

   @Override
   public final void onComplete(Task task) {
      MainActivity activity = this.activity;
      // A scanned plant link opens the search screen; anything else falls back to image labeling.
      if (!activity.scanning) {
         activity.runOnUiThread(new ActionTask(activity, 20));
      } else if (task.isSuccessful() && ((List)task.getResult()).size() > 0 && !activity.inputMode.equals("non") && ((Barcode)((List)task.getResult()).get(0)).getRawValue() != null && (((Barcode)((List)task.getResult()).get(0)).getRawValue().contains("quanevo.com/App-ThePlantae/") || ((Barcode)((List)task.getResult()).get(0)).getRawValue().contains("theplantae.page.link/"))) {
         // Scan state is reset before anything else, so further results for this scan take the
         // first branch.
         activity.scanStartTime = -1L;
         activity.scanning = false;

         try {
            Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               vibrator.vibrate(VibrationUtil.createPattern(new long[]{15L, 35L, 65L, 35L}));
            } else {
               // The pattern alternates wait and buzz in milliseconds: wait 15, buzz 35, wait 65,
               // buzz 35. The -1 means the pattern is not repeated.
               vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         Intent intent = new Intent(activity, SearchActivity.class);
         String plantUri;
         // 16 and 11 are the lengths of the substrings passed to indexOf, so the identifier starts
         // just past the marker. For example, a value ending in the marker followed by "Rosa
         // canina (dog rose)" yields "Rosa canina (dog rose)".
         if (((Barcode)((List)task.getResult()).get(0)).getRawValue().contains("quanevo.com/App-ThePlantae/")) {
            plantUri = ((Barcode)((List)task.getResult()).get(0)).getRawValue().substring(((Barcode)((List)task.getResult()).get(0)).getRawValue().indexOf("/App-ThePlantae/") + 16);
         } else if (((Barcode)((List)task.getResult()).get(0)).getRawValue().contains("theplantae.page.link/")) {
            plantUri = ((Barcode)((List)task.getResult()).get(0)).getRawValue().substring(((Barcode)((List)task.getResult()).get(0)).getRawValue().indexOf(".page.link/") + 11);
         } else {
            plantUri = "";
         }

         // A trailing parenthesised part is cut at its leading space, so "Rosa canina (dog rose)"
         // becomes "Rosa canina".
         if (plantUri.contains(" (")) {
            plantUri = plantUri.substring(0, plantUri.indexOf(" ("));
         }

         // Posted to the UI thread before SearchActivity is launched.
         activity.runOnUiThread(new ActionTask(activity, 22));
         intent.putExtra("plantUri", plantUri);
         activity.startActivity(intent);
         activity.overridePendingTransition(2132148226, 2132148225);
      } else {
         // In the fallback, labeling runs on the same InputImage. Success is delivered to
         // ImageSearchTask on the main thread, and failure goes to PictureVerifyCallback mode 1.
         Task labelTask = this.labeler.process(this.image);
         ImageSearchTask searchTask = new ImageSearchTask(activity, this.bitmap, this.features, this.startTime);
         labelTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, searchTask);
         labelTask.addOnFailureListener(new PictureVerifyCallback(activity, 1));
      }
   }
}
