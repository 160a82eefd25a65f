/*
 * Routes taps on the main screen to one behavior, chosen by the integer action fixed at
 * construction: moving the bottom sheet, showing a QR link dialog, guiding or running a scan,
 * toggling the flash, picking a gallery image, or showing an about dialog. Most branches read and
 * write flags on the shared activity, such as interacted, scanning, dialogShown and scanState,
 * which other listeners and runnables also consult. Several branches schedule follow-up work
 * through Handler delays, or hand dialogs to other listener classes by numeric code, so a tap's
 * effect continues after onClick returns.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import sellania.qrutils.qrview.QRView;

import app.helper.ViewHelper;
import app.model.ImageLoadTarget;
import app.model.NameDescriptionPair;
import app.task.DelayedRunnable;
import app.util.VibrationUtil;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.google.android.material.snackbar.Snackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import androidx.browser.customtabs.CustomTabsIntent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public final class MainActionListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick; values 0 to 8 have their own cases and any other value opens
     * the about dialog.
     */
    public final int action;

    /**
     * Shared screen object whose fields hold the state the branches read and change; onClick
     * copies it into a local once per tap.
     */
    public final MainActivity activity;

    public MainActionListener(MainActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Runs on the UI thread for each tap, and exactly one switch branch runs per call.
     */
    @Override
    public final void onClick(View v) {
        final MainActivity activity = this.activity;

        switch (action) {
            case 0:
                // Tap feedback uses an effect from VibrationUtil on API 26 and later, and the
                // deprecated call with a 35 ms duration below that. Any exception, such as a
                // missing vibrator service, is printed and the tap's action still goes ahead.
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.tapEffect());
                    } else {
                        //noinspection deprecation
                        vibrator.vibrate(35);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Requests sheet state 3 on the activity's behavior; case 1 requests 5 and case 5
                // requests 4, so these listeners move the sheet between its positions.
                activity.bottomSheetBehavior.setState(3);
                activity.interacted = true;
                break;
            case 1:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.tapEffect());
                    }
                    else {
                        //noinspection deprecation
                        vibrator.vibrate(35);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Same tap vibration as case 0, then the sheet is sent to state 5.
                activity.bottomSheetBehavior.setState(5);
                activity.interacted = true;
                break;
            case 2:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.tapEffect());
                    }
                    else {
                        //noinspection deprecation
                        vibrator.vibrate(35);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                String slug;
                try {
                    // If currentPlant is null the replace throws, and the slug is then rebuilt from
                    // the on-screen binomial label instead.
                    slug = activity.currentPlant.replaceAll(" ", "-");
                } catch (Exception e) {
                    // Fallback slug from the label: for "Rosa canina (Dog rose)" the text before "
                    // (" is kept, lowercased and hyphenated, giving "rosa-canina". The
                    // currentPlant path above only swaps spaces and keeps the case.
                    slug = ((TextView) activity.findViewById(R.id.binomialL)).getText().toString().substring(0, ((TextView) activity.findViewById(R.id.binomialL)).getText().toString().indexOf(" (")).toLowerCase().replaceAll(" ", "-");
                }

                try {
                    // The QR payload is a fixed prefix followed by the slug, and the same string
                    // is later passed to the share handler.
                    final String link = "https://links.example/vi-" + slug;
                    @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_qr, null);
                    QRView qrCode = (QRView) dialogView.findViewById(R.id.qr_view);
                    // Error-correction level and data are set before generateCode is called, so
                    // the code is generated from this link and level.
                    qrCode.setErrorCorrection(4);
                    qrCode.data = link;
                    qrCode.generateCode();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(dialogView);
                    Dialog dialog = builder.create();
                    // The animation style is put on the window attributes before show, so the
                    // opening uses it.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                    try {
                        dialog.show();
                    } catch (Exception ignored) {
                    }
                    // dialogShown is set once show has been attempted, whether or not show threw.
                    activity.dialogShown = true;
                    // Sizing is applied after show: height wraps the content and width becomes 170
                    // times MainActivity.density, e.g. 340 at density 2.0.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = Math.round(170 * MainActivity.density);
                    dialog.getWindow().setAttributes(params);
                    // ClickHandler gets code 8 and the same link, so sharing uses exactly the text
                    // the QR encodes.
                    dialogView.findViewById(R.id.share).setOnClickListener(new ClickHandler(activity, 8, link));
                } catch (Exception ignored) {
                }
                // Set even when building the dialog failed, because the whole dialog block
                // swallows its exceptions.
                activity.interacted = true;
                break;
            case 3:
                // Only the first matching branch runs. The guide tips come before any scan state,
                // so a press shows tip 6, then tip 7, and acts on scanState only after both
                // preference flags are set, or after tip 7 is skipped through scanTipSkipped.
                activity.interacted = true;
                if (!MainActivity.prefs.getBoolean("Guide_scan_6", false)) {
                    @SuppressLint("InflateParams") View tipView = LayoutInflater.from(activity).inflate(R.layout.dialog_tip, null);
                    ((ImageView) tipView.findViewById(R.id.tip)).setImageDrawable(activity.getResources().getDrawable(R.drawable.sample_search));
                    // Nested helper calls fill the tip's text views from string resources, and the
                    // view returned by the outer call is hidden.
                    ViewHelper.setTextAndFind(activity, R.string.end, (TextView) ViewHelper.setTextAndFind(activity, R.string.next, (TextView) tipView.findViewById(R.id.txt), tipView, R.id.txtDesc), tipView, R.id.okay).setVisibility(View.GONE);
                    // Next starts disabled and half transparent; a DelayedRunnable given this tip
                    // view and code 5 runs 1500 ms later.
                    tipView.findViewById(R.id.next).setEnabled(false);
                    tipView.findViewById(R.id.next).setAlpha((float) 0.5);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) tipView.findViewById(R.id.contentContainer), LayoutTransition.CHANGING, tipView, R.id.contentContainer), LayoutTransition.CHANGING, tipView, R.id.contentContainer)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(tipView);
                    // Not cancelable, so back presses and outside taps do not close it; the next
                    // button goes to DialogClickListener2 with code 22.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                    try {
                        dialog.show();
                    } catch (Exception ignored) {
                    }
                    activity.dialogShown = true;

                    new Handler().postDelayed(new DelayedRunnable(tipView, 5), 1500);
                    tipView.findViewById(R.id.next).setOnClickListener(new DialogClickListener2(activity, dialog, 22));
                } else if (!MainActivity.prefs.getBoolean("Guide_scan_7", false) && !activity.scanTipSkipped) {
                    @SuppressLint("InflateParams") View tipView = LayoutInflater.from(activity).inflate(R.layout.dialog_tip, null);
                    ((ImageView) tipView.findViewById(R.id.tip)).setImageDrawable(activity.getResources().getDrawable(R.drawable.img_tip_4));
                    // Unlike tip 6, this tip hides the heading, empties the description and shows
                    // the card around tipMedia. The okay button is hidden and next is disabled, as
                    // in tip 6.
                    tipView.findViewById(R.id.txt).setVisibility(View.GONE);
                    ((TextView) tipView.findViewById(R.id.txtDesc)).setText("");
                    ((MaterialCardView) tipView.findViewById(R.id.tipMedia).getParent()).setVisibility(View.VISIBLE);
                    tipView.findViewById(R.id.okay).setVisibility(View.GONE);
                    tipView.findViewById(R.id.next).setEnabled(false);
                    tipView.findViewById(R.id.next).setAlpha((float) 0.5);
                    tipView.findViewById(R.id.tipScroll).setVerticalScrollBarEnabled(false);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) tipView.findViewById(R.id.contentContainer), LayoutTransition.CHANGING, tipView, R.id.contentContainer), LayoutTransition.CHANGING, tipView, R.id.contentContainer)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(tipView);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                    try {
                        dialog.show();
                    } catch (Exception ignored) {
                    }
                    activity.dialogShown = true;

                    try {
                        // index 0 for the light theme, 1 for the dark theme
                        RequestBuilder imgLoad = Glide.with(activity).asBitmap().load(new JSONArray(MainActivity.prefs.getString("dataLink_Tips_scan", "")).get((activity.getResources().getConfiguration().uiMode - 1) / 16 - 1));
                        // ImageLoadTarget receives the bitmap together with the tip view, this
                        // dialog and code 2. A missing or malformed stored array throws here and
                        // is ignored, so the tip shows no image.
                        imgLoad.into(new ImageLoadTarget(activity, tipView, dialog, 2));
                    } catch (Exception ignored) {
                    }

                    // Touches on the scroll area go to OverlayTouchListener with code 2, and next
                    // goes to DialogClickListener2 with code 23.
                    tipView.findViewById(R.id.tipScroll).setOnTouchListener(new OverlayTouchListener(tipView, 2));
                    tipView.findViewById(R.id.next).setOnClickListener(new DialogClickListener2(activity, dialog, 23));
                }
                else if (activity.scanState.equals("scan")) {
                    // scanning is set and MainUiRunnable code 3 is queued for 1500 ms on every
                    // scan press, even when processing is true and no picture is taken.
                    activity.scanning = true;
                    new Handler().postDelayed(new MainUiRunnable(activity, 3), 1500);
                    if (!activity.processing) {
                        try {
                            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationUtil.scanEffect());
                            }
                            else {
                                //noinspection deprecation
                                vibrator.vibrate(50);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // With the camera available, a picture is requested and its result is
                        // delivered asynchronously, not to this method. Otherwise the sheet goes
                        // to state 4, the capture button and shimmer fade out, and a single
                        // cannot-scan entry is shown in the result pager.
                        if (!activity.scanUnavailable) {
                            // schedules a picture capture on the camera engine
                            CameraView cameraView = activity.cameraView;
                            cameraView.takePicture();
                        }
                        else {
                            activity.bottomSheetBehavior.setState(4);
                            activity.findViewById(R.id.click).animate().alpha(0).setDuration(100);
                            ((ShimmerFrameLayout) activity.findViewById(R.id.shimmer_main)).animate().alpha(0).setDuration(150);
                            ArrayList<NameDescriptionPair> messages = new ArrayList<>(); messages.add(new NameDescriptionPair(activity.getString(R.string.cannot_scan), activity.getString(R.string.close_large_leaf_to_camera)));
                            ViewHelper.showEntries(messages, activity.resultPager);
                            // Marks that the pager now shows the error entry.
                            activity.scanErrorShown = true;
                        }
                    }
                }
                else if (activity.scanState.equals("info")) {
                    // Opens the plant's Wikipedia article in a Custom Tab with the page title
                    // shown: the Vietnamese site when the app language is vi, otherwise the site
                    // for the device's default language.
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder(
                    ); intentBuilder.setShowTitle(true);
                    CustomTabsIntent builtIntent = intentBuilder.build();
                    // The title is the binomial label's text before " (" with spaces turned to
                    // underscores, keeping case: "Rosa canina (Dog rose)" gives "Rosa_canina". If
                    // " (" is absent, indexOf returns -1, substring throws, and the catch uses the
                    // whole common-name label instead.
                    try  {
                        if (MainActivity.getAppLanguage().equals("vi"))
                            builtIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + ((TextView) activity.resultPager.findViewById(R.id.binomialL)).getText().toString().substring(0, ((TextView) activity.resultPager.findViewById(R.id.binomialL)).getText().toString().indexOf(" (")).replaceAll(" ", "_")));
                        else
                            builtIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + ((TextView) activity.resultPager.findViewById(R.id.binomialL)).getText().toString().substring(0, ((TextView) activity.resultPager.findViewById(R.id.binomialL)).getText().toString().indexOf(" (")).replaceAll(" ", "_")));
                    } catch (Exception e) {
                        if (MainActivity.getAppLanguage().equals("vi"))
                            builtIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + ((TextView) activity.resultPager.findViewById(R.id.commonNameL)).getText().toString().replaceAll(" ", "_")));
                        else
                            builtIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + ((TextView) activity.resultPager.findViewById(R.id.commonNameL)).getText().toString().replaceAll(" ", "_")));
                    }
                }
                else if (activity.scanState.equals("done")) {
                    // Resumes a saved scan: the cached image file is decoded (null if it is
                    // missing or cannot be decoded) and analyzed with a zeroed two-float array and
                    // 0L. Then scanState returns to scan and the pendingScan preference is
                    // cleared.
                    Bitmap bitmap = BitmapFactory.decodeFile(new File(activity.getCacheDir().getAbsolutePath(), "ThePlantae_unscanned_image").getAbsolutePath());
                    activity.analyzeImage(bitmap, new float[2], 0L);
                    activity.scanState = "scan";
                    ViewHelper.putBoolean(MainActivity.prefs, "pendingScan", false);
                }

                break;
            case 4:
                // Only records that the user interacted; there is no vibration or other effect.
                activity.interacted = true;
                break;
            case 5:
                // Sends the sheet to state 4 without vibration.
                activity.bottomSheetBehavior.setState(4);
                activity.interacted = true;
                break;
            case 6:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.tapEffect());
                    }
                    else {
                        //noinspection deprecation
                        vibrator.vibrate(35);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                activity.interacted = true;
                // The flash cannot change while scanning; instead a 1000 ms snackbar anchored to
                // the action button reports it.
                if (!activity.scanning) {
                    // Any mode other than OFF, such as ON or AUTO, counts as lit, so one press
                    // turns it OFF; from OFF the flash goes to TORCH, not ON.
                    if (activity.cameraView.getFlash() != Flash.OFF) {
                        activity.cameraView.setFlash(Flash.OFF);
                        ((FloatingActionButton) activity.findViewById(R.id.flash)).setImageDrawable(activity.getResources().getDrawable(R.drawable.flash_off));
                        ((ImageView) activity.findViewById(R.id.flashVal)).setImageDrawable(activity.getResources().getDrawable(R.drawable.flash_off));
                        activity.findViewById(R.id.flashVal).animate().alpha((float) 0.85).setDuration(100);
                        // Both paths show the new state on the button, on the flashVal icon at
                        // 0.85 alpha and on the flashL label, and fade the label's frame in if it
                        // is not fully opaque. They then queue follow-ups at 150 ms and 1000 ms:
                        // ScanAction 27 and 28 here, and ScanAction 29 and MainUiRunnable 0 for
                        // the torch.
                        new Handler().postDelayed(new ScanAction(activity, 27), 150);
                        ((TextView) activity.findViewById(R.id.flashL)).setText(activity.getString(R.string.FlashOff));
                        if (((FrameLayout) activity.findViewById(R.id.flashL).getParent()).getAlpha() != 1) {
                            ((FrameLayout) activity.findViewById(R.id.flashL).getParent()).animate().alpha(1).setDuration(150);
                        }
                        new Handler().postDelayed(new ScanAction(activity, 28), 1000);
                    }
                    else {
                        activity.cameraView.setFlash(Flash.TORCH);
                        ((FloatingActionButton) activity.findViewById(R.id.flash)).setImageDrawable(activity.getResources().getDrawable(R.drawable.flash_on));
                        ((ImageView) activity.findViewById(R.id.flashVal)).setImageDrawable(activity.getResources().getDrawable(R.drawable.flash_on));
                        activity.findViewById(R.id.flashVal).animate().alpha((float) 0.85).setDuration(100);
                        new Handler().postDelayed(new ScanAction(activity, 29), 150);
                        ((TextView) activity.findViewById(R.id.flashL)).setText(activity.getString(R.string.FlashOn));
                        if (((FrameLayout) activity.findViewById(R.id.flashL).getParent()).getAlpha() != 1) {
                            ((FrameLayout) activity.findViewById(R.id.flashL).getParent()).animate().alpha(1).setDuration(150);
                        }
                        new Handler().postDelayed(new MainUiRunnable(activity, 0), 1000);
                    }
                }
                else {
                    // -1 is the short-length constant, replaced at once by an explicit 1000 ms
                    // duration.
                    Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.blocked), -1); snackbar.setDuration(1000); snackbar.setAnchorView(activity.actionButton); snackbar.show();
                }
                break;
            case 7:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.tapEffect());
                    }
                    else {
                        //noinspection deprecation
                        vibrator.vibrate(35);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                activity.interacted = true;

                // A gallery pick is refused while scanning, and also while the click view is fully
                // opaque. While processing, the tap does nothing beyond the vibration and the
                // interacted flag.
                if (!activity.scanning) {
                    if (!activity.processing) {
                        if (activity.findViewById(R.id.click).getAlpha() == 1 || activity.scanning) {
                            Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.blocked), -1); snackbar.setDuration(1000); snackbar.setAnchorView(activity.actionButton); snackbar.show();
                        }
                        else {
                            // The picker is launched with an image MIME filter, then the camera is
                            // closed, and inputMode and pickingImage mark that the next image
                            // comes from the gallery.
                            activity.imagePickerLauncher.launch("image/*");
                            activity.inputMode = "pic";
                            activity.cameraView.close();
                            activity.pickingImage = true;
                        }
                        // click1 is enabled after either outcome of the opacity check, but not
                        // when processing skips this block.
                        activity.findViewById(R.id.click1).setEnabled(true);
                    }
                }
                else {
                    Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.blocked), -1); snackbar.setDuration(1000); snackbar.setAnchorView(activity.actionButton); snackbar.show();
                }
                break;
            case 8:
                // Replays a tap on the qr view, so that view's own listener decides what happens.
                activity.findViewById(R.id.qr).performClick();
                break;
            default:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.tapEffect());
                    }
                    else {
                        //noinspection deprecation
                        vibrator.vibrate(35);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                activity.interacted = true;
                // The about text joins the version, the last update time, the details string and
                // the device's ANDROID_ID. The time comes from the dataLink_ClientUpdate
                // preference in millis, formatted as day.month.year.hour.minute in the default
                // time zone; a missing value gives 0, the start of the epoch.
                @SuppressLint("InflateParams") View aboutView = LayoutInflater.from(activity).inflate(R.layout.dialog_about, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                ((TextView) aboutView.findViewById(R.id.about)).setText(activity.getString(R.string.version) + ": 1.5.0.1001010\n" + activity.getString(R.string.last_update_time) + ": " + new SimpleDateFormat("dd.MM.yy.HH.mm").format(new Date(MainActivity.prefs.getLong("dataLink_ClientUpdate", 0))) + "\n\n" + activity.getString(R.string.about_details_1) + "\n\n" + activity.getString(R.string.deviceID) + ": " + android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                builder.setView(aboutView);
                // Unlike the tip dialogs this one is cancelable. DismissHandler code 0 runs when
                // it closes, and the copy button goes to DialogClickListener2 with code 24.
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }
                activity.dialogShown = true;
                dialog.setOnDismissListener(new DismissHandler(0, activity));
                aboutView.findViewById(R.id.aboutScroll).setOnTouchListener(new OverlayTouchListener(aboutView, 3));
                aboutView.findViewById(R.id.copy_button).setOnClickListener(new DialogClickListener2(activity, dialog, 24));
                break;
        }
    }
}
