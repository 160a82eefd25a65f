/*
 * Shows the user's saved plant collection, read from a local SQLite table, as a scrolling list
 * with a fast scroller, plus a bottom sheet that shows the details of one entry. onCreate builds
 * the views and calls loadCollection, which fills items and collectionAdapter; after that it sets
 * the count label and wires the listener classes that take this activity as context.
 * showPlant(position) reads the entry at that index of items. Its stored data text is split on
 * newlines: the first line is a short description and the second is a JSON object whose keys each
 * become one InfoRow in the detail list. If setup throws, a non-cancelable error dialog replaces
 * the normal screen. onDestroy closes the collection database that MainActivity shares.
 */
package com.quanevo.minecraftvn123.theplantae;

import scroll.ScrollListener;

import app.ui.CollectionClickListener;
import app.ui.CollectionDialogClickListener;
import app.ui.CollectionHolder;
import app.ui.CollectionLongClickListener;
import app.ui.CollectionPanelCallback;
import app.ui.CollectionRunnable;
import app.ui.CollectionImageTarget;
import app.ui.ItemLongClickListener;
import app.ui.NavigationHandler;
import app.ui.SearchReportClickListener;
import app.ui.SheetStateCallback2;
import app.ui.ToolbarAnimationCallback;

import app.callback.FeedbackTaskListener;

import detail.DetailLoadListener;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.BackPressCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import touch.TouchHandler;

import java.util.ArrayList;
import java.util.Collections;

import app.update.UpdateManager;

import w4.ConsentRequest;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONObject;

import app.helper.ViewHelper;

import app.model.InfoRow;
import app.model.ResultCardAdapter;
import app.model.PlantListAdapter;
import adapters.ScrollViewProvider;
import app.model.PlantItem;


import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.bumptech.glide.request.RequestOptions;

import app.util.VibrationUtil;

import action.ActionCallback;

import app.sort.ItemComparator;

/**
 * One screen of the app; several collaborator classes receive this instance and read or change its
 * public fields, so those fields act as shared state.
 */
public class CollectionActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public static final int initialIndex = 0;
    public int count = 0;
    public BottomSheetBehavior bottomSheet;
    public CardView detailCard;
    public RecyclerView detailRecycler;
    public PlantListAdapter detailAdapter;
    /**
     * Reset to false at the start of each showPlant call. It becomes true once a toxicity,
     * characteristic, feature, function, medicine, take-care, disease or tip row has been added; a
     * note row alone does not set it.
     */
    public boolean hasDetails = false;

    /**
     * Raw list of PlantItem, rebuilt by each loadCollection call; showPlant indexes it with the
     * adapter position, so the two must stay in the same order.
     */
    public ArrayList items;
    public ResultCardAdapter collectionAdapter;
    public FastScroller fastScroller;
    /**
     * Stays -1 until showPlant stores the index of the entry being shown.
     */
    public int selectedPosition = -1;

    /**
     * Used only by showPlant, for a cache-only health lookup when a plant is not marked healthy.
     */
    public FirebaseFirestore firestore;

    /**
     * Builds the whole screen inside one try block, so any failure in view lookup or setup jumps
     * to the error dialog and leaves the rest of the setup undone.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // uiMode packs the night bits (0x20 for night) with the UI type bits (0x01 for normal).
        // 0x21 = 33, minus 1 gives 32, which equals UI_MODE_NIGHT_YES, so this matches only a
        // normal-type device in night mode.
        if (getResources().getConfiguration().uiMode - 1 == Configuration.UI_MODE_NIGHT_YES) {
            setTheme(R.style.SplashScreenDark);
        }

        // Status and navigation bar colors are set only on API 22 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryTab));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBackgroundTab));
        }

        setContentView(R.layout.fragment_collection);

        firestore = FirebaseFirestore.getInstance();

        // size scaled by screen density
        int elevation = Math.round(MainActivity.density * 5);

        // Everything up to the bottom navigation setup shares this try; the catch below records
        // the exception and shows the error dialog instead.
        try {
            //get reference to bottom sheet
            bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
            // The sheet starts hidden and appears only when showPlant collapses it. The near-zero
            // half-expanded ratio and the density-scaled peek height of 5 (for example 10 px at
            // density 2.0) keep the intermediate stops almost flat.
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheet.setFitToContents(false);
            bottomSheet.setHalfExpandedRatio(0.0001f);
            bottomSheet.setPeekHeight(elevation);
            bottomSheet.setSkipCollapsed(true);

            // Detail card elements
            detailRecycler = findViewById(R.id.detail_recycler);
            // Fixed size lets the RecyclerView skip re-measuring itself when only the adapter
            // contents change.
            detailRecycler.setHasFixedSize(true);
            detailRecycler.setLayoutManager(new LinearLayoutManager(this));

            //1 setup list & layout manager
            recyclerView = findViewById(R.id.library_recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            //2 add fast scroller
            fastScroller = findViewById(R.id.fast_scroller);
            // Connects the scroller's handle views; the scroller itself is bound to recyclerView
            // later, inside loadCollection.
            fastScroller.setViewProvider(new ScrollViewProvider(0));
            // Overscroll updates on the list are forwarded to CollectionPanelCallback with this
            // activity.
            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL).setOverScrollUpdateListener(new CollectionPanelCallback(this));

            // Load collection
            loadCollection();

            // collectionAdapter is set by loadCollection just above; this inner try keeps a
            // failure in the label logic from reaching the outer error dialog.
            try {
                // Picks the singular string for exactly one entry and the plural string otherwise.
                // For example, 3 entries give "3 " followed by collection_count_p.
                if (collectionAdapter.getItemCount() == 1) {
                    ((TextView) findViewById(R.id.text_num_images)).setText(collectionAdapter.getItemCount() + " " + getString(R.string.collection_count));
                }

                else if (collectionAdapter.getItemCount() > 1) {
                    ((TextView) findViewById(R.id.text_num_images)).setText(collectionAdapter.getItemCount() + " " + getString(R.string.collection_count_p));
                }

                else if (collectionAdapter.getItemCount() == 0) {
                    ((TextView) findViewById(R.id.text_num_images)).setText("0 " + getString(R.string.collection_count_p));
                    // With no entries the count label fades out and the empty view fades in.
                    // loadCollection has already started the same fade and an icon load with
                    // target mode 1; this adds a second load with mode 2.
                    findViewById(R.id.text_num_images).animate().alpha(0.0f).setDuration(100);
                    findViewById(R.id.empty_view).animate().alpha(1.0f).setDuration(150);

                    // Load icon
                    RequestBuilder<Drawable> requestBuilder = Glide
                            .with(this)
                            .as(Drawable.class)
                            .load(MainActivity.prefs.getString("dataLink_Icons_add_collection", ""));
                    // The loaded drawable is delivered to CollectionImageTarget in mode 2 rather
                    // than to an ImageView directly.
                    requestBuilder.into(new CollectionImageTarget(CollectionActivity.this, 2));
                }
            }
            catch (Exception e1) {
                // A failure here is only printed; setup of the rest of the screen continues.
                e1.printStackTrace();
            }

            // The Spotlight settings are not shown here; the configured builder is passed to the
            // bottom sheet callback below together with the scrim.
            Spotlight panelState = Spotlight.with(this);
            panelState.setOverlayColor(R.color.colorPrimary);
            panelState.setDuration(250L);
            panelState.setAnimation(new DecelerateInterpolator(2.0f));
            panelState.setClosedOnTouchedOutside(true);

            // All floating buttons start hidden. fab_button also gets hide() so its
            // FloatingActionButton state agrees with the visibility change.
            findViewById(R.id.fab_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_usage_manual).setVisibility(View.INVISIBLE);
            ((FloatingActionButton) findViewById(R.id.fab_button)).hide();

            //7.1 fab button click handler
            findViewById(R.id.more_info_button).setOnClickListener(new CollectionClickListener(this, 0));

            // fab button click handler
            findViewById(R.id.share_button).setOnClickListener(new CollectionClickListener(this, 1));

            //7.3 Manual click handler
            findViewById(R.id.fab_usage_manual).setOnClickListener(new CollectionClickListener(this, 2));

            //7.1 Tutorial click handler
            findViewById(R.id.tutorial).setOnClickListener(new CollectionClickListener(this, 3));

            // The update manager instance is handed to ActionCallback, which ConsentRequest runs
            // as its callback once start() is called.
            UpdateManager ph = UpdateManager.create(this);
            ConsentRequest actionDialog = new ConsentRequest(this);
            actionDialog.callback = new ActionCallback(26, this, ph, false);
            actionDialog.start();

            // The same scrim view is given to both its click listener and the bottom sheet
            // callback.
            final View scrim = findViewById(R.id.scrim);
            scrim.setOnClickListener(new CollectionClickListener(this, 4));

            //set details listener
            detailCard = findViewById(R.id.bottomSheet).findViewById(R.id.card_view);
            // Each CollectionClickListener takes an integer that selects its action; the card uses
            // 5.
            detailCard.setOnClickListener(new CollectionClickListener(this, 5));

            ((RecyclerView) findViewById(R.id.bottomSheet).findViewById(R.id.detail_recycler)).setOnTouchListener(new TouchHandler(2, this));

            // bottom sheet state callback
            bottomSheet.addBottomSheetCallback(new SheetStateCallback2(this, scrim,  panelState, 1));

            // recycler view listener
            recyclerView.addOnScrollListener(new ScrollListener(1, this));

            // hint
            if (MainActivity.lockedFeatures[0]) {
                // Runs only when the first locked-feature flag is set. Called from the UI thread,
                // runOnUiThread executes the runnable immediately.
                CollectionRunnable r3 = new CollectionRunnable(this, 0);
                runOnUiThread(r3);
            }

            // Marks the collection tab as current before the listener is attached, so this
            // selection does not pass through NavigationHandler.
            BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
            bottomNavigationView.setSelectedItemId(R.id.bottomCollectionf);
            bottomNavigationView.setOnNavigationItemSelectedListener(new NavigationHandler(this, 1, bottomNavigationView));
        }
        catch (Exception e2) {
            // Recovery path: the exception is recorded to Crashlytics and reused below by the
            // report button's listener.
            e2.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e2);

            // The error dialog reuses the tip layout. Its code text shows the device's
            // Settings.Secure ANDROID_ID.
            LayoutInflater mInflaterInformation = LayoutInflater.from(this);
            View viewInformation = mInflaterInformation.inflate(R.layout.fragment_tip, null);

            ((ImageView) viewInformation.findViewById(R.id.image_view)).setImageDrawable(getResources().getDrawable(R.drawable.baseline_warning_24));
            ((TextView) viewInformation.findViewById(R.id.text_title)).setText(getString(R.string.main_error_layout_title));
            ((TextView) viewInformation.findViewById(R.id.text_message)).setText(getString(R.string.main_error_layout_message));
            ((TextView) viewInformation.findViewById(R.id.text_code)).setText(getString(R.string.main_error_layout_code) + ":\n" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            ((Button) viewInformation.findViewById(R.id.button_report)).setText(getString(R.string.main_error_positive_button_label));

            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) viewInformation.findViewById(R.id.layout_linear), LayoutTransition.CHANGING, viewInformation, R.id.layout_linear), LayoutTransition.CHANGING, viewInformation, R.id.layout_linear)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

            // The dialog is non-cancelable, so it can only be closed through its buttons.
            AlertDialog.Builder builderInformation = new AlertDialog.Builder(this);
            builderInformation.setView(viewInformation);
            builderInformation.setCancelable(false);
            AlertDialog dialogInformation = builderInformation.create();
            dialogInformation.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            try {
                // If show() fails, the exception is ignored and the listeners below are still
                // attached to the inflated view.
                dialogInformation.show();
            }
            catch (Exception e) {
            }

            // A long press on the code text, the negative button and the report button each get
            // their own listener; the report listener also receives the inflater, the exception
            // and the dialog.
            viewInformation.findViewById(R.id.text_code).setOnLongClickListener(new CollectionLongClickListener(this, 0));
            viewInformation.findViewById(R.id.button_negative).setOnClickListener(new CollectionDialogClickListener(this, dialogInformation, 8));
            viewInformation.findViewById(R.id.button_report).setOnClickListener(new SearchReportClickListener(this, mInflaterInformation, e2, dialogInformation, 4));
        }

        // Registered after the try/catch, so back handling is installed whether setup succeeded or
        // failed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));
    }

    /**
     * The shared database is closed before the exit animation is set and the superclass runs.
     */
    @Override
    public final void onDestroy() {
        // This closes MainActivity's static helper, so any other user of that helper is affected
        // too.
        MainActivity.collectionDatabase.close();
        overridePendingTransition(R.anim.transition_hold, R.anim.transition_scale_in);
        super.onDestroy();
    }

    /**
     * Lets Glide release memory, changes the empty view into a low-memory notice, vibrates briefly
     * and shows a non-cancelable warning dialog.
     */
    @Override
    public final void onLowMemory() {
        // The empty view text size is given in pixels, so 16 is multiplied by density, for example
        // 32 px at density 2.0.
        super.onLowMemory();
        Glide.get(this).onLowMemory();
        ((TextView) findViewById(R.id.empty_view)).setText(getString(R.string.error_memory_ram_exception_title));
        ((TextView) findViewById(R.id.empty_view)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f * MainActivity.density);
        findViewById(R.id.empty_view).setAlpha(1.0f);
        // Vibration failures, such as a missing vibrator service, are ignored so the dialog is
        // still shown.
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 and later use a waveform through VibrationUtil. Older versions use a pattern
            // array, where the first value is the delay and the repeat index -1 means play once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationUtil.createWaveform(new long[]{35, 35, 35, 0}));
            } else {
                vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
            }
        } catch (Exception e) {
        }
        View tipLayout = LayoutInflater.from(this).inflate(R.layout.fragment_tip, null);
        ((ImageView) tipLayout.findViewById(R.id.image_view)).setImageDrawable(getResources().getDrawable(R.drawable.baseline_warning_amber_24));
        ((TextView) tipLayout.findViewById(R.id.text_title)).setText(getString(R.string.error_memory_ram_exception_title));
        ((TextView) tipLayout.findViewById(R.id.text_message)).setText(getString(R.string.error_memory_ram_exception_message));
        // This dialog has no report action; only the negative button, relabeled, stays usable.
        tipLayout.findViewById(R.id.button_report).setVisibility(View.GONE);
        ((Button) tipLayout.findViewById(R.id.button_negative)).setText(getString(R.string.error_memory_ram_exception_neutral_button_label));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(tipLayout);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        try {
            dialog.show();
        } catch (Exception e) {
        }
        // Mode 0 of CollectionDialogClickListener handles the single button.
        tipLayout.findViewById(R.id.button_negative).setOnClickListener(new CollectionDialogClickListener(this, dialog, 0));
    }

    /**
     * An empty detail name means showPlant has not filled the sheet, so it is forced hidden rather
     * than left in any restored state.
     */
    @Override
    public final void onResume() {
        if (((TextView) findViewById(R.id.detail_name)).getText().length() == 0) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        super.onResume();
    }

    /**
     * Fills the bottom sheet for items[position] and collapses it into view. Each detail section
     * sits in its own try, so a missing or malformed key skips only that row.
     */
    public final void showPlant(final int position) {
        // The position is stored before any loading, so collaborators can read it even if a later
        // step throws.
        selectedPosition = position;
        hasDetails = false;
        ((FloatingActionButton) findViewById(R.id.share_button)).hide();

        // reset detail card size
        detailCard.setCardElevation(2 * MainActivity.density);
        // The card height is reset to 250 dp in pixels, for example 500 px at density 2.0, undoing
        // any resize from an earlier display.
        detailCard.getLayoutParams().height = Math.round(250 * MainActivity.density);
        detailCard.requestLayout();

        // Any failure outside the per-section tries ends in ViewHelper.logError, and the sheet
        // then is not collapsed.
        try {
            //load and display specific image
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(this)
                    .load(((PlantItem) items.get(position)).getImage());
            RequestOptions imageOptions = new RequestOptions();
            imageOptions.centerCrop();
            // The image is center-cropped, and ToolbarAnimationCallback is notified when the Glide
            // request finishes.
            requestBuilder.apply(imageOptions).listener(new ToolbarAnimationCallback(1, this)).into((ImageView) findViewById(R.id.bottomSheet).findViewById(R.id.view));

            ((TextView) findViewById(R.id.detail_name)).setText(((PlantItem) items.get(position)).getName());
            ((TextView) findViewById(R.id.detail_name)).setSelected(true);
            // Debug logs of the raw image and name values.
            Log.d("RAW Data", "\"file_name\": \"" + ((PlantItem) items.get(position)).getImage() + "\", " + "\"url\"...");
            Log.d("RAW Data", "\"plant_name\": \"" + ((PlantItem) items.get(position)).getName() + "\", " + "\"plant_details\"...");

            // Returns the detail list to the top so a new entry does not open mid-scroll.
            findViewById(R.id.detail_recycler).scrollTo(0, 0);

            try {
                // The first data line is the description. When that line is the literal text
                // "null", the label is shown with its first letter in upper case instead, so
                // "rose" becomes "Rose". An empty label throws at charAt(0) and leaves the
                // description blank.
                if (((PlantItem) items.get(position)).getData().split("\n")[0] != null && !((PlantItem) items.get(position)).getData().split("\n")[0].equals("null")) {
                    ((TextView) findViewById(R.id.detail_description)).setText(((PlantItem) items.get(position)).getData().split("\n")[0]);
                }

                else {
                    ((TextView) findViewById(R.id.detail_description)).setText(Character.toUpperCase(((PlantItem) items.get(position)).getLabel().charAt(0)) + ((PlantItem) items.get(position)).getLabel().substring(1));
                }
            }

            catch (Exception e) {
                ((TextView) findViewById(R.id.detail_description)).setText("");
            }

            //create list for details
            final ArrayList<InfoRow> details = new ArrayList<>();
            // CollectionRunnable mode 4 runs at once on the UI thread, after detailAdapter has
            // been replaced.
            try {
                // The adapter gets the details list while it is still empty. Rows are added below
                // and shown by the later notifyDataSetChanged().
                detailAdapter = new PlantListAdapter(details);
                CollectionRunnable r3 = new CollectionRunnable(this, 4);
                runOnUiThread(r3);
            }
            catch (Exception t) {
                t.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(t);
            }


            // if species
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("species").equals("") && !new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("species").equals(getString(R.string.error_empty))) {
                    details.add(new InfoRow(
                            getString(R.string.plant_species_info),
                            new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("species") + "[button:Plant_more_info]",
                            "",
                            ""
                    ));
                }
            }

            catch (Exception e) {
            }

            // if description
            try {
                // Same rule as species: an empty value or the error_empty placeholder adds no row.
                if (!new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("description").equals("") && !new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("description").equals(getString(R.string.error_empty))) {
                    details.add(new InfoRow(
                            getString(R.string.information_info),
                            new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("description"),
                            "",
                            ""
                    ));
                }
            }

            catch (Exception e) {
            }

            // if health
            try {
                // The health value is itself a JSON string, parsed a second time into layer2.
                if (!new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("health").equals("") && !new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("health").equals(getString(R.string.error_empty))) {
                    JSONObject layer2 = new JSONObject(new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("health"));
                    // For a healthy result the row is inserted at index 1, not appended. details
                    // must already hold a row, otherwise add throws and the catch drops it. The
                    // probability is shown as a rounded percent, for example 0.874 becomes "87%.",
                    // with the color tag "green".
                    if (layer2.getJSONObject("is_healthy").getBoolean("binary") == true) {
                        details.add(1, new InfoRow(
                                getString(R.string.is_healthy),
                                getString(R.string.is_healthy_p) + "\n" + getString(R.string.confirmed) + ": " + Math.round(Math.round(layer2.getJSONObject("is_healthy").getDouble("probability") * 100)) + "%.",
                                "",
                                "green"
                        ));
                    }

                    else {
                        // For an unhealthy result no row is added here. A Firestore query, using
                        // the local cache only, for the health documents in the app language is
                        // handed to FeedbackTaskListener with details and layer2. It completes
                        // asynchronously, after this method has already notified the adapter.
                        firestore
                                .collection("health")
                                .document("scan_v1")
                                .collection(MainActivity.getAppLanguage())
                                .get(Source.CACHE)
                                .addOnCompleteListener(new FeedbackTaskListener(this, details, layer2, 7));
                    }
                }
            }

            catch (Exception e) {
            }

            // if distribution map
            try {
                // A non-empty gbif_id adds a map row. Its third field holds two image addresses
                // joined by " - ", a density overlay for the taxon and a base tile. The dark or
                // light base style follows the same night test as onCreate.
                if (!new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("gbif_id").equals("")) {
                    if (getResources().getConfiguration().uiMode - 1 == Configuration.UI_MODE_NIGHT_YES) {
                        details.add(new InfoRow(
                                getString(R.string.distribution_map_info),
                                "",
                                "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark",
                                ""
                        ));
                    }

                    else {
                        details.add(new InfoRow(
                                getString(R.string.distribution_map_info),
                                "",
                                "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light",
                                ""
                        ));
                    }
                }
            }

            catch (Exception e) {
            }

            // if toxicity
            try {
                // The toxicity text carries a marker: "[true]" gives color "red", "[false]" gives
                // "green", and neither gives no color. For example, "Toxic to cats | Skin
                // irritation[true]" becomes "Toxic to cats" and "Skin irritation" on two lines,
                // colored red.
                if (new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("toxicity").contains("[true]")) {
                    details.add(new InfoRow(
                            getString(R.string.list_details_main_toxicity),
                            new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("toxicity").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"),
                            "",
                            "red"
                    ));
                }

                else if (new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("toxicity").contains("[false]")) {
                    details.add(new InfoRow(
                            getString(R.string.list_details_main_toxicity),
                            new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("toxicity").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"),
                            "",
                            "green"
                    ));
                }

                else {
                    details.add(new InfoRow(
                            getString(R.string.list_details_main_toxicity),
                            new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("toxicity").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"),
                            "",
                            ""
                    ));
                }

                // Reached only if the toxicity key exists and a row was added.
                hasDetails = true;
            }

            catch (Exception e) {
            }

            // if characteristic
            try {
                // From here on, rows are added whenever the key exists, even with an empty value.
                // In each value, " | " separators become line breaks.
                details.add(new InfoRow(
                        getString(R.string.list_details_main_characteristic),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("characteristic").replace(" | ", "\n"),
                        "",
                        ""
                ));

                hasDetails = true;
            }

            catch (Exception e) {
            }

            // if feature
            try {
                details.add(new InfoRow(
                        getString(R.string.list_details_main_feature),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("feature").replace(" | ", "\n"),
                        "",
                        ""
                ));

                hasDetails = true;
            }

            catch (Exception e) {
            }

            // if function
            try {
                details.add(new InfoRow(
                        getString(R.string.list_details_main_function),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("function").replace(" | ", "\n"),
                        "",
                        ""
                ));

                hasDetails = true;
            }

            catch (Exception e) {
            }

            // if medicine
            try {
                // The medicine value gets the marker text "[button:Share]" appended.
                details.add(new InfoRow(
                        getString(R.string.list_details_main_medicine),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:Share]",
                        "",
                        ""
                ));

                hasDetails = true;
            }

            catch (Exception e) {
            }

            // if take care
            try {
                details.add(new InfoRow(
                        getString(R.string.list_details_main_take_care),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("take_care").replace(" | ", "\n"),
                        "",
                        ""
                ));

                hasDetails = true;
            }

            catch (Exception e) {
            }

            // if disease
            try {
                details.add(new InfoRow(
                        getString(R.string.list_details_main_disease),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("disease").replace(" | ", "\n"),
                        "",
                        ""
                ));

                hasDetails = true;
            }

            catch (Exception e) {
            }

            // if note
            try {
                // Unlike the sections around it, a note row does not set hasDetails.
                details.add(new InfoRow(
                        getString(R.string.list_details_main_note),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("note").replace(" | ", "\n"),
                        "",
                        ""
                ));
            }

            catch (Exception e) {
            }

            // if tip
            try {
                details.add(new InfoRow(
                        getString(R.string.list_details_main_tip),
                        new JSONObject(((PlantItem) items.get(position)).getData().split("\n")[1]).getString("tip").replace(" | ", "\n"),
                        "",
                        ""
                ));

                hasDetails = true;
            }

            catch (Exception e) {
            }

            // refresh details and collapse bottom sheet
            detailAdapter.notifyDataSetChanged();
            // Collapsing moves the sheet from hidden to its peek state. This follows the adapter
            // refresh, so the sheet opens on rows that are already in the list.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // The listener gets this call's details list, the same list the Firestore callback may
            // still add to later.
            detailAdapter.setListener(new DetailLoadListener(this, position, details));
            // The long-press handler carries the position of the shown entry.
            detailCard.setOnLongClickListener(new ItemLongClickListener(this, position, 0));
        }

        catch (Exception e) {
            // Reports the failure through ViewHelper instead of the error dialog used in onCreate.
            ViewHelper.logError(e, e);
        }
    }

    /**
     * Replaces items and collectionAdapter on each call, fills them from collection_table and then
     * shows either the list or the empty view. The status view is faded out in every case.
     */
    public final void loadCollection() {
        items = new ArrayList<PlantItem>();
        collectionAdapter = new ResultCardAdapter(items, 1);
        // The adapter is attached before any rows are read, and each added row is then announced
        // with notifyDataSetChanged.
        recyclerView.setAdapter(collectionAdapter);

        //load collection
        SQLiteDatabase db = MainActivity.collectionDatabase.getReadableDatabase();
        // Rows come back in ascending collection_time order, so the cursor starts at the last row
        // and walks backwards, collecting the newest first.
        Cursor cursor = db.query("collection_table", new String[] {"collection_name", "collection_image", "collection_data", "collection_url", "collection_time"}, null, null, null, null, "collection_time");
        cursor.moveToLast();
        try {
            // The last row is read on its own because moveToPrevious in the loop below starts from
            // it. On an empty table moveToLast fails and getString throws, which the empty catch
            // absorbs.
            if (!cursor.getString(0).equals("")) {
                items.add(new PlantItem(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4)
                ));

                collectionAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        try {
            // Rows with an empty or null name are skipped by the inner catch or the name check.
            // After the loop, the list is re-sorted with ItemComparator, so the final order is the
            // comparator's, not the reading order.
            while (cursor.moveToPrevious()) {
                try {
                    if (!cursor.getString(0).equals("")) {
                        items.add(new PlantItem(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4)
                        ));

                        collectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            // Sort list
            Collections.sort(items, new ItemComparator(29));

            //3 connect recycler view and fast scroll together
            fastScroller.setRecyclerView(recyclerView);

            // The fast scroller is bound to the list only on this success path; CollectionHolder
            // receives its scroll events.
            fastScroller
                    .addScrollerListener(new CollectionHolder(this));

            // Click and long click use separate CollectionPanelCallback instances, both built with
            // this activity.
            collectionAdapter.clickListener = new CollectionPanelCallback(this);
            collectionAdapter.longClickListener = new CollectionPanelCallback(this);
        } catch (Exception e) {
            // If this part of loading fails, the exception is recorded and the empty view and icon
            // are shown with target mode 0. The size check below can then load the icon again.
            FirebaseCrashlytics.getInstance().recordException(e);

            findViewById(R.id.empty_view).animate().alpha(1.0f).setDuration(150);
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(this)
                    .as(Drawable.class)
                    .load(MainActivity.prefs.getString("dataLink_Icons_add_collection", ""));
            requestBuilder.into(new CollectionImageTarget(this, 0));
        }

        // An empty list shows the empty view and loads the icon with mode 1. Otherwise the list
        // fades in over 250 ms.
        if (items.size() == 0) {
            findViewById(R.id.empty_view).animate().alpha(1.0f).setDuration(150);
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(this)
                    .as(Drawable.class)
                    .load(MainActivity.prefs.getString("dataLink_Icons_add_collection", ""));
            requestBuilder.into(new CollectionImageTarget(this, 1));
        }

        else {
            ViewHelper.animateAlpha(recyclerView, 1.0f, 250L);
        }

        // The status view fades out whichever branch ran above.
        findViewById(R.id.status_view).animate().alpha(0.0f).setDuration(150);
    }
}
