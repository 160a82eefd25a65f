/*
 * Waits for the microphone permission and then acts on the search screen. Mode 0 polls the
 * permission on the thread it runs on and, once the check returns 0 (granted), reposts itself in
 * mode 1. Mode 1 closes the given dialog and clicks view 2131362620.
 */
package app.ui;

import android.app.AlertDialog;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import androidx.core.content.ContextCompat;

public final class RecordAudioTask implements Runnable {
    public final int mode;
    public final SearchActivity activity;
    public final AlertDialog dialog;

    public RecordAudioTask(SearchActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                int size = SearchActivity.DEFAULT_STATE;
                this.activity.getClass();
                // Wait until the microphone permission has been granted
                while (ContextCompat.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") != 0) {}
                // The dialog and view steps go through runOnUiThread because Android views must be
                // changed on the main thread.
                this.activity.runOnUiThread(new RecordAudioTask(this.activity, this.dialog, 1));
                break;
            default:
                int size2 = SearchActivity.DEFAULT_STATE;
                this.activity.getClass();
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                // performClick runs the view's own click handler as if the user had tapped it.
                this.activity.findViewById(2131362620).performClick();
                break;
        }
    }
}
