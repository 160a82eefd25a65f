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
import com.android.billingclient.api.Purchase;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.mlkit.vision.barcode.internal.zzh;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import n2.q5_2;

import org.json.JSONObject;

import app.model.CollectionDatabase;
import app.model.NameListAdapter;
import app.util.Haptics;
import app.view.ViewHelper;

public final class MainActivityCallbacks implements L2.d_2, x8.a_2, d.b_2, T0.o_2 {
    public final int mode;
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // L2.d_2
    public final boolean a(MenuItem menuItem) {
        boolean handled = false;
        MainActivity mainActivity = this.activity;
        if (mainActivity.findViewById(R.id.recentLayout).getAlpha() != 1.0f && mainActivity.cameraView.getAlpha() == 1.0f && !mainActivity.processing && mainActivity.resultList.findViewById(R.id.nameKey) != null && !((TextView) mainActivity.resultList.findViewById(R.id.nameKey)).getText().equals(mainActivity.getString(R.string.scientific_name_cap))) {
            if (menuItem.getItemId() != R.id.nav_cam) {
                try {
                    Vibrator vibrator = (Vibrator) mainActivity.getSystemService("vibrator");
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 26) {
                        vibrator.vibrate(Haptics.tapEffect());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int itemId = menuItem.getItemId();
            // Per section: true while its data is still missing
            boolean[] dataMissing = MainActivity.sectionDataMissing;
            switch (itemId) {
                case 2131362324:
                    if (!MainActivity.preferences.getBoolean("dataGet_categories", false) && dataMissing[1] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        ViewHelper.setTextWithVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_category) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndFind((ScrollView) ViewHelper.enableLayoutTransitionAndFind((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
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
                        dialogView.findViewById(R.id.dialogOk).setOnClickListener(new DialogClickListener2(mainActivity, dialog, 19));
                        return handled;
                    }
                    if (mainActivity.bottomNavigation.getSelectedItemId() != R.id.nav_categories) {
                        mainActivity.inputMode = "non";
                        mainActivity.bottomSheetBehavior.I(5);
                        mainActivity.cameraView.close();
                        mainActivity.startActivity(new Intent(mainActivity, CategoriesActivity.class));
                        mainActivity.overridePendingTransition(com.DST.theplantaeapp.R.anim.slide_left, com.DST.theplantaeapp.R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                case 2131362325:
                    if (dataMissing[0] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        ViewHelper.setTextWithVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_collection) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndFind((ScrollView) ViewHelper.enableLayoutTransitionAndFind((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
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
                        mainActivity.bottomSheetBehavior.I(5);
                        mainActivity.cameraView.close();
                        try {
                            if (!mainActivity.pendingEntry[0].equals("") && !mainActivity.pendingEntry[2].equals("")) {
                                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                                String[] entry = mainActivity.pendingEntry;
                                collectionDatabase.saveEntry(entry[0], entry[1], entry[2], entry[3], entry[4]);
                            }
                            StringBuilder sb = new StringBuilder("\n1: ");
                            sb.append(mainActivity.pendingEntry[0]);
                            sb.append("\n2: ");
                            sb.append(mainActivity.pendingEntry[1]);
                            sb.append("\n3: ");
                            sb.append(mainActivity.pendingEntry[2]);
                            sb.append("\n4: ");
                            sb.append(mainActivity.pendingEntry[3]);
                            sb.append("\n5: ");
                            sb.append(mainActivity.pendingEntry[4]);
                            Log.d("Database saving", sb.toString());
                        } catch (Exception ignored) {
                        }
                        mainActivity.startActivity(new Intent(mainActivity, CollectionActivity.class));
                        mainActivity.overridePendingTransition(com.DST.theplantaeapp.R.anim.slide_left, com.DST.theplantaeapp.R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                case 2131362327:
                    if (dataMissing[3] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        ViewHelper.setTextWithVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_settings) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndFind((ScrollView) ViewHelper.enableLayoutTransitionAndFind((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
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
                        mainActivity.bottomSheetBehavior.I(5);
                        mainActivity.cameraView.close();
                        mainActivity.startActivity(new Intent(mainActivity, MenuActivity.class));
                        mainActivity.overridePendingTransition(com.DST.theplantaeapp.R.anim.slide_left, com.DST.theplantaeapp.R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                case 2131362328:
                    if (mainActivity.actionButton.isShown() && mainActivity.cameraView.h()) {
                        mainActivity.actionButton.performClick();
                        break;
                    }
                    if (!mainActivity.pickingImage) {
                        mainActivity.inputMode = "cam";
                        if (!mainActivity.cameraShown) {
                            mainActivity.cameraView.animate().alpha(0.0f).setDuration(250L);
                            try {
                                Vibrator vibrator = (Vibrator) mainActivity.getSystemService("vibrator");
                                int sdkInt = Build.VERSION.SDK_INT;
                                if (sdkInt >= 26) {
                                    vibrator.vibrate(Haptics.tapEffect());
                                } else {
                                    vibrator.vibrate(35);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mainActivity.bottomSheetBehavior.I(5);
                        mainActivity.cameraView.open();
                        mainActivity.cameraOpened = true;
                    }
                    break;
                case 2131362329:
                    if (!MainActivity.preferences.getBoolean("dataGet_plantDetails", false) && dataMissing[2] && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad") && !Settings.Secure.getString(mainActivity.getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_fail, null);
                        ((ImageView) dialogView.findViewById(R.id.dialogImage)).setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.error));
                        ViewHelper.setTextWithVisibility((TextView) ViewHelper.setTextAndFind(mainActivity, R.string.t_lost_connection, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMsg), mainActivity.getString(R.string.loading_search) + " " + mainActivity.getString(R.string.when_connected), dialogView, 2131362065, 8);
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndFind((ScrollView) ViewHelper.enableLayoutTransitionAndFind((LinearLayout) dialogView.findViewById(R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr), 4, dialogView, R.id.dialog_cont_scr)).getLayoutTransition().enableTransitionType(4);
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
                        mainActivity.bottomSheetBehavior.I(5);
                        mainActivity.cameraView.close();
                        mainActivity.startActivity(new Intent(mainActivity, SearchActivity.class));
                        mainActivity.overridePendingTransition(com.DST.theplantaeapp.R.anim.slide_left, com.DST.theplantaeapp.R.anim.slide_left_exit);
                        break;
                    }
                    return handled;
                default:
                    return handled;
            }
            handled = true;
        } else {
            h3.i_2 messageBar = h3.i_2.h(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.drawer_cannot), -1);
            messageBar.k = 1000;
            messageBar.e(mainActivity.actionButton);
            messageBar.i();
        }
        return handled;
    }

    @Override // x8.a_2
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

    @Override // T0.o_2
    public final void c(T0.g_2 billingResult, List list) {
        CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
        MainActivity mainActivity = this.activity;
        int responseCode = billingResult.a;
        if ((responseCode != 0 && responseCode != 7) || list == null) {
            if (responseCode == 1) {
                Log.e("Billing system", "User cancelling the purchase flow.");
                h3.i_2 messageBar = h3.i_2.h(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.purchase_cancelled), -1);
                messageBar.e(mainActivity.actionButton);
                messageBar.i();
            } else {
                Log.e("Billing system", billingResult.b);
                h3.i_2 messageBar = h3.i_2.h(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.purchase_failed), -1);
                messageBar.e(mainActivity.actionButton);
                messageBar.i();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.purchase_failed), 0).show();
            }
        } else {
            for (Purchase purchase : (List<Purchase>) list) {
                Log.e("Billing system", "Pending purchase item: " + ((String) purchase.a().get(0)) + ", Purchase state: " + purchase.b());
                mainActivity.handlePurchase(purchase);
            }
        }
    }

    public void handlePurchases(List list) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 4: {
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                for (Purchase purchase : (List<Purchase>) list) {
                    Log.e("Billing system", "Pending purchase item: " + ((String) purchase.a().get(0)) + ", Purchase state: " + purchase.b());
                    if (purchase.b() == 1) {
                        activity.handlePurchase(purchase);
                    }
                }
                return;
            }
            default: {
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                boolean hasActiveSubscription = false;
                for (Purchase purchase : (List<Purchase>) list) {
                    StringBuilder sb = new StringBuilder("Active subscription: ");
                    sb.append((String) purchase.a().get(0));
                    sb.append(", purchased: ");
                    sb.append(purchase.b() == 1);
                    sb.append(", auto renewing: ");
                    JSONObject purchaseJson = purchase.c;
                    sb.append(purchaseJson.optBoolean("autoRenewing"));
                    Log.e("Billing system", sb.toString());
                    if (purchase.b() == 1 && purchaseJson.optBoolean("acknowledged", true) && purchaseJson.optBoolean("autoRenewing")) {
                        ((String) purchase.a().get(0)).equals("premium_1");
                        ((String) purchase.a().get(0)).equals("scan_sickness");
                        hasActiveSubscription = true;
                    }
                }
                if (!hasActiveSubscription || list.isEmpty()) {
                    Log.e("Billing system", "No active subscription.");
                    activity.firestore.e();
                    HashMap hashMap = new HashMap();
                    HashMap hashMap2 = new HashMap();
                    HashMap hashMap3 = new HashMap();
                    hashMap3.put("Subscribed", Boolean.FALSE);
                    hashMap2.put("scan_sickness", hashMap3);
                    hashMap2.put("#Name", Settings.Global.getString(activity.getContentResolver(), "device_name"));
                    if (!list.isEmpty()) {
                        hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), hashMap2);
                    } else {
                        hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), I4.n_2.a);
                    }
                    ViewHelper.setDocument(activity.firestore, "system", "payments", hashMap).c(new MainActivityTaskCallback(activity, 0));
                }
                return;
            }
        }
    }

    @Override // d.b_2
    public final void n(Object obj) {
        Uri uri = (Uri) obj;
        final MainActivity mainActivity = this.activity;
        if (uri == null || mainActivity.pickerBlocked) {
            mainActivity.pickingImage = false;
            mainActivity.inputMode = "cam";
            return;
        }
        mainActivity.inputMode = "pic";
        mainActivity.actionButton.g();
        mainActivity.findViewById(R.id.recentLayout).animate().alpha(1.0f).setDuration(100L);
        ((ShimmerFrameLayout) mainActivity.findViewById(R.id.shimmer_rec_layout)).animate().alpha(1.0f).setDuration(150L);
        mainActivity.resultList.setAdapter(new NameListAdapter(new ArrayList()));
        mainActivity.findViewById(R.id.bgr).setVisibility(0);
        ViewHelper.animateAlpha(mainActivity, R.id.bgr, 1.0f, 150L);
        try {
            new Handler().postDelayed(new MainUiRunnable(mainActivity, 4), 150L);
        } catch (Exception ignored) {
        }
        try {
            InputStream inputStream = mainActivity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            final float[] latLong = new float[2];
            long takenAt = 0;
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    v0.g_2 exifInterface = new v0.g_2(mainActivity.getContentResolver().openInputStream(uri));
                    try {
                        exifInterface.h(latLong);
                    } catch (Exception ignored) {
                    }
                    try {
                        String dateTime = exifInterface.c("DateTimeOriginal");
                        if (dateTime == null) {
                            dateTime = exifInterface.c("DateTime");
                        }
                        takenAt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(dateTime).getTime();
                    } catch (Exception ignored) {
                    }
                    int orientation = exifInterface.d();
                    if (orientation == 6) {
                        bitmap = MainActivity.rotateBitmap(bitmap, 90.0f);
                    } else if (orientation == 4) {
                        bitmap = MainActivity.rotateBitmap(bitmap, 180.0f);
                    } else if (orientation == 8) {
                        bitmap = MainActivity.rotateBitmap(bitmap, 270.0f);
                    }
                } catch (Exception ignored) {
                }
            }
            inputStream.close();
            n1.a_2 requestOptions = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.b(mainActivity).c(mainActivity).p(uri).e();
            com.bumptech.glide.j_2 request = (com.bumptech.glide.j_2) requestOptions.m(f1.o_2.b, new f1.w_2(), true);
            h1.b_2 transition = h1.b_2.c();
            transition.b();
            ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) request.I(transition).r()).d(Y0.k_2.b)).H().C((ImageView) mainActivity.findViewById(R.id.bgr));
            if (bitmap != null) {
                mainActivity.showPickedImage(bitmap, latLong, takenAt);
                Bitmap scaled = MainActivity.scaleBitmap(bitmap, 1200.0f);
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                final h6.a_2 inputImage = new h6.a_2(scaled);
                h6.a_2.a(-1, 1, elapsedRealtime, scaled.getHeight(), scaled.getWidth(), scaled.getAllocationByteCount());
                final zzh scanner = q5_2.a(new d6.b_2(256));
                scanner.j(inputImage).r(new Y4.g_2(scanner, inputImage.c, inputImage.d)).c(new MainActivityTaskCallback(mainActivity, 17));
            } else {
                mainActivity.inputMode = "cam";
                mainActivity.cameraView.open();
                mainActivity.findViewById(R.id.recentLayout).animate().alpha(0.0f).setDuration(100L);
                ((ShimmerFrameLayout) mainActivity.findViewById(R.id.shimmer_rec_layout)).animate().alpha(0.0f).setDuration(150L);
                mainActivity.actionButton.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.iconwater_humidity));
                mainActivity.actionButton.l();
                try {
                    ((TextView) mainActivity.findViewById(R.id.nameDet)).setText(mainActivity.getString(R.string.camera_loading_mgs_9));
                    mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setTitle("");
                    mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setIcon(null);
                } catch (Exception ignored) {
                }
                mainActivity.findViewById(R.id.bgr).animate().alpha(0.0f).setDuration(150L);
                new Handler().postDelayed(new MainUiRunnable(mainActivity, 5), 150L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.inputMode = "cam";
            mainActivity.cameraView.open();
            mainActivity.findViewById(R.id.recentLayout).animate().alpha(0.0f).setDuration(100L);
            ((ShimmerFrameLayout) mainActivity.findViewById(R.id.shimmer_rec_layout)).animate().alpha(0.0f).setDuration(150L);
            mainActivity.actionButton.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.iconwater_humidity));
            mainActivity.actionButton.l();
            try {
                ((TextView) mainActivity.findViewById(R.id.nameDet)).setText(mainActivity.getString(R.string.camera_loading_mgs_9));
                mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setTitle("");
                mainActivity.bottomNavigation.getMenu().findItem(R.id.nav_cam).setIcon(null);
            } catch (Exception ignored2) {
            }
            mainActivity.findViewById(R.id.bgr).animate().alpha(0.0f).setDuration(150L);
            new Handler().postDelayed(new MainUiRunnable(mainActivity, 6), 150L);
        }
        mainActivity.pickingImage = false;
    }
}
