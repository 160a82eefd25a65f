/*
 * Runs a screen that shows a grid of gallery images and a preview of one picked image. It also
 * shows permission warning bars and error or low-memory dialogs. onCreate inflates the layout and
 * wires every control to a handler object built from this activity and an integer code. It also
 * prepares a Spotlight guide for the first launch, and falls back to an error dialog if any of
 * that wiring throws. onActivityResult decodes a returned image, reveals the preview controls,
 * loads the image through Glide and hands it to a BackgroundTask thread. onResume rebuilds the
 * grid adapter when its count has changed and picks a warning bar and grid padding from the SDK
 * level and media-read permission. The handler classes receive this activity, so the public fields
 * are the state they share with it.
 */
package com.quanevo.minecraftvn123.theplantae;

import com.takusemba.spotlight.Spotlight;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.BackPressCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.helper.ViewHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import appcompat.BackgroundTask;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.util.VibrationUtil;

import callbacks.ActivityCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import widgets.GridScrollListener;


import ui.ClickHandler;
import ui.DialogClickHandler;
import ui.ErrorClickHandler;
import ui.GalleryAdapter;
import ui.ItemClickHandler;
import ui.LayoutListener;
import ui.LoadListener;
import ui.LongClickHandler;
import ui.PreviewClickHandler;

public class GalleryChooseActivity extends AppCompatActivity {
    
    /**
     * Opened in onCreate from the private "DATA" file; read there for the "Guide_gallery_1" flag
     * that decides whether the guide runs.
     */
    public SharedPreferences prefs;
    
    public GridView imageGrid;
    /**
     * Glide target for the picked image; assigned in onCreate, so a result arriving before that
     * wiring would fail inside the catch.
     */
    public ImageView previewImage;
    
    /**
     * Last picked image after scaling with a 2560 limit; stays null until the first successful
     * pick.
     */
    public Bitmap currentBitmap = null;
    
    /**
     * Its size is compared with a fresh adapter's count in onResume, and an empty list makes a
     * pick show the gallery button.
     */
    public ArrayList items = new ArrayList();
    
    /**
     * URI text of the last pick, or "err" when reading or decoding that pick threw.
     */
    public String imageUri = "";
    
    /**
     * Display density from onCreate, used to turn dp into pixels; at density 2.0, 72 dp becomes
     * 144 px.
     */
    public float density;
    
    /**
     * Starts at -1, which lies outside every valid grid position.
     */
    public int selectedIndex = -1;
    
    /**
     * Suppresses the adapter rebuild for exactly one onResume, which then clears the flag.
     */
    public boolean skipNextResume = false;
    
    public FirebaseFirestore firestore;
    /**
     * Current permission bar, or null once permissions are granted; a successful pick dismisses
     * it.
     */
    public Snackbar snackbar;
    public static final int defaultMode = 0;
    /**
     * The download button; onLowMemory swaps its icon.
     */
    public FloatingActionButton floatingButton;
    
    /**
     * Only request 12 with result -1 (RESULT_OK) is handled; anything thrown inside, such as null
     * data or an unreadable stream, is caught. imageUri then becomes "err" and the remaining UI
     * steps are skipped.
     */
    @Override public final void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12: image picked from the system gallery
        if (requestCode == 12 && resultCode == -1) {
            try {
                imageUri = data.getData().toString();                
                // Decodes the whole stream, then passes it with the 2560 limit to
                // MainActivity.scaleBitmap before storing it.
                currentBitmap = MainActivity.scaleBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())), 2560f);
                // This second scaled copy, not currentBitmap, is what Glide and the background
                // task receive.
                Bitmap scaled = MainActivity.scaleBitmap(currentBitmap, 2560f);
                Log.e("Image recieved", imageUri);
                ((TextView) findViewById(R.id.gallery_button_note)).setText(getString(R.string.sel_edit));
                if (snackbar != null) snackbar.dismiss();
                // The container is made visible first so the 150 ms fade and scale to full size
                // run on a shown view.
                findViewById(R.id.image_cont).setVisibility(View.VISIBLE);
                findViewById(R.id.image_cont).animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(150);
                findViewById(R.id.gallery_button_cont).setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_button_cont).animate().alpha(1f).setDuration(150);
                ((FloatingActionButton) findViewById(R.id.share_button)).setImageDrawable(getResources().getDrawable(R.drawable.share));
                ((FloatingActionButton) findViewById(R.id.download_button)).setImageDrawable(getResources().getDrawable(R.drawable.download));
                // The gallery button appears only when the grid list is empty.
                if (items.size() == 0) {
                    ((FloatingActionButton) findViewById(R.id.gallery_button)).show();
                }
                // Loads straight from the in-memory bitmap with encode quality 50 and fitCenter;
                // the casts restore the Drawable builder type after chained calls.
                RequestBuilder<Drawable> request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(this)
					.load(scaled).encodeQuality(50)).fitCenter();
                DrawableTransitionOptions fade = new DrawableTransitionOptions();
                // A 100 ms crossfade replaces the previous preview.
                fade.crossFade(100);
                ((RequestBuilder<Drawable>) request
					.transition(fade)
					.listener(new LoadListener(this, 1))
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
					.into(previewImage);
				// Runs on a plain new thread, so the work stays off the UI thread; it starts after
				// the Glide load is queued.
				new Thread(new BackgroundTask(this, 9, scaled)).start();
            } catch (Exception e) {
                e.printStackTrace();
                imageUri = "err";
            }
        }
    }
    
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        if (getResources().getConfiguration().uiMode - 1 == Configuration.UI_MODE_NIGHT_YES) {
            setTheme(R.style.AppThemeBlack);
        }
        // On API 22 and lower the navigation bar is forced black.
        if (Build.VERSION.SDK_INT <= 22) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        setContentView(R.layout.activity_gallery_choose);
        density = getResources().getDisplayMetrics().density;
		firestore = FirebaseFirestore.getInstance();
        prefs = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // All lookups and listeners share one try, so an exception leaves later listeners unset
        // and shows the error dialog instead.
        try {
            Glide.get(this).trimMemory(1);
            floatingButton = (FloatingActionButton) findViewById(R.id.download_button);
            previewImage = (ImageView) findViewById(R.id.image_preview);
            previewImage.setOnClickListener(new PreviewClickHandler());
            findViewById(R.id.gallery_button_cont).setOnClickListener(new ClickHandler(this, 4));
            // The grid is kept both in the field and in a local used for the overscroll decorator.
            GridView grid = imageGrid = (GridView) findViewById(R.id.image_grid);
			IOverScrollDecor scrollListener = OverScrollDecoratorHelper.setUpOverScroll(grid);
			// One Spotlight is configured here and shared by the guide layout listener and the
			// grid item handler.
			Spotlight tap = Spotlight.with(this);
			tap.setOverlayColor(R.color.ripple);
			tap.setDuration(250);
			tap.setAnimation(new DecelerateInterpolator(2f));
			tap.setClosedOnTouchedOutside(true);
			// first launch: show the gallery guide once the layout is ready
			if (!prefs.getBoolean("Guide_gallery_1", false)) {
				// A global layout listener waits until the views have been measured before the
				// guide targets them.
				getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, tap, 1)
				);
			}
            imageGrid.setOnScrollListener(new GridScrollListener(1, this));
            imageGrid.setOnItemClickListener(new ItemClickHandler(this, tap));
            findViewById(R.id.edit_button).setOnClickListener(new ClickHandler(this, 5));
            findViewById(R.id.image_button).setOnClickListener(new ClickHandler(this, 6));
            // Overscroll updates from the decorator go to ActivityCallback with code 2.
            scrollListener.setOverScrollUpdateListener(new ActivityCallback(2, this));
            findViewById(R.id.gallery_button).setOnClickListener(new ClickHandler(this, 7));
            findViewById(R.id.share_button).setOnClickListener(new ClickHandler(this, 8));
            floatingButton.setOnClickListener(new ClickHandler(this, 9)
            );
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.dialog_error, null);
            ((ImageView) view.findViewById(R.id.errorIcon)).setImageDrawable(getResources().getDrawable(R.drawable.error_cross));
            ((TextView) view.findViewById(R.id.textview_title)).setText(getString(R.string.init_err));
            ((TextView) view.findViewById(R.id.textview_message)).setText(getString(R.string.err_dialog_text3));
            ((TextView) view.findViewById(R.id.deviceId)).setText(getString(R.string.device_id_text) + ":\n" + Settings.Secure.getString(getContentResolver(), "android_id"));
            ((Button) view.findViewById(R.id.btn_confirm)).setText(getString(R.string.ok));
            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView)
				ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view.findViewById(R.id.dialog_cont), 4, view, R.id.dialog_cont), 4, view, R.id.dialog_cont)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Any exception from show is swallowed so the error path itself cannot crash the
            // activity.
            try {
                dialog.show();
            } catch (Exception ignored) {
            }
            // Listeners are attached after show; the confirm handler receives the caught exception
            // and the inflater.
            view.findViewById(R.id.deviceId).setOnLongClickListener(new LongClickHandler(this, 0));
            view.findViewById(R.id.btn_cancel).setOnClickListener(new DialogClickHandler(this, dialog, 1));
            view.findViewById(R.id.btn_confirm).setOnClickListener(new ErrorClickHandler(this, inflater, e, dialog, 7));
        }
		// Registered outside the try, so back handling exists whether or not the wiring succeeded,
		// and it is bound to this activity's lifecycle.
		getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 3));
    }
    
    @Override public final void onDestroy() {
        // Glide memory is trimmed and the close animation is set before super.onDestroy.
        Glide.get(this).trimMemory(2);
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_scale	); super.onDestroy();
    }
    
    /**
     * Replaces the screen with a low-memory state: the grid fades to 0 over 100 ms, the gallery
     * button hides and the device vibrates. A blocking dialog is then shown.
     */
    @Override public final void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();
        ((TextView) findViewById(R.id.textview_label)).setText(getString(R.string.oom_title));
        ((TextView) findViewById(R.id.textview_label)).setTextSize(0, (float) (density * 16f));
        findViewById(R.id.textview_label).setAlpha(1f);
        findViewById(R.id.image_grid_cont).animate().alpha((float) (0f)).setDuration(100);
        ((FloatingActionButton) findViewById(R.id.gallery_button)).hide();
        floatingButton.setImageDrawable(getResources().getDrawable(R.drawable.gallery_b));
        ((TextView) findViewById(R.id.gallery_button_note)).setText(getString(R.string.oom_text_short));
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 and above use the waveform helper; older devices use the legacy pattern with
            // repeat -1, meaning play once. Any failure is ignored.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.createWaveform(new long[]{35, 35, 35, 0}));
            } else vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
        } catch (Exception ignored) {
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_error, null);
        ((ImageView) view.findViewById(R.id.errorIcon)).setImageDrawable(getResources().getDrawable(R.drawable.error_warn));
        ((TextView) view.findViewById(R.id.textview_title)).setText(getString(R.string.oom_title));
        ((TextView) view.findViewById(R.id.textview_message)).setText(getString(R.string.oom_text));
        // The confirm button is hidden, leaving only cancel, handled with code 0.
        view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new DialogClickHandler(this, dialog, 0));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // A new adapter is built on each normal resume only to compare counts; it is installed
        // when the count differs. The grid is faded back to full alpha, undoing the fade to 0 from
        // onLowMemory.
        if (skipNextResume == false) {
            int size = items.size();
            GalleryAdapter galleryAdapter = new GalleryAdapter(this, this);
            if (size != galleryAdapter.getCount()) {
                findViewById(R.id.image_grid_cont).animate().alpha((float) (1f)).setDuration(50);
                imageGrid.setAdapter(galleryAdapter);
            }
        } else skipNextResume = false;
        // show a persistent bar while gallery access is missing or only partial
        if (Build.VERSION.SDK_INT >= 34) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != 0 &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == 0) {
                // -2 is LENGTH_INDEFINITE, so the bar stays until dismissed.
                snackbar = Snackbar.make(getWindow().getDecorView(), getString(R.string.partial_permission_warn), -2);
                snackbar.setAction(snackbar.getContext().getText(R.string.manage), new ClickHandler(this, 0));
                int actionColor = getResources().getColor(R.color.material_color_light_blue_300);
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
                // Anchoring to the download button keeps the bar above it.
                snackbar.setAnchorView(findViewById(R.id.download_button));
                if (!snackbar.isShown())
                    snackbar.show();
                ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action)).setAllCaps(false);
                // Bottom padding is 148 dp while a bar shows and 70 dp otherwise; at density 2.75
                // the top is 198 px and the bottom 407 px.
                imageGrid.setPadding(0, Math.round((72f * density)), 0, Math.round((148f * density)));
                imageGrid.requestLayout();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != 0 &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != 0) {
                snackbar = Snackbar.make(getWindow().getDecorView(), getString(R.string.permission_warn_abv34), -2);
                snackbar.setAction("OK", new ClickHandler(this, 1));
                int actionColor = getResources().getColor(R.color.material_color_light_blue_300);
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
                snackbar.setAnchorView(findViewById(R.id.download_button));
                if (!snackbar.isShown())
                    snackbar.show();
                ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action)).setAllCaps(false);
                imageGrid.setPadding(0, Math.round((72f * density)), 0, Math.round((148f * density)));
                imageGrid.requestLayout();
            } else {
                // Once access is granted, any earlier bar is dismissed and the field cleared.
                if (snackbar != null) snackbar.dismiss();
                snackbar = null;
                imageGrid.setPadding(0, Math.round((72f * density)), 0, Math.round((70f * density)));
                imageGrid.requestLayout();
            }
        } else if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != 0) {
                snackbar = Snackbar.make(getWindow().getDecorView(), getString(R.string.permission_warn_abv34), -2);
                snackbar.setAction("OK", new ClickHandler(this, 2));
                int actionColor = getResources().getColor(R.color.material_color_light_blue_300);
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
                snackbar.setAnchorView(findViewById(R.id.download_button));
                if (!snackbar.isShown())
                    snackbar.show();
                ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action)).setAllCaps(false);
                imageGrid.setPadding(0, Math.round((72f * density)), 0, Math.round((148f * density)));
                imageGrid.requestLayout();
            } else {
                if (snackbar != null) snackbar.dismiss();
                snackbar = null;
                imageGrid.setPadding(0, Math.round((72f * density)), 0, Math.round((70f * density)));
                imageGrid.requestLayout();
            }
        } else {
            // Below API 33 the legacy storage permission is checked, with code 3.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                snackbar = Snackbar.make(getWindow().getDecorView(),
					getString(R.string.permission_warn_abv34), -2
                );
                snackbar.setAction("OK", new ClickHandler(this, 3));
                int actionColor = getResources().getColor(R.color.material_color_light_blue_300);
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
                snackbar.setAnchorView(findViewById(R.id.download_button));
                if (!snackbar.isShown())
                    snackbar.show();
                ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action)).setAllCaps(false);
                imageGrid.setPadding(0, Math.round((72f * density)), 0, Math.round((148f * density)));
                imageGrid.requestLayout();
            } else {
                if (snackbar != null) snackbar.dismiss();
                snackbar = null;
                imageGrid.setPadding(0, Math.round((72f * density)), 0, Math.round((70f * density)));
                imageGrid.requestLayout();
            }
        }
        // super.onResume runs last, after the grid and bar are updated.
        super.onResume();    
	}
}
