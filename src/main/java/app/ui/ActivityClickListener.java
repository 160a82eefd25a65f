/*
 * Turns a click on a dialog button into one of thirteen actions, chosen by the kind given at
 * construction, across the categories, collection, main, menu, search and splash screens. Each
 * branch first pulses the vibrator, light or strong, inside a try so a vibration failure never
 * stops the action. Crash kinds dismiss the dialog, file a bug report unless the reduce-load
 * preference is set, and then restart at the splash screen or finish. Update kinds close the
 * screen and ask the UpdateManager for update info, with success and failure listeners keyed by
 * per-branch numbers. The object fields carry whatever each kind needs, so callers must pair each
 * kind with matching types or the casts in onClick throw.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import action.ActionCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.callbacks.TaskCallback;
import app.helper.ViewHelper;
import app.holder.ActivityHolder;
import app.task.DelayedRunnable;
import app.update.UpdateManager;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import app.util.ResultHandler;
import app.util.VibrationUtil;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Dialog button handler shared by several activities; kind selects the action.
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: values 0 to 11 each have a case, and any other value falls
     * through to the splash-screen branch.
     */
    public final int kind;

    /**
     * The screen the action runs against: an activity itself, or an ActionCallback or
     * ActivityHolder whose activity field is read, depending on kind.
     */
    public final Object target;

    /**
     * Per-kind payload: an Exception for crash reports, an UpdateManager for update kinds, a View
     * for the purchase branch, an AtomicBoolean for the notification prompt, or an EditText for
     * typed reports.
     */
    public final Object extra;

    /**
     * Usually the AlertDialog to dismiss; for kind 4 it is instead an array of buttons, whose
     * length separates product purchases from the donation page.
     */
    public final Object other;

    /**
     * Argument order differs from the other constructor: here the second argument becomes other
     * and the third becomes extra.
     */
    public ActivityClickListener(Object host, Object other, Object extra, int kind) {
        this.kind = kind;
        this.target = host;
        this.other = other;
        this.extra = extra;
    }

    /**
     * Variant where the second argument is the payload and the third is the dialog, typed as
     * AlertDialog so the compiler checks it.
     */
    public ActivityClickListener(Object host, Object extra, AlertDialog other, int kind) {
        this.kind = kind;
        this.target = host;
        this.extra = extra;
        this.other = other;
    }

    /**
     * Copies the fields into locals and runs the branch for kind; any cast in a branch throws
     * ClassCastException if the fields do not hold the types that branch expects.
     */
    @Override
    public final void onClick(View v) {
        Object extra = this.extra;
        Object other = this.other;
        Object target = this.target;
        switch(this.kind) {
            case 0:
                CategoriesActivity activity1 = (CategoriesActivity) target;
                try {
                    // Vibration comes first so the click is felt before the dialog closes; any
                    // exception here, including a null service, is swallowed.
                    Vibrator vibrator = (Vibrator) activity1.getSystemService("vibrator");
                    // Effect-based vibration needs API 26, so older devices get a fixed 35 ms
                    // pulse; the strong branches below use 50 ms instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                }
                ((AlertDialog) other).dismiss();
                // When the reduce-load preference is true the bug report is skipped, but the
                // restart below still happens.
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // Report
                    // The exception passed in as extra travels with the result handler, so extra
                    // must hold an Exception for this kind.
                    ViewHelper.getDocument(activity1.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ResultHandler(activity1, 2, (Exception) extra));
                }
                // Restart from the splash screen.
                Intent relaunchIntent = new Intent(activity1, SplashActivity.class);
                // Clearing the task leaves the splash screen as the only activity, so Back cannot
                // return to the screen that showed the crash dialog.
                relaunchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                activity1.startActivity(relaunchIntent);
                // The transition override must follow finish so the two animation resources
                // replace the default exit animation.
                activity1.finish();
                activity1.overridePendingTransition(2132148224, 2132148227);
                break;
            case 1:
                // Here target is an ActionCallback; the activity comes from its field, and the
                // callback itself is handed to both update listeners.
                CategoriesActivity activity2 = (CategoriesActivity) ((ActionCallback) target).activity;
                try {
                    Vibrator vibrator = (Vibrator) activity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                }
                ((AlertDialog) other).dismiss();
                Log.e("System update", "Requiring to update.");
                // Update confirmed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // finishAfterTransition is only called at API 22 and above; plain finish
                    // covers older devices.
                    activity2.finishAfterTransition();
                } else {
                    activity2.finish();
                }
                activity2.overridePendingTransition(2132148228, 2132148227);
                // The update request is issued after the screen has begun finishing, so its
                // outcome is handled only by the listeners attached below.
                UpdateManager task = (UpdateManager) extra;
                Task updateInfo = task.requestUpdateInfo();
                // Success runs on the main thread; the trailing number differs per screen, 0 here,
                // 1 for collection, 2 for main and 3 for search.
                updateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TaskSuccessListener((ActionCallback) target, task, 0));
                // Failure goes to TaskCallback kind 4; the collection, main and search update
                // branches use 5, 6 and 7.
                updateInfo.addOnFailureListener(new TaskCallback(4, (ActionCallback) target));
                break;
            case 2:
                // Same crash flow as kind 0 but for the collection screen, with the report handler
                // given kind 4 instead of 2.
                CollectionActivity activity3 = (CollectionActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) activity3.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                }
                ((AlertDialog) other).dismiss();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // Report
                    ViewHelper.getDocument(activity3.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ResultHandler(activity3, 4, (Exception) extra));
                }
                // Restart from the splash screen.
                Intent relaunchIntent2 = new Intent(activity3, SplashActivity.class);
                relaunchIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                activity3.startActivity(relaunchIntent2);
                activity3.finish();
                activity3.overridePendingTransition(2132148224, 2132148227);
                break;
            case 3:
                // Update flow for the collection screen, matching kind 1 apart from the listener
                // numbers 1 and 5.
                CollectionActivity activity4 = (CollectionActivity) ((ActionCallback) target).activity;
                try {
                    Vibrator vibrator = (Vibrator) activity4.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                }
                ((AlertDialog) other).dismiss();
                Log.e("System update", "Requiring to update.");
                // Update confirmed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    activity4.finishAfterTransition();
                } else {
                    activity4.finish();
                }
                activity4.overridePendingTransition(2132148228, 2132148227);
                UpdateManager task2 = (UpdateManager) extra;
                Task updateInfo2 = task2.requestUpdateInfo();
                updateInfo2.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TaskSuccessListener((ActionCallback) target, task2, 1));
                updateInfo2.addOnFailureListener(new TaskCallback(5, (ActionCallback) target));
                break;
            case 4:
                // Purchase or donation button on the main screen; unlike most branches it never
                // dismisses a dialog.
                MainActivity activity5 = (MainActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) activity5.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Button tags start at 1000, so tag minus 1000 is the product index: with three
                // buttons, tag 1002 gives index 2 and buys products.get(2), while tag 1003 reaches
                // the count and opens the donation page. The tag must be an Integer for the cast
                // and unboxing to succeed.
                if ((Integer) v.getTag() - 1000 < ((Button[]) other).length) {
                    BillingFlowParams.ProductDetailsParams.Builder source1 = BillingFlowParams.ProductDetailsParams.newBuilder();
                    source1.setProductDetails((ProductDetails) activity5.products.get((Integer) v.getTag() - 1000));
                    // The billing flow takes a list of product params, so the single product's
                    // params are wrapped in a one-item list and copied into an ArrayList.
                    List productSummaries1 = Collections.singletonList(source1.build());
                    BillingFlowParams.Builder source2 = BillingFlowParams.newBuilder();
                    source2.setProductDetailsParamsList(new ArrayList<>(productSummaries1));
                    BillingFlowParams flowParams = source2.build();
                    // launchBillingFlow returns a BillingResult right away; only its response code
                    // is kept, logged and tested below.
                    int responseCode = MainActivity.billingClient.launchBillingFlow(activity5, flowParams).getResponseCode();
                    Log.e("Billing system", "Billing flow responseCode: " + responseCode);
                    // A response code of 0 means the purchase flow launched; the popup view is
                    // handed to a delayed task 3000 ms later, and any other code shows the same
                    // message both as a bar and as a toast.
                    if (responseCode == 0) {
                        // new Handler() binds to the calling thread's looper, which is the UI
                        // thread inside onClick, so the delayed task also runs there.
                        new Handler().postDelayed(new DelayedRunnable((View) extra, 4), 3000);
                    } else {
                        // Duration -1 is Snackbar.LENGTH_SHORT; anchoring to the action button
                        // keeps the bar clear of it.
                        Snackbar source3 = Snackbar.make(activity5.getWindow().getDecorView(), activity5.getString(2131952153), -1);
                        source3.setAnchorView(activity5.actionButton);
                        source3.show();
                        Toast.makeText(activity5, activity5.getString(2131952153), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomTabsIntent.Builder source = new CustomTabsIntent.Builder();
                    source.setShowTitle(true);
                    CustomTabsIntent customTabsIntent = source.build();
                    try {
                        // launchUrl throws when no app can open the link, and the catch then shows
                        // the same failure message used for a billing error.
                        customTabsIntent.launchUrl(activity5, Uri.parse("https://donate.example/Donation"));
                    } catch (Exception e) {
                        Snackbar source3 = Snackbar.make(activity5.getWindow().getDecorView(), activity5.getString(2131952153), -1);
                        source3.setAnchorView(activity5.actionButton);
                        source3.show();
                        Toast.makeText(activity5, activity5.getString(2131952153), Toast.LENGTH_SHORT).show();
                    }
                }
                // billingPending is set on every path through this branch: purchase launched,
                // billing error, donation tab, or failure message.
                activity5.billingPending = true;
                break;
            case 5:
                // Notification prompt on the main screen; extra is an AtomicBoolean read at click
                // time, so its owner can change it while the dialog is open.
                MainActivity activity6 = (MainActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) activity6.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With the flag set and notifications off, the dialog stays open and the
                // permission is requested; otherwise the dialog closes and notificationsPending
                // clears.
                if (((AtomicBoolean) extra).get() && !((NotificationManager) ContextCompat.getSystemService(activity6, NotificationManager.class)).areNotificationsEnabled()) {
                    String requestPermission = "android.permission.POST_NOTIFICATIONS";
                    // The platform reports the outcome to the activity's
                    // onRequestPermissionsResult with request code 0.
                    ActivityCompat.requestPermissions(activity6, new String[]{requestPermission}, 0);
                } else {
                    ((AlertDialog) other).dismiss();
                    activity6.notificationsPending = false;
                }
                // billingPending is set whichever way the check above went.
                activity6.billingPending = true;
                break;
            case 6:
                // Update flow for the main screen; unlike kinds 1, 3 and 11 it also clears
                // notificationsPending, uses the splash-restart exit animation and sets
                // billingPending.
                MainActivity activity7 = (MainActivity) ((ActionCallback) target).activity;
                try {
                    Vibrator vibrator = (Vibrator) activity7.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) other).dismiss();
                activity7.notificationsPending = false;
                Log.e("System update", "Requiring to update.");
                // Update confirmed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    activity7.finishAfterTransition();
                } else {
                    activity7.finish();
                }
                activity7.overridePendingTransition(2132148224, 2132148227);
                UpdateManager task3 = (UpdateManager) extra;
                Task updateInfo3 = task3.requestUpdateInfo();
                updateInfo3.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TaskSuccessListener((ActionCallback) target, task3, 2));
                updateInfo3.addOnFailureListener(new TaskCallback(6, (ActionCallback) target));
                activity7.billingPending = true;
                break;
            case 7:
                // target is an ActivityHolder here, and its activity field must be the main
                // screen.
                ActivityHolder holder1 = (ActivityHolder) target;
                MainActivity activity8 = (MainActivity) holder1.activity;
                try {
                    Vibrator vibrator = (Vibrator) activity8.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EditText editText = (EditText) extra;
                // When isTextEqual reports the field equal to "", the dialog stays open and focus
                // returns to the field, so nothing is sent.
                boolean editTextEmpty = ViewHelper.isTextEqual(editText, "");
                if (!editTextEmpty) {
                    ((AlertDialog) other).dismiss();
                    activity8.notificationsPending = false;
                    // Closing the report dialog clears notificationsPending and sets searchPending
                    // before the confirmation bar appears.
                    activity8.searchPending = true;
                    // Submit report.
                    if (!activity8.source.equals("unknown")) {
                        Snackbar element = Snackbar.make(activity8.getWindow().getDecorView(), activity8.getString(2131952160), -1);
                        element.setAnchorView(activity8.actionButton);
                        element.show();
                    } else {
                        Snackbar element = Snackbar.make(activity8.getWindow().getDecorView(), activity8.getString(2131952160), -1);
                        View anchorActivity = activity8.findViewById(R.id.allcontent_container);
                        element.setAnchorView(anchorActivity);
                        element.show();
                    }
                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        // Report
                        // The result handler receives the holder, not the activity, together with
                        // the edit text whose content is being reported.
                        ViewHelper.getDocument(activity8.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ResultHandler(holder1, 11, editText));
                    }
                } else {
                    editText.requestFocus();
                }
                break;
            case 8:
                // Crash flow for the menu screen, with the report handler given kind 12.
                MenuActivity activity9 = (MenuActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) activity9.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) other).dismiss();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // Report
                    ViewHelper.getDocument(activity9.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ResultHandler(activity9, 12, (Exception) extra));
                }
                // Restart from the splash screen.
                Intent relaunchIntent3 = new Intent(activity9, SplashActivity.class);
                relaunchIntent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                activity9.startActivity(relaunchIntent3);
                activity9.finish();
                activity9.overridePendingTransition(2132148224, 2132148227);
                break;
            case 9:
                // Typed report from the menu screen: same empty-field check as kind 7, but the bar
                // anchors to the container layout and no pending flags change.
                MenuActivity activity10 = (MenuActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) activity10.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EditText editText2 = (EditText) extra;
                boolean editTextEmpty2 = ViewHelper.isTextEqual(editText2, "");
                if (!editTextEmpty2) {
                    ((AlertDialog) other).dismiss();
                    Snackbar element = Snackbar.make(activity10.getWindow().getDecorView(), activity10.getString(2131952160), -1);
                    View anchorActivity = activity10.findViewById(R.id.container_layout);
                    element.setAnchorView(anchorActivity);
                    element.show();
                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        // Report
                        ViewHelper.getDocument(activity10.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ResultHandler(activity10, 13, editText2));
                    }
                } else {
                    editText2.requestFocus();
                }
                break;
            case 10:
                // Crash flow for the search screen, with the report handler given kind 17.
                SearchActivity activity11 = (SearchActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) activity11.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) other).dismiss();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // Report
                    ViewHelper.getDocument(activity11.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ResultHandler(activity11, 17, (Exception) extra));
                }
                // Restart from the splash screen.
                Intent relaunchIntent4 = new Intent(activity11, SplashActivity.class);
                relaunchIntent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                activity11.startActivity(relaunchIntent4);
                activity11.finish();
                activity11.overridePendingTransition(2132148224, 2132148227);
                break;
            case 11:
                // Update flow for the search screen, using listener numbers 3 and 7.
                SearchActivity activity12 = (SearchActivity) ((ActionCallback) target).activity;
                try {
                    Vibrator vibrator = (Vibrator) activity12.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) other).dismiss();
                Log.e("System update", "Requiring to update.");
                // Update confirmed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    activity12.finishAfterTransition();
                } else {
                    activity12.finish();
                }
                activity12.overridePendingTransition(2132148228, 2132148227);
                UpdateManager task4 = (UpdateManager) extra;
                Task updateInfo4 = task4.requestUpdateInfo();
                updateInfo4.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TaskSuccessListener((ActionCallback) target, task4, 3));
                updateInfo4.addOnFailureListener(new TaskCallback(7, (ActionCallback) target));
                break;
            default:
                // Reached by any kind outside 0 to 11 and expects a SplashActivity; prefs come
                // from that activity rather than MainActivity.
                SplashActivity activity13 = (SplashActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) activity13.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) other).dismiss();
                if (!activity13.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // Report
                    ViewHelper.getDocument(activity13.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ResultHandler(activity13, 18, (Exception) extra));
                }
                // Unlike the other crash branches, this one only finishes and starts no new
                // screen.
                activity13.finish();
                break;
        }
    }
}
