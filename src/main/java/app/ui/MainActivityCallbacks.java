/*
 * Handles three kinds of main-screen callbacks for the MainActivity passed in: bottom-navigation
 * taps, photo-picker results and Play Billing purchase results. A navigation tap is accepted only
 * in one screen state, checked in onNavigationItemSelected. In that state each non-camera tab
 * either shows a lost-connection dialog while its data is missing, or closes the camera and starts
 * its own activity. A picked photo is decoded, corrected for EXIF orientation and sent to both
 * MainActivity.analyzeImage and an ML Kit QR scan; if decoding fails, the camera UI is restored.
 * Purchases go to MainActivity.handlePurchase, and when no active subscription is found this
 * device's entry is written to Firestore.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevo.minecraftvn123.theplantae.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FieldValue;
import androidx.activity.result.ActivityResultCallback;
import androidx.exifinterface.media.ExifInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.graphics.drawable.Drawable;
import com.google.mlkit.vision.barcode.BarcodeScanner;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import org.json.JSONObject;

import app.model.CollectionDatabase;
import app.model.NameListAdapter;
import app.util.VibrationUtil;
import app.helper.ViewHelper;

/**
 * One class serves several callback roles through its three interfaces; the mode given at
 * construction picks a branch only in b and handlePurchases, while the other callbacks ignore it.
 */
public final class MainActivityCallbacks implements BottomNavigationView.OnNavigationItemSelectedListener, ActivityResultCallback, PurchasesUpdatedListener {
    /**
     * Branch selector: handlePurchases treats 4 specially and sends every other value down its
     * subscription path; b runs the same code for any value.
     */
    public final int mode;
    /**
     * Every callback reads and writes shared UI state on this activity, such as inputMode,
     * pickingImage, scanRecord and its views, so the callbacks must run on its main thread.
     */
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    /**
     * Returns true only after acting on the tapped item. BottomNavigationView selects the item
     * only on true, so a false return (dialog shown, tab already selected, unknown id or blocked
     * state) leaves the old tab highlighted.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        boolean handled = false;
        MainActivity mainActivity = this.activity;
        // Taps are accepted only when recentLayout is not fully opaque, the camera view is, no
        // analysis is processing, and the pager shows a nameKey view whose text differs from
        // scientific_name_cap; in any other state the else branch shows a Snackbar and nothing
        // else happens.
        if (mainActivity.findViewById(R.id.recentLayout).getAlpha() != 1.0f && mainActivity.cameraView.getAlpha() == 1.0f && !mainActivity.processing && mainActivity.resultPager.findViewById(R.id.nameKey) != null && !((TextView) mainActivity.resultPager.findViewById(R.id.nameKey)).getText().equals(mainActivity.getString(R.string.scientific_name_cap))) {
            // The camera item gets no haptic here; its own case buzzes only when it is about to
            // fade the camera in.
            if (menuItem.getItemId() != R.id.nav_cam) {
                try {
                    Vibrator vibrator = (Vibrator) mainActivity.getSystemService("vibrator");
                    int sdkInt = Build.VERSION.SDK_INT;
                    // VibrationEffect-based vibrate needs API 26 or later; older devices get a
                    // plain 35 ms pulse. Any failure, such as a missing vibrator, is only printed.
                    if (sdkInt >= 26) {
                        vibrator.vibrate(VibrationUtil.tapEffect());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int itemId = menuItem.getItemId();
            // Per section: true while its data is still missing
            boolean[] dataMissing = MainActivity.lockedFeatures;
            // Each case checks the section's missing-data flag before navigating; the index is 1
            // for categories, 0 for collection, 3 for settings and 2 for search.
            switch (itemId) {
                // Opens CategoriesActivity. The dialog is skipped when prefs already record
                // dataGet_categories, or when the device's android_id equals the fixed value
                // compared against.
                case 2131362324:
                    if (!MainActivity.prefs.getBoolean("dataGet_categories", false) && dataMissing[1] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        // The message joins the section-specific loading text and when_connected
                        // with one space.
                        ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_category) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setView(dialogView);
                        // The dialog can't be cancelled, so it closes only through the dialogOk
                        // button's listener.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        // A show failure, for example while the activity is finishing, is
                        // swallowed; dialogShowing is still set to true below.
                        try {
                            dialog.show();
                        } catch (Exception ignored) {
                        }
                        mainActivity.dialogShowing = true;
                        dialogView.findViewById(R.id.dialogOk).setOnClickListener(new DialogClickListener2(mainActivity, dialog, 19));
                        // Returns false, so the categories item is not selected while its data is
                        // missing.
                        return handled;
                    }
                    // Tapping the tab that is already selected falls through to return false and
                    // starts no second copy of the activity.
                    if (mainActivity.bottomNavigation.getSelectedItemId() != R.id.nav_categories) {
                        mainActivity.inputMode = "non";
                        mainActivity.bottomSheetBehavior.setState(5);
                        // The camera is closed before the new activity starts, and inputMode "non"
                        // records that no input source is active.
                        mainActivity.cameraView.close();
                        mainActivity.startActivity(new Intent(mainActivity, CategoriesActivity.class));
                        mainActivity.overridePendingTransition(R.anim.slide_left, R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                // Opens CollectionActivity; it has no prefs override and checks only
                // dataMissing[0] and the android_id comparison.
                case 2131362325:
                    if (dataMissing[0] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_collection) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        try {
                            dialog.show();
                        } catch (Exception ignored) {
                        }
                        mainActivity.dialogShowing = true;
                        dialogView.findViewById(R.id.dialogOk).setOnClickListener(new DialogClickListener2(mainActivity, dialog, 18));
                        return handled;
                    }
                    if (mainActivity.bottomNavigation.getSelectedItemId() != R.id.nav_collection) {
                        mainActivity.inputMode = "non";
                        mainActivity.bottomSheetBehavior.setState(5);
                        mainActivity.cameraView.close();
                        try {
                            // The pending scan is saved only when fields 0 and 2 are both
                            // non-empty. If scanRecord or an entry is null, the equals call
                            // throws, the catch swallows it, and navigation continues without
                            // saving.
                            if (!mainActivity.scanRecord[0].equals("") && !mainActivity.scanRecord[2].equals("")) {
                                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                                String[] entry = mainActivity.scanRecord;
                                collectionDatabase.saveCollection(entry[0], entry[1], entry[2], entry[3], entry[4]);
                            }
                            // Logs the five record fields as numbered lines, whether or not they
                            // were saved.
                            StringBuilder sb = new StringBuilder("\n1: ");
                            sb.append(mainActivity.scanRecord[0]);
                            sb.append("\n2: ");
                            sb.append(mainActivity.scanRecord[1]);
                            sb.append("\n3: ");
                            sb.append(mainActivity.scanRecord[2]);
                            sb.append("\n4: ");
                            sb.append(mainActivity.scanRecord[3]);
                            sb.append("\n5: ");
                            sb.append(mainActivity.scanRecord[4]);
                            Log.d("Database saving", sb.toString());
                        } catch (Exception ignored) {
                        }
                        mainActivity.startActivity(new Intent(mainActivity, CollectionActivity.class));
                        mainActivity.overridePendingTransition(R.anim.slide_left, R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                // Opens MenuActivity, gated only by dataMissing[3] and the android_id comparison.
                case 2131362327:
                    if (dataMissing[3] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_settings) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        try {
                            dialog.show();
                        } catch (Exception ignored) {
                        }
                        mainActivity.dialogShowing = true;
                        dialogView.findViewById(R.id.dialogOk).setOnClickListener(new DialogClickListener2(mainActivity, dialog, 21));
                        return handled;
                    }
                    if (mainActivity.bottomNavigation.getSelectedItemId() != R.id.nav_settings) {
                        mainActivity.inputMode = "non";
                        mainActivity.bottomSheetBehavior.setState(5);
                        mainActivity.cameraView.close();
                        mainActivity.startActivity(new Intent(mainActivity, MenuActivity.class));
                        mainActivity.overridePendingTransition(R.anim.slide_left, R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                // The camera item. If the action button is visible and the camera is open, the tap
                // is forwarded to that button's click handler instead.
                case 2131362328:
                    if (mainActivity.actionButton.isShown() && mainActivity.cameraView.isOpened()) {
                        mainActivity.actionButton.performClick();
                        break;
                    }
                    // While the image picker is open, nothing changes, but the item is still
                    // reported as handled.
                    if (!mainActivity.pickingImage) {
                        mainActivity.inputMode = "cam";
                        // The camera view's alpha is animated to 0 only when the camera wasn't
                        // shown yet, with a haptic tick.
                        if (!mainActivity.cameraShown) {
                            mainActivity.cameraView.animate().alpha(0.0f).setDuration(250L);
                            try {
                                Vibrator vibrator = (Vibrator) mainActivity.getSystemService("vibrator");
                                int sdkInt = Build.VERSION.SDK_INT;
                                if (sdkInt >= 26) {
                                    vibrator.vibrate(VibrationUtil.tapEffect());
                                } else {
                                    vibrator.vibrate(35);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // setState(5) is applied to bottomSheetBehavior here and before each
                        // navigation, and cameraOpened is then set after the camera is opened.
                        mainActivity.bottomSheetBehavior.setState(5);
                        mainActivity.cameraView.open();
                        mainActivity.cameraOpened = true;
                    }
                    break;
                // Opens SearchActivity. As with categories, a true dataGet_plantDetails pref skips
                // the dialog regardless of dataMissing[2].
                case 2131362329:
                    if (!MainActivity.prefs.getBoolean("dataGet_plantDetails", false) && dataMissing[2] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_search) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        try {
                            dialog.show();
                        } catch (Exception ignored) {
                        }
                        mainActivity.dialogShowing = true;
                        dialogView.findViewById(R.id.dialogOk).setOnClickListener(new DialogClickListener2(mainActivity, dialog, 20));
                        return handled;
                    }
                    if (mainActivity.bottomNavigation.getSelectedItemId() != R.id.nav_search) {
                        mainActivity.inputMode = "non";
                        mainActivity.bottomSheetBehavior.setState(5);
                        mainActivity.cameraView.close();
                        mainActivity.startActivity(new Intent(mainActivity, SearchActivity.class));
                        mainActivity.overridePendingTransition(R.anim.slide_left, R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                // Unknown item ids are not handled, so the selection doesn't change.
                default:
                    return handled;
            }
            // Reached only through a break, meaning a navigation, camera action or forwarded click
            // took place.
            handled = true;
        } else {
            // Blocked state: a Snackbar anchored above the action button explains why the tab
            // can't change.
            Snackbar messageBar = Snackbar.make(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.drawer_cannot), -1);
            // Overrides the short length passed to make, so the message stays about one second.
            messageBar.setDuration(1000);
            messageBar.setAnchorView(mainActivity.actionButton);
            messageBar.show();
        }
        return handled;
    }

    /**
     * Reacts to a change from previous to current. Only a move from 0 to 1 posts MainUiRunnable
     * mode 1 after 50 ms on the calling thread's looper; every other pair is ignored, whatever the
     * mode.
     */
    public final void b(int previous, int current) {
        switch (this.mode) {
            default:
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                MainActivity mainActivity = this.activity;
                if (current == 1) {
                    if (previous == 0) {
                        new Handler().postDelayed(new MainUiRunnable(mainActivity, 1), 50L);
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Play Billing result for a purchase flow. Response codes 0 (OK) and 7 (item already owned)
     * with a non-null list count as success.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
        MainActivity mainActivity = this.activity;
        int responseCode = billingResult.getResponseCode();
        // A success code with a null list still takes the failure path below and shows
        // purchase_failed.
        if ((responseCode != 0 && responseCode != 7) || list == null) {
            // Code 1 means the user cancelled the flow, so only a cancellation Snackbar is shown,
            // without the failure Toast.
            if (responseCode == 1) {
                Log.e("Billing system", "User cancelling the purchase flow.");
                Snackbar messageBar = Snackbar.make(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.purchase_cancelled), -1);
                messageBar.setAnchorView(mainActivity.actionButton);
                messageBar.show();
            } else {
                // Any other code logs the library's debug message and shows the failure both as a
                // Snackbar and as a short Toast.
                Log.e("Billing system", billingResult.getDebugMessage());
                Snackbar messageBar = Snackbar.make(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.purchase_failed), -1);
                messageBar.setAnchorView(mainActivity.actionButton);
                messageBar.show();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.purchase_failed), 0).show();
            }
        } else {
            // Each returned purchase is passed on whatever its state, so handlePurchase must
            // tolerate pending ones; only the first product id is logged.
            for (Purchase purchase : (List<Purchase>) list) {
                Log.e("Billing system", "Pending purchase item: " + ((String) purchase.getProducts().get(0)) + ", Purchase state: " + purchase.getPurchaseState());
                mainActivity.handlePurchase(purchase);
            }
        }
    }

    /**
     * Handles a list of existing purchases. Mode 4 forwards completed ones; any other mode looks
     * for an active subscription and otherwise writes the device's unsubscribed entry to
     * Firestore. A null list throws, and unparsable purchase JSON throws JSONException to the
     * caller.
     */
    public void handlePurchases(List list) throws org.json.JSONException {
        MainActivity activity = this.activity;
        switch (mode) {
            // Only purchases in state 1 (purchased) are forwarded; pending ones are logged and
            // skipped.
            case 4: {
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                for (Purchase purchase : (List<Purchase>) list) {
                    Log.e("Billing system", "Pending purchase item: " + ((String) purchase.getProducts().get(0)) + ", Purchase state: " + purchase.getPurchaseState());
                    if (purchase.getPurchaseState() == 1) {
                        activity.handlePurchase(purchase);
                    }
                }
                return;
            }
            // Subscription check: one qualifying purchase is enough to skip the Firestore write
            // below.
            default: {
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                boolean hasActiveSubscription = false;
                for (Purchase purchase : (List<Purchase>) list) {
                    StringBuilder sb = new StringBuilder("Active subscription: ");
                    sb.append((String) purchase.getProducts().get(0));
                    sb.append(", purchased: ");
                    sb.append(purchase.getPurchaseState() == 1);
                    sb.append(", auto renewing: ");
                    // The purchase's original JSON is parsed once and supplies both the logged and
                    // the tested autoRenewing values.
                    JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
                    sb.append(purchaseJson.optBoolean("autoRenewing"));
                    Log.e("Billing system", sb.toString());
                    // A purchase qualifies when it is purchased, acknowledged and auto-renewing. A
                    // missing acknowledged key counts as true, but a missing autoRenewing key
                    // counts as false, so a purchase without that field never qualifies.
                    if (purchase.getPurchaseState() == 1 && purchaseJson.optBoolean("acknowledged", true) && purchaseJson.optBoolean("autoRenewing")) {
                        ((String) purchase.getProducts().get(0)).equals("premium_1");
                        ((String) purchase.getProducts().get(0)).equals("scan_sickness");
                        hasActiveSubscription = true;
                    }
                }
                // Example: one purchased, acknowledged purchase whose autoRenewing is false leaves
                // hasActiveSubscription false, so the device is written as not subscribed.
                if (!hasActiveSubscription || list.isEmpty()) {
                    Log.e("Billing system", "No active subscription.");
                    // The network is enabled before the write so the set isn't left waiting in an
                    // offline client.
                    activity.firestore.enableNetwork();
                    HashMap hashMap = new HashMap();
                    HashMap hashMap2 = new HashMap();
                    HashMap hashMap3 = new HashMap();
                    // Builds a map from android_id to a map holding scan_sickness with Subscribed
                    // false and #Name set to the device name.
                    hashMap3.put("Subscribed", Boolean.FALSE);
                    hashMap2.put("scan_sickness", hashMap3);
                    hashMap2.put("#Name", Settings.Global.getString(activity.getContentResolver(), "device_name"));
                    // If purchases exist but none qualify, the device's entry records Subscribed
                    // false; if the list is empty, the field for this device is given
                    // FieldValue.delete() instead.
                    if (!list.isEmpty()) {
                        hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), hashMap2);
                    } else {
                        hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), FieldValue.delete());
                    }
                    // The map is passed with "system" and "payments" to ViewHelper.setDocument,
                    // and MainActivityTaskCallback mode 0 handles the result.
                    ViewHelper.setDocument(activity.firestore, "system", "payments", hashMap).addOnCompleteListener(new MainActivityTaskCallback(activity, 0));
                }
                return;
            }
        }
    }

    /**
     * Result of the image picker. A null Uri or a blocked picker just returns to camera mode;
     * otherwise the photo is shown, analysed and scanned for a QR code.
     */
    @Override
    public final void onActivityResult(Object obj) {
        Uri uri = (Uri) obj;
        final MainActivity mainActivity = this.activity;
        // The early return already clears pickingImage, which is why it isn't reached by the reset
        // at the end of the method.
        if (uri == null || mainActivity.pickerBlocked) {
            mainActivity.pickingImage = false;
            mainActivity.inputMode = "cam";
            return;
        }
        // inputMode "pic" marks the photo as the input source; the loading UI then appears with
        // the result pager emptied by a fresh empty adapter.
        mainActivity.inputMode = "pic";
        mainActivity.actionButton.hide();
        mainActivity.findViewById(R.id.recentLayout).animate().alpha(1.0f).setDuration(100L);
        ((ShimmerFrameLayout) mainActivity.findViewById(R.id.shimmer_rec_layout)).animate().alpha(1.0f).setDuration(150L);
        mainActivity.resultPager.setAdapter(new NameListAdapter(new ArrayList()));
        mainActivity.findViewById(R.id.bgr).setVisibility(0);
        ViewHelper.fadeView(mainActivity, R.id.bgr, 1.0f, 150L);
        try {
            // MainUiRunnable mode 4 runs after the 150 ms background fade-in started just above.
            new Handler().postDelayed(new MainUiRunnable(mainActivity, 4), 150L);
        } catch (Exception ignored) {
        }
        try {
            // This first stream feeds BitmapFactory; EXIF is read from a second stream opened on
            // the same Uri.
            InputStream inputStream = mainActivity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // Latitude and longitude stay 0 and 0 when the photo has no GPS tags or reading them
            // fails.
            final float[] latLong = new float[2];
            // Stays 0 when no usable EXIF date exists or when the API level is below 24.
            long takenAt = 0;
            // EXIF data, including the orientation, is read only on API 24 and later; on older
            // devices the bitmap is used unrotated with no location or date.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    ExifInterface exifInterface = new ExifInterface(mainActivity.getContentResolver().openInputStream(uri));
                    try {
                        exifInterface.getLatLong(latLong);
                    } catch (Exception ignored) {
                    }
                    try {
                        // DateTimeOriginal is preferred and DateTime used as a fallback. If both
                        // are absent, parsing null throws and the catch keeps takenAt at 0.
                        String dateTime = exifInterface.getAttribute("DateTimeOriginal");
                        if (dateTime == null) {
                            dateTime = exifInterface.getAttribute("DateTime");
                        }
                        // The pattern matches EXIF's colon-separated date form; the parsed time
                        // uses the device's default time zone.
                        takenAt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(dateTime).getTime();
                    } catch (Exception ignored) {
                    }
                    // Orientation 6, 3 and 8 rotate the bitmap by 90, 180 and 270 degrees. 1 and
                    // any mirrored value leave it unchanged.
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    if (orientation == 6) {
                        bitmap = MainActivity.rotateBitmap(bitmap, 90.0f);
                    } else if (orientation == 3) {
                        bitmap = MainActivity.rotateBitmap(bitmap, 180.0f);
                    } else if (orientation == 8) {
                        bitmap = MainActivity.rotateBitmap(bitmap, 270.0f);
                    }
                } catch (Exception ignored) {
                }
            }
            // Only the first stream is closed here, after decoding and EXIF work, and only when no
            // exception occurred before this point.
            inputStream.close();
            // Glide shows the same Uri as the background image, independent of the decoded bitmap.
            RequestBuilder<Drawable> requestOptions = Glide.with(mainActivity).load(uri);
            RequestBuilder<Drawable> request = requestOptions.fitCenter();
            DrawableTransitionOptions transition = DrawableTransitionOptions.withCrossFade();
            transition.crossFade();
            // Memory and disk caching are both off, so each pick reloads the image from the Uri
            // instead of reusing an earlier decode.
            request.transition(transition).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) mainActivity.findViewById(R.id.bgr));
            // decodeStream returns null for data it can't decode; that case restores the camera UI
            // instead of analysing.
            if (bitmap != null) {
                // Analysis receives the rotated full-size bitmap together with the EXIF location
                // and time.
                mainActivity.analyzeImage(bitmap, latLong, takenAt);
                // The QR scan works on a copy made by MainActivity.scaleBitmap with 1200 as its
                // argument.
                Bitmap scaled = MainActivity.scaleBitmap(bitmap, 1200.0f);
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                // The rotation passed is 0 because any EXIF rotation has already been applied to
                // the bitmap.
                final InputImage inputImage = InputImage.fromBitmap(scaled, 0);
                // Format 256 limits ML Kit to QR codes; MainActivityTaskCallback mode 17 handles
                // the scan result asynchronously.
                final BarcodeScanner scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(256).build());
                scanner.process(inputImage).addOnCompleteListener(new MainActivityTaskCallback(mainActivity, 17));
            } else {
                // Decode failure: the camera reopens, the loading UI fades out, and the action
                // button returns with the water-humidity icon.
                mainActivity.inputMode = "cam";
                mainActivity.cameraView.open();
                mainActivity.findViewById(R.id.recentLayout).animate().alpha(0.0f).setDuration(100L);
                ((ShimmerFrameLayout) mainActivity.findViewById(R.id.shimmer_rec_layout)).animate().alpha(0.0f).setDuration(150L);
                mainActivity.actionButton.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.iconwater_humidity));
                mainActivity.actionButton.show();
                try {
                    ((TextView) mainActivity.findViewById(R.id.nameDet)).setText(mainActivity.getString(R.string.camera_loading_mgs_9));
                    mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setTitle("");
                    mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setIcon(null);
                } catch (Exception ignored) {
                }
                mainActivity.findViewById(R.id.bgr).animate().alpha(0.0f).setDuration(150L);
                // MainUiRunnable mode 5 runs once the 150 ms background fade-out ends.
                new Handler().postDelayed(new MainUiRunnable(mainActivity, 5), 150L);
            }
        } catch (Exception e) {
            // Failures such as an unopenable Uri get the same restore as a failed decode, but post
            // MainUiRunnable mode 6 instead of 5.
            e.printStackTrace();
            mainActivity.inputMode = "cam";
            mainActivity.cameraView.open();
            mainActivity.findViewById(R.id.recentLayout).animate().alpha(0.0f).setDuration(100L);
            ((ShimmerFrameLayout) mainActivity.findViewById(R.id.shimmer_rec_layout)).animate().alpha(0.0f).setDuration(150L);
            mainActivity.actionButton.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.iconwater_humidity));
            mainActivity.actionButton.show();
            try {
                ((TextView) mainActivity.findViewById(R.id.nameDet)).setText(mainActivity.getString(R.string.camera_loading_mgs_9));
                mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setTitle("");
                mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setIcon(null);
            } catch (Exception ignored2) {
            }
            mainActivity.findViewById(R.id.bgr).animate().alpha(0.0f).setDuration(150L);
            new Handler().postDelayed(new MainUiRunnable(mainActivity, 6), 150L);
        }
        // Cleared on both the success and the failure path, so the camera tab works again even
        // while the QR scan is still running.
        mainActivity.pickingImage = false;
    }
}
