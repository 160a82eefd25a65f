/*
 * Runs the plant search screen. onCreate sets up a hidden top sheet that holds a plant card and a
 * details list, a results list with a fast scroller, a speech recognizer and the input listeners,
 * then starts Firestore reads from the local cache whose handlers fill shared fields such as
 * plantNamesById and recentList. A search from the keyboard, the button or voice ends in
 * showResults, which sorts the items, drops adjacent duplicate keys and binds click callbacks. A
 * picked result goes to showPlantDetails, which records it in searchHistory, loads its image and
 * builds detail rows from the plant's JSON. searchHistory lives in MainActivity.prefs under
 * "searchData": onCreate and onResume read it, and onPause writes it back.
 */
package com.quanevo.minecraftvn123.theplantae;

import scrolling.ScrollStateListener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.BackPressCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CategoriesHolder;
import app.model.InfoRow;
import app.model.PlantItem;
import app.model.PlantItem2;
import app.model.PlantListAdapter;
import app.model.ResultCardAdapter;

import app.ui.CardAnimationCallback;
import app.ui.ClipboardLongClickListener;
import app.ui.ShowPlantRunnable;
import app.ui.FadeOutRunnable;
import app.ui.LayoutInfoListener;
import app.ui.NavigationHandler;
import app.ui.ReportClickListener;
import app.ui.ReportLongClickListener;
import app.ui.SearchClickListener;
import app.ui.SearchDialogClickListener;
import app.ui.SearchEnterKeyListener;
import app.ui.SearchReportClickListener;
import app.ui.SearchResultCallback2;
import app.ui.SearchResultListener;
import app.ui.SearchResultsController;
import app.ui.SearchUiRunnable;
import app.ui.SearchWatcher;
import app.ui.SheetStateCallback2;
import app.ui.SortComparator;
import app.ui.SpeechResultListener;

import app.util.ResultHandler;
import app.util.VibrationUtil;

import com.google.mlkit.nl.translate.TranslateLanguage;

import action.ActionCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import com.takusemba.spotlight.Spotlight;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;

import touch.TouchHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.update.UpdateManager;

import w4.ConsentRequest;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONObject;

import app.helper.ViewHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SearchActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;
    public PlantListAdapter plantListAdapter;
    public RecyclerView detailsRecycler, resultsRecycler;
    public FastScroller fastScroller;
    public ResultCardAdapter resultAdapter;
    public EditText searchInput;
    /**
     * Each entry is a Firestore document path, a newline, then the time it was opened. The path
     * part is used to re-read the document and to find older entries for the same plant.
     */
    public Set<String> searchHistory;
    public CardView resultCard;
    public BottomSheetBehavior bottomSheet;
    public FirebaseFirestore firestore;
    public FloatingActionButton searchButton;
    public SpeechRecognizer speechRecognizer = null;
    public InputMethodManager inputMethodManager;
    /**
     * Entries whose category is "Recent" are removed by showPlantDetails when the same plant key
     * is opened again.
     */
    public final ArrayList<PlantItem2> recentList = new ArrayList<>();
    /**
     * Maps a plant key to its Firestore document path. showPlantDetails uses it to build history
     * entries and to read the plant document, so each key passed there must have an entry.
     */
    public final HashMap<String, String> plantNamesById = new HashMap<>();
    public final HashMap<String, ArrayList<String>> plantCache = new HashMap<>();
    public String pendingQuery = "";
    /**
     * Holds the key of the plant last shown by showPlantDetails.
     */
    public String currentPlantId = "";
    // The names the screen's handlers use for the members above; onCreate points them at the same
    // objects.
    public CardView infoCard, plantCard, detailCard, searchCard, previewCard, headerCard;
    public RecyclerView recyclerView, resultRecycler, resultsView;
    public FastScroller hintView, offsetView;
    public FloatingActionButton voiceButton, iconView, searchActionIcon;
    public EditText searchField;
    public BottomSheetBehavior bottomSheetBehavior;
    public FirebaseFirestore database;
    public ResultCardAdapter adapter;
    /**
     * Final aliases of the same list and map instances, so a change made through either name is
     * seen through the other.
     */
    public final ArrayList<PlantItem2> recentItems = recentList;
    public final HashMap<String, String> nameIndex = plantNamesById;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uiMode packs the night bits (32 means night) with the UI type (1 means normal). The
        // value 33 therefore matches only night mode on a normal device. setTheme runs before
        // setContentView so the layout is inflated with the Dark style.
        if (getResources().getConfiguration().uiMode - 1 == 32) {
            setTheme(R.style.Dark);
        }
        // Only API 22 and lower get the bar colours set here; newer versions keep whatever the
        // theme gives.
        if (Build.VERSION.SDK_INT <= 22) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBackground));
        }
        setContentView(R.layout.activity_search);

        // Initialize Firebase Firestore instance
        this.firestore = FirebaseFirestore.getInstance();
        this.database = this.firestore;

        // Any exception during setup skips the rest of this block and falls through to the error
        // dialog below.
        try {
            searchHistory = MainActivity.prefs.getStringSet("searchData", new HashSet<>());

            // Setup bottom sheet behavior
            View bottomSheetRoot = findViewById(R.id.topSheet);
            this.bottomSheet = BottomSheetBehavior.from(bottomSheetRoot);
            this.bottomSheetBehavior = this.bottomSheet;
            // The sheet starts hidden. A near-zero half-expanded ratio and a 5dp peek (density
            // turns dp into px) keep the sheet's resting states almost flat. skipCollapsed lets a
            // drag go straight to hidden.
            this.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            this.bottomSheet.setFitToContents(false);
            this.bottomSheet.setHalfExpandedRatio(0.0001f);
            this.bottomSheet.setPeekHeight(Math.round(MainActivity.density * 5.0f));
            this.bottomSheet.setSkipCollapsed(true);

            // Setup details recycler view
            detailsRecycler = findViewById(R.id.description_recycler_view);
            detailsRecycler.setHasFixedSize(true);
            detailsRecycler.setLayoutManager(new LinearLayoutManager(this));

            // Setup results recycler view
            resultsRecycler = findViewById(R.id.searchResultsRecycler_view);
            resultsRecycler.setHasFixedSize(true);
            resultsRecycler.setLayoutManager(new LinearLayoutManager(this));
            fastScroller = findViewById(R.id.fast_scroller);
            // Points the alias fields at the same list and scroller so handlers can reach them
            // under either name.
            recyclerView = resultRecycler = resultsView = resultsRecycler;
            hintView = offsetView = fastScroller;
            fastScroller.setViewProvider(new CategoriesHolder(0));
            fastScroller.setRecyclerView(resultsRecycler);

            // Initialize UI components
            searchInput = findViewById(R.id.search_input);
            searchButton = findViewById(R.id.go_button);
            // The card is looked up inside the top sheet, so it is the card that showPlantDetails
            // fills.
            resultCard = findViewById(R.id.topSheet).findViewById(R.id.plant_card);
            searchField = searchInput;
            voiceButton = iconView = searchActionIcon = searchButton;
            infoCard = plantCard = detailCard = searchCard = previewCard = headerCard = resultCard;
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // Setup recycler view behavior animations
            OverScrollDecoratorHelper.setUpOverScroll(resultsRecycler, OverScrollDecoratorHelper.ORIENTATION_VERTICAL).setOverScrollUpdateListener(new SearchResultsController(this, 0));

            // Initialize speech recognizer and its listener
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new SpeechResultListener(this));

            // Configure the panel animation
            Spotlight panelState = Spotlight.with(this);
            // Overlay colour resource passed by its numeric id.
            panelState.setOverlayColor(2131099716);
            panelState.setDuration(250L);
            panelState.setAnimation(new DecelerateInterpolator(2.0f));
            panelState.setClosedOnTouchedOutside(true);

            // Load the "vi" collection from Firestore
            this.firestore.collection("vi").get(Source.CACHE).addOnCompleteListener(new ResultHandler(this, 15, panelState));

            // Load categories from Firestore
            this.firestore.collection("categories").get(Source.CACHE).addOnCompleteListener(new SearchResultListener(this, 3));

            // Manage search history limit
            for (int i = searchHistory.size() - 1; i >= 0; i--) {
                if (i >= 15) {
                    searchHistory.remove(searchHistory.toArray()[i].toString());
                }
            }

            // Load data from search history
            for (String historyItem : searchHistory) {
                // The first line of the entry is the document path. The whole entry, timestamp
                // included, is handed to the handler.
                firestore.document(historyItem.split("\n")[0]).get(Source.CACHE).addOnCompleteListener(new ResultHandler(this, 16, historyItem));
            }

            // Load list of popular searches
            this.firestore.collection("searchs").document("top_searchs").get(Source.CACHE).addOnCompleteListener(new SearchResultListener(this, 4));

            // Show translator message if enabled
            if (!MainActivity.getAppLanguage().equals("vi") && MainActivity.prefs.getBoolean("useTranslator", false)) {
                try {
                    String language = Locale.getDefault().getLanguage();
                    // Languages that the translator does not list fall back to English.
                    if (!TranslateLanguage.getAllLanguages().contains(language)) {
                        language = "en";
                    }
                    // The message names the device's display language. The check below swaps in
                    // English wording when that language is unsupported.
                    String message = "The botanical information will be translated automatically from Vietnamese into " + Locale.getDefault().getDisplayLanguage() + ".";
                    if (!TranslateLanguage.getAllLanguages().contains(language)) {
                        message = "The botanical information will be translated automatically from Vietnamese into English.";
                    }
                    // A duration of 0 is Snackbar.LENGTH_LONG.
                    Snackbar messageBar = Snackbar.make(getWindow().getDecorView(), message, 0);
                    // Anchoring keeps the snackbar above the bottom navigation bar.
                    messageBar.setAnchorView(findViewById(R.id.bottomNav));
                    messageBar.show();
                    // The layout listener is added only while the "Guide_categories_1" preference
                    // is still false.
                    if (!MainActivity.prefs.getBoolean("Guide_categories_1", false)) {
                        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutInfoListener(this, message, 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Setup text watcher, search and enter key listeners
            searchInput.setImeActionLabel(getString(R.string.action_search), 66);
            // Typed text, the back arrow, the go button and the Enter key all lead into the search
            // handlers. Each SearchClickListener gets its own case number.
            searchInput.addTextChangedListener(new SearchWatcher(1, this));
            findViewById(R.id.arrow_back_button).setOnClickListener(new SearchClickListener(this, 0));
            searchButton.setOnClickListener(new SearchClickListener(this, 1));
            searchInput.setOnKeyListener(new SearchEnterKeyListener(this));

            UpdateManager sheetAnimationListener = UpdateManager.create(this);
            ConsentRequest popupHelper = new ConsentRequest(this);
            // The callback is assigned before start() so it is in place when the request runs.
            popupHelper.callback = new ActionCallback(27, this, sheetAnimationListener, false);
            popupHelper.start();

            // Hide these buttons initially
            findViewById(R.id.retry_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.report_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.report_reload).setVisibility(View.INVISIBLE);
            findViewById(R.id.more_info_button).setOnClickListener(new SearchClickListener(this, 2));
            findViewById(R.id.share_button).setOnClickListener(new SearchClickListener(this, 3));
            final View menuPopup = findViewById(R.id.menu_popup);
            menuPopup.setOnClickListener(new SearchClickListener(this, 4));
            this.resultCard.setOnClickListener(new SearchClickListener(this, 5));
            ((RecyclerView) findViewById(R.id.topSheet).findViewById(R.id.description_recycler_view)).setOnTouchListener(new TouchHandler(4, this));
            this.resultsRecycler.addOnScrollListener(new ScrollStateListener(2, this));
            // The sheet callback receives the menu popup and the shared Spotlight so it can act on
            // them as the sheet changes state.
            bottomSheet.addBottomSheetCallback(new SheetStateCallback2(this, menuPopup, panelState, 2));
            findViewById(R.id.fab_home).setOnClickListener(new SearchClickListener(this, 6));

            // Check if plant details data was successfully fetched
            if ((!MainActivity.prefs.getBoolean("dataGet_plantDetails", false) || MainActivity.lockedFeatures[2])
                    && !Settings.Secure.getString(getContentResolver(), "android_id").equals("1146d9016685e2ad")
                    && !Settings.Secure.getString(getContentResolver(), "android_id").equals("1146d9016685e2ad")) {
                this.runOnUiThread(new SearchUiRunnable(this, 6));
            }

            // Setup bottom navigation view
            BottomNavigationView navigationView = findViewById(R.id.bottomNav);
            // The selection is set before the listener is attached, so this first selection does
            // not go through NavigationHandler.
            navigationView.setSelectedItemId(R.id.bottomSearchf);
            navigationView.setOnNavigationItemSelectedListener(new NavigationHandler(this, 4, navigationView));
        } catch (Exception e) {
            // Handle initialization errors
            e.printStackTrace();
            // The setup failure is sent to Crashlytics before the dialog is built.
            FirebaseCrashlytics.getInstance().recordException(e);
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams")
            View dialogView = inflater.inflate(R.layout.dialog_box, null);
            ((ImageView) dialogView.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.firebase_failed_data_image));
            ((TextView) ViewHelper.setTextAndFind(this, 2131951942, (TextView) ViewHelper.setTextAndFind(this, 2131951941, (TextView) dialogView.findViewById(R.id.warning), dialogView, R.id.report_message), dialogView, R.id.repCode)).setText(getString(R.string.ERR_CODE) + ":\n" + Settings.Secure.getString(getContentResolver(), "android_id"));
            ((Button) dialogView.findViewById(R.id.confirm_button)).setText(getString(R.string.report));

            // Enable layout change transitions in the dialog
            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) dialogView.findViewById(R.id.main_ll), 4, dialogView, R.id.main_ll), 4, dialogView, R.id.main_ll)).getLayoutTransition().enableTransitionType(4);

            // Show error dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // Not cancelable: only the dialog's buttons close it, not a back press or a touch
            // outside.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
            dialogView.findViewById(R.id.repCode).setOnLongClickListener(new ClipboardLongClickListener(this, 1));
            dialogView.findViewById(R.id.ok_button).setOnClickListener(new SearchDialogClickListener(this, dialog, 19));
            dialogView.findViewById(R.id.confirm_button).setOnClickListener(new SearchReportClickListener(this, inflater, e, dialog, 8));
        }
        // Registered outside the try block, so back handling exists even when setup failed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 6));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 122 with RESULT_OK and a non-null intent is handled. The extra is the
        // recognizer's result list, best match first.
        if (requestCode == 122 && resultCode == RESULT_OK && intent != null) {
            try {
                ArrayList<String> result = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                // Puts the top recognized phrase in the box and clicks the search button, so voice
                // input takes the same path as a typed search. A missing list throws and is caught
                // below.
                this.searchInput.setText(result.get(0));
                searchButton.performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPause() {
        // An empty history is never written, so emptying it in memory leaves the last stored set
        // in the preferences.
        if (!searchHistory.isEmpty()) {
            // Save search history to preferences
            MainActivity.prefs.edit().putStringSet("searchData", new HashSet<>()).apply();
            MainActivity.prefs.edit().putStringSet("searchData", searchHistory).apply();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        this.overridePendingTransition(R.anim.fade, R.anim.hold);
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Clears Firestore's local cache, which every Source.CACHE read on this screen depends on.
        firestore.clearPersistence();
        Glide.get(this).onLowMemory();

        // Show a "low memory" message
        ((TextView) findViewById(R.id.error_text)).setText(getString(R.string.LOW_MEMORY));
        ((TextView) findViewById(R.id.error_text)).setTextSize(0, MainActivity.density * 16.0f);
        findViewById(R.id.error_text).setAlpha(1.0f);
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Android Oreo and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The pattern alternates off and on times in milliseconds, starting with a delay:
                // wait 15, buzz 35, wait 65, buzz 35. The -1 below means it does not repeat.
                v.vibrate(VibrationUtil.createWaveform(new long[]{15L, 35L, 65L, 35L}));
            } else {
                // This method was deprecated in API level 26
                v.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show a warning Alert Dialog
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_box, null);
        ((ImageView) dialogView.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.low_memory));
        // Sets the warning and message texts, then hides the confirm button so the dialog has a
        // single close button.
        ViewHelper.setTextAndFind(this, R.string.WARN, (TextView) ViewHelper.setTextAndFind(this, R.string.LOW_MEMORY, (TextView) dialogView.findViewById(R.id.warning), dialogView, R.id.report_message), dialogView, R.id.confirm_button).setVisibility(View.GONE);
        ((Button) dialogView.findViewById(R.id.ok_button)).setText(getString(R.string.close));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        dialogView.findViewById(R.id.ok_button).setOnClickListener(new SearchDialogClickListener(this, dialog, 3));
    }

    @Override
    public final void onResume() {
        // Reloads history from the preferences, replacing the set held in memory.
        searchHistory = MainActivity.prefs.getStringSet("searchData", new HashSet<>());
        // With no plant name on the card there is nothing to show, so the sheet stays hidden.
        if (((TextView) findViewById(R.id.p_name)).getText().length() == 0) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        super.onResume();
    }

    /**
     * Shows the plant at index i of dataList in the top sheet. i must be a valid index, and the
     * plant's key must be present in plantNamesById.
     */
    public final void showPlantDetails(ArrayList<PlantItem> dataList, int i) {
        // Closes the keyboard and drops focus so the sheet is not covered.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchInput.clearFocus();
        try {
            // When that view is fully opaque, speech recognition is cancelled. ShowPlantRunnable
            // is posted after 30ms and the fade-out after 300ms. Any failure here is only logged,
            // so the details still load.
            if (findViewById(2131362621).getAlpha() == 1.0f) {
                speechRecognizer.cancel();
                TextView target = findViewById(2131362621);
                new Handler().postDelayed(new FadeOutRunnable(target, 2), 300);
                new Handler().postDelayed(new ShowPlantRunnable(this, target, 2), 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remove previous history entries
        for (int p = 0; p < searchHistory.size(); p++) {
            if (searchHistory.toArray()[p].toString().split("\n")[0].equals(plantNamesById.get(dataList.get(i).getKey()))) {
                searchHistory.remove(searchHistory.toArray()[p].toString());
            }
        }
        for (int p = 0; p < this.recentList.size(); p++) {
            if (this.recentList.get(p).getKey().equals(dataList.get(i).getKey()) && this.recentList.get(p).getCategory().equals("Recent")) {
                this.recentList.remove(p);
            }
        }

        // Add the plant to the search history with the current time
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
        Date now = new Date();
        String currentTime = sdf.format(now);
        searchHistory.add(plantNamesById.get(dataList.get(i).getKey()) + "\n" + currentTime);
        // Reads the plant's document from the cache. The result goes to the case-9 handler.
        firestore.document(plantNamesById.get(dataList.get(i).getKey())).get(Source.CACHE).addOnCompleteListener(new SearchResultListener(this, 9));

        // Raises the card to 2dp elevation and 250dp height. requestLayout applies the new height.
        this.resultCard.setCardElevation(MainActivity.density * 2.0f);
        this.resultCard.getLayoutParams().height = Math.round(MainActivity.density * 250.0f);
        this.resultCard.requestLayout();

        try {
            // Load image using Glide
            RequestBuilder request = Glide.with(this).load(dataList.get(i).getFileName());
            RequestOptions imageOptions = new RequestOptions();
            imageOptions.centerCrop();
            // Centre-crops the image into the sheet's picture view. CardAnimationCallback listens
            // to the load.
            request.apply(imageOptions).listener(new CardAnimationCallback(this, 0)).into((ImageView) findViewById(R.id.topSheet).findViewById(R.id.android_app_list_picture_view));

            // Set plant details
            ((TextView) findViewById(R.id.p_name)).setText(dataList.get(i).getName());
            ((TextView) findViewById(R.id.plantDetails_name)).setSelected(true);
            findViewById(R.id.collection_button).setOnClickListener(new ReportClickListener(this, dataList, i, 1));
            android.util.Log.d("RAW Data", "\"file_name\": \"" + dataList.get(i).getFileName() + "\", \"url\"...");
            android.util.Log.d("RAW Data", "\"plant_name\": \"" + dataList.get(i).getName() + "\", \"plant_details\"...");
            currentPlantId = dataList.get(i).getKey();
            findViewById(R.id.description_recycler_view).scrollTo(0, 0);

            // Set synonyms
            try {
                // getData holds two lines: the first is the synonym and the second is a JSON
                // object of details. When the first line is the text "null", the key with its
                // first letter raised is used instead, so "rose" shows as "Rose". An empty key
                // throws at charAt(0), and the catch clears the field.
                if (dataList.get(i).getData().split("\n")[0] != null
                        && !dataList.get(i).getData().split("\n")[0].equals("null")) {
                    ((TextView) findViewById(R.id.p_info)).setText(dataList.get(i).getData().split("\n")[0]);
                } else { // Use the searching word as a placeholder for the synonym
                    String toUpp = Character.toUpperCase(dataList.get(i).getKey().charAt(0))
                            + dataList.get(i).getKey().substring(1);
                    ((TextView) findViewById(R.id.p_info)).setText(toUpp);
                }
            } catch (Exception e) {
                ((TextView) findViewById(R.id.p_info)).setText("");
            }

            // Setup plant details list
            ArrayList<InfoRow> items = new ArrayList<>();

            // Load plant details
            try {
                // The adapter gets the still-empty items list. Rows appended below reach it
                // through that list once notifyDataSetChanged runs.
                this.plantListAdapter = new PlantListAdapter(items);

                this.runOnUiThread(new SearchUiRunnable(this, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each row has its own try, so a missing JSON key (getString throws) drops only that
            // row and the rest are still built.
            try {
                // 1st row
                try {
                    // The species row is skipped when the value is empty, "null" or the app's NULL
                    // string. A button marker is appended to the text.
                    if (!new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("species").equals("")
                            && !new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("species").equals("null")
                            && !new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("species").equals(getString(R.string.NULL))) {
                        items.add(new InfoRow(getString(R.string.ITEM1_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("species")+"[button:Plant_more_info]", "", ""));
                    }
                } catch (Exception e) {
                }

                // 2nd row
                try {
                    // The description row is skipped when the value is empty or equals the NULL
                    // string. There is no "null" check here.
                    if (!new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("description").equals("")
                            && !new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("description").equals(getString(R.string.NULL))) {
                        items.add(new InfoRow(getString(R.string.DESCRIPTION_ITEM_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("description"), "", ""));
                    }
                } catch (Exception e) {
                }

                // 3rd Row
                try {
                    // Added only when gbif_id is non-empty. The third field holds two map image
                    // URLs joined by " - ": an occurrence layer for this taxon and a base tile,
                    // styled dark or light by the same night test used in onCreate.
                    if (!new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("gbif_id").equals("")) {
                        // Use the dark or light GBIF map style to match the UI mode
                        if (getResources().getConfiguration().uiMode - 1 == 32) {
                            items.add(new InfoRow(getString(R.string.GBIF_ITEM_TCD), "",
                                    "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey="
                                            + new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("gbif_id")
                                            + "&style=classic.point"
                                            + " - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
                        } else {
                            items.add(new InfoRow(getString(R.string.GBIF_ITEM_TCD), "",
                                    "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey="
                                            + new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("gbif_id")
                                            + "&style=classic.point"
                                            + " - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
                        }
                    }
                } catch (Exception e) {
                }

                // 4th Row
                try {
                    // A "[true]" tag colours the row red and "[false]" colours it green; when both
                    // appear, "[true]" wins. The tag and its adjacent space are stripped, and " |
                    // " becomes a line break. For example, "Toxic to cats [true] | Mild" becomes
                    // "Toxic to cats\nMild" in red.
                    if (new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("toxicity").contains("[true]")) {
                        items.add(new InfoRow(getString(R.string.ITEM4_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
                    } else if (new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("toxicity").contains("[false]")) {
                        items.add(new InfoRow(getString(R.string.ITEM4_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                    } else {
                        // Neither tag is present here, so the row keeps the default colour.
                        items.add(new InfoRow(getString(R.string.ITEM4_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
                    }
                } catch (Exception e) {
                }

                // 5th row
                try {
                    // The following rows need only the key to exist. Empty values still produce a
                    // row, and " | " becomes a line break.
                    items.add(new InfoRow(getString(R.string.ITEM5_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                }

                // 6th row
                try {
                    items.add(new InfoRow(getString(R.string.ITEM6_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                }

                // 7th row
                try {
                    items.add(new InfoRow(getString(R.string.ITEM7_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                }

                // 8th row
                try {
                    // The medicine text gets an extra button marker appended.
                    items.add(new InfoRow(getString(R.string.ITEM8_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("medicine").replace(" | ", "\n")+"[button:Add_collection]", "", ""));
                } catch (Exception e) {
                }

                // 9th row
                try {
                    items.add(new InfoRow(getString(R.string.take_care), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                }

                // 10th row
                try {
                    items.add(new InfoRow(getString(R.string.ITEM9_TCD), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                }

                // 11th row
                try {
                    items.add(new InfoRow(getString(R.string.note), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                }

                // About the tips row
                try {
                    items.add(new InfoRow(getString(R.string.tip), new JSONObject(dataList.get(i).getData().split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                }

                // Refresh the details list and show the bottom sheet collapsed
                this.plantListAdapter.notifyDataSetChanged();
                this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                this.plantListAdapter.setListener(new SearchResultCallback2(this, items, 2));
                // Long-pressing the card hands the same list and index to ReportLongClickListener.
                this.resultCard.setOnLongClickListener(new ReportLongClickListener(this, dataList, i, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a result list. The adapter is bound to data first, and the same list is then sorted
     * and trimmed in place.
     */
    public final void showResults(ArrayList<PlantItem> data) {
        ResultCardAdapter adapter = new ResultCardAdapter(data, 1);
        this.resultsRecycler.setAdapter(adapter);
        this.fastScroller.setRecyclerView(this.resultsRecycler);

        // Sort the results
        Collections.sort(data, new SortComparator(4));

        // Remove adjacent duplicates
        for (int h = 0; h < data.size(); h++) {
            try {
                if (data.get(h).key.equals(data.get(h + 1).key)) {
                    data.remove(h + 1);
                }
            } catch (Exception e) {
            }
        }

        // Animates the display of search results
        ViewHelper.animateAlpha(this.resultsRecycler, 1.0f, 150);
        ViewHelper.animateAlpha(this.fastScroller, 1.0f, 150);
        findViewById(R.id.placeholder).animate().alpha(0.0f).setDuration(150);

        // Show plant details when an item is clicked
        adapter.clickListener = new SearchResultCallback2(this, data, 1);
        adapter.longClickListener = new SearchResultsController(this, 5);
    }

    /**
     * Static accessors that give handlers in other classes the activity's private-use state.
     * recentList is returned as the live list, not a copy.
     */
    public static ArrayList<PlantItem2> getRecentList(SearchActivity activity) {
        return activity.recentList;
    }

    public static InputMethodManager getInputMethodManager(SearchActivity activity) {
        return activity.inputMethodManager;
    }

    public static SpeechRecognizer getSpeechRecognizer(SearchActivity activity) {
        return activity.speechRecognizer;
    }

    public static BottomSheetBehavior getBottomSheetBehavior(SearchActivity activity) {
        return activity.bottomSheet;
    }

    /**
     * Replaces the details adapter field. Nothing here attaches it to a view.
     */
    public static void setPlantAdapter(SearchActivity activity, PlantListAdapter adapter) {
        activity.plantListAdapter = adapter;
    }

    /**
     * Overwrites the key that showPlantDetails last stored.
     */
    public static void setCurrentPlantId(SearchActivity activity, String plantId) {
        activity.currentPlantId = plantId;
    }
}
