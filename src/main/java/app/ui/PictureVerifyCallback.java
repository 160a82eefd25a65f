/*
 * Failure listener for picture verification started from MainActivity: it clears
 * activity.isVerifying and posts a follow-up action to the UI thread. Mode 0 posts ActionTask
 * variant 23. Other modes also print the error, log elapsed time, reset verifyStartTime to -1, and
 * post ScanAction variant 11.
 */
package app.ui;

import android.util.Log;

import app.model.CollectionDatabase;
import com.google.android.gms.tasks.OnFailureListener;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.Date;

public final class PictureVerifyCallback implements OnFailureListener {
    public final MainActivity activity;
    public final int mode;

    public PictureVerifyCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception error) {
        MainActivity activity = this.activity;

        switch (mode) {
            case 0:
                activity.isVerifying = false;
                activity.runOnUiThread(new ActionTask(activity, 23));
                break;
            default:
                CollectionDatabase database = MainActivity.collectionDatabase;

                error.printStackTrace();
                // Elapsed time is the current time minus verifyStartTime; a start 1200 ms earlier
                // logs "1200ms".
                Log.e("Processing picture", "verifyPicture failed at " + ((new Date()).getTime() - activity.verifyStartTime) + "ms");
                activity.verifyStartTime = -1;
                activity.isVerifying = false;
                activity.runOnUiThread(new ScanAction(activity, 11));
                break;
        }
    }
}
