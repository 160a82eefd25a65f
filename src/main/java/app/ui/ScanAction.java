/*
 * Turns one integer code into one step of the scan screen's UI flow, run later on the calling
 * thread's looper via Handler.postDelayed or straight away. Every branch works on the MainActivity
 * it was given and reads or writes its public fields: the bottom sheet, the result pager, the
 * plant list, the toolbar, the camera and flags such as scanning and blocked. Several branches
 * post further ScanAction instances with 150 ms and 500 ms delays, so a single event becomes a
 * timed chain. For example, codes 4, 5 and 15 show a message, clear the header and then expand the
 * sheet; codes 0 and 1 hide the sheet before relaunching SplashActivity. Codes 3 and 9 also check
 * a stored counter and may lock the device out with a dialog that cannot be cancelled.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.helper.ViewHelper;
import app.model.CollectionDatabase;
import app.model.NameDescriptionPair;
import app.model.PlantListAdapter;
import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Each instance is a one-shot task. It holds no state of its own apart from the action code and
 * the activity, so the same code always runs the same branch against whatever the activity holds
 * at that moment.
 */
public final class ScanAction implements Runnable{
    /**
     * Selects the branch in run(). Codes 0 to 28 have their own cases, and any other value falls
     * through to the default blur fade.
     */
    public final int action;
    /**
     * Shared target of every branch. Posted instances keep this reference until they run, so a
     * chain may still touch the activity after finish() has been called on it.
     */
    public final MainActivity activity;

    public ScanAction(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Runs on whichever thread calls it. For posted instances that is the thread whose Looper
     * backed the new Handler(), which here is the thread that ran the posting case. Views are
     * touched directly, so that thread has to be the UI thread.
     */
    @Override
    public final void run() {
        TextView tvDes;

        // Many codes share one body: 2, 14, 17, 21 and 23 expand the sheet; 13, 16 and 22 reset
        // the header; 3 and 9 differ only in the callback codes they pass on; 4, 5 and 15 differ
        // only in which pair of follow-up codes they post.
        switch (action) {
            case 0:
                // Asks the sheet for state 5, which the existing comment calls hiding. The 500 ms
                // delay below gives that change time to happen before the activity is replaced.
                activity.bottomSheetBehavior.setState(5);
                // Code 6 relaunches SplashActivity with the cached rescan image as its data.
                new Handler().postDelayed(new ScanAction(activity, 6), 500); // Hide the sheet, then rescan.
                break;
            case 1:
                activity.bottomSheetBehavior.setState(5);
                // Code 12 relaunches SplashActivity with no data, restarting the flow from the
                // splash screen.
                new Handler().postDelayed(new ScanAction(activity, 12), 500); // Hide the sheet, then restart.
                break;
            case 2:
                // Moves the sheet from state 4 to state 3 only. A sheet in any other state, such
                // as one that is hidden or already at 3, is left as it is, so a late post cannot
                // reopen a sheet that was dismissed meanwhile.
                if (activity.bottomSheetBehavior.getState() == 4) {
                    activity.bottomSheetBehavior.setState(3);
                }
                break;
            case 3:
                CollectionDatabase database8 = MainActivity.collectionDatabase;
                activity.getClass();

                /*Vibration*/
                try {
                    // Any failure here, such as a missing vibrator service, is caught and printed.
                    // The rest of the case still runs.
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                    } else {
                        // Before API 26 the long[] form is used. The array alternates off and on
                        // times in milliseconds (wait 15, buzz 35, wait 65, buzz 35), and a repeat
                        // index of -1 plays the pattern once.
                        vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Hides the progress bar and the shimmer placeholder so the error result replaces
                // the loading state.
                ViewHelper.fadeView(activity, R.id.progressBar, 0f, 100);
                ShimmerFrameLayout shimmer = activity.findViewById(R.id.shimmer);
                shimmer.animate().alpha(0f).setDuration(150);

                // The pager gets one entry holding the scan-error title and the API-error text.
                ArrayList<NameDescriptionPair> data2 = new ArrayList<>();
                data2.add(new NameDescriptionPair(activity.getString(R.string.title_oops_structure), activity.getString(R.string.err_oops_api_return)));
                ViewHelper.showEntries(data2, activity.resultPager);

                // Empties the plant list by giving it an adapter over a new empty list.
                ViewHelper.setListAdapter(activity.plantList, new PlantListAdapter(new ArrayList<>()), activity, R.id.list, 4);

                // The description view is looked up with both its own id and a stub id, and its
                // text says scanning is disabled.
                tvDes = (TextView) ViewHelper.setVisibilityAndFind(activity, R.id.des, 0, R.id.stub_des);
                tvDes.setText(activity.getString(R.string.scan_is_disable));

                // Shows the tip card before its image is requested, so the card appears even when
                // the image load below fails.
                activity.findViewById(R.id.tipCard).setVisibility(View.VISIBLE);
                try {
                    RequestManager requestManager = Glide.with(activity);
                    // The index comes from the night bits of uiMode. With a normal-type device in
                    // light mode uiMode is 17, and (17 - 1) / 16 - 1 = 0. In dark mode it is 33,
                    // and (33 - 1) / 16 - 1 = 1. When night mode is undefined uiMode is 1, which
                    // gives -1; get() then throws. That exception is swallowed below, as is any
                    // failure when the stored text is not a JSON array.
                    Object tipImage = new JSONArray(MainActivity.prefs.getString("dataLink_Tips_scan", "")).get((activity.getResources().getConfiguration().uiMode - 1) / 16 - 1);
                    RequestOptions options = new RequestOptions();
                    // lock() makes these options immutable before Glide applies them.
                    options.lock();
                    // The listener receives code 2 here and code 0 in the matching step of case 9,
                    // so MainActivityImageCallback can tell which branch started the load.
                    requestManager.as(Drawable.class).load(tipImage).apply(options).listener(new MainActivityImageCallback(activity, 2)).into((ImageView) activity.findViewById(R.id.bottom_sheet).findViewById(R.id.tipAvatar));
                } catch (Exception ignored) {
                }

                // Block this device once the ban counter reaches 50.
                if (MainActivity.prefs.getInt("ready_ban", 0) >= 50 &&
                        !MainActivity.prefs.getBoolean("hasDonated", false) &&
                        !MainActivity.prefs.getBoolean("subscribe_scanHealth", false) &&
                        !Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID).equals("1146d9016685e2ad") &&
                        !Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID).equals("1146d9016685e2ad")) {

                    // Turns Firestore networking back on before the write below, so the blacklist
                    // entry can be sent even if the network had been disabled earlier.
                    activity.firestore.enableNetwork();
                    HashMap<String, Boolean> params2 = new HashMap<>();
                    // The map has a single entry, keyed by this device's ANDROID_ID with the value
                    // true, and it is stored in the system/blacklist document. The completion
                    // callback code (9 here, 8 in case 9) tells MainActivityTaskCallback which
                    // branch made the write.
                    params2.put(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), true);
                    ViewHelper.setDocument(activity.firestore, "system", "blacklist", params2).addOnCompleteListener(new MainActivityTaskCallback(activity, 9));

                    Log.e("System", "This device is blocked!");
                    // Sets the blocked flag as soon as the write is started, without waiting for
                    // it to finish.
                    activity.blocked = true;
                    // Sets the counter back to 5, so the block condition stays false on later runs
                    // until the counter reaches 50 again.
                    MainActivity.prefs.edit().putInt("ready_ban", 5).apply();
                    // Closes the camera only when it is open, then sets inputMode to "non".
                    if (activity.cameraView.isOpened()) {
                        activity.cameraView.close();
                    }

                    activity.inputMode = "non";
                    AlertDialog.Builder dialog2;
                    AlertDialog deviceBlock;

                    try {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                        } else {
                            vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The dialog layout is inflated with no parent and then handed to the
                    // AlertDialog as its whole content view.
                    View view2 = LayoutInflater.from(activity).inflate(R.layout.dialog_default_layout, null);
                    ((ImageView) view2.findViewById(R.id.imageTitle)).setImageDrawable(activity.getResources().getDrawable(R.drawable.internal_error));
                    // Java evaluates the nested helper calls from the inside out. The dialogTitle
                    // lookup with the blocked-device title runs first, then the dialogText lookup
                    // with the internal-error title, and last the outer call. That outer call sets
                    // the message, with the ANDROID_ID on its own line, and passes btnSecondary
                    // and 8.
                    ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.internal_error_title, (TextView) ViewHelper.setTextAndFind(activity, R.string.blocked_device_title, (TextView) view2.findViewById(R.id.stub_dialogText), view2, R.id.dialogTitle), view2, R.id.dialogText), activity.getString(R.string.blocked_device_message) + ":\n" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), view2, R.id.btnSecondary, 8);
                    ((Button) view2.findViewById(R.id.btnCopyId)).setText(activity.getString(R.string.btn_copy_id));
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view2.findViewById(R.id.root_layout), 4, view2, R.id.root_layout), 4, view2, R.id.root_layout)).getLayoutTransition().enableTransitionType(4);
                    // LayoutTransition.CHANGING (value 4) has already been enabled on the root's
                    // grandparent, so size changes inside the dialog animate.
                    dialog2 = new AlertDialog.Builder(activity);
                    dialog2.setView(view2);
                    // Because the dialog cannot be cancelled, neither back nor an outside tap
                    // dismisses it. Only the copy-button listener below is given the dialog
                    // object.
                    dialog2.setCancelable(false);
                    deviceBlock = dialog2.create();
                    // The window animation style is set after create() and before show(), so it
                    // already applies to the dialog's entrance.
                    deviceBlock.getWindow().getAttributes().windowAnimations = R.style.Theme_SampleTheme_MyAnimation;

                    try {
                        // show() can throw when the activity window is no longer valid, for
                        // example if it is finishing. That failure is ignored, but dialogShown is
                        // still set to true.
                        deviceBlock.show();
                    } catch (Exception ignored) {
                    }

                    activity.dialogShown = true;

                    // A long press on the message text and a click on the copy button each get a
                    // listener. The codes passed (4 and 10 here, 3 and 9 in case 9) let those
                    // listeners tell the two branches apart.
                    view2.findViewById(R.id.dialogText).setOnLongClickListener(new CopyIdLongClickListener(activity, 4));
                    view2.findViewById(R.id.btnCopyId).setOnClickListener(new DialogClickListener2(activity, deviceBlock, 10));
                }
                break;
            // Codes 4, 5 and 15 run the same body: vibrate, end loading, show the donate title and
            // text with an empty list, and hide the action button. Then each posts a header reset
            // at 150 ms and a sheet expand at 500 ms, so the header changes before the sheet
            // opens.
            case 4:
                CollectionDatabase database16 = MainActivity.collectionDatabase;
                activity.getClass();

                /*Vibration*/
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                    } else {
                        vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                ViewHelper.fadeView(activity, R.id.progressBar, 0f, 100);
                ShimmerFrameLayout shimmer6 = activity.findViewById(R.id.shimmer);
                shimmer6.animate().alpha(0f).setDuration(150);

                ArrayList<NameDescriptionPair> data6 = new ArrayList<>();
                data6.add(new NameDescriptionPair(activity.getString(R.string.title_donate1), activity.getString(R.string.title_donate2)));
                ViewHelper.showEntries(data6, activity.resultPager);

                ViewHelper.setListAdapter(activity.plantList, new PlantListAdapter(new ArrayList<>()), activity, R.id.list, 4);

                TextView tvDes4 = (TextView) ViewHelper.setVisibilityAndFind(activity, R.id.des, 0, R.id.stub_des);
                tvDes4.setText(activity.getString(R.string.scan_tip));

                // Hiding the action button stops the user from starting a new scan while the
                // donate message is on screen.
                activity.actionButton.hide();

                try {
                    // Only this post is wrapped in try/catch. A failure in the second post is not
                    // caught.
                    new Handler().postDelayed(new ScanAction(activity, 16), 150); // Title.
                } catch (Exception ignored) {
                }
                new Handler().postDelayed(new ScanAction(activity, 17), 500); // Then open bottomSheet.
                break;
            // Same body as code 4, but the follow-ups are 13 and 14.
            case 5:
                CollectionDatabase database6 = MainActivity.collectionDatabase;
                activity.getClass();

                /*Vibration*/
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                    } else {
                        vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                ViewHelper.fadeView(activity, R.id.progressBar, 0f, 100);
                ShimmerFrameLayout shimmer2 = activity.findViewById(R.id.shimmer);
                shimmer2.animate().alpha(0f).setDuration(150);

                ArrayList<NameDescriptionPair> data3 = new ArrayList<>();
                data3.add(new NameDescriptionPair(activity.getString(R.string.title_donate1), activity.getString(R.string.title_donate2)));
                ViewHelper.showEntries(data3, activity.resultPager);

                ViewHelper.setListAdapter(activity.plantList, new PlantListAdapter(new ArrayList<>()), activity, R.id.list, 4);

                TextView tvDes5 = (TextView) ViewHelper.setVisibilityAndFind(activity, R.id.des, 0, R.id.stub_des);
                tvDes5.setText(activity.getString(R.string.scan_tip));

                activity.actionButton.hide();

                try {
                    new Handler().postDelayed(new ScanAction(activity, 13), 150); // Title.
                } catch (Exception ignored) {
                }
                new Handler().postDelayed(new ScanAction(activity, 14), 500); // Then open bottomSheet.
                break;
            case 6:
                CollectionDatabase database7 = MainActivity.collectionDatabase;
                /*--- rescan ---*/
                activity.getClass();

                // The file is only named here, never opened. It points at a fixed name in the app
                // cache directory, and its file URI goes to SplashActivity as the intent data.
                File file2 = new File(activity.getCacheDir().getAbsolutePath(), "ThePlantae_rescan_image");

                Intent rescanIntent = new Intent(activity, SplashActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so the relaunched
                // splash screen becomes its only activity and back does not lead to this screen.
                rescanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                rescanIntent.setData(Uri.fromFile(file2));
                activity.startActivity(rescanIntent);
                // overridePendingTransition is called straight after startActivity and finish,
                // which is when it must run for the fade to replace the default transition.
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 7:
                /*--- killBtmSht ---*/
                activity.bottomSheetBehavior.setState(5);
                break;
            case 8:
                CollectionDatabase database4 = MainActivity.collectionDatabase;
                activity.restartScan();
                break;
            // Same as code 3 except for the callback codes passed to the image listener, the
            // Firestore completion listener and the dialog listeners.
            case 9:
                CollectionDatabase database = MainActivity.collectionDatabase;
                activity.getClass();

                /*Vibration*/
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                    } else {
                        vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                ViewHelper.fadeView(activity, R.id.progressBar, 0f, 100);
                ShimmerFrameLayout shimmer3 = activity.findViewById(R.id.shimmer);
                shimmer3.animate().alpha(0f).setDuration(150);

                ArrayList<NameDescriptionPair> data4 = new ArrayList<>();
                data4.add(new NameDescriptionPair(activity.getString(R.string.title_oops_structure), activity.getString(R.string.err_oops_api_return)));
                ViewHelper.showEntries(data4, activity.resultPager);

                ViewHelper.setListAdapter(activity.plantList, new PlantListAdapter(new ArrayList<>()), activity, R.id.list, 4);

                tvDes = (TextView) ViewHelper.setVisibilityAndFind(activity, R.id.des, 0, R.id.stub_des);
                tvDes.setText(activity.getString(R.string.scan_is_disable));

                activity.findViewById(R.id.tipCard).setVisibility(View.VISIBLE);
                try {
                    RequestManager requestManager = Glide.with(activity);
                    // Same index calculation as in case 3: light mode gives 0, dark mode gives 1,
                    // and an undefined night mode gives -1, which throws and is ignored.
                    Object tipImage = new JSONArray(MainActivity.prefs.getString("dataLink_Tips_scan", "")).get((activity.getResources().getConfiguration().uiMode - 1) / 16 - 1);
                    RequestOptions options = new RequestOptions();
                    options.lock();
                    requestManager.as(Drawable.class).load(tipImage).apply(options).listener(new MainActivityImageCallback(activity, 0)).into((ImageView) activity.findViewById(R.id.bottom_sheet).findViewById(R.id.tipAvatar));
                } catch (Exception ignored) {
                }

                // Block this device once the ban counter reaches 50.
                if (MainActivity.prefs.getInt("ready_ban", 0) >= 50 &&
                        !MainActivity.prefs.getBoolean("hasDonated", false) &&
                        !MainActivity.prefs.getBoolean("subscribe_scanHealth", false) &&
                        !Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID).equals("1146d9016685e2ad") &&
                        !Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID).equals("1146d9016685e2ad")) {

                    activity.firestore.enableNetwork();
                    HashMap<String, Boolean> params = new HashMap<>();
                    params.put(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), true);
                    // Passes completion code 8 where case 3 passes 9.
                    ViewHelper.setDocument(activity.firestore, "system", "blacklist", params).addOnCompleteListener(new MainActivityTaskCallback(activity, 8));

                    Log.e("System", "This device is blocked!");
                    activity.blocked = true;
                    MainActivity.prefs.edit().putInt("ready_ban", 5).apply();
                    if (activity.cameraView.isOpened()) {
                        activity.cameraView.close();
                    }

                    activity.inputMode = "non";
                    AlertDialog.Builder dialog;
                    AlertDialog deviceBlock2;

                    try {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                        } else {
                            vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_default_layout, null);
                    ((ImageView) view.findViewById(R.id.imageTitle)).setImageDrawable(activity.getResources().getDrawable(R.drawable.internal_error));
                    ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.internal_error_title, (TextView) ViewHelper.setTextAndFind(activity, R.string.blocked_device_title, (TextView) view.findViewById(R.id.stub_dialogText), view, R.id.dialogTitle), view, R.id.dialogText), activity.getString(R.string.blocked_device_message) + ":\n" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), view, R.id.btnSecondary, 8);
                    ((Button) view.findViewById(R.id.btnCopyId)).setText(activity.getString(R.string.btn_copy_id));
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view.findViewById(R.id.root_layout), 4, view, R.id.root_layout), 4, view, R.id.root_layout)).getLayoutTransition().enableTransitionType(4);
                    dialog = new AlertDialog.Builder(activity);
                    dialog.setView(view);
                    dialog.setCancelable(false);
                    deviceBlock2 = dialog.create();
                    deviceBlock2.getWindow().getAttributes().windowAnimations = R.style.Theme_SampleTheme_MyAnimation;

                    try {
                        deviceBlock2.show();
                    } catch (Exception ignored) {
                    }

                    activity.dialogShown = true;

                    view.findViewById(R.id.dialogText).setOnLongClickListener(new CopyIdLongClickListener(activity, 3));
                    view.findViewById(R.id.btnCopyId).setOnClickListener(new DialogClickListener2(activity, deviceBlock2, 9));
                }
                break;
            // Codes 8 and 11 both call restartScan(), code 10 clears the scanning state and code
            // 18 clears the loading state.
            case 10:
                CollectionDatabase database2 = MainActivity.collectionDatabase;
                activity.setScanning(false);
                break;
            case 11:
                CollectionDatabase database3 = MainActivity.collectionDatabase;
                activity.restartScan();
                break;
            case 12:
                CollectionDatabase database9 = MainActivity.collectionDatabase;
                /*--- restart app ---*/
                activity.getClass();
                // Same relaunch as code 6 but with no data URI, so the splash screen starts
                // without a rescan image.
                Intent intent3 = new Intent(activity, SplashActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent3);
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // Codes 13, 16 and 22 empty the header text and set the toolbar's donate item title
            // and icon. They are the 150 ms follow-ups of codes 5, 4 and 15.
            case 13:
                CollectionDatabase database5 = MainActivity.collectionDatabase;
                ((TextView) activity.findViewById(R.id.header)).setText("");
                activity.toolbar.getMenu().findItem(R.id.donate).setTitle(activity.getString(R.string.title_donate));
                activity.toolbar.getMenu().findItem(R.id.donate).setIcon(activity.getResources().getDrawable(R.drawable.ic_icon));
                break;
            case 14:
                if (activity.bottomSheetBehavior.getState() == 4) {
                    activity.bottomSheetBehavior.setState(3);
                }
                break;
            // Same body as code 4, but the follow-ups are 22 and 23.
            case 15:
                CollectionDatabase database11 = MainActivity.collectionDatabase;
                activity.getClass();

                /*Vibration*/
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                    } else {
                        vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                ViewHelper.fadeView(activity, R.id.progressBar, 0f, 100);
                ShimmerFrameLayout shimmer4 = activity.findViewById(R.id.shimmer);
                shimmer4.animate().alpha(0f).setDuration(150);

                ArrayList<NameDescriptionPair> data = new ArrayList<>();
                data.add(new NameDescriptionPair(activity.getString(R.string.title_donate1), activity.getString(R.string.title_donate2)));
                ViewHelper.showEntries(data, activity.resultPager);

                ViewHelper.setListAdapter(activity.plantList, new PlantListAdapter(new ArrayList<>()), activity, R.id.list, 4);

                TextView tvDes2 = (TextView) ViewHelper.setVisibilityAndFind(activity, R.id.des, 0, R.id.stub_des);
                tvDes2.setText(activity.getString(R.string.scan_tip));

                activity.actionButton.hide();

                try {
                    new Handler().postDelayed(new ScanAction(activity, 22), 150); // Title.
                } catch (Exception ignored) {
                }
                new Handler().postDelayed(new ScanAction(activity, 23), 500); // Then open bottomSheet.
                break;
            case 16:
                CollectionDatabase database17 = MainActivity.collectionDatabase;
                ((TextView) activity.findViewById(R.id.header)).setText("");
                activity.toolbar.getMenu().findItem(R.id.donate).setTitle(activity.getString(R.string.title_donate));
                activity.toolbar.getMenu().findItem(R.id.donate).setIcon(activity.getResources().getDrawable(R.drawable.ic_icon));
                break;
            case 17:
                if (activity.bottomSheetBehavior.getState() == 4) {
                    activity.bottomSheetBehavior.setState(3);
                }
                break;
            case 18:
                CollectionDatabase database10 = MainActivity.collectionDatabase;
                activity.setLoading(false);
                break;
            // The no-match result: end the loading visuals, clear scanning, record the result and
            // show the no-match texts.
            case 19:
                CollectionDatabase database18 = MainActivity.collectionDatabase;
                /*--- no match ---*/
                ViewHelper.fadeView(activity, R.id.progressBar, 0f, 100);
                ShimmerFrameLayout shimmer5 = activity.findViewById(R.id.shimmer);
                shimmer5.animate().alpha(0f).setDuration(150);

                // Both the field and setScanning(false) are updated, so anything reading either
                // one sees that scanning has stopped.
                activity.scanning = false;
                activity.setScanning(false);

                Log.d("RAW Data", "\"plant_name\": \"Unknown plant\", \"plant_details\"...");

                // scanResult is set to the literal "unknown", so code that reads it later can tell
                // this case apart from a real result.
                activity.scanResult = "unknown";

                ArrayList<NameDescriptionPair> data5 = new ArrayList<>();
                // The description is built from three strings: the no-match text, a space, the
                // scan-error title in lower case and a final full stop.
                data5.add(new NameDescriptionPair(activity.getString(R.string.no_match_title), activity.getString(R.string.no_match_desc) + " " + activity.getString(R.string.title_oops_structure).toLowerCase() + "."));
                ViewHelper.showEntries(data5, activity.resultPager);

                ViewHelper.setListAdapter(activity.plantList, new PlantListAdapter(new ArrayList<>()), activity, R.id.list, 4);

                tvDes = (TextView) ViewHelper.setVisibilityAndFind(activity, R.id.des, 0, R.id.stub_des);
                // Puts the no-match hint under the emptied plant list.
                tvDes.setText(activity.getString(R.string.no_match_list));
                break;
            case 20:
                CollectionDatabase database14 = MainActivity.collectionDatabase;
                /*--- ThrowBack ---*/
                if (activity.findViewById(R.id.about_view_throwback).getAlpha() == 1f) {
                    // The throwback view fades only when its alpha is exactly 1. A view that is
                    // partly faded or already hidden is left alone, so repeated posts do not
                    // restart the fade.
                    ViewHelper.fadeView(activity, R.id.about_view_throwback, 0f, 150);
                }
                break;
            case 21:
                /*--- sheetUp ---*/
                if (activity.bottomSheetBehavior.getState() == 4) {
                    activity.bottomSheetBehavior.setState(3);
                }
                break;
            case 22:
                CollectionDatabase database13 = MainActivity.collectionDatabase;
                ((TextView) activity.findViewById(R.id.header)).setText("");
                activity.toolbar.getMenu().findItem(R.id.donate).setTitle(activity.getString(R.string.title_donate));
                activity.toolbar.getMenu().findItem(R.id.donate).setIcon(activity.getResources().getDrawable(R.drawable.ic_icon));
                break;
            case 23:
                if (activity.bottomSheetBehavior.getState() == 4) {
                    activity.bottomSheetBehavior.setState(3);
                }
                break;
            case 24:
                // Starts refreshTask at once (initial delay 0) and then once every second on the
                // activity's scheduler.
                CollectionDatabase database1 = MainActivity.collectionDatabase;
                /*--- Timer ---*/
                activity.scheduler.scheduleAtFixedRate(activity.refreshTask, 0, 1, TimeUnit.SECONDS);
                break;
            case 25:
                CollectionDatabase database12 = MainActivity.collectionDatabase;
                /*--- Toolbar ---*/
                activity.getClass();
                // Moves header_layout up by 157 dp converted to pixels over 250 ms. For example,
                // with a density of 2.0 it moves 314 px.
                Animation a = new TranslateAnimation(0,0, 0, -157 * MainActivity.density);
                a.setDuration(250);
                // fillAfter keeps the header drawn at its end position after the animation. A view
                // animation changes only where the view is drawn, not its layout position or touch
                // area.
                a.setFillAfter(true);
                activity.findViewById(R.id.header_layout).startAnimation(a);
                // Runs from 150 dp to 87 dp in pixels (300 down to 174 at density 2.0) over the
                // same 250 ms. ToolbarAnimationListener receives each value, and its code 1 picks
                // what it applies the value to.
                ValueAnimator a2 = ValueAnimator.ofFloat(150 * MainActivity.density, 87 * MainActivity.density);
                a2.addUpdateListener(new ToolbarAnimationListener(activity, 1));
                a2.setDuration(250);
                a2.start();
                break;
            case 26:
                CollectionDatabase database2_3 = MainActivity.collectionDatabase;
                // GONE removes the preview layout from the layout as well as hiding it.
                activity.findViewById(R.id.previewLayout).setVisibility(View.GONE);
                break;
            // Fades the blur overlay to alpha 0 over 100 ms. The default branch does the same for
            // any code not listed.
            case 27:
                CollectionDatabase database2_2 = MainActivity.collectionDatabase;
                /*--- stopAnimation ---*/
                ViewHelper.fadeView(activity, R.id.blur_view, 0f, 100);
                break;
            case 28:
                CollectionDatabase database2_1 = MainActivity.collectionDatabase;
                // The progress text's parent fades out only while the text still shows the
                // please-wait string. After the text has changed, the container stays visible.
                if (((TextView) activity.findViewById(R.id.progressbar_progress_text)).getText().toString().equals(activity.getString(R.string.please_wait))) {
                    ((FrameLayout) activity.findViewById(R.id.progressbar_progress_text).getParent()).animate().alpha(0f).setDuration(150);
                }
                break;
            // Any code outside 0 to 28 ends up here and only fades the blur overlay.
            default:
                CollectionDatabase database15 = MainActivity.collectionDatabase;
                /*--- stopAnimation ---*/
                ViewHelper.fadeView(activity, R.id.blur_view, 0f, 100);
        }
    }
}
