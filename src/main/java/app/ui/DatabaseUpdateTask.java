/*
 * Runs one of two jobs chosen by mode, using the activity and force flag given at construction.
 * Mode 0 works on a SearchActivity. Unless forced, it swaps the result list for a message that
 * names the typed query, loads an icon from a preference URL, fades views and vibrates. Any other
 * mode works on a SplashActivity. It retries two Firestore server reads, each attempt blocking on
 * its own CountDownLatch until a SplashCompletionListener reports, and fires a few more reads. It
 * then decrements the splash's shared updateCount and either stores a new update time or posts a
 * SplashTask to the UI thread.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.Source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.helper.ViewHelper;
import app.util.VibrationUtil;

public final class DatabaseUpdateTask implements Runnable {
    /**
     * Mode 0 requires activity to be a SearchActivity and every other value requires a
     * SplashActivity; a mismatch throws ClassCastException in run.
     */
    public final int mode;
    public final AppCompatActivity activity;
    /**
     * In mode 0 a true value skips the whole UI change. In the splash mode it raises each retry
     * loop from three attempts to twenty and lets a failed run post a SplashTask.
     */
    public final boolean forceUpdate;

    public DatabaseUpdateTask(AppCompatActivity activity, boolean force, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.forceUpdate = force;
    }

    @Override
    public void run() {
        boolean force = this.forceUpdate;
        AppCompatActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int size = SearchActivity.DEFAULT_STATE;
                SearchActivity searchActivity = (SearchActivity) activity;
                // setTextSize unit 0 is raw pixels, so 17 is scaled by density by hand, e.g. 17 ×
                // 2.0 = 34 px.
                if (!force) {
                    ((TextView) searchActivity.findViewById(2131361872)).setText("\"" + searchActivity.searchField.getText().toString() + "\" " + searchActivity.getString(2131952108));
                    ((TextView) searchActivity.findViewById(2131361872)).setTextSize(0, MainActivity.density * 17.0f);
                    searchActivity.findViewById(2131361872).animate().alpha(1.0f).setDuration(150);
                    // DrawableTarget in mode 1 receives the drawable that Glide loads from the URL
                    // stored under dataLink_Icons_search_error.
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(searchActivity).as(Drawable.class).load(MainActivity.prefs.getString("dataLink_Icons_search_error", ""));
                    request.into(new DrawableTarget(searchActivity, 1));
                    ViewHelper.animateAlpha(searchActivity.recyclerView, 0.0f, 150);
                    ViewHelper.animateAlpha(searchActivity.fastScroller, 0.0f, 150);
                    searchActivity.findViewById(2131362470).animate().alpha(0.0f).setDuration(150);
                    searchActivity.findViewById(2131362457).animate().alpha(1.0f).setDuration(100);
                    // SearchUiRunnable mode 8 runs after 150 ms, the same length as the fades
                    // started above.
                    new Handler().postDelayed(new SearchUiRunnable(searchActivity, 8), 150);
                    try {
                        Vibrator vibrator = (Vibrator) searchActivity.getSystemService(Context.VIBRATOR_SERVICE);
                        // API 26 and newer get a waveform built by VibrationUtil. Older versions
                        // use the pattern overload, where -1 plays the pattern once: wait 15 ms,
                        // vibrate 35, wait 65, vibrate 35.
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                        } else {
                            vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                        }
                    } catch (Exception e) {
                        // A missing vibrator service only prints a trace; the visual change has
                        // already been made.
                        e.printStackTrace();
                    }
                }
                else {
                    // A forced call leaves the search screen untouched and only dereferences the
                    // activity.
                    searchActivity.getClass();
                }
                break;
            default:
                int size2 = SplashActivity.FLAG_NONE;
                SplashActivity splashActivity = (SplashActivity) activity;
                splashActivity.getClass();
                // Any failed attempt in either loop clears this, so one failure marks the whole
                // run failed even when a later retry succeeds.
                AtomicBoolean successful = new AtomicBoolean(true);
                try {
                    // Up to 20 attempts when forced, otherwise a few
                    for (int i = 0; i < 20; i++) {
                        // Each attempt gets a fresh flag and a one-count latch, and both are
                        // handed to the listener. await returns once the latch reaches zero, and
                        // the flag then says whether the read counted as a success.
                        AtomicBoolean listenerCheck = new AtomicBoolean(false);
                        CountDownLatch latch = new CountDownLatch(1);
                        splashActivity.firestore.collection("system").document("identifier").get(Source.SERVER).addOnCompleteListener(new SplashCompletionListener(listenerCheck, latch, 0));
                        try {
                            // An interrupted wait is swallowed and the flag is read as it stands,
                            // which counts as a failure if the listener never set it.
                            latch.await();
                        } catch (Exception e2) {}
                        if (listenerCheck.get()) {
                            break;
                        }
                        // Without force, the first failure jumps i to 17, so attempts run at i =
                        // 0, 18 and 19, three in all against twenty when forced.
                        if (!force && i < 17) {
                            i = 17;
                        }
                        successful.set(false);
                    }
                    for (int i3 = 0; i3 < 20; i3++) {
                        AtomicBoolean completionListener = new AtomicBoolean(false);
                        CountDownLatch latch2 = new CountDownLatch(1);
                        // Same retry scheme for the collection named by the current app language
                        // under health/scan_v1, with listener mode 1.
                        splashActivity.firestore.collection("health").document("scan_v1").collection(MainActivity.getAppLanguage()).get(Source.SERVER).addOnCompleteListener(new SplashCompletionListener(completionListener, latch2, 1));
                        try {
                            latch2.await();
                        } catch (Exception e3) {}
                        if (completionListener.get()) {
                            break;
                        }
                        if (!force && i3 < 17) {
                            i3 = 17;
                        }
                        successful.set(false);
                    }
                    try {
                        // The rating document is requested only while the stored rating is 0; the
                        // returned task is neither kept nor awaited.
                        if (splashActivity.prefs.getFloat("starsRated", 0.0f) == 0.0f) {
                            splashActivity.firestore.collection("system").document("rating").get(Source.SERVER);
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    // These reads have no listener, so their outcome affects neither successful
                    // nor the splash state below.
                    splashActivity.firestore.collection("system").document("donation").get(Source.SERVER);
                    splashActivity.firestore.collection("system").document("payments").get(Source.SERVER);
                    // Plant details are fetched when forced, or when reduceLoad_plantDetails is
                    // false; a missing preference counts as true and skips the fetch.
                    if (!splashActivity.prefs.getBoolean("reduceLoad_plantDetails", true) || force) {
                        splashActivity.fetchPlantDetails();
                    }
                    // Only the call that brings this shared counter to 0 can post SplashTask 9.
                    // E.g. with two pending updates, the first call drops it to 1 and can at most
                    // clear updatePending.
                    splashActivity.updateCount--;
                    // A forced (first-run) update that failed does not go on: the server-busy dialog below stops here.
                    if (splashActivity.hasPendingTask && !splashActivity.dialog.isShowing() && splashActivity.updateCount == 0 && (successful.get() || !force)) {
                        splashActivity.runOnUiThread(new SplashTask(splashActivity, 9));
                    } else if (!splashActivity.dialog.isShowing() && (successful.get() || !force)) {
                        // A showing dialog (the crash sheet, a notice) keeps the splash until it is closed. A failed first
                        // run keeps it too: its server-busy dialog follows, and the splash's own end must not open Main meanwhile.
                        splashActivity.updatePending = false;
                    }
                    if (successful.get()) {
                        splashActivity.prefs.edit().putLong("dataLink_ClientUpdate", new Date().getTime()).apply();
                        Log.e("Database", "Database up to date. Version: " + new SimpleDateFormat("dd.MM.yy.HH.mm").format(new Date(splashActivity.prefs.getLong("dataLink_ClientUpdate", 0))));
                        return;
                    }
                    // A failed run that was not forced returns quietly and keeps the older stored
                    // time.
                    if (force) {
                        Log.e("Database", "Cannot update database. Version: " + new SimpleDateFormat("dd.MM.yy.HH.mm").format(new Date(splashActivity.prefs.getLong("dataLink_ClientUpdate", 0))));
                        splashActivity.runOnUiThread(new SplashTask(splashActivity, 10));
                    }
                    return;
                } catch (Exception e5) {
                    // The log shows the stored time, or the epoch when none was ever stored. An
                    // exception thrown before the decrement leaves updateCount unchanged.
                    e5.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e5);
                    Log.e("Database", "Cannot update database. Version: " + new SimpleDateFormat("dd.MM.yy.HH.mm").format(new Date(splashActivity.prefs.getLong("dataLink_ClientUpdate", 0))));
                    if (force) {
                        splashActivity.runOnUiThread(new SplashTask(splashActivity, 11));
                        return;
                    }
                    return;
                }
        }
    }
}
