/*
 * Handles the submit button of a feedback dialog shown by MainActivity. It vibrates, and with
 * non-empty text it closes the dialog, clears dialogShowing and shows a "feedback sent" snackbar.
 * It then optionally fetches a report document whose completion goes to FeedbackResultCallback
 * with the stored exception and the text field, and restarts the app at SplashActivity in a fresh
 * task. Type 1 additionally stores an offlineMode preference ending in false, calls
 * firestore.enableNetwork() and carries the current intent's extras into the restart. Empty text
 * keeps the dialog open and refocuses the field.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import app.helper.ViewHelper;
import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

/// Sends the feedback from the input and restarts the app from the splash screen.
public final class OfflineModeClickListener implements View.OnClickListener {
    public final EditText input;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final int type;
    /**
     * Passed unchanged to FeedbackResultCallback; this class does not read it otherwise.
     */
    public final Exception error;

    public OfflineModeClickListener(MainActivity activity, EditText input, AlertDialog dialog, Exception error, int type) {
        this.type = type;
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
        this.error = error;
    }


    /**
     * The type sets the callback's last argument: 0 gives 1, 1 gives 2, and any other value gives
     * 0.
     */
    @Override
    public final void onClick(View view) {
        MainActivity i = activity;
        switch (type) {
            case 0:
                try {
                    Vibrator vibrator2 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator2.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator2.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Vibration happens before this check, so even an empty submit is felt.
                if (!ViewHelper.isTextEqual(input, "")) {
                    dialog.dismiss();
                    // Cleared together with the dismiss so MainActivity's flag matches the closed
                    // dialog before the activity finishes.
                    i.dialogShowing = false;
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.feedback_sent), -1);
                    bar.setAnchorView(i.findViewById(R.id.app_version));
                    bar.show();

                    // The fetch is started before finish(), and its callback receives the activity
                    // that is about to finish.
                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        ViewHelper.getDocument(i.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackResultCallback(i, error, input, 1));
                    }

                    // Restart from the splash screen
                    Intent splashScreen = new Intent(i, SplashActivity.class);
                    // CLEAR_TASK with NEW_TASK removes the activities of the current task, so
                    // SplashActivity starts as the new root instead of on top of the back stack.
                    splashScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.startActivity(splashScreen);
                    i.finish();
                    // Called right after finish(), as the platform requires, to replace the exit
                    // transition; the arguments are the enter and exit animation resources.
                    i.overridePendingTransition(2132148224, 2132148227);
                } else {
                    input.requestFocus();
                }
                return;
            case 1:
                try {
                    Vibrator vibrator3 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator3.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator3.vibrate(50);
                    }
                } catch (Exception e) {/*ignored*/}
                if (!ViewHelper.isTextEqual(input, "")) {
                    dialog.dismiss();
                    i.dialogShowing = false;
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.feedback_sent), -1);
                    bar.setAnchorView(i.findViewById(R.id.app_version));
                    bar.show();

                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        ViewHelper.getDocument(i.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackResultCallback(i, error, input, 2));
                    }

                    SharedPreferences.Editor editor = MainActivity.prefs.edit();
                    // Stores the current date as dd/MM/yy in brackets followed by " false".
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the splash started below already reads the new value.
                    editor.putString("offlineMode", "[" + new SimpleDateFormat("dd/MM/yy").format(new Date()) + "] false").apply();
                    // firestore.enableNetwork() runs after offlineMode is written, so the stored preference
                    // has been updated by the time it runs.
                    i.firestore.enableNetwork();

                    // Restart from the splash screen, keeping the original extras
                    Intent splashScreen = new Intent(i, SplashActivity.class);
                    splashScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // getExtras() returns null when the intent carries none, hence the check.
                    // Types 0 and default start the splash without extras.
                    if (i.getIntent().getExtras() != null) {
                        splashScreen.putExtras(i.getIntent().getExtras());
                    }
                    i.startActivity(splashScreen);
                    i.finish();
                    i.overridePendingTransition(2132148224, 2132148227);
                } else {
                    input.requestFocus();
                }
                return;
            default:
                try {
                    Vibrator vibrator4 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator4.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator4.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!ViewHelper.isTextEqual(input, "")) {
                    dialog.dismiss();
                    i.dialogShowing = false;
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.feedback_sent), -1);
                    bar.setAnchorView(i.findViewById(R.id.app_version));
                    bar.show();

                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        // Any type other than 0 and 1 ends here and passes 0 to the callback.
                        ViewHelper.getDocument(i.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackResultCallback(i, error, input, 0));
                    }

                    // Restart from the splash screen
                    Intent splashScreen3 = new Intent(i, SplashActivity.class);
                    splashScreen3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.startActivity(splashScreen3);
                    i.finish();
                    // Same transition resources as the other two branches, so every restart
                    // animates alike.
                    i.overridePendingTransition(2132148224, 2132148227);
                } else {
                    input.requestFocus();
                }
        }
    }
}
