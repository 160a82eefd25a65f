package com.quanevo.minecraftvn123.theplantae;

import com.google.firebase.FirebaseApp;

import app.time.TimeUtils;

import com.google.firebase.appcheck.FirebaseAppCheck;

import Q4.BugReportCallback;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import action.ActionCallback;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.play.core.integrity.IntegrityTokenRequest;


import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.update.UpdateManager;


import app.helper.ViewHelper;

import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;

import app.ui.RatingResultListener;
import app.ui.ButtonEnableWatcher;
import app.ui.DismissHandler;
import app.ui.DatabaseUpdateTask;
import app.ui.SplashTask;
import app.ui.Placeholder;
import app.ui.SplashCallback;
import app.ui.ClipboardLongClickListener2;
import app.ui.SplashDialogClickListener;
import app.ui.SplashButtonListener;
import app.ui.SplashFailureListener;
import app.ui.SplashTextAnimListener;
import app.ui.EnabledBackCallback;
import app.ui.SearchReportClickListener;
import app.ui.ClickHandler;

import app.model.CollectionDatabase;

import app.util.VibrationUtil;

import w4.ConsentRequest;

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory;
import K1.SearchOpener;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

public class SplashActivity extends AppCompatActivity {
    // Initialize variables
    public static final int FLAG_NONE = 0;
    public static int splashState = FLAG_NONE;
    public FirebaseFirestore firestore;
    public SharedPreferences prefs;
    public Uri imageUri = null;
    public String shortcutAction = "";
    public String searchQuery = null;
    public boolean updatePending = false;
    public boolean hasPendingTask = false;
    public int updateCount = 0;
    public volatile boolean hasStarted = false;
    public AlertDialog dialog;

    @SuppressLint({ "SourceLockedOrientationActivity", "HardwareIds" })
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        FirebaseApp.initializeApp(this);
        super.onCreate(savedInstanceState);

        // Dark theme: night navigation bar color and theme
        if (this.getResources().getConfiguration().uiMode - 1 == Configuration.UI_MODE_NIGHT_YES) {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorPrimaryLight));
            this.setTheme(R.style.ThemePlantae);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.bg_splash));
        }
        this.setContentView(R.layout.activity_splash);

        try {
            // Integrity check
            IntegrityManager integrityManager = IntegrityManagerFactory.create(getApplicationContext());
            IntegrityTokenRequest.Builder requestBuilder = IntegrityTokenRequest.builder();
            requestBuilder.setNonce(android.util.Base64.encodeToString(java.util.UUID.randomUUID().toString().getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP));
            requestBuilder.setCloudProjectNumber(Long.parseLong("000000000000"));
            integrityManager.requestIntegrityToken(requestBuilder.build()).addOnCompleteListener(new SplashCallback(this, 1));

            FirebaseAppCheck appCheck = FirebaseAppCheck.getInstance();
            PlayIntegrityAppCheckProviderFactory integrityFactory = PlayIntegrityAppCheckProviderFactory.getInstance();
            boolean firstAutoRefresh = FirebaseApp.getInstance().isDataCollectionDefaultEnabled();
            appCheck.installAppCheckProviderFactory(integrityFactory, firstAutoRefresh);
            DebugAppCheckProviderFactory signatureFactory = DebugAppCheckProviderFactory.getInstance();
            boolean secondAutoRefresh = FirebaseApp.getInstance().isDataCollectionDefaultEnabled();
            appCheck.installAppCheckProviderFactory(signatureFactory, secondAutoRefresh);
            appCheck.addAppCheckListener(new Placeholder());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Integrity manager", "Error: " + e.getMessage());
        }

        try {
            firestore = FirebaseFirestore.getInstance();
            prefs = getSharedPreferences("DATA", MODE_PRIVATE);
            MainActivity.init(this);

            firestore.enableNetwork();
            firestore.waitForPendingWrites().addOnCompleteListener(new RatingResultListener(1));

            // Crash report
            FirebaseCrashlytics.getInstance().setUserId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

            // Force online mode on the listed device
            if (android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID"))
                prefs.edit().putString("offlineMode", "[**/**/**] false").apply();

            Log.e("Device ID", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));

            // Get Intent ACTION_SEND
            if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getType() != null) {
                Log.e("Intent action", "imageUri");
                try {
                    imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                    Log.e("Received imageUri", imageUri.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Get shortcut extra
            if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && getIntent().hasExtra("openShortcut")) {
                Log.e("Intent action", "openShortcut");
                shortcutAction = getIntent().getStringExtra("openShortcut");
            }

            // Get Intent ACTION_VIEW
            if (getIntent().getData() != null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && (
                        getIntent().getData().toString().contains("devstudio.example/App-ThePlantae/")
                                || getIntent().getData().toString().contains("theplantae.links.example/")
                                || getIntent().getData().toString().contains("theplantae.devstudio.example/"))) {
                    Log.e("Intent action", "search");

                    // Invalid search URL
                    if (getIntent().getData().toString().equals("https://devstudio.example/")
                            || getIntent().getData().toString().equals("https://devstudio.example/App-ThePlantae/")
                            || getIntent().getData().toString().equals("https://theplantae.links.example/")
                            || getIntent().getData().toString().equals("https://theplantae.devstudio.example/")) {
                        // Pass
                    } else {
                        try {
                            shortcutAction = "search";
                            if (getIntent().getData().toString().contains("devstudio.example/App-ThePlantae/"))
                                searchQuery = getIntent().getData().toString().substring(getIntent().getData().toString().indexOf("/App-ThePlantae/") + 16);
                            else if (getIntent().getData().toString().contains("theplantae.links.example/"))
                                searchQuery = getIntent().getData().toString().substring(getIntent().getData().toString().indexOf(".links.example/") + 15);
                            else if (getIntent().getData().toString().contains("theplantae.devstudio.example/link/"))
                                searchQuery = getIntent().getData().toString().substring(getIntent().getData().toString().indexOf(".example/link/") + 14);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && getIntent().getData().toString().contains("devstudio.example/Donation")) {
                    Log.e("Intent action", "donate");
                    shortcutAction = "donate";
                }
            }

            // Init dialog builder
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            dialog = alert.create();

            // Log information
            if (!prefs.getBoolean("reduceLoad_deviceInfo", false)) {
                // Log startup device
                Map<String, Object> deviceData = new HashMap<>();
                HashMap<String, Object> info = new HashMap<>();

                info.put("Name", Settings.Global.getString(getContentResolver(), "device_name"));
                info.put("Last used", TimeUtils.now());
                info.put("Version", "1.5.0.1001010");
                info.put("Database count", new CollectionDatabase(this).getCollectionCount());
                info.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                info.put("Language", Locale.getDefault().getLanguage());
                info.put("Country", Locale.getDefault().getCountry());

                try {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location l = lm.getLastKnownLocation(lm.getBestProvider(new Criteria(), false));
                        @SuppressLint("DefaultLocale") String locationString = String.format("%s, %s", l.getLatitude(), l.getLongitude());
                        info.put("Location", locationString);
                    }
                } catch (Exception ex) {
                    // Pass
                }
                deviceData.put(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), info);
                firestore.collection("system").document("devices").set(deviceData, SetOptions.merge());
            }

            // Log an ID that has donated
            if (prefs.getBoolean("hasDonated", false) || prefs.getBoolean("subscribe_scanHealth", false) || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID")) {
                HashMap<String, Object> premium_auth = new HashMap<>();
                premium_auth.put(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), true);
                FirebaseFirestore.getInstance().collection("system").document("VIP_ids").set(premium_auth, SetOptions.merge());

                ((TextView) findViewById(R.id.status)).setText(getString(R.string.splash_text_localdownload));

                // Cache plant details for VIP only
                if (!prefs.getBoolean("dataGet_plantDetails", false))
                    fetchPlantDetails();
            }

            UpdateManager appInstance = UpdateManager.create(this);
            ConsentRequest params = new ConsentRequest(this);
            params.callback = new ActionCallback(27, this, appInstance, false);
            params.start();

            // Check for previous crash
            if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
                updatePending = true;
                FirebaseCrashlytics.getInstance().log("A crash detected on " + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                FirebaseCrashlytics.getInstance().sendUnsentReports();

                // Vibrate
                try {
                    Vibrator vb4 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        vb4.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
                    else
                        vb4.vibrate(new long[]{15, 35, 65, 35}, -1);
                } catch (Exception ignored) {
                }

                // Display crash popup
                try {
                    @SuppressLint("InflateParams") View exitDialog = LayoutInflater.from(this).inflate(R.layout.sheet_template, null);
                    ((ImageView) exitDialog.findViewById(R.id.img_sheet)).setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_bugreport));
                    ((TextView) exitDialog.findViewById(R.id.title)).setText(getString(R.string.pa_bugreport_oops));
                    ((TextView) exitDialog.findViewById(R.id.content)).setText(getString(R.string.pa_bugreport_oops_desc));
                    ((TextView) exitDialog.findViewById(R.id.extra)).setText(getString(R.string.pa_bugreport_exception) + ":\n" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                    ((Button) exitDialog.findViewById(R.id.btn_left_sheet)).setText(getString(R.string.sg_clipboard_copy));
                    ((Button) exitDialog.findViewById(R.id.btn_right_sheet)).setText(getString(R.string.dialog_bug_summit));
                    exitDialog.findViewById(R.id.btn_right_sheet).setEnabled(false);
                    exitDialog.findViewById(R.id.btn_right_sheet).setAlpha(0.5f);
                    ((LinearLayout) exitDialog.findViewById(R.id.sheet_layout)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    ((ScrollView) exitDialog.findViewById(R.id.sheet_layout).getParent()).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    ((RelativeLayout) exitDialog.findViewById(R.id.sheet_layout).getParent().getParent()).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(exitDialog);
                    dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogUp;
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        // Pass
                    }
                    EditText binding_field = exitDialog.findViewById(R.id.bug_report_result);
                    binding_field.setVisibility(View.VISIBLE);
                    binding_field.setHint(getString(R.string.pa_bugreport_desc));
                    binding_field.setSingleLine(false);
                    binding_field.setMaxLines(5);
                    binding_field.requestFocus();
                    binding_field.addTextChangedListener(new ButtonEnableWatcher(exitDialog, 14));

                    dialog.setOnDismissListener(new DismissHandler(2, this));

                    exitDialog.findViewById(R.id.extra).setOnLongClickListener(new ClipboardLongClickListener2(this, 1));
                    exitDialog.findViewById(R.id.btn_right_sheet).setOnClickListener(new ClickHandler(this, 16, binding_field));

                    exitDialog.findViewById(R.id.btn_left_sheet).setOnClickListener(new SplashButtonListener(this, FLAG_NONE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FirebaseMessaging.getInstance().subscribeToTopic("crashed");
            } else {
                FirebaseMessaging fm = FirebaseMessaging.getInstance();
                fm.unsubscribeFromTopic("crashed");
            }

            // Set offline auto
            String value = prefs.getString("offlineMode", "[**/**/**] false");
            try {
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
                if (!value.substring(1, 9).equals(dateFormat.format(new Date()))) {
                    long difference_In_Days = TimeUnit.DAYS.convert(Calendar.getInstance().getTimeInMillis() - dateFormat.parse(value.substring(1, 9)).getTime(), TimeUnit.MILLISECONDS);
                    long offlineMode_interval = prefs.getInt("offlineMode_interval", 1);
                    if (difference_In_Days > offlineMode_interval)
                        value = "[" + new SimpleDateFormat("dd/MM/yy").format(new Date()) + "] false";
                    else
                        value = "[" + new SimpleDateFormat("dd/MM/yy").format(new Date()) + "] true";
                    // An expired offline mode is stored, so that the other screens, which read the preference, go online too
                    if (difference_In_Days > offlineMode_interval)
                        prefs.edit().putString("offlineMode", value).apply();
                }
            } catch (Exception e) {
                // Keep the stored value
            }

            // Verify offline mode
            try {
                if (value.substring(11).equals("false") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID")) {
                    firestore.collection("system").document("database").get(Source.SERVER).addOnCompleteListener(new SplashCallback(this, 2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (prefs.getLong("dataLink_ClientUpdate", FLAG_NONE) == FLAG_NONE) {
                Log.e("Database", "Initial run");
                updatePending = true;
                updateCount += 1;
                refreshDatabase(true);
            } else {
                if (new Date(prefs.getLong("dataLink_ServerUpdate", 1000)).after(new Date(prefs.getLong("dataLink_ClientUpdate", FLAG_NONE)))) {
                    Log.e("Database", "Database outdated. Updating database...");
                    updatePending = true;
                    updateCount += 1;
                    refreshDatabase(false);
                }
            }

            try {
                firestore.collection("vi").get(Source.CACHE).addOnCompleteListener(new SplashCallback(this, 6));
                firestore.collection("categories").get(Source.CACHE).addOnCompleteListener(new SplashCallback(this, 9));
                firestore.collection("health").document("scan_v1").collection(MainActivity.getAppLanguage()).get(Source.CACHE).addOnFailureListener(new SplashFailureListener(this, FLAG_NONE));
                firestore.collection("system").document("database").get(Source.CACHE).addOnFailureListener(new SplashFailureListener(this, 1));
                firestore.collection("searchs").document("top_searchs").get(Source.CACHE).addOnFailureListener(new SplashFailureListener(this, 2));
                firestore.collection("system").document("donation").get(Source.CACHE).addOnFailureListener(new SplashFailureListener(this, 3));
                firestore.collection("system").document("payments").get(Source.CACHE).addOnFailureListener(new SplashFailureListener(this, 4));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                prefs.getBoolean("starsRated", true);
                prefs.edit().putFloat("starsRated", 3).apply();
            } catch (Exception ex) {
                // Pass
            }

            if (!Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") && !android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID")) {
                // Instant notice
                if (prefs.getInt("hasNoticed", FLAG_NONE) == FLAG_NONE) {
                    int instantNoticeRequest = value.substring(11).equals("false") ? 2 : 3;
                    ViewHelper.getDocument(firestore, "system", "notices", instantNoticeRequest).addOnCompleteListener(new SplashCallback(this, 14));
                } else {
                    prefs.edit().putInt("hasNoticed", prefs.getInt("hasNoticed", 1) - 1).apply();
                }
            }

            new Handler().postDelayed(new SplashTask(this, 0), 300);

            if (MainActivity.getAppLanguage().equals("vi")) {
                FirebaseMessaging fm = FirebaseMessaging.getInstance();
                fm.unsubscribeFromTopic("en");
            } else {
                FirebaseMessaging fm = FirebaseMessaging.getInstance();
                fm.unsubscribeFromTopic("vi");
            }

            // Follow language and device topics
            FirebaseMessaging.getInstance().subscribeToTopic(MainActivity.getAppLanguage());
            FirebaseMessaging.getInstance().subscribeToTopic(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));

            // Premium topic for donors
            if (prefs.getBoolean("hasDonated", false))
                FirebaseMessaging.getInstance().subscribeToTopic("premium");
            // Testing topic for the listed device
            if (android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID"))
                FirebaseMessaging.getInstance().subscribeToTopic("testing");

            // Translation model downloader
            try {
                String ind = Locale.getDefault().getLanguage();
                if (!ind.equals("vi")) {
                    String modelLanguage = TranslateLanguage.getAllLanguages().contains(ind) ? ind : "en";
                    RemoteModelManager.getInstance().download(new TranslateRemoteModel.Builder(modelLanguage).build(), new DownloadConditions.Builder().build()).addOnSuccessListener(new BugReportCallback(2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            findViewById(R.id.logo_splash).animate().alpha(1).translationY(0).setDuration(350);
            new Handler().postDelayed(new SplashTask(this, 1), 500);
            ((TextView) findViewById(R.id.text_tips)).setText(getString(R.string.pa_plant_tip) + ":");
            int appTipsRequest = value.substring(11).equals("false") && prefs.getInt("hasNoticed", FLAG_NONE) != FLAG_NONE ? 2 : 3;
            ViewHelper.getDocument(firestore, "system", "app_tips", appTipsRequest).addOnCompleteListener(new SplashCallback(this, 0));
            new Handler().postDelayed(new SplashTask(this, 2), 1500);
        } catch (Exception e) {
            Log.e("System error", "Application error");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            @SuppressLint("InflateParams") View exitDialog = LayoutInflater.from(this).inflate(R.layout.sheet_template, null);
            ((ImageView) exitDialog.findViewById(R.id.img_sheet)).setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_trophy));
            ((TextView) exitDialog.findViewById(R.id.title)).setText(getString(R.string.pa_init_oops));
            ((TextView) exitDialog.findViewById(R.id.content)).setText(getString(R.string.pa_init_oops_desc));
            ((TextView) exitDialog.findViewById(R.id.extra)).setText(getString(R.string.pa_bugreport_exception) + ":\n" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) ViewHelper.setTextAndFind(this, R.string.sg_try_button, (Button) exitDialog.findViewById(R.id.btn_left_sheet), exitDialog, R.id.sheet_layout), 4, exitDialog, R.id.sheet_layout

            ), 4, exitDialog, R.id.sheet_layout

            )).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(exitDialog);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();

            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogUp;
            try {
                dialog.show();
            } catch (Exception exception) {
                // Cannot show dialog
            }

            exitDialog.findViewById(R.id.extra).setOnLongClickListener(new ClipboardLongClickListener2(this, FLAG_NONE));

            exitDialog.findViewById(R.id.btn_right_sheet).setOnClickListener(new SplashDialogClickListener(this, dialog, FLAG_NONE));
            exitDialog.findViewById(R.id.btn_left_sheet).setOnClickListener(new SearchReportClickListener(this, LayoutInflater.from(this), e, dialog, 11));
        }

        // Init dispatcher
        this.getOnBackPressedDispatcher().addCallback(this, new EnabledBackCallback());
    }

    public final void refreshDatabase(boolean initialLaunch) {
        Thread thread = new Thread(new DatabaseUpdateTask(this, initialLaunch, 1));
        thread.start();

        ((TextView) findViewById(R.id.splash_length)).setText(getString(R.string.pa_init_database_ver));
        thread = new Thread(new SplashTask(this, 3));
        thread.start();
    }

    public final void fetchPlantDetails() {
        Thread thread = new Thread(new SplashTask(this, 6));
        thread.start();
    }

    public final void openSearchResult(Uri image, String queryTemp, String scientificName) {
        findViewById(R.id.splash_screen).animate().alpha(0).setDuration(150);
        findViewById(R.id.searching).animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setStartDelay(100).setDuration(150);
        if (!((TextView) findViewById(R.id.splash_status)).getText().toString().equals("Leaf Studio Crew"))
            findViewById(R.id.splash_status).animate().alpha(0).setDuration(100).setListener(new SplashTextAnimListener(this, 3));
        new Handler().postDelayed(new SearchOpener(this, image, queryTemp, scientificName, 7), 250);
    }

}
