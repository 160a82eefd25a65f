/*
 * Handles the confirm tap of a bug-report dialog hosted by SearchActivity. It gives a short haptic
 * click and keeps the dialog open with focus on the text field when the text is empty. Otherwise
 * it dismisses the dialog, shows a short Snackbar and, unless a preference turns it off, reads a
 * Firestore document whose completion is handed to BugReportListener. The constructor captures the
 * activity, field, dialog and label once, and each tap reads them back from these final fields, so
 * one instance serves one dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.snackbar.Snackbar;

import app.util.VibrationUtil;
import app.helper.ViewHelper;

/**
 * Shared click handler for the bug-report dialog's confirm button. The three branches are
 * identical except for the last argument passed to BugReportListener: the default branch
 * passes 1, case 0 passes 0 and case 1 passes 2.
 */
public final class BugReportClickListener3 implements View.OnClickListener {
   /**
    * Selects the switch branch in onClick; any value other than 0 or 1 takes the default branch.
    */
   public final int            variant;
   public final SearchActivity activity;
   public final EditText       input;
   public final AlertDialog    dialog;
   public final String         label;

   /**
    * Stores the references only; nothing is checked, so a null activity, field or dialog fails
    * only when the button is tapped.
    */
   public BugReportClickListener3(final SearchActivity activity, final EditText editText, final AlertDialog dialog, final String label, final int variant) {
      this.variant = variant;
      this.activity = activity;
      this.input = editText;
      this.dialog = dialog;
      this.label = label;
   }

   /**
    * Copies the fields into locals, then runs the single branch chosen by variant.
    */
   @Override
   public void onClick(final View view) {
      final SearchActivity searchActivity = this.activity;
      final EditText input = this.input;
      final AlertDialog dialog = this.dialog;
      final String label = this.label;
      switch (this.variant) {
         default:
            final int defaultState = SearchActivity.DEFAULT_STATE;
            try {
               // Looks the vibrator up by its service name on every tap; a null result would throw
               // on the next call and land in the catch below.
               final Vibrator vibrator = (Vibrator) searchActivity.getSystemService("vibrator");
               // API 26 and later take a VibrationEffect from VibrationUtil; older releases only
               // accept a duration, here 50 ms.
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.clickEffect());
               }
               else {
                  vibrator.vibrate(50L);
               }
            }
            catch (final Exception cause) {
               // Any failure of the haptic feedback is printed and swallowed, so the report still
               // goes on.
               cause.printStackTrace();
            }
            // An empty field keeps the dialog open and moves focus back to the input, so nothing
            // is dismissed or sent.
            if (ViewHelper.isTextEqual(input, "")) {
               input.requestFocus();
            } else {
               dialog.dismiss();
               // A duration of -1 is Snackbar.LENGTH_SHORT; the bar is attached to the activity
               // window's decor view rather than to the dialog, which has just been dismissed.
               final Snackbar snackbar = Snackbar.make(searchActivity.getWindow().getDecorView(), searchActivity.getString(2131952160), -1);
               // Anchoring places the Snackbar above the given view instead of at the bottom of
               // the screen.
               snackbar.setAnchorView(searchActivity.findViewById(2131362468));
               snackbar.show();
               boolean b = false;
               // The preference defaults to false, so the report is sent unless
               // reduceLoad_bugReport is stored as true.
               if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                  b = true;
               }
               if (b) {
                  // The network is enabled before the document is read.
                  searchActivity.firestore.enableNetwork();
                  // The listener runs when the read completes, whether it succeeded or failed, and
                  // receives the activity, the label, the input field and this branch's code 1.
                  ViewHelper.getDocument(searchActivity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportListener(searchActivity, label, input, 1));
               }
            }
            // Without this return the default branch would fall through into case 0, vibrating
            // again and registering a second listener for the same tap.
            return;
         case 0:
            final int defaultState2 = SearchActivity.DEFAULT_STATE;
            try {
               final Vibrator vibrator2 = (Vibrator) searchActivity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator2.vibrate(VibrationUtil.clickEffect());
               }
               else {
                  vibrator2.vibrate(50L);
               }
            }
            catch (final Exception cause2) {
               cause2.printStackTrace();
            }
            if (ViewHelper.isTextEqual(input, "")) {
               input.requestFocus();
            } else {
               dialog.dismiss();
               final Snackbar snackbar2 = Snackbar.make(searchActivity.getWindow().getDecorView(), searchActivity.getString(2131952160), -1);
               snackbar2.setAnchorView(searchActivity.findViewById(2131362468));
               snackbar2.show();
               boolean b2 = false;
               if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                  b2 = true;
               }
               if (b2) {
                  searchActivity.firestore.enableNetwork();
                  ViewHelper.getDocument(searchActivity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportListener(searchActivity, label, input, 0));
               }
            }
            // Returning here keeps case 0 from falling into case 1, so only one read and one
            // listener follow a tap.
            return;
         case 1:
            final int defaultState3 = SearchActivity.DEFAULT_STATE;
            try {
               final Vibrator vibrator3 = (Vibrator) searchActivity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator3.vibrate(VibrationUtil.clickEffect());
               }
               else {
                  vibrator3.vibrate(50L);
               }
            }
            catch (final Exception cause3) {
               cause3.printStackTrace();
            }
            if (ViewHelper.isTextEqual(input, "")) {
               input.requestFocus();
            } else {
               dialog.dismiss();
               final Snackbar snackbar3 = Snackbar.make(searchActivity.getWindow().getDecorView(), searchActivity.getString(2131952160), -1);
               snackbar3.setAnchorView(searchActivity.findViewById(2131362468));
               snackbar3.show();
               boolean b3 = false;
               if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                  b3 = true;
               }
               if (b3) {
                  searchActivity.firestore.enableNetwork();
                  ViewHelper.getDocument(searchActivity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportListener(searchActivity, label, input, 2));
               }
            }
            return;
      }
   }
}
