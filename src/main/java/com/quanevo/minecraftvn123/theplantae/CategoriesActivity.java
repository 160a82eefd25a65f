/*
 * Runs the screen that lists plant categories and shows a chosen result in a bottom sheet.
 * onCreate connects the views to small listener, callback and updater objects, each built with
 * this activity so it can read and change the public fields below. It also starts a cache-only
 * Firestore read of the categories collection. If anything in that setup throws, the exception
 * goes to Crashlytics and a dialog that can't be cancelled is shown instead. The sheet starts
 * hidden, and onResume hides it again while a certain text view is empty; onLowMemory drops
 * Firestore's local data and Glide's memory caches, swaps the list for a footnote and shows a
 * notice dialog.
 */
package com.quanevo.minecraftvn123.theplantae;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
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

import com.google.mlkit.nl.translate.TranslateLanguage;

import com.bumptech.glide.Glide;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import action.ActionCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import com.takusemba.spotlight.Spotlight;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import touch.TouchHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.update.UpdateManager;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import app.helper.ViewHelper;

import app.ui.CategoriesListener;
import app.ui.CategoriesLoadCallback;
import app.ui.CategoriesUiUpdater;
import app.ui.CategoryActionListener;
import app.ui.DeviceIdCopyListener2;
import app.ui.DialogButtonListener;
import app.ui.LayoutInfoListener;
import app.ui.NavigationHandler;
import app.ui.SearchReportClickListener;
import app.ui.SearchWatcher;
import app.ui.SheetStateCallback2;

import app.model.PlantListAdapter;
import app.model.ResultCardAdapter;
import adapters.ScrollViewProvider;

import w4.ConsentRequest;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.VibrationUtil;

public class CategoriesActivity extends AppCompatActivity {
    public final ArrayList<app.model.CollectionRecord> items = new ArrayList<>();
    /**
     * Maps string keys to lists of strings; the map starts empty and no code in this class adds to
     * it, so its contents come only from the helper objects given this activity.
     */
    public final HashMap<String, ArrayList<String>> cache = new HashMap<>();
    public PlantListAdapter controller;
    public CardView infoCard;
    public FloatingActionButton fab;
    public TextView searchField;
    public BottomSheetBehavior bottomSheet;
    public FastScroller fastScroller;
    public RecyclerView categoryList;
    /**
     * These start at 0 and the empty string, and no code in this class changes them after that.
     */
    public int selectedIndex = 0;
    public int scrollPosition = 0;
    public String query = "";
    public FirebaseFirestore firestore;
    public ResultCardAdapter adapter;
    public RecyclerView resultList;

    /**
     * Passed as the mode argument to several helper constructors; CategoryActionListener is also
     * built with the literal modes 1 to 5 for the other buttons.
     */
    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // uiMode holds the night bits and the type bits together, so this matches only the value
        // 33, night-yes (32) plus normal type (1); night mode with any other UI type keeps the
        // default theme.
        if (getResources().getConfiguration().uiMode - 1 == 32) {
            setTheme(2132017164);
        }
        // Bar colors are set from code only on API 22 and below.
        if (Build.VERSION.SDK_INT <= 22) {
            getWindow().setStatusBarColor(getResources().getColor(2131100450));
            getWindow().setNavigationBarColor(getResources().getColor(2131100428));
        }

        // The layout must be set before any findViewById below, or every lookup would return null.
        this.setContentView(2131558428);

        firestore = FirebaseFirestore.getInstance();

        // Everything up to the bottom navigation setup sits in one try, so a failure at any step
        // skips the rest and falls through to the error dialog.
        try {

            bottomSheet = BottomSheetBehavior.from(findViewById(R.id.resultSheet));
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheet.setFitToContents(false);
            // With fitToContents off, the half-expanded state sits at 0.0001 of the parent height,
            // which leaves in practice only the hidden and fully expanded positions, since
            // collapsing is skipped too.
            bottomSheet.setHalfExpandedRatio(0.0001f);
            // The peek height is 5 times the shared density factor, for example 15 px when
            // MainActivity.density is 3.
            bottomSheet.setPeekHeight(Math.round(MainActivity.density * 5));
            bottomSheet.setSkipCollapsed(true);

            resultList = findViewById(R.id.resultList);
            resultList.setHasFixedSize(true);
            resultList.setLayoutManager(new LinearLayoutManager(this));

            // Both lists use fixed size and a vertical LinearLayoutManager; the fast scroller is
            // bound to the categories list only.
            categoryList = findViewById(R.id.categoriesList);
            categoryList.setHasFixedSize(true);
            categoryList.setLayoutManager(new LinearLayoutManager(this));

            fastScroller = findViewById(R.id.fastScroller);
            fastScroller.setViewProvider(new ScrollViewProvider(0));
            fastScroller.setRecyclerView(categoryList);

            OverScrollDecoratorHelper.setUpOverScroll(categoryList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL).setOverScrollUpdateListener(new CategoriesListener(this, 0));

            searchField = findViewById(R.id.searchField);
            fab = findViewById(R.id.fab);
            infoCard = findViewById(R.id.resultSheet).findViewById(R.id.resultInfoCard);

            // The Spotlight is only configured here and is handed to the sheet callback later,
            // together with the top handle.
            Spotlight panelState = Spotlight.with(this);
            panelState.setOverlayColor(2131099716);
            panelState.setDuration(250L);
            panelState.setAnimation(new DecelerateInterpolator(2));
            panelState.setClosedOnTouchedOutside(true);

            // Source.CACHE reads only Firestore's local cache and never the server, so the
            // completion callback gets whatever was stored earlier, or a failed task if nothing is
            // cached.
            firestore.collection("categories")
                    .get(Source.CACHE)
                    .addOnCompleteListener(new CategoriesLoadCallback(this, 0));

            // Shown only when the app language isn't "vi" and the useTranslator preference is on.
            // Any exception in this block is swallowed so that the rest of the setup still runs.
            if (!MainActivity.getAppLanguage().equals("vi") && MainActivity.prefs.getBoolean("useTranslator", false)) {
                try {

                    String deviceLanguage = Locale.getDefault().getLanguage();
                    String language;

                    // A device language that ML Kit's translator lacks falls back to "en". For
                    // example, an unsupported code becomes "en", so the second check below finds
                    // it in the list and keeps the device-language message. That message is
                    // replaced with the English one only when the chosen language itself is
                    // missing from the list.
                    if (!TranslateLanguage.getAllLanguages().contains(deviceLanguage)) {
                        language = "en";
                    } else {
                        language = deviceLanguage;
                    }

                    String msg = "The botanical information will be translated automatically from Vietnamese into "
                            + Locale.getDefault().getDisplayLanguage()
                            + ".";

                    if (!TranslateLanguage.getAllLanguages().contains(language)) {
                        msg = "The botanical information will be translated automatically from Vietnamese into English.";
                    }

                    // A length of 0 is Snackbar.LENGTH_LONG; anchoring keeps the snackbar above
                    // the bottom navigation bar.
                    final Snackbar tip = Snackbar.make(getWindow().getDecorView(), msg, 0);
                    tip.setAnchorView(findViewById(R.id.bottom_navigation));
                    tip.show();

                    // The layout listener is added only until the Guide_categories_1 preference is
                    // set, and it gets the same message text.
                    if (!MainActivity.prefs.getBoolean("Guide_categories_1", false)) {
                        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutInfoListener(this, msg, 0));
                    }

                } catch (Exception e) {
                }
            }

            // Slides the FAB 42 density units to the left over 100 ms.
            fab.animate()
                    .setDuration(100)
                    .translationX(MainActivity.density * -42);

            searchField.addTextChangedListener(new SearchWatcher(ZERO, this));

            fab.setOnClickListener(new CategoryActionListener(this, ZERO));

            // The update manager is passed into the ActionCallback that the consent request calls
            // back, so the consent request is started only after its callback is attached.
            UpdateManager sheetAnimationListener = UpdateManager.create(this);
            ConsentRequest requestBuilder = new ConsentRequest(this);
            requestBuilder.callback = new ActionCallback(25, this, sheetAnimationListener, false);
            requestBuilder.start();

            // INVISIBLE hides the three buttons but keeps their space in the layout; only
            // more-info and share get click listeners here.
            findViewById(R.id.more_info_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.collection_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.share_button).setVisibility(View.INVISIBLE);

            // One listener class serves every control, chosen by mode: 1 more info, 2 share, 3 top
            // handle, 4 info card, 5 bottom handle.
            findViewById(R.id.more_info_button).setOnClickListener(new CategoryActionListener(this, 1));
            findViewById(R.id.share_button).setOnClickListener(new CategoryActionListener(this, 2));

            View topHandle = findViewById(R.id.resultTopHandle);
            topHandle.setOnClickListener(new CategoryActionListener(this, 3));
            infoCard.setOnClickListener(new CategoryActionListener(this, 4));

            // Touches on the results list inside the sheet go through TouchHandler in mode 1.
            findViewById(R.id.resultSheet).findViewById(R.id.resultList).setOnTouchListener(new TouchHandler(1, this));

            bottomSheet.addBottomSheetCallback(new SheetStateCallback2(this, topHandle, panelState, 0));

            findViewById(R.id.bottomHandle).setOnClickListener(new CategoryActionListener(this, 5));

            // The UI updater is posted when the dataGet_categories preference is unset or the
            // second locked-feature flag is true, and the device's ANDROID_ID also differs from
            // the fixed value.
            if ((!MainActivity.prefs.getBoolean("dataGet_categories", false) || MainActivity.lockedFeatures[1])
                    && !Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).equals("1146d9016685e2ad")
                    && !Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).equals("1146d9016685e2ad")) {
                runOnUiThread(new CategoriesUiUpdater(this, 3));
            }

            // Marks the all-plants item as selected before the listener is attached, so this
            // preset selection doesn't reach NavigationHandler.
            BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
            bottomNavigation.setSelectedItemId(R.id.bottomViewAllPlantse);
            bottomNavigation.setOnNavigationItemSelectedListener(new NavigationHandler(this, ZERO, bottomNavigation));
        } catch (Exception e) {
            // Any setup failure is printed and recorded in Crashlytics before the error dialog is
            // built.
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);

            // The dialog is inflated without a parent, which is why the lint warning is
            // suppressed. Its text fields are filled through ViewHelper, and the last one shows a
            // label followed by this device's ANDROID_ID.
            final LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") final View dialogLayout = inflater.inflate(R.layout.alert_android, null);

            ((ImageView) dialogLayout.findViewById(R.id.imageView)).setImageDrawable(getResources().getDrawable(2131230940));
            ((TextView) ViewHelper.setTextAndFind(this, 2131951942,
                    (TextView) ViewHelper.setTextAndFind(this, 2131951941, (TextView) dialogLayout.findViewById(R.id.title), dialogLayout, R.id.description),
                    dialogLayout, 2131362066))
                    .setText(getString(2131951938) + ":\n" + Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
            ((Button) dialogLayout.findViewById(R.id.saveExit)).setText(getString(2131951676));

            // Walks up from layoutHolder to its ScrollView parent and RelativeLayout grandparent,
            // turning on layout transitions along the way; type 4 is LayoutTransition.CHANGING.
            RelativeLayout controller = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) dialogLayout.findViewById(R.id.layoutHolder),
                    4, dialogLayout, R.id.layoutHolder), 4, dialogLayout, R.id.layoutHolder);
            controller.getLayoutTransition().enableTransitionType(4);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setView(dialogLayout);
            // Back presses and taps outside can't dismiss the dialog, so the user has to leave
            // through its buttons.
            alertDialog.setCancelable(false);

            final AlertDialog theDialog = alertDialog.create();
            theDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUp;
            // A failure to show the dialog is ignored, so the listeners below are still attached.
            try {
                theDialog.show();
            } catch (Exception ignored) {
            }

            // A long press on the device-id text goes to DeviceIdCopyListener2; the freeDisk
            // button uses DialogButtonListener mode 4, and saveExit gets the caught exception and
            // the dialog.
            dialogLayout.findViewById(2131362066).setOnLongClickListener(new DeviceIdCopyListener2(this, 0));

            dialogLayout.findViewById(R.id.freeDisk).setOnClickListener(new DialogButtonListener(this, theDialog, 4));

            dialogLayout.findViewById(R.id.saveExit).setOnClickListener(new SearchReportClickListener(this, inflater, e, theDialog, 0));
        }

        // Registered after the try/catch, so back handling is in place whether setup worked or
        // failed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Sets the exit transition animations before the activity is torn down.
        overridePendingTransition(2132148226, 2132148227);
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        // Clears Firestore's on-disk data and Glide's memory caches to give memory back.
        firestore.clearPersistence();
        Glide.get(this).onLowMemory();

        ((TextView) findViewById(R.id.footnote)).setText(getString(2131952027));
        ((TextView) findViewById(R.id.footnote)).setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.density * 16);
        findViewById(R.id.footnote).setAlpha(1);
        categoryList.setAlpha(0);

        try {
            // Vibrates in the pattern 15, 35, 65, 35 ms; on the older API, -1 means no repeat and
            // the first value is a delay. Any failure, such as a missing vibrator service, is
            // ignored.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
            } else {
                vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
            }
        } catch (Exception ignored) {
        }

        final LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") final View dialogLayout = inflater.inflate(R.layout.alert_android, null);

        ((ImageView) dialogLayout.findViewById(R.id.imageView)).setImageDrawable(getResources().getDrawable(2131230946));
        // Fills the title and description, then hides the saveExit button, so freeDisk is the only
        // action left.
        ViewHelper.setTextAndFind(this, 2131952028,
                (TextView) ViewHelper.setTextAndFind(this, 2131952027, (TextView) dialogLayout.findViewById(R.id.title), dialogLayout, R.id.description),
                dialogLayout, R.id.saveExit).setVisibility(View.GONE);
        ((Button) dialogLayout.findViewById(R.id.freeDisk)).setText(getString(2131951675));

        RelativeLayout controller = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) dialogLayout.findViewById(R.id.layoutHolder),
                4, dialogLayout, R.id.layoutHolder), 4, dialogLayout, R.id.layoutHolder);
        controller.getLayoutTransition().enableTransitionType(4);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(false);

        final AlertDialog theDialog = alertDialog.create();
        theDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUp;
        // Unlike the error dialog in onCreate, this show call isn't wrapped in a try.
        theDialog.show();

        // DialogButtonListener mode 3 handles freeDisk for this notice.
        dialogLayout.findViewById(R.id.freeDisk).setOnClickListener(new DialogButtonListener(this, theDialog, 3));
    }

    @Override
    public final void onResume() {
        // While this text view is empty, the sheet is forced back to hidden before the activity
        // resumes.
        if (((TextView) findViewById(2131362316)).getText().length() == 0) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        super.onResume();
    }


}
