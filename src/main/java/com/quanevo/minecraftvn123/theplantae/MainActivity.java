package com.quanevo.minecraftvn123.theplantae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabeler;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;
import com.takusemba.spotlight.Spotlight;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import app.helper.ViewHelper;
import app.holder.ActivityHolder;
import app.model.CollectionDatabase;
import app.model.NameDescriptionPair;
import app.model.NameListAdapter;
import app.model.PlantListAdapter;
import app.task.ScanTask;
import app.ui.ActivityClickListener;
import app.ui.DismissHandler;
import app.ui.PermissionWaiter;
import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.concurrent.atomic.AtomicBoolean;
import app.ui.ActionTask;
import app.ui.DonationPopupCallback;
import app.ui.ImageProcessor;
import app.ui.MainActionListener;
import app.ui.MainActivityCallbacks;
import app.ui.MainActivityDataCallback;
import app.ui.MainActivityTaskCallback;
import app.ui.MainResultsListener;
import app.ui.PlantIdentifyTask;
import app.ui.PurchaseIdsCallback;
import app.ui.PurchaseResponseHandler;
import app.ui.RangeTextWatcher;
import app.ui.ResultPageListener;
import app.ui.SheetStateCallback;
import app.ui.StorageUrlCallback;
import app.util.ResultHandler;

/** The main screen: camera / gallery identification and the result sheet. */
public class MainActivity extends AppCompatActivity {

    // ---- static state, set by init(Context) (SplashActivity calls it before MainActivity exists) ----
    public static float density = 1.0f;
    public static SharedPreferences prefs;
    public static CollectionDatabase collectionDatabase;
    /** [0] collection, [1] categories, [2] search / plant details, [3] menu. */
    public static boolean[] lockedFeatures = new boolean[4];
    public static BillingClient billingClient;
    public static LaunchCounter launchCounter;
    public static Object sharedState;

    /** Counts recorded events (e.g. 3 = bug reported). */
    public static final class Stats {
        public final int[] counts = new int[8];

        public void record(int kind) {
            if (kind >= 0 && kind < counts.length) counts[kind]++;
        }
    }

    /** The launch count of the app, kept in prefs. */
    public static final class LaunchCounter {
        public int getCount() {
            return prefs == null ? 0 : prefs.getInt("launchCount", 0);
        }
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        density = app.getResources().getDisplayMetrics().density;
        if (prefs == null) prefs = app.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        if (collectionDatabase == null) collectionDatabase = new CollectionDatabase(app);
        if (launchCounter == null) launchCounter = new LaunchCounter();
    }

    /** The app language: "vi" on a Vietnamese device, "en" otherwise. */
    public static String getAppLanguage() {
        return "vi".equals(Locale.getDefault().getLanguage()) ? "vi" : "en";
    }

    /** Strips Vietnamese diacritics (and đ to d). */
    public static String normalize(String s) {
        if (s == null) return null;
        String d = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return d.replace('\u0111', 'd').replace('\u0110', 'D');
    }

    /** The accent-free upper-case base letter (section headers). */
    public static char normalizeLetter(char c) {
        return Character.toUpperCase(normalize(String.valueOf(c)).charAt(0));
    }

    /** The accent-insensitive collation key. */
    public static String sortKey(String name) {
        return name == null ? "" : normalize(name).toLowerCase(Locale.ROOT);
    }

    /** Scales down, keeping the aspect ratio, so that the longer side is at most max. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float max) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float ratio = Math.min(max / w, max / h);
        if (ratio >= 1.0f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(w * ratio), Math.round(h * ratio), true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean isScreenshot(Bitmap bitmap) {
        return false;
    }

    /** Whether a network connection is up; without one, showMessage shows the lost-connection toast. */
    public static boolean checkAccess(Activity activity, boolean showMessage, boolean silent) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        if (!connected && showMessage) {
            Toast.makeText(activity, activity.getString(R.string.t_lost_connection), Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    public static String[] getResultData(MainActivity activity) {
        return activity.scanRecord;
    }

    public static boolean usesSpeciesResults(MainActivity activity) {
        return activity.useApiV2 || activity.fallbackUsed;
    }

    public static void setResultAdapter(MainActivity activity, PlantListAdapter adapter) {
        activity.resultAdapter = adapter;
        adapter.setListener(new ScanTask(0, 8, adapter.items, (ResultPageListener) activity.pageCallback));
    }

    public static Iterable<QueryDocumentSnapshot> getPlantDocuments(MainActivity activity) {
        return activity.documents != null ? activity.documents : new ArrayList<QueryDocumentSnapshot>();
    }

    public static void onPlantFound(MainActivity activity) {
        activity.plantDetected = true;
    }

    public static Task<QuerySnapshot> getLoadTask(MainActivity activity) {
        return activity.loadTask;
    }

    // ---- views ----
    public CameraView cameraView;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public FloatingActionButton actionButton;
    public BottomNavigationView bottomNavigation;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public DrawerLayout drawer;
    public View homeButton;
    public Spotlight tourPanel;
    public RecyclerView plantList;
    public ViewPager2 resultPager;
    public ViewPager2.OnPageChangeCallback pageCallback;
    public PlantListAdapter resultAdapter;
    public NameListAdapter infoAdapter;
    public ContentLoadingProgressBar loadingView;
    public Stats stats = new Stats();
    public Snackbar messageBar;
    public ActivityResultLauncher<String> imagePickerLauncher;
    public ScheduledExecutorService scheduler;
    public Runnable refreshTask;

    // ---- backend and configuration ----
    public FirebaseFirestore firestore;
    public String apiKey, apiServer, apiV2Server;
    public ArrayList<String> apiKeysV2 = new ArrayList<>();
    public boolean useApiV2, alwaysExpand, fallbackErrorApiV2, fallbackLimitApiV2, forceStopped;
    /** The scan limit of this user kind (ResultHandler 7); none (negative) until the configuration says. */
    public int scanLimit = -1;
    /** Where set (not 0), v2 goes on past scanLimit up to this count (negative: no end). */
    public int fallbackScanLimit;
    public int imageQuality, verifyImageLimit, minAccuracy;
    public boolean fallbackUsed;
    public ArrayList<ProductDetails> products;
    /** The subscription products (system/payments "#purchase_ids"); products holds the donation ones. */
    public ArrayList<ProductDetails> subscriptions;
    public QuerySnapshot documents;
    public Task<QuerySnapshot> loadTask;

    // ---- state ----
    public String inputMode = "cam";
    public String scanState = "scan";
    public String scanResult = "";
    public String currentPlant = "", plantName = "", source = "", versionName = "", scanId = "";
    public String[] scanRecord = {"", "", "", "", ""};
    public String[] versionNameParts;
    public Bitmap capturedBitmap;
    public boolean dialogShowing, dialogShown, dialogOpen, dialogDismissed, dialogAnswered, tourDialogShowing, isRatingDialogShown;
    public boolean scanning, processing, isProcessing, capturing, busy, loading, isLoading, isVerifying;
    public boolean interacted, pickingImage, pickerBlocked, cameraPaused, cameraShown, cameraOpened, scanPaused, plantDetected;
    public boolean actionsExpanded, feedbackSent, sheetStateChanged, expandSheet, scanErrorShown, scanTipSkipped, scanUnavailable;
    public boolean blocked, deviceBlocked, uiLocked, loadErrorShown, loadFinished;
    public boolean linkPending, billingPending, notificationsPending, searchPending, hasPendingUpdate;
    public boolean inputChanged, deviceIdCopied, bugReported, settingsChanged, shareStarted, selectorClicked, ratingButtonClicked, tourRunning;
    public int loadTicks, linkTimestamp;
    public long verifyStartTime = -1;
    public long scanStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this);
        prefs.edit().putInt("launchCount", prefs.getInt("launchCount", 0) + 1).apply();
        setContentView(R.layout.activity_main);
        readVersion();
        firestore = FirebaseFirestore.getInstance();
        String offlineMode = prefs.getString("offlineMode", "[**/**/**] false");
        boolean offline = !offlineMode.substring(11).equals("false");

        // Views
        cameraView = findViewById(R.id.camera);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        actionButton = findViewById(R.id.fabMain);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.navigation_view);
        drawer = findViewById(R.id.drawer_layout);
        homeButton = findViewById(R.id.home_button);
        tourPanel = Spotlight.with(this);
        plantList = findViewById(R.id.list);
        resultPager = findViewById(R.id.result_pager);
        loadingView = findViewById(R.id.loading_progress);
        infoAdapter = new NameListAdapter(new ArrayList());
        resultPager.setAdapter(infoAdapter);
        // No result yet: the sheet stays down (over the bottom navigation) until a scan raises it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        showCounters();
        // The service-stopped dialog (forceStop, ResultHandler 7) ends by clicking this view: the app closes.
        findViewById(R.id.force_stop_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        // Buttons (MainActionListener codes)
        findViewById(R.id.header_layout).setOnClickListener(new MainActionListener(this, 0));
        findViewById(R.id.clearWrap).setOnClickListener(new MainActionListener(this, 1));
        findViewById(R.id.qr).setOnClickListener(new MainActionListener(this, 2));
        actionButton.setOnClickListener(new MainActionListener(this, 3));
        findViewById(R.id.lowerbar_view).setOnClickListener(new MainActionListener(this, 4));
        findViewById(R.id.header).setOnClickListener(new MainActionListener(this, 5));
        findViewById(R.id.flash).setOnClickListener(new MainActionListener(this, 6));
        findViewById(R.id.fabGallery).setOnClickListener(new MainActionListener(this, 7));
        findViewById(R.id.titleString).setOnClickListener(new MainActionListener(this, 8));
        findViewById(R.id.app_version).setOnClickListener(new MainActionListener(this, 9));

        // Bottom navigation, gallery picker and billing updates (MainActivityCallbacks)
        bottomNavigation.setOnNavigationItemSelectedListener(new MainActivityCallbacks(this, 0));
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new MainActivityCallbacks(this, 1));
        billingClient = BillingClient.newBuilder(this).setListener(new MainActivityCallbacks(this, 2)).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                queryProductIds();
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                        try {
                            new MainActivityCallbacks(MainActivity.this, 4).handlePurchases(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                        try {
                            new MainActivityCallbacks(MainActivity.this, 5).handlePurchases(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Result sheet and scan counter
        bottomSheetBehavior.addBottomSheetCallback(new SheetStateCallback(this, 0));
        // The counter's colour: mode 1 parses the text it watches (the count), mode 0 the count view (when the limit changes).
        ((TextView) findViewById(2131362437)).addTextChangedListener(new RangeTextWatcher(this, 1));
        ((TextView) findViewById(2131362439)).addTextChangedListener(new RangeTextWatcher(this, 0));

        // Camera: a taken picture goes to the verification; live frames to the labeler and the QR scanner
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                final Location location = result.getLocation();
                result.toBitmap(2560, 2560, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        float[] latLong = new float[2];
                        if (location != null) {
                            latLong[0] = (float) location.getLatitude();
                            latLong[1] = (float) location.getLongitude();
                        }
                        verifyPicture(bitmap, latLong, new Date().getTime());
                    }
                });
            }
        });
        final ImageLabeler frameLabeler = ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS);
        final BarcodeScanner frameScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(256).build());
        final ActivityHolder holder = new ActivityHolder(this);
        cameraView.addFrameProcessor(new FrameProcessor() {
            @Override
            public void process(Frame frame) {
                if (scanPaused || processing || frame.getDataClass() != byte[].class) return;
                InputImage image = InputImage.fromByteArray((byte[]) frame.getData(), frame.getSize().getWidth(), frame.getSize().getHeight(), frame.getRotationToUser(), InputImage.IMAGE_FORMAT_NV21);
                try {
                    Tasks.await(frameLabeler.process(image).addOnSuccessListener(new MainResultsListener(holder, 0)));
                    Tasks.await(frameScanner.process(image).addOnSuccessListener(new MainResultsListener(holder, 1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Remote configuration, plant documents and the ban list
        Source source = offline ? Source.CACHE : Source.DEFAULT;
        Task<DocumentSnapshot> identifierTask = firestore.collection("system").document("identifier").get(source);
        identifierTask.addOnCompleteListener(new ResultHandler(this, 7, offlineMode));
        identifierTask.addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot document) {
                // The configuration is in: the loading note goes (ResultPageListener takes page changes from then on).
                final View note = findViewById(R.id.application_is_loading);
                note.animate().alpha(0.0f).setDuration(150L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        note.setVisibility(View.GONE);
                    }
                });
            }
        });
        loadTask = firestore.collection("vi").get(Source.CACHE);
        loadTask.addOnCompleteListener(new MainActivityTaskCallback(this, 13));
        firestore.collection("vi").addSnapshotListener(new MainActivityDataCallback(this, 1));
        if (offline) {
            firestore.collection("system").document("blacklist").get(Source.CACHE).addOnCompleteListener(new MainActivityTaskCallback(this, 7));
        } else {
            firestore.collection("system").document("blacklist").addSnapshotListener(new MainActivityDataCallback(this, 2));
        }

        // An image handed over by the intent (share or restart) goes the gallery way once the configuration is read
        final String imageUri = getIntent().getStringExtra("imageUri");
        if (imageUri != null) {
            identifierTask.addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    new MainActivityCallbacks(MainActivity.this, 1).onActivityResult(Uri.parse(imageUri));
                }
            });
        }

        // The search shortcut or a search link handed over by the splash (K1.SearchOpener) opens the search with its query
        if ("search".equals(getIntent().getStringExtra("openShortcut"))) {
            Intent search = new Intent(this, SearchActivity.class);
            if (getIntent().getStringExtra("plantUri") != null) search.putExtra("plantUri", getIntent().getStringExtra("plantUri"));
            startActivity(search);
        }

        // The drawer's tour item opens the tour dialog; its dismissal (DismissHandler 1) opens the drawer and runs the tour (TourStarter 1)
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() != R.id.navTour || tourDialogShowing) return false;
                android.app.AlertDialog tourDialog = new android.app.AlertDialog.Builder(MainActivity.this).setTitle(R.string.mainActivity_tour_title)
                        .setMessage(R.string.mainActivity_tour_message).setPositiveButton(R.string.mainActivity_tour_start, null).create();
                tourDialog.setOnDismissListener(new DismissHandler(1, new ActivityHolder(MainActivity.this)));
                tourDialogShowing = true;
                tourDialog.show();
                return true;
            }
        });

        // Permission prompts at start: notifications (ActivityClickListener 5 asks, PermissionWaiter 0 closes the prompt once
        // they are on); camera and location (asked here, PermissionWaiter 1 closes the prompt once granted). The waiters spin on their own threads.
        if (!ContextCompat.getSystemService(this, NotificationManager.class).areNotificationsEnabled()) {
            android.app.AlertDialog notificationDialog = new android.app.AlertDialog.Builder(this).setTitle(R.string.mainActivity_notification_permission_title)
                    .setMessage(R.string.mainActivity_notification_permission_message).setPositiveButton(R.string.mainActivity_permission_allow, null).create();
            notificationDialog.show();
            notificationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActivityClickListener(this, new AtomicBoolean(true), notificationDialog, 5));
            notificationsPending = true;
            new Thread(new PermissionWaiter(this, notificationDialog, 0)).start();
        }
        boolean useLocation = prefs.getBoolean("useLocation", true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || (useLocation && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            android.app.AlertDialog permissionDialog = new android.app.AlertDialog.Builder(this).setTitle(R.string.mainActivity_camera_permission_title)
                    .setMessage(R.string.mainActivity_camera_permission_message).create();
            permissionDialog.show();
            dialogShown = true;
            ActivityCompat.requestPermissions(this, useLocation ? new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION} : new String[]{Manifest.permission.CAMERA}, 1);
            new Thread(new PermissionWaiter(this, permissionDialog, 1)).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This screen is the camera tab: on start and back from another tab (MainActivityCallbacks leaves that tab
        // selected), so that the other tabs open again. setChecked does not call the navigation listener.
        bottomNavigation.getMenu().findItem(R.id.nav_cam).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) billingClient.endConnection();
    }

    /** A taken picture: the verification (labeling, ImageProcessor 1) races its timeout (ImageProcessor 0). */
    private void verifyPicture(Bitmap bitmap, float[] latLong, long takenAt) {
        isProcessing = true;
        processing = true;
        isVerifying = true;
        verifyStartTime = new Date().getTime();
        refreshSheet(false);
        new Thread(new ImageProcessor(this, bitmap, latLong, takenAt, 1)).start();
        new Thread(new ImageProcessor(this, bitmap, latLong, takenAt, 0)).start();
    }

    // ---- instance methods used by the handlers ----

    /** Runs the identification of the image: API v1 (PlantIdentifyTask), or v2 through the Storage upload. */
    public void analyzeImage(Bitmap bitmap, float[] latLong, long takenAt) {
        if (bitmap == null) {
            runOnUiThread(new ActionTask(this, 11));
            return;
        }
        capturedBitmap = bitmap;
        fallbackUsed = false;
        processing = true;
        scanId = "";
        // Each scan's page shows, also after the user closed the sheet.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSheet(false);
            }
        });
        if (deviceBlocked || blocked || limitReached()) {
            // A blocked device (ActionTask 14) or a used-up scan limit (ActionTask 17) sends nothing.
            processing = false;
            isProcessing = false;
            scanning = false;
            runOnUiThread(new ActionTask(this, deviceBlocked || blocked ? 14 : 17));
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaleBitmap(bitmap, 1200.0f).compress(Bitmap.CompressFormat.JPEG, imageQuality > 0 ? imageQuality : 80, stream);
        String imagePath = new File(getCacheDir(), "ThePlantae_unscanned_image").getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            out.write(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!checkAccess(this, false, false)) {
            // No connection: the picture stays cached and the scan button re-sends it later ("done").
            prefs.edit().putBoolean("pendingScan", true).apply();
            scanState = "done";
            processing = false;
            isProcessing = false;
            runOnUiThread(new ActionTask(this, 11));
            return;
        }
        Location location = null;
        if (latLong != null && (latLong[0] != 0 || latLong[1] != 0)) {
            location = new Location("exif");
            location.setLatitude(latLong[0]);
            location.setLongitude(latLong[1]);
        }
        long timestamp = takenAt > 0 ? takenAt : new Date().getTime();
        // Past scanLimit only the v2 fallback goes on (limitReached let it through).
        if (scanLimit >= 0 && scansToday() >= scanLimit) fallbackUsed = true;
        prefs.edit().putString("scanDay", today()).putInt("scansToday", scansToday() + 1)
                .putInt("scanCount", prefs.getInt("scanCount", 0) + 1).apply();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
                showCounters();
            }
        });
        if (useApiV2 || fallbackUsed) {
            runApiV2(stream, imagePath, location);
        } else {
            new Thread(new PlantIdentifyTask(this, stream, location, timestamp, imagePath)).start();
        }
    }

    /** API v2: uploads the picture to Storage; StorageUrlCallback then starts PlantIdentifyTask2. */
    public void runApiV2(ByteArrayOutputStream image, String imagePath, Location location) {
        String time = new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date());
        StorageMetadata.Builder metadata = new StorageMetadata.Builder();
        metadata.setCustomMetadata("DATE_TAKEN", time);
        metadata.setCustomMetadata("DEVICE_TYPE", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
        if (location != null) {
            metadata.setCustomMetadata("LOCATION", (float) location.getLatitude() + "," + (float) location.getLongitude());
        }
        FirebaseStorage.getInstance().getReference().child("Images")
                .child(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                .child(new SimpleDateFormat("ddMMyyHHmmss").format(new Date()))
                .putBytes(image.toByteArray(), metadata.build())
                .addOnCompleteListener(new StorageUrlCallback(this, imagePath, new StringBuilder(), new ArrayList(), new AtomicReference<>(""), new AtomicReference<>("")));
    }

    /** Shows an identification result: the name pages, the page callback that parses the JSON, and the first page. */
    public void appendEntries(StringBuilder json, ArrayList list, String time, AtomicReference imageLink, String imagePath) {
        String image = imageLink != null && imageLink.get() != null && !imageLink.get().equals("") ? (String) imageLink.get() : imagePath;
        scanRecord[1] = image == null ? "" : image;
        scanRecord[3] = time == null ? "" : time;
        if (!list.isEmpty()) scanResult = ((NameDescriptionPair) list.get(0)).name;
        scanning = false;
        processing = false;
        isProcessing = false;
        if (pageCallback != null) resultPager.unregisterOnPageChangeCallback(pageCallback);
        pageCallback = new ResultPageListener(this, json, list);
        resultPager.registerOnPageChangeCallback(pageCallback);
        if (!list.isEmpty()) {
            // An identification with results: the rating prompt counts these (MainActivityTaskCallback 14)
            prefs.edit().putInt("identifiedCount", prefs.getInt("identifiedCount", 0) + 1).apply();
            showCounters();
            // An empty list (not a plant, low confidence) keeps the message page that ScanAction / PlantFallbackTask showed.
            ViewHelper.showEntries(list, resultPager);
            new Thread(new ScanTask(0, 6, json, (ResultPageListener) pageCallback)).start();
        }
        // The identification is over, with or without results.
        setLoading(false);
    }

    /** Back to the camera, ready for the next scan. */
    public void reset() {
        scanning = false;
        processing = false;
        isProcessing = false;
        setLoading(false);
        scanState = "scan";
        inputMode = "cam";
        cameraView.open();
        findViewById(R.id.recentLayout).animate().alpha(0.0f).setDuration(100L);
        ((ShimmerFrameLayout) findViewById(R.id.shimmer_rec_layout)).animate().alpha(0.0f).setDuration(150L);
        actionButton.setImageDrawable(getResources().getDrawable(R.drawable.iconwater_humidity));
        actionButton.show();
        findViewById(R.id.bgr).animate().alpha(0.0f).setDuration(150L);
    }

    public void setControlsEnabled(boolean enabled) {
        for (int id : new int[]{R.id.fabMain, R.id.fabGallery, R.id.flash, R.id.qr}) {
            findViewById(id).setEnabled(enabled);
            findViewById(id).setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        this.isLoading = loading;
        ViewHelper.fadeView(this, R.id.progressBar, loading ? 1.0f : 0.0f, 100L);
        findViewById(R.id.lowerbar_shimmerLayout).animate().alpha(loading ? 1.0f : 0.0f).setDuration(150L);
        if (!loading) {
            // the picked image's recognition shimmer (shown by MainActivityCallbacks) ends with the loading
            findViewById(R.id.recentLayout).animate().alpha(0.0f).setDuration(100L);
            findViewById(R.id.shimmer_rec_layout).animate().alpha(0.0f).setDuration(150L);
        }
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
        actionButton.setEnabled(!scanning);
    }

    /** Restarts through the splash screen, without an image. */
    public void restartScan() {
        new ActionTask(this, 19).run();
    }

    /** Brings the hidden result sheet up: expanded, or collapsed. */
    public void refreshSheet(boolean expand) {
        if (expand) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Whether a scan may not be sent: today's scans have reached scanLimit and the v2 fallback (fallbackScanLimit,
     * where set) has no scans left either. A negative limit means none.
     */
    private boolean limitReached() {
        int scans = scansToday();
        if (scanLimit < 0 || scans < scanLimit) return false;
        return fallbackScanLimit == 0 || (fallbackScanLimit > 0 && scans >= fallbackScanLimit);
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yy").format(new Date());
    }

    /** The scans sent today (counted against the scan limit); a new day starts at 0. */
    private int scansToday() {
        return today().equals(prefs.getString("scanDay", "")) ? prefs.getInt("scansToday", 0) : 0;
    }

    /**
     * The main screen's counters, in the views their readers parse: today's scans (next to the limit, RangeTextWatcher),
     * all scans made (counterLabel, UiTask 9), identifications with results (collectionCount, the rating interval of
     * MainActivityTaskCallback 14) and launches (please_wait_text_view, the donation interval of DonationPopupCallback).
     */
    private void showCounters() {
        ((TextView) findViewById(2131362437)).setText(String.valueOf(scansToday()));
        ((TextView) findViewById(R.id.counterLabel)).setText(String.valueOf(prefs.getInt("scanCount", 0)));
        ((TextView) findViewById(R.id.collectionCount)).setText(String.valueOf(prefs.getInt("identifiedCount", 0)));
        ((TextView) findViewById(R.id.please_wait_text_view)).setText(String.valueOf(launchCounter.getCount()));
    }

    /** The donors' offer of the health scan: opens the purchase screen. */
    public void proceed(boolean confirmed) {
        if (confirmed) startActivity(new Intent(this, PurchaseActivity.class));
    }

    /** Reads system/donation; DonationPopupCallback decides whether the popup shows. */
    public void promptDonation(boolean force) {
        ViewHelper.getDocument(firestore, "system", "donation", 1).addOnCompleteListener(new DonationPopupCallback(this, force));
    }

    /** A purchased donation is consumed, a purchased subscription acknowledged; PurchaseResponseHandler handles the answer. */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        if (purchase.getProducts().get(0).startsWith("donation")) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new PurchaseResponseHandler(this, purchase));
        } else if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new PurchaseResponseHandler(this, purchase));
        }
    }

    public void handleDocument(DocumentSnapshot document, FirebaseFirestoreException error) {
        if (error != null) Log.e("Database", "Error getting documents: " + error);
    }

    /** Brings back the result action group (the reverse of its hiding in SheetStateCallback). */
    public void showActions(boolean expanded) {
        View actions = findViewById(2131362446);
        actions.animate().translationY(0.0f).alpha(1.0f).setDuration(100L);
        actions.findViewById(2131362454).setClickable(true);
        actions.findViewById(2131362451).setClickable(true);
        actions.findViewById(2131362452).setClickable(true);
    }

    /**
     * The product ids of system/donation and system/payments, queried from the store once billing is ready:
     * the donation products back the donation popup (PurchaseIdsCallback 0), the subscriptions the health scan (1).
     */
    private void queryProductIds() {
        ActivityHolder holder = new ActivityHolder(this);
        ViewHelper.getDocument(firestore, "system", "donation", 1).addOnCompleteListener(new PurchaseIdsCallback(holder, 0));
        ViewHelper.getDocument(firestore, "system", "payments", 1).addOnCompleteListener(new PurchaseIdsCallback(holder, 1));
    }

    /** The app version for the report dialog ("unknown" when the package has none). */
    private void readVersion() {
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = null;
        }
        if (versionName == null) versionName = "unknown";
        versionNameParts = versionName.split(" ");
    }
}
