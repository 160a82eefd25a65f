package com.quanevo.minecraftvn123.theplantae;

import F3.Bootstrap;

import F3.TimeUtils;

import N3.PlantItem;

import Q4.BugReportCallback;

import T.PermissionChecker;

import X3.CrashReporter;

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

import com.google.android.gms.internal.measurement.w_2;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import d5.CardClickListener;

import app.dispatch2.TopicRequest;

import g.ActivityContext;
import g.ReportSubmitListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n2.AppInitializer;

import n3.SheetAnimationListener;

import r2.UiHelper;

import r3.ActionRunnable;
import r3.CancelClickListener;
import r3.ClientFactory;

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

import Q3.IntegrityChecker;
import S3.SignatureChecker;
import K1.SearchOpener;
import b6.SupportedLanguages;
import b6.LanguageRequest;
import Y5.ModelDownloadConditions;
import Y5.ModelDownloader;

public class SplashActivity extends ActivityContext {
    // Initialize variables
    public static final int FLAG_NONE = 0;
    public FirebaseFirestore firestore;
    public SharedPreferences prefs;
    public Uri imageUri = null;
    public String shortcutAction = "";
    public String searchQuery = null;
    public boolean updatePending = false;
    public boolean hasPendingTask = false;
    public int updateCount = 0;
    public boolean hasStarted = false;
    public AlertDialog dialog;

    @SuppressLint({ "SourceLockedOrientationActivity", "HardwareIds" })
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Bootstrap.apply(this);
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
            ActionRunnable integrityManager = ClientFactory.create(getApplicationContext());
            CardClickListener requestBuilder = CancelClickListener.builder();
            requestBuilder.prepare();
            requestBuilder.setProjectNumber(Long.parseLong("000000000000"));
            integrityManager.request(requestBuilder.build()).c(new SplashCallback(this, 1));

            PlantItem appCheck = PlantItem.getInstance();
            IntegrityChecker integrityFactory = IntegrityChecker.INSTANCE;
            boolean firstAutoRefresh = appCheck.app.isEnabledByDefault();
            appCheck.provider = integrityFactory.create(appCheck.app);
            appCheck.refresher.autoRefresh = firstAutoRefresh;
            SignatureChecker signatureFactory = SignatureChecker.INSTANCE;
            boolean secondAutoRefresh = appCheck.app.isEnabledByDefault();
            appCheck.provider = signatureFactory.create(appCheck.app);
            appCheck.refresher.autoRefresh = secondAutoRefresh;
            appCheck.addListener(new Placeholder());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Integrity manager", "Error: " + e.getMessage());
        }

        try {
            firestore = FirebaseFirestore.f();
            prefs = getSharedPreferences("DATA", MODE_PRIVATE);

            firestore.e();
            firestore.i().c(new RatingResultListener(1));

            // Crash report
            CrashReporter.getInstance().setUserId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            ReportSubmitListener.init();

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
                    CrashReporter.getInstance().recordException(e);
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
                    if (PermissionChecker.check(this, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location l = lm.getLastKnownLocation(lm.getBestProvider(new Criteria(), false));
                        @SuppressLint("DefaultLocale") String locationString = String.format("%s, %s", l.getLatitude(), l.getLongitude());
                        info.put("Location", locationString);
                    }
                } catch (Exception ex) {
                    // Pass
                }
                deviceData.put(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), info);
                firestore.b("system").f("devices").g(deviceData);
            }

            // Log an ID that has donated
            if (prefs.getBoolean("hasDonated", false) || prefs.getBoolean("subscribe_scanHealth", false) || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID")) {
                HashMap<String, Object> premium_auth = new HashMap<>();
                premium_auth.put(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), true);
                FirebaseFirestore.f().b("system").f("VIP_ids").g(premium_auth);

                ((TextView) findViewById(R.id.status)).setText(getString(R.string.splash_text_localdownload));

                // Cache plant details for VIP only
                if (!prefs.getBoolean("dataGet_plantDetails", false))
                    fetchPlantDetails();
            }

            SheetAnimationListener appInstance = AppInitializer.from(this);
            ConsentRequest params = new ConsentRequest(this);
            params.callback = new w_2(27, this, appInstance, false);
            params.start();

            // Check for previous crash
            if (CrashReporter.getInstance().didCrash()) {
                updatePending = true;
                CrashReporter.getInstance().log("A crash detected on " + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                CrashReporter.getInstance().sendReports();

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
                FirebaseMessaging.c().i("crashed");
            } else {
                FirebaseMessaging fm = FirebaseMessaging.c();
                fm.h_2.r(new TopicRequest("crashed", 2));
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
                }
            } catch (Exception e) {
                // Keep the stored value
            }

            // Verify offline mode
            try {
                if (value.substring(11).equals("false") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID")) {
                    firestore.b("system").f("database").e(2).c(new SplashCallback(this, 2));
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
                firestore.b("vi").d(3).c(new SplashCallback(this, 6));
                firestore.b("categories").d(3).c(new SplashCallback(this, 9));
                firestore.b("health").f("scan_v1").c(MainActivity.getAppLanguage()).d(3).e(new SplashFailureListener(this, FLAG_NONE));
                firestore.b("system").f("database").e(3).e(new SplashFailureListener(this, 1));
                firestore.b("searchs").f("top_searchs").e(3).e(new SplashFailureListener(this, 2));
                firestore.b("system").f("donation").e(3).e(new SplashFailureListener(this, 3));
                firestore.b("system").f("payments").e(3).e(new SplashFailureListener(this, 4));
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
                    firestore.b("system").f("notices").e(instantNoticeRequest).c(new SplashCallback(this, 14));
                } else {
                    prefs.edit().putInt("hasNoticed", prefs.getInt("hasNoticed", 1) - 1).apply();
                }
            }

            new Handler().postDelayed(new SplashTask(this, 0), 300);

            if (MainActivity.getAppLanguage().equals("vi")) {
                FirebaseMessaging fm = FirebaseMessaging.c();
                fm.h_2.r(new TopicRequest("en", 2));
            } else {
                FirebaseMessaging fm = FirebaseMessaging.c();
                fm.h_2.r(new TopicRequest("vi", 2));
            }

            // Follow language and device topics
            FirebaseMessaging.c().i(MainActivity.getAppLanguage());
            FirebaseMessaging.c().i(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));

            // Premium topic for donors
            if (prefs.getBoolean("hasDonated", false))
                FirebaseMessaging.c().i("premium");
            // Testing topic for the listed device
            if (android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID") || android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).equals("YOUR_DEVICE_ID"))
                FirebaseMessaging.c().i("testing");

            // Translation model downloader
            try {
                String ind = Locale.getDefault().getLanguage();
                if (!ind.equals("vi")) {
                    String modelLanguage = SupportedLanguages.getAll().contains(ind) ? ind : "en";
                    ModelDownloader.getInstance().download(new LanguageRequest(modelLanguage), new ModelDownloadConditions()).g(new BugReportCallback(2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            findViewById(R.id.logo_splash).animate().alpha(1).translationY(0).setDuration(350);
            new Handler().postDelayed(new SplashTask(this, 1), 500);
            ((TextView) findViewById(R.id.text_tips)).setText(getString(R.string.pa_plant_tip) + ":");
            int appTipsRequest = value.substring(11).equals("false") && prefs.getInt("hasNoticed", FLAG_NONE) != FLAG_NONE ? 2 : 3;
            firestore.b("system").f("app_tips").e(appTipsRequest).c(new SplashCallback(this, 0));
            new Handler().postDelayed(new SplashTask(this, 2), 1500);
        } catch (Exception e) {
            Log.e("System error", "Application error");
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);

            @SuppressLint("InflateParams") View exitDialog = LayoutInflater.from(this).inflate(R.layout.sheet_template, null);
            ((ImageView) exitDialog.findViewById(R.id.img_sheet)).setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_trophy));
            ((TextView) exitDialog.findViewById(R.id.title)).setText(getString(R.string.pa_init_oops));
            ((TextView) exitDialog.findViewById(R.id.content)).setText(getString(R.string.pa_init_oops_desc));
            ((TextView) exitDialog.findViewById(R.id.extra)).setText(getString(R.string.pa_bugreport_exception) + ":\n" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            ((RelativeLayout) UiHelper.animateScrollParent((ScrollView) UiHelper.animateLinearParent((LinearLayout) UiHelper.labelButtonAndFind(this, R.string.sg_try_button, (Button) exitDialog.findViewById(R.id.btn_left_sheet), exitDialog, R.id.sheet_layout), 4, exitDialog, R.id.sheet_layout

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
        this.getBackDispatcher().addCallback(this, new EnabledBackCallback());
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
