/*
 * Builds the main menu screen: onCreate applies the night theme and older-API bar colours,
 * inflates the layout, then wires the scroll view, a hidden bottom-navigation sheet and the menu
 * buttons to listener and runnable objects that receive this activity and an integer selector. Any
 * exception thrown during that wiring is recorded with Crashlytics and replaced by a
 * non-cancelable report dialog showing the device's android_id. The public firestore, scrollView
 * and bottomSheetBehavior fields are set in onCreate and are reachable from those helper objects.
 * onLowMemory clears Firestore and Glide caches, shows an in-layout toast, vibrates and opens an
 * informational dialog.
 */
package com.quanevo.minecraftvn123.theplantae;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.BackPressCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.appcompat.app.AppCompatActivity;

import app.di.MultiHandler;

import app.util.VibrationUtil;

import app.helper.ViewHelper;

import app.ui.MenuUiRunnable;
import app.ui.DeviceIdCopyListener;
import app.ui.MenuDialogClickListener;
import app.ui.NavigationHandler;
import app.ui.MenuClickListener;
import app.ui.SearchReportClickListener;

public class MenuActivity extends AppCompatActivity
{
  /**
   * Integer zero, passed as the selector to the helper constructors below.
   */
  public final static int NO_VALUE = 0;

  public BottomSheetBehavior bottomSheetBehavior;
  public FirebaseFirestore firestore;
  public NestedScrollView scrollView;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Matches only uiMode 0x21, the normal UI type (0x01) plus night-yes (0x20); night mode
    // combined with another UI type gives a different value and keeps the default theme.
    if (getResources().getConfiguration().uiMode - 1 == 0x00000020) {
      setTheme(R.style.Theme_ThePlantae_Night);
    }

    // Only API 22 and below take these fixed status and navigation bar colours.
    if (Build.VERSION.SDK_INT <= 22) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.windowBackground));
      getWindow().setNavigationBarColor(getResources().getColor(R.color.menu_background_color));
    }

    setContentView(R.layout.menu_layout);
    this.firestore = FirebaseFirestore.getInstance();

    try {
      this.scrollView = findViewById(R.id.menu_scroll);

      // Both runnables go through the scroll view's message queue: selector 0 on the next pass,
      // selector 1 about 300 ms later.
      this.scrollView.post(new MenuUiRunnable(this, NO_VALUE));

      this.scrollView.postDelayed(new MenuUiRunnable(this, 1), 300);

      this.bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_navbar_sheet_layout));
      // State 5 is STATE_HIDDEN, so the sheet starts hidden. Without fit-to-contents a
      // half-expanded state exists, and the 0.0001 ratio makes it almost zero height. The 5 dp
      // peek becomes pixels, e.g. round(5 × 2.75) = 14 px.
      this.bottomSheetBehavior.setState(5);
      this.bottomSheetBehavior.setFitToContents(false);
      this.bottomSheetBehavior.setHalfExpandedRatio(0.0001f);
      this.bottomSheetBehavior.setPeekHeight(Math.round(5 * MainActivity.density));
      this.bottomSheetBehavior.setSkipCollapsed(true);

      // The sheet's content starts fully transparent while the sheet is hidden.
      findViewById(R.id.bottom_navbar_sheet_relative).setAlpha(0);

      // Either premium preference being true, or an android_id equal to the literal, switches the
      // icons and label to the alternate set. Each android_id comparison calls equals on the
      // returned value, so a null id throws and the catch branch runs.
      if (MainActivity.prefs.getBoolean("hasDonated", false) ||
              MainActivity.prefs.getBoolean("subscribe_scanHealth", false) ||
              Settings.Secure.getString(getContentResolver(), "android_id").equals("0123456789abcdef") ||
              Settings.Secure.getString(getContentResolver(), "android_id").equals("0123456789abcdef")
      ) {
        ((ImageView) findViewById(R.id.open_premium_button)).setImageDrawable(getDrawable(R.drawable.ic_star_white));
        ((FloatingActionButton) findViewById(R.id.scan_health_scanner_button)).setImageDrawable(getDrawable(R.drawable.ic_scan_white));
        ((TextView) findViewById(R.id.scan_health_text)).setText(getString(R.string.scan_health_text_2));
      }

      // Each button gets its own MenuClickListener; the integer tells that listener which action
      // the button stands for.
      findViewById(R.id.scan_health_scanner_button).setOnClickListener(new MenuClickListener(MenuActivity.this, NO_VALUE));

      findViewById(R.id.trouble_shooting_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 1));
      findViewById(R.id.care_button_menu).setOnClickListener(new MenuClickListener(MenuActivity.this, 2));

      findViewById(R.id.colors_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 3));

      findViewById(R.id.share_button_menu).setOnClickListener(new MenuClickListener(MenuActivity.this, 4));
      findViewById(R.id.more_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 5));

      findViewById(R.id.leaf_health_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 7));
      findViewById(R.id.flower_health_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 8));

      findViewById(R.id.plant_details_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 6));

      findViewById(R.id.plant_groups_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 10));
      findViewById(R.id.about_plants_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 11));
      findViewById(R.id.most_popular_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 12));

      findViewById(R.id.settings_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 13));

      findViewById(R.id.premium_menu_button).setOnClickListener(new MenuClickListener(MenuActivity.this, 14));

      (this.scrollView).setOnScrollChangeListener(new MultiHandler(9, this));

      // MenuUiRunnable 5 runs when the plant-details flag is still false or lockedFeatures[2] is
      // set, and the android_id differs from the literal. onCreate is already on the UI thread, so
      // runOnUiThread runs it immediately.
      if (!MainActivity.prefs.getBoolean("dataGet_plantDetails", false) || MainActivity.lockedFeatures[2]
      ) {
        if (!Settings.Secure.getString(getContentResolver(), "android_id").equals("0123456789abcdef") &&
                !Settings.Secure.getString(getContentResolver(), "android_id").equals("0123456789abcdef")
        ) {
          runOnUiThread(new MenuUiRunnable(MenuActivity.this, 5));
        }
      }

      final BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navbar_sheet);
      // The item is selected before the listener is attached, so this initial selection does not
      // reach NavigationHandler.
      bottomNavigationView.setSelectedItemId(R.id.bottomMenuf);
      bottomNavigationView.setOnNavigationItemSelectedListener(new NavigationHandler(MenuActivity.this, 3, bottomNavigationView));
    } catch (Exception exception) {
      // Any failure in the setup above lands here, leaving the rest of the wiring undone.
      exception.printStackTrace();
      // Report the exception
      FirebaseCrashlytics.getInstance().recordException(exception);

      final LayoutInflater layoutInflater = LayoutInflater.from(this);
      final View sendSearchReportDialog = layoutInflater.inflate(R.layout.search_report_dialog, (ViewGroup) null);

      ((ImageView) sendSearchReportDialog.findViewById(R.id.error_dialog_image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_error_attempting));
      ((TextView) sendSearchReportDialog.findViewById(R.id.report_dialog_title)).setText(getString(R.string.crash_dialog_title));
      ((TextView) sendSearchReportDialog.findViewById(R.id.report_dialog_content)).setText(getString(R.string.crash_dialog_content));
      ((TextView) sendSearchReportDialog.findViewById(R.id.searchReportDialog_deviceId_content)).setText(getString(R.string.send_report_optional_suggestion) + ":\n" + Settings.Secure.getString(getContentResolver(), "android_id"));

      ((Button) sendSearchReportDialog.findViewById(R.id.send_search_report_button)).setText(getString(R.string.submit_your_report_button));

      // Enable layout change transitions on the dialog's nested containers
      ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) sendSearchReportDialog.findViewById(R.id.searchReportDialog_root), 4, sendSearchReportDialog, R.id.searchReportDialog_root), 4, sendSearchReportDialog, R.id.searchReportDialog_root)).getLayoutTransition().enableTransitionType(4);

      // Not cancelable, so the dialog closes only through its buttons' listeners.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);

      (builder).setView(sendSearchReportDialog);
      (builder).setCancelable(false);

      AlertDialog alertDialog = builder.create();
      (alertDialog).getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

      (alertDialog).show();

      // A long press on the device-id text goes to DeviceIdCopyListener.
      sendSearchReportDialog.findViewById(R.id.searchReportDialog_deviceId_content).setOnLongClickListener(new DeviceIdCopyListener(MenuActivity.this, NO_VALUE));

      sendSearchReportDialog.findViewById(R.id.report_dialog_ignore_button).setOnClickListener(new MenuDialogClickListener(MenuActivity.this, alertDialog, NO_VALUE));

      // The send button's listener receives the caught exception, the inflater and the dialog so
      // it can build the report.
      sendSearchReportDialog.findViewById(R.id.send_search_report_button).setOnClickListener(new SearchReportClickListener(MenuActivity.this, layoutInflater, exception, alertDialog, 6));
    }

    // Registered after the try/catch, so back handling is installed on both the normal and the
    // crash-dialog path.
    getOnBackPressedDispatcher().addCallback(MenuActivity.this, new BackPressCallback(MenuActivity.this, 4));
  }

  @Override
  public final void onDestroy() {
    // The exit animation pair is set before the superclass finishes tearing down.
    overridePendingTransition(R.anim.somersault_reverse_anim, R.anim.slide_out_down_anim);

    super.onDestroy();
  }

  @Override
  public final void onLowMemory() {
    super.onLowMemory();

    (this.firestore).clearPersistence();
    // Glide is told to release its memory caches after Firestore's local persistence is cleared.
    Glide.get(this).onLowMemory();

    // Notify user
    ((TextView) findViewById(R.id.error_toast)).setText(getString(R.string.low_memory_error_toast));
    ((TextView) findViewById(R.id.error_toast)).setTextSize(0, 16.0f * MainActivity.density);
    // The text size set just before uses unit 0 (raw pixels), 16 × density, e.g. 48 px at density
    // 3, which equals 16 dp. Alpha 1 then makes the toast fully visible.
    findViewById(R.id.error_toast).setAlpha((float) 1);

    try {
      // Any failure while getting or using the vibrator is printed only, so the dialog below still
      // appears.
      Vibrator vibrator = (Vibrator) MenuActivity.this.getSystemService("vibrator");
      // The pattern waits 15 ms, vibrates 35 ms, pauses 65 ms and vibrates 35 ms. API 26 and later
      // build a waveform through VibrationUtil, and older APIs pass the array directly, where -1
      // means no repeat.
      if (Build.VERSION.SDK_INT >= 26) {
        vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15, 35, 65, 35}));
      } else {
        vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    // Reuses the crash-report layout with a different icon and texts, hides the send button and
    // relabels the ignore button as OK.
    final View sendSearchReportDialog = LayoutInflater.from(MenuActivity.this).inflate(R.layout.search_report_dialog, (ViewGroup) null);

    ((ImageView) sendSearchReportDialog.findViewById(R.id.error_dialog_image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_scan_white));
    ((TextView) sendSearchReportDialog.findViewById(R.id.report_dialog_title)).setText(getString(R.string.low_memory_error_toast));
    ((TextView) sendSearchReportDialog.findViewById(R.id.report_dialog_content)).setText(getString(R.string.low_memory_error_toast_2));

    (sendSearchReportDialog.findViewById(R.id.send_search_report_button)).setVisibility(View.GONE);

    ((Button) sendSearchReportDialog.findViewById(R.id.report_dialog_ignore_button)).setText(getString(R.string.ok_dialog_button));

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    (builder).setView(sendSearchReportDialog);
    (builder).setCancelable(false);

    AlertDialog alertDialog = builder.create();
    (alertDialog).getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

    (alertDialog).show();

    // Selector 1 makes this ignore button act differently from the crash dialog's, which uses
    // selector 0.
    sendSearchReportDialog.findViewById(R.id.report_dialog_ignore_button).setOnClickListener(new MenuDialogClickListener(MenuActivity.this, alertDialog, 1));
  }
}
