/*
 * Handles completion of Play Services tasks started by MainActivity, with the mode given at
 * construction picking one branch of onComplete. Most modes only hide the activity's loading view
 * when the stored offlineMode preference differs from its default. The other modes act on the task
 * result: mode 7 reads a per-device flag and may lock the app behind a non-cancelable dialog, mode
 * 13 caches a query result on the activity, mode 14 decides whether to prompt for a rating, mode
 * 16 either restarts MainActivity or shows a server error with a countdown, and mode 17 turns a
 * scanned barcode link into a SearchActivity launch. Results are read through unchecked casts, so
 * each mode relies on the caller pairing it with a task of the matching result type.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.mlkit.vision.barcode.common.Barcode;
import app.util.VibrationUtil;
import com.willy.ratingbar.ScaleRatingBar;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Traitement de fin de tâche pour MainActivity ; le mode choisit ce qui est fait du résultat.
 */
public final class MainActivityTaskCallback implements OnCompleteListener {
    /**
     * The activity whose views, fields and preferences the branches read or change; it is also the
     * Context for every dialog, toast, vibrator lookup and intent built here.
     */
    public final MainActivity activity;
    /**
     * Selects the branch of onComplete; any value without a case of its own falls to default,
     * which behaves like the plain loading-view modes.
     */
    public final int mode;

    public MainActivityTaskCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Only modes 7, 13, 14, 16 and 17 consult the task; every other mode ignores success or
     * failure and only touches the loading view.
     */
    @Override
    public final void onComplete(Task task) {
        final MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Cases 0 to 6, 8 to 12, 15 and default share this body: the loading view is
                // hidden only when offlineMode holds something other than the default string, and
                // an absent key reads as that default, so the view is left as it is.
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 1:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 2:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 3:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 4:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 5:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 6:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 7:
                // A failed lookup hands control to MainActivity.checkAccess with both flags false
                // instead of reading the document.
                if (task.isSuccessful()) {
                    try {
                        // The ban check is skipped for donors and scanHealth subscribers, and when
                        // the document has no boolean field named after this device's ANDROID_ID;
                        // this null check is what lets the equals calls below dereference the
                        // value.
                        if (!MainActivity.prefs.getBoolean("hasDonated", false) && !MainActivity.prefs
                                .getBoolean("subscribe_scanHealth", false) && ((DocumentSnapshot) task.getResult())
                                .getBoolean(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)) != null) {
                            // A true flag blocks the device; an explicit false instead resets the
                            // ready_ban preference to 0.
                            if (((DocumentSnapshot) task.getResult()).getBoolean(Settings.Secure .getString(activity.getContentResolver(),
                                    Settings.Secure.ANDROID_ID)).equals(true)) {
                                Log.e("System", "This device is blocked!");
                                // deviceBlocked and inputMode "non" are set before the dialog is
                                // built; mode 17 ignores scanned links while inputMode is "non",
                                // so a blocked device no longer opens search results from scans.
                                activity.deviceBlocked = true;
                                if (activity.drawer.isDrawerOpen(GravityCompat.START)) activity.drawer.closeDrawer(GravityCompat.START);
                                activity.inputMode = "non";
                                try { // Lancer l'action de vibration
                                    // Vibration failures are swallowed so the ban dialog still
                                    // appears; API 26 and above take an effect built from the
                                    // pattern, older versions the raw pattern with repeat index
                                    // -1, which plays it once.
                                    Vibrator v0 = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                        v0.vibrate(VibrationUtil.createPattern(new long[]{15, 35, 65, 35}));
                                    else v0.vibrate(new long[]{15, 35, 65, 35}, -1);
                                } catch (Exception e) {
                                }
                                // The shared alert layout is inflated without a parent, hence the
                                // lint suppression, and adapted for the ban: danger icon, banned
                                // title and message, second button hidden, third button relabeled
                                // as exit.
                                @SuppressLint("InflateParams") final View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_layout, null);
                                ImageView iconAlert = view.findViewById(R.id.alertIcon);
                                iconAlert.setImageDrawable(activity.getResources().getDrawable(R.drawable.dangerous));
                                TextView title = view.findViewById(R.id.title);
                                title.setText(activity.getString(R.string.app_banned_title));
                                TextView msgAlert = view.findViewById(R.id.msgAlert);
                                msgAlert.setText(activity.getString(R.string.app_banned));
                                TextView actionText = view.findViewById(R.id.actionMsg);
                                // The device ID is printed under the message; a long press on this
                                // text is handled by CopyIdLongClickListener in mode 7.
                                actionText.setText(activity.getString(R.string.device_id) + ":\n" + Settings.Secure
                                        .getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                                view.findViewById(R.id.secondButton).setVisibility(View.GONE);
                                final Button d0 = view.findViewById(R.id.thirdButton);
                                d0.setText(activity.getString(R.string.alert_dialog_exit));
                                ((LinearLayout) view.findViewById(R.id.layoutAlert))
                                        .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                                ((ScrollView) view.findViewById(R.id.layoutAlert).getParent())
                                        .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                                ((RelativeLayout) view.findViewById(R.id.layoutAlert).getParent().getParent())
                                        .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                                // The three calls above enable CHANGING transitions on the alert
                                // body, its ScrollView parent and the RelativeLayout above that,
                                // so size changes animate; if the layout lacks those parents or
                                // transitions, the exception reaches the outer catch and no dialog
                                // is shown.
                                AlertDialog.Builder builder7 = new AlertDialog.Builder(activity);
                                builder7.setView(view);
                                // Not cancelable, so back presses and outside taps cannot dismiss
                                // the ban dialog; only the exit button's listener can act on it.
                                builder7.setCancelable(false);
                                AlertDialog AM7 = builder7.create();
                                AM7.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
                                // Any exception from show() is ignored and dialogShowing is set to
                                // true regardless.
                                try {
                                    AM7.show();
                                } catch (Exception e) {
                                }
                                activity.dialogShowing = true;
                                view.findViewById(R.id.actionMsg).setOnLongClickListener(new CopyIdLongClickListener(activity, 7));
                                d0.setOnClickListener(new DialogClickListener2(activity, AM7, 16));
                            } else if (((DocumentSnapshot) task.getResult())
                                    .getBoolean(Settings.Secure.getString(activity.getContentResolver(),
                                            Settings.Secure.ANDROID_ID)).equals(false))
                                MainActivity.prefs.edit().putInt("ready_ban", 0).apply();
                        }
                    } catch (Exception e) {
                        // Any runtime failure while reading the document or building the dialog
                        // ends here and is only printed.
                        e.printStackTrace();
                    }
                } else MainActivity.checkAccess(activity, false, false);
                break;
            case 8:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 9:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 10:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 11:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 12:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 13:
                if (task.isSuccessful()) {
                    // On success the QuerySnapshot replaces activity.documents; on failure the
                    // previous value is kept, and the exception is logged and sent to Crashlytics.
                    activity.documents = (QuerySnapshot) task.getResult();
                } else {
                    Log.e("Database", "Error getting documents: " + task.getException());
                    FirebaseCrashlytics.getInstance().recordException(task.getException());
                }
                break;
            case 14:
                try {
                    if (task.isSuccessful()) {
                        // The #interval field is used while starsRated is 0; once a rating has
                        // been stored, the #interval_low field is used instead. A missing field
                        // makes intValue throw into the catch, which resets starsRated.
                        int interval = ((DocumentSnapshot) task.getResult()).getLong("#interval").intValue();
                        int stars = MainActivity.prefs.getFloat("starsRated", 0f) == 0f ? interval
                                : ((DocumentSnapshot) task.getResult()).getLong("#interval_low").intValue();
                        // A map stored under this device's ANDROID_ID means the device already has
                        // a rating entry; only a null lookup lets the prompt appear.
                        Map local = (Map) ((DocumentSnapshot) task.getResult()).get(Settings.Secure
                                .getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                        // The prompt shows when the collection is non-empty, the device has no
                        // entry and the number shown in the collectionCount view is a multiple of
                        // the interval: with interval 5, counts 5, 10 and 15 prompt and 7 does
                        // not. Non-numeric text or an interval of 0 throws into the catch below.
                        if (MainActivity.collectionDatabase.getCollectionCount() > 0 && local == null && Integer.parseInt(((TextView) activity
                                .findViewById(R.id.collectionCount)).getText().toString()) % stars == 0) {
                            Log.e("Rating system", "Showing popup rating.");
                            @SuppressLint("InflateParams") final View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_layout, null);
                            // The captcha text is made visible, the second button becomes the rate
                            // button, and the third button starts disabled at half opacity until
                            // its listener state changes.
                            view.findViewById(R.id.captchaText).setVisibility(View.VISIBLE);
                            TextView title20 = view.findViewById(R.id.title);
                            title20.setText(activity.getString(R.string.rate_heading));
                            TextView msgAlert = view.findViewById(R.id.msgAlert);
                            msgAlert.setText(activity.getString(R.string.rate_desc));
                            Button d0 = view.findViewById(R.id.secondButton);
                            d0.setText(activity.getString(R.string.alert_dialog_rate));
                            view.findViewById(R.id.thirdButton).setEnabled(false);
                            view.findViewById(R.id.thirdButton).setAlpha(0.5f);
                            ((LinearLayout) view.findViewById(R.id.layoutAlert))
                                    .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                            ((ScrollView) view.findViewById(R.id.layoutAlert).getParent())
                                    .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                            ((RelativeLayout) view.findViewById(R.id.layoutAlert).getParent().getParent())
                                    .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                            AlertDialog AM7 = new AlertDialog.Builder(activity)
                                    .setView(view).create();
                            AM7.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
                            try {
                                AM7.show();
                            } catch (Exception e) {
                            }
                            activity.dialogShowing = true;
                            // The rating bar and comment field are built in code and appended to
                            // the end of the layoutAlert container after the dialog is shown.
                            final ScaleRatingBar ratingBar = new ScaleRatingBar(activity);
                            final EditText et0 = new EditText(activity);
                            ((LinearLayout) view.findViewById(R.id.layoutAlert)).addView(ratingBar);
                            ((LinearLayout) view.findViewById(R.id.layoutAlert)).addView(et0);
                            et0.setBackground(activity.getResources().getDrawable(R.drawable.custom_edittext));
                            et0.setHint(activity.getString(R.string.add_comment));
                            et0.setMaxLines(5);
                            // UI_MODE_TYPE_NORMAL is 1 and UI_MODE_NIGHT_YES is 32, so this
                            // matches only uiMode 33, night mode on a normal-type device; every
                            // other combination takes the light hint colour.
                            if ((int) (activity.getResources().getConfiguration().uiMode
                                    - Configuration.UI_MODE_TYPE_NORMAL) == 32) {
                                et0.setHintTextColor(activity.getResources().getColor(R.color.alt4_color));
                            } else {
                                et0.setHintTextColor(activity.getResources().getColor(R.color.alt3_color));
                            }
                            // The comment field starts hidden, with at most five lines.
                            et0.setVisibility(View.GONE);
                            LinearLayout.LayoutParams params11 = new LinearLayout
                                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Margins are dp values scaled by density: at density 2.0 the comment
                            // field gets 32 px left and right margins, and the rating bar below
                            // gets 6, 16, 6 and 6 px.
                            params11.setMargins(Math.round(16 * MainActivity.density), 0, Math
                                    .round(16 * MainActivity.density), 0);
                            et0.setLayoutParams(params11);
                            params11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params11.setMargins(Math.round(3 * MainActivity.density), Math.round(8 * MainActivity.density),
                                    Math.round(3 * MainActivity.density), Math.round(3 * MainActivity.density));
                            ratingBar.setLayoutParams(params11);
                            // The same uiMode 33 test picks the dark or light rating bar
                            // background.
                            if ((int) (activity.getResources().getConfiguration().uiMode
                                    - Configuration.UI_MODE_TYPE_NORMAL) == 32) {
                                ratingBar.setBackground(activity.getResources().getDrawable(R.drawable.rating_bar_dark_mode));
                            } else {
                                ratingBar.setBackground(activity.getResources().getDrawable(R.drawable.rating_bar_light_mode));
                            }
                            ratingBar.setPadding(Math.round(2 * MainActivity.density), Math
                                    .round(8 * MainActivity.density), Math.round(2 * MainActivity.density), Math.round(8 * MainActivity.density));
                            ratingBar.setElevation(3 * MainActivity.density);
                            // The bar starts at five stars, and clearing is allowed so the rating
                            // can be dropped to zero.
                            ratingBar.setRating(5.0f);
                            ratingBar.setClearRatingEnabled(true);
                            // NavigationHandler mode 2 receives the comment field and dialog view
                            // for rating changes; the third button submits through
                            // SearchReportClickListener mode 5 with the bar, dialog and comment,
                            // and the second button uses DialogClickListener2 mode 15.
                            ratingBar.setOnRatingChangeListener(new NavigationHandler(et0, 2, view));
                            view.findViewById(R.id.thirdButton).setOnClickListener(new SearchReportClickListener(activity,
                                    ratingBar, AM7, et0, 5));
                            view.findViewById(R.id.secondButton).setOnClickListener(new DialogClickListener2(activity, AM7, 15));
                        }
                    } else {
                        // A failed read is only logged here, unlike mode 13, which also reports to
                        // Crashlytics.
                        Log.e("Database", "Error getting documents: " + task.getException());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in this mode also resets starsRated to 0, so the next run uses
                    // #interval rather than #interval_low.
                    MainActivity.prefs.edit().putFloat("starsRated", 0f).apply();
                }
                break;
            case 15:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
            case 16:
                // Setup counts as done only when the task succeeded and the document holds a
                // non-null apiKey string; anything else shows the server error dialog.
                if (task.isSuccessful() && ((DocumentSnapshot) task.getResult()).getString("apiKey") != null) {
                    Toast.makeText(activity, activity.getString(R.string.setup_completed), Toast.LENGTH_SHORT).show();
                    activity.loadingView.hide();
                    // MainActivity starts a fresh copy of itself and carries over an imageUri
                    // extra if the current intent had one, then finishes this instance with a fade
                    // transition.
                    Intent intent = new Intent(activity, MainActivity.class);
                    if (activity.getIntent().getStringExtra("imageUri") != null)
                        intent.putExtra("imageUri", activity.getIntent().getStringExtra("imageUri"));
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    @SuppressLint("InflateParams") final View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_layout, null);
                    ImageView iconAlert = view.findViewById(R.id.alertIcon);
                    iconAlert.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_error));
                    TextView title12 = view.findViewById(R.id.title);
                    title12.setText(activity.getString(R.string.server_unable1));
                    TextView actionText = view.findViewById(R.id.msgAlert);
                    actionText.setText(activity.getString(R.string.server_unable2));
                    // The third button becomes exit and the second becomes retry.
                    Button firstButton = view.findViewById(R.id.thirdButton);
                    firstButton.setText(activity.getString(R.string.alert_dialog_exit));
                    Button d0 = view.findViewById(R.id.secondButton);
                    d0.setText(activity.getString(R.string.alert_dialog_retry));
                    ((LinearLayout) view.findViewById(R.id.layoutAlert))
                            .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    ((ScrollView) view.findViewById(R.id.layoutAlert).getParent())
                            .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    ((RelativeLayout) view.findViewById(R.id.layoutAlert).getParent().getParent()).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    // Not cancelable, so the dialog closes only through exit (DialogClickListener2
                    // mode 0) or retry (mode 1).
                    AlertDialog AM7 = new AlertDialog.Builder(activity)
                            .setView(view).setCancelable(false).create();
                    AM7.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
                    try {
                        AM7.show();
                    } catch (Exception e) {
                    }
                    activity.dialogShowing = true;
                    firstButton.setOnClickListener(new DialogClickListener2(activity, AM7, 0));
                    d0.setOnClickListener(new DialogClickListener2(activity, AM7, 1));
                    // Temps restant jusqu'à 23 h, heure du Pacifique
                    Calendar deadline = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
                    // Adding zero days leaves the date as today in Pacific time, and the fields
                    // below move it to 23:00:00.000 of that day.
                    deadline.add(Calendar.DAY_OF_MONTH, 0);
                    deadline.set(Calendar.HOUR_OF_DAY, 23);
                    deadline.set(Calendar.MINUTE, 0);
                    deadline.set(Calendar.SECOND, 0);
                    deadline.set(Calendar.MILLISECOND, 0);
                    // restTime is the milliseconds from now to that deadline; after 23:00 Pacific
                    // it is negative, and it never exceeds 23 hours because the deadline lies on
                    // the current Pacific day.
                    long restTime = deadline.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                    // The gap is formatted as a time of day in UTC, so it reads as the hours and minutes left.
                    SimpleDateFormat formatter0 = new SimpleDateFormat("HH:mm");
                    // With UTC the millisecond count maps straight to a clock reading: 19,800,000
                    // ms (5 h 30 min) prints "05:30", while a gap of minus 30 minutes formats as
                    // "23:30".
                    formatter0.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // This is the same msgAlert view filled earlier, so its text is replaced by
                    // the message followed by the countdown line.
                    TextView actionText0 = view.findViewById(R.id.msgAlert);
                    actionText0.setText(activity.getString(R.string.server_unable2) + "\n" + activity
                            .getString(R.string.try_again_in) + ": " + formatter0.format(restTime) + ".");
                }
                break;
            case 17:
                // A scan is acted on only when the task succeeded, found at least one barcode,
                // input is not set to "non" and the first barcode carries a URL containing one of
                // the two recognised markers; later barcodes in the list are ignored.
                if (task.isSuccessful()
                        && ((List) task.getResult()).size() > 0 && !activity.inputMode.equals("non")
                        && ((Barcode) ((List) task.getResult()).get(0)).getUrl() != null
                        && (((Barcode) ((List) task.getResult()).get(0)).getUrl().getUrl().contains("plants.example/App-ThePlantae/")
                        || ((Barcode) ((List) task.getResult()).get(0)).getUrl().getUrl().contains("share.example/"))) {
                    activity.linkTimestamp = -1;
                    activity.linkPending = false;
                    // The vibration failure is printed and the search still opens.
                    try { // Lancer l'action de vibration
                        Vibrator v0 = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            v0.vibrate(VibrationUtil.createPattern(new long[]{15, 35, 65, 35}));
                        else v0.vibrate(new long[]{15, 35, 65, 35}, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(activity, SearchActivity.class);
                    String plantName = "";
                    // The name is everything after the marker: 16 is the length of the path marker
                    // tested first and 9 the length of the domain suffix tested second, and the
                    // first marker wins if both occur. If "Rose (Rosa)" follows the marker,
                    // plantName is "Rose (Rosa)" and is trimmed below to "Rose".
                    if (((Barcode) ((List) task.getResult()).get(0)).getUrl().getUrl().contains("plants.example/App-ThePlantae/"))
                        plantName = ((Barcode) ((List) task.getResult()).get(0)).getUrl().getUrl().substring(16 + ((Barcode) ((List) task.getResult())
                                .get(0)).getUrl().getUrl().indexOf("/App-ThePlantae/"));
                    else if (((Barcode) ((List) task.getResult()).get(0)).getUrl().getUrl().contains("share.example/"))
                        plantName = ((Barcode) ((List) task.getResult()).get(0)).getUrl().getUrl().substring(9 + ((Barcode) ((List) task.getResult())
                                .get(0)).getUrl().getUrl().indexOf(".example/"));
                    // Retire le suffixe " (...)" du nom de la plante
                    if (plantName.contains(" ("))
                        plantName = plantName.substring(0, plantName.indexOf(" ("));
                    final String searchWord1 = plantName;
                    // ActionTask mode 4 is posted to the UI thread before the search starts; the
                    // trimmed name goes to SearchActivity as the plantUri extra.
                    activity.runOnUiThread(new ActionTask(activity, 4));
                    intent.putExtra("plantUri", searchWord1);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.top_to_bottom, R.anim.bottom_to_top);
                }
                break;
            default:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) activity.loadingView.hide();
                break;
        }
    }
}
