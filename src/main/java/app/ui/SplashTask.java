/*
 * Runs one start-up step of the splash screen, chosen by action, against flags shared on
 * SplashActivity: hasStarted, hasPendingTask, updatePending and updateCount. Actions 3, 4, 5 and
 * 13 spin on those flags, then post a follow-up task to the UI thread (3 to 8, 4 to 7, 5 to 12, 13
 * to 14). Action 6 blocks on latches while fetching Firestore data, so these actions must run off
 * the main thread. Actions 2, 7 and the default share one exit animation that differs only in
 * listener mode. Actions 10 and 11 show a blocking error dialog and set updatePending.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.helper.ViewHelper;
import com.google.firebase.firestore.Source;
import touch.TouchHandler;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashTask implements Runnable {
    /**
     * 14 and any value not listed fall to the default exit animation.
     */
    public final int  action;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        switch (action) {
            case 0: {
                int state = SplashActivity.splashState;
                activity.findViewById(2131362184).animate().alpha(0.5f).setDuration(1250);
                activity.findViewById(2131361810).animate().alpha(1f).setDuration(1000);
                return;
            }

            case 1:
                // Setting hasStarted releases the spin loops of actions 3 and 5.
                activity.hasStarted = true;
                return;

            case 2:
                // hasPendingTask is set even while an error dialog is up, so actions 4 and 13 can
                // still proceed once updateCount is 0. The exit animation and openSearchResult run
                // only while updatePending is false, and actions 10 and 11 set it to true.
                activity.hasPendingTask = true;
                if (!activity.updatePending) {
                    activity.findViewById(R.id.splash_loading_ellipsis)
                            .animate().alpha(0f).setDuration(150);
                    activity.findViewById(R.id.splash_image)
                            .animate().scaleX(1f).scaleY(1f)
                            .alpha(1f).setStartDelay(100).setDuration(150);
                    activity.findViewById(R.id.splash_subtitle)
                            .animate().alpha(0f).setDuration(100)
                            .setListener(new SplashTextAnimListener(activity, 2));
                    activity.openSearchResult(activity.imageUri, activity.shortcutAction, activity.searchQuery);
                }
                return;

            case 3:
                // Busy-waits until the activity reports that it has started
                while (!activity.hasStarted) {}
                // The follow-up is posted rather than run here because it animates a view, which
                // needs the UI thread.
                activity.runOnUiThread(new SplashTask(activity, 8));
                return;

            case 4:
                // The loop keeps spinning while hasPendingTask is unset or updateCount is not 0.
                // After that, action 7 plays the exit animation with listener mode 0.
                while (!activity.hasPendingTask || activity.updateCount != 0) {}
                activity.runOnUiThread(new SplashTask(activity, 7));
                return;

            case 5:
                while (!activity.hasStarted) {}
                // Same wait as action 3, but follow-up 12 also installs a touch handler.
                activity.runOnUiThread(new SplashTask(activity, 12));
                return;

            case 6: {
                int state = SplashActivity.splashState;
                // Each fetch is repeated until its completion listener marks it successful
                AtomicBoolean localeLoaded;
                // Each attempt gets a fresh flag and latch, so a late listener from an earlier
                // attempt only touches its own objects. Source.SERVER bypasses the local cache,
                // and there is no attempt limit: while offline this keeps retrying.
                do {
                    localeLoaded = new AtomicBoolean(false);
                    CountDownLatch latch = new CountDownLatch(1);
                    activity.firestore.collection("vi").get(Source.SERVER).addOnCompleteListener(new FetchCompleteListener(activity, localeLoaded, latch, 0));
                    try {
                        // Firebase runs completion listeners on the main thread by default, so
                        // waiting here on that thread would never return. An interrupt is
                        // swallowed and leads straight to the flag check.
                        latch.await();
                    } catch (Exception e) {}
                } while (!localeLoaded.get());
                AtomicBoolean categoriesLoaded;
                // Categories load only after collection vi is marked loaded, with the same retry
                // scheme and FetchCompleteListener mode 1.
                do {
                    categoriesLoaded = new AtomicBoolean(false);
                    CountDownLatch latch = new CountDownLatch(1);
                    activity.firestore.collection("categories").get(Source.SERVER).addOnCompleteListener(new FetchCompleteListener(activity, categoriesLoaded, latch, 1));
                    try {
                        latch.await();
                    } catch (Exception e) {}
                } while (!categoriesLoaded.get());
                // Document top_searchs in searchs is requested last, with no waiting or retry;
                // TaskResultListener mode 2 gets its result.
                ViewHelper.getDocument(activity.firestore, "searchs", "top_searchs", 2).addOnCompleteListener(new TaskResultListener(2));
                return;
            }

            case 7: {
                int state = SplashActivity.splashState;
                // The ellipsis fades out in 150 ms, and after a 100 ms delay the image settles to
                // full scale and opacity. The subtitle fades in 100 ms, and its animator events go
                // to SplashTextAnimListener mode 0.
                activity.findViewById(R.id.splash_loading_ellipsis)
                        .animate().alpha(0f).setDuration(150);
                activity.findViewById(R.id.splash_image)
                        .animate().scaleX(1f).scaleY(1f)
                        .alpha(1f).setStartDelay(100).setDuration(150);
                activity.findViewById(R.id.splash_subtitle)
                        .animate().alpha(0f).setDuration(100)
                        .setListener(new SplashTextAnimListener(activity, 0));
                return;
            }

            case 8: {
                int state = SplashActivity.splashState;
                activity.findViewById(2131362500).animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250);
                return;
            }

            case 9:
                // Opens the result directly, skipping the exit animation and the updatePending
                // check of action 2.
                activity.openSearchResult(activity.imageUri, activity.shortcutAction, activity.searchQuery);
                return;

            // Builds the error dialog from the shared report layout, fills its texts and buttons
            // through ViewHelper, and adds a countdown line.
            case 10: {
                int state = SplashActivity.splashState;
                View view = LayoutInflater.from(activity).inflate(R.layout.data_error_bug_report_dialog, null);
                ((ImageView) view.findViewById(R.id.bug_report_header))
                        .setImageDrawable(activity.getResources().getDrawable(2131230940));
                ((TextView) view.findViewById(R.id.bug_report_title)).setText(activity.getString(2131951941));
                ((TextView) view.findViewById(R.id.bug_report_message)).setText(activity.getString(2131952111));
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        (LinearLayout) ViewHelper.setTextAndFind(activity, 2131951836,
                                (Button) ViewHelper.setTextAndFind(activity, 2131951675,
                                        (Button) view.findViewById(R.id.dialogLeftButton), view, R.id.dialogRightButton),
                                view, R.id.mainDialogContainer),
                        4, view, R.id.mainDialogContainer), 4, view, R.id.mainDialogContainer))
                        .getLayoutTransition().enableTransitionType(4);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                // Back presses and outside touches cannot close it.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                // The splash waits behind this dialog, as behind the crash sheet: both its buttons close the app.
                activity.dialog = dialog;
                // With updatePending set, a later action 2 skips the exit animation and
                // openSearchResult.
                activity.updatePending = true;
                dialog.getWindow().getAttributes().windowAnimations = R.style.CaptureMessageAnimation;
                try {
                    dialog.show();
                } catch (Exception e) {}
                view.findViewById(R.id.dialogLeftButton).setOnClickListener(new SplashDialogClickListener(activity, dialog, 15));
                view.findViewById(R.id.dialogRightButton).setOnClickListener(new SplashDialogClickListener(activity, dialog, 16));
                // Time left until 23:00 of the current day in Los Angeles (Pacific time, PDT in summer)
                Calendar deadline = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
                // add(DATE, 0) leaves the date unchanged, so the deadline is always today's 23:00
                // in that zone, never tomorrow's.
                deadline.add(Calendar.DATE, 0);
                deadline.set(Calendar.HOUR_OF_DAY, 23);
                deadline.set(Calendar.MINUTE, 0);
                deadline.set(Calendar.SECOND, 0);
                deadline.set(Calendar.MILLISECOND, 0);
                // Both values are epoch milliseconds, so the difference does not depend on the
                // device's zone. Only whole minutes show: 89 min 59 s left is 5399000 ms, which
                // prints "01:29".
                long remaining = deadline.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                // The difference is formatted as a time of day in UTC, so a remaining 90 minutes prints
                // "01:30" (and a negative one the time left until 23:00 of the next day).
                Format format = new SimpleDateFormat("HH:mm");
                ((SimpleDateFormat) format).setTimeZone(TimeZone.getTimeZone("UTC"));
                ((TextView) view.findViewById(R.id.bug_report_message))
                        .setText(activity.getString(2131952111) + "\n" + activity.getString(2131952139) + ": "
                        + format.format(Long.valueOf(remaining)) + ".");
                return;
            }

            // Identical to action 10 apart from the listener modes, 13 and 14 here instead of 15
            // and 16.
            case 11: {
                int state = SplashActivity.splashState;
                View view = LayoutInflater.from(activity).inflate(R.layout.data_error_bug_report_dialog, null);
                ((ImageView) view.findViewById(R.id.bug_report_header))
                        .setImageDrawable(activity.getResources().getDrawable(2131230940));
                ((TextView) view.findViewById(R.id.bug_report_title)).setText(activity.getString(2131951941));
                ((TextView) view.findViewById(R.id.bug_report_message)).setText(activity.getString(2131952111));
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        (LinearLayout) ViewHelper.setTextAndFind(activity, 2131951836,
                                (Button) ViewHelper.setTextAndFind(activity, 2131951675,
                                        (Button) view.findViewById(R.id.dialogLeftButton), view, R.id.dialogRightButton),
                                view, R.id.mainDialogContainer),
                        4, view, R.id.mainDialogContainer), 4, view, R.id.mainDialogContainer))
                        .getLayoutTransition().enableTransitionType(4);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                // The splash waits behind this dialog, as behind the crash sheet: both its buttons close the app.
                activity.dialog = dialog;
                activity.updatePending = true;
                dialog.getWindow().getAttributes().windowAnimations = R.style.CaptureMessageAnimation;
                try {
                    dialog.show();
                } catch (Exception e) {}
                view.findViewById(R.id.dialogLeftButton).setOnClickListener(new SplashDialogClickListener(activity, dialog, 13));
                view.findViewById(R.id.dialogRightButton).setOnClickListener(new SplashDialogClickListener(activity, dialog, 14));
                Calendar deadline = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
                deadline.add(Calendar.DATE, 0);
                deadline.set(Calendar.HOUR_OF_DAY, 23);
                deadline.set(Calendar.MINUTE, 0);
                deadline.set(Calendar.SECOND, 0);
                deadline.set(Calendar.MILLISECOND, 0);
                long remaining = deadline.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                Format format = new SimpleDateFormat("HH:mm");
                ((SimpleDateFormat) format).setTimeZone(TimeZone.getTimeZone("UTC"));
                ((TextView) view.findViewById(R.id.bug_report_message))
                        .setText(activity.getString(2131952111) + "\n" + activity.getString(2131952139) + ": "
                        + format.format(Long.valueOf(remaining)) + ".");
                return;
            }

            case 12: {
                int state = SplashActivity.splashState;
                activity.findViewById(2131362500).animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250);
                // Unlike action 8, this also gives the revealed view a TouchHandler in mode 5.
                activity.findViewById(2131362500).setOnTouchListener(new TouchHandler(5, activity));
                return;
            }

            case 13:
                // Same wait as action 4, but follow-up 14 reaches the default case and its
                // listener mode 1.
                while (!activity.hasPendingTask || activity.updateCount != 0) {}
                activity.runOnUiThread(new SplashTask(activity, 14));
                return;

            // Reached by 14 and by every action not listed; it plays the exit animation with
            // SplashTextAnimListener mode 1.
            default: {
                int state = SplashActivity.splashState;
                activity.findViewById(R.id.splash_loading_ellipsis)
                        .animate().alpha(0f).setDuration(150);
                activity.findViewById(R.id.splash_image)
                        .animate().scaleX(1f).scaleY(1f)
                        .alpha(1f).setStartDelay(100).setDuration(150);
                activity.findViewById(R.id.splash_subtitle)
                        .animate().alpha(0f).setDuration(100)
                        .setListener(new SplashTextAnimListener(activity, 1));
                return;
            }
        }
    }
}
