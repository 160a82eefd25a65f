/*
 * Runs a captured picture check for MainActivity on a worker thread. It shares two fields with the
 * activity: verifyStartTime, where -1 means no verification is pending, and isProcessing. Mode 0
 * polls until the pending verification either clears or runs past verifyImageLimit seconds, and
 * after a timeout it calls analyzeImage itself. Other modes reject small pictures and send
 * non-screenshots to an ML Kit barcode scan whose result goes to LabelResultListener. Each outcome
 * is reported to the UI through ActionTask codes run with runOnUiThread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabeler;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

import java.util.Date;

import app.model.CollectionDatabase;

// Mode 0 waits until the pending picture verification times out; any other mode checks a captured picture.
public final class ImageProcessor implements Runnable {
    public final MainActivity activity;
    public final Bitmap bitmap;
    /**
     * The scores and start time are passed unchanged to analyzeImage or LabelResultListener.
     */
    public final float[] values;
    public final long startTime;
    public final int mode;

    public ImageProcessor(MainActivity activity, Bitmap bitmap, float[] values, long startTime, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bitmap = bitmap;
        this.values = values;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;

                // Thread.sleep blocks the calling thread, so running this mode on the UI thread
                // would freeze the screen for up to the whole limit.
                long pendingSince;
                while (true) {
                    long now = new Date().getTime();
                    pendingSince = activity.verifyStartTime;
                    // With a limit of 10, the loop ends once more than 10000 ms have passed since
                    // verifyStartTime. It also ends as soon as another path, such as the ones at
                    // 340 or 380, resets the field to -1.
                    if (now - pendingSince > activity.verifyImageLimit * 1000 || pendingSince == -1) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                }
                // A value other than -1 means the wait timed out rather than being cleared.
                // Resetting it first stops the screenshot branch below from also treating the
                // verification as pending.
                if (pendingSince != -1) {
                    activity.verifyStartTime = -1;
                    Log.e("Processing picture", "Bypassed verifyPicture state");
                    activity.analyzeImage(bitmap, values, startTime);
                }
                break;
            default:
                final Bitmap finalCapture = bitmap;
                final float[] finalScores = values;
                final long finalStartTime = startTime;

                // Get collection database instance
                final CollectionDatabase database = MainActivity.collectionDatabase;

                try {
                    // isProcessing is checked again between stages. If it has been cleared, work
                    // stops and each stage posts its own ActionTask code: 5, 6 or 7.
                    if (!activity.isProcessing){
                        activity.runOnUiThread(new ActionTask(activity, 5));
                        break;
                    }

                    // Don't even try checking image if it's too small
                    if (finalCapture.getWidth() < 300 || finalCapture.getHeight() < 300) {
                        activity.runOnUiThread(new ActionTask(activity, 10));
                        activity.verifyStartTime = -1;
                        activity.isProcessing = false;
                        break;
                    }

                    if (!activity.isProcessing){
                        activity.runOnUiThread(new ActionTask(activity, 6));
                        break;
                    }

                    // Check if it's a screenshot or not
                    if (!MainActivity.isScreenshot(MainActivity.scaleBitmap(finalCapture, 1200.0F))){
                        if (!activity.isProcessing){
                            activity.runOnUiThread(new ActionTask(activity, 7));
                            break;
                        }

                        long startMillis = SystemClock.elapsedRealtime();
                        // The image is wrapped with rotation 0.
                        InputImage inputImage = InputImage.fromBitmap(finalCapture, 0);

                        ImageLabelerOptions options = ImageLabelerOptions.DEFAULT_OPTIONS;
                        // The labeler is only created here; it is handed, together with the image,
                        // to the completion listener.
                        ImageLabeler labeler = ImageLabeling.getClient(options);

                        BarcodeScanner helper = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(256).build());
                        // process returns at once with a Task, and the break below leaves
                        // isProcessing set while the listeners finish the work.
                        Task task = helper.process(inputImage);

                        // On result
                        task.addOnCompleteListener(new LabelResultListener(activity, labeler, inputImage, finalCapture, finalScores, finalStartTime));

                        // On picture check exception
                        task.addOnFailureListener(new PictureVerifyCallback(activity, 0));
                        break;
                    }

                    // Verification still pending: stop it and notify
                    long currentTime = new Date().getTime();
                    // Screenshot path: only a verification still pending within the limit is
                    // cancelled with code 9; otherwise this path changes no state.
                    long lastPending = activity.verifyStartTime;

                    if (currentTime - lastPending < activity.verifyImageLimit * 1000 && lastPending != -1)
                    {
                        activity.verifyStartTime = -1;
                        activity.runOnUiThread(new ActionTask(activity, 9));
                        activity.isProcessing = false;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    activity.runOnUiThread(new ActionTask(activity, 11));
                    activity.isProcessing = false;
                }
                break;
        }
    }
}
