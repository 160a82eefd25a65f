/*
 * Handles a click on a bug-report dialog button in the main activity. It closes the dialog and
 * clears the activity's dialogShowing flag. Unless a preference turns reporting off, it fetches a
 * bug-report document from Firestore and passes the captured exception to BugReportCallback. It
 * then relaunches SplashActivity as a fresh task and finishes the current activity. The
 * constructor's mode decides whether the device vibrates, which BugReportCallback mode is used,
 * and whether the offline-mode stamp and launch extras are carried over.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.helper.ViewHelper;
import app.model.CollectionDatabase;
import app.util.VibrationUtil;

public final class BugReportClickListener2 implements View.OnClickListener {
   /**
    * Picks the branch in onClick: 0 to 3 each have their own case and any other value takes the
    * default.
    */
   public final int mode;
   public final MainActivity activity;
   public final AlertDialog dialog;
   /**
    * The exception being reported; every branch hands it unchanged to the BugReportCallback it
    * registers.
    */
   public final Exception error;

   public BugReportClickListener2(MainActivity activity, AlertDialog dialog, Exception error, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.dialog = dialog;
      this.error = error;
   }

   @Override
   public final void onClick(View view) {
      // Fields are copied to locals once, and each branch reads only these locals plus static
      // MainActivity state.
      Exception error = this.error;
      Dialog dialog = this.dialog;
      MainActivity activity = this.activity;
      // Each mode dismisses the dialog, reports the bug unless disabled, and restarts from the splash screen.
      switch (this.mode) {
         // Mode 0 vibrates, prints any vibration error, and reports with BugReportCallback mode 2.
         case 0: {
            CollectionDatabase collections = MainActivity.collectionDatabase;

            try {
               // Any failure getting or driving the vibrator is caught, so the dismissal and
               // restart below still run.
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               // vibrate with an effect object exists only from API 26; older releases get a fixed
               // 35 ms pulse.
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            dialog.dismiss();
            // Reset together with the dismissal so the activity's flag matches what is on screen.
            activity.dialogShowing = false;
            // Reporting is skipped only when reduceLoad_bugReport is true, and an absent key
            // counts as false; in that case Firestore is terminated rather than brought online.
            if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
               // Network access is enabled first so the lookup can reach the server even if it was
               // disabled earlier.
               activity.firestore.enableNetwork();
               // The fetch is asynchronous: startActivity and finish below run without waiting,
               // and BugReportCallback gets the activity and exception when the task completes.
               ViewHelper.getDocument(activity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback(activity, error, 2));
            } else {
               activity.firestore.terminate();
            }

            // Stores a value of the form "[dd/MM/yy] false", meaning today's date in brackets
            // followed by the literal false. The formatter is built per call with the default
            // locale.
            MainActivity.prefs.edit().putString("offlineMode", "[" + (new SimpleDateFormat("dd/MM/yy")).format(new Date()) + "] " + false).apply();
            Intent intent = new Intent(activity, SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK wipes the existing task, so the splash screen
            // starts as its only activity and Back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            // getExtras returns null when the launch intent carried none, so extras are forwarded
            // only when present.
            if (activity.getIntent().getExtras() != null) {
               intent.putExtras(activity.getIntent().getExtras());
            }

            activity.startActivity(intent);
            activity.finish();
            // Called right after finish so these animations replace the default ones for this
            // switch of screens.
            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
         // Mode 1 matches mode 0 without vibrating and reports with BugReportCallback mode 3.
         case 1: {
            CollectionDatabase collections = MainActivity.collectionDatabase;

            dialog.dismiss();
            activity.dialogShowing = false;
            if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
               activity.firestore.enableNetwork();
               ViewHelper.getDocument(activity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback(activity, error, 3));
            } else {
               activity.firestore.terminate();
            }

            MainActivity.prefs.edit().putString("offlineMode", "[" + (new SimpleDateFormat("dd/MM/yy")).format(new Date()) + "] " + false).apply();
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity.getIntent().getExtras() != null) {
               intent.putExtras(activity.getIntent().getExtras());
            }

            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
         // Mode 2 vibrates but drops any vibration error silently, and reports with
         // BugReportCallback mode 4.
         case 2: {
            CollectionDatabase collections = MainActivity.collectionDatabase;

            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
            }

            dialog.dismiss();
            activity.dialogShowing = false;
            if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
               activity.firestore.enableNetwork();
               ViewHelper.getDocument(activity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback(activity, error, 4));
            } else {
               activity.firestore.terminate();
            }

            MainActivity.prefs.edit().putString("offlineMode", "[" + (new SimpleDateFormat("dd/MM/yy")).format(new Date()) + "] " + false).apply();
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity.getIntent().getExtras() != null) {
               intent.putExtras(activity.getIntent().getExtras());
            }

            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
         // Mode 3 vibrates and reports with BugReportCallback mode 0. Unlike the others, it leaves
         // Firestore running when reporting is off, writes no offlineMode stamp and starts the
         // splash screen without the current extras.
         case 3: {
            CollectionDatabase collections = MainActivity.collectionDatabase;

            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            dialog.dismiss();
            activity.dialogShowing = false;
            if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
               activity.firestore.enableNetwork();
               ViewHelper.getDocument(activity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback(activity, error, 0));
            }

            Intent intent = new Intent(activity, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
         // Any other mode skips vibration and reports with BugReportCallback mode 1.
         default: {
            CollectionDatabase collections = MainActivity.collectionDatabase;

            dialog.dismiss();
            activity.dialogShowing = false;
            if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
               activity.firestore.enableNetwork();
               ViewHelper.getDocument(activity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback(activity, error, 1));
            } else {
               activity.firestore.terminate();
            }

            MainActivity.prefs.edit().putString("offlineMode", "[" + (new SimpleDateFormat("dd/MM/yy")).format(new Date()) + "] " + false).apply();
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity.getIntent().getExtras() != null) {
               intent.putExtras(activity.getIntent().getExtras());
            }

            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
      }
   }
}
