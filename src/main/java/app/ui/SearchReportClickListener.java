/*
 * Handles clicks for a family of bug-report and rating dialogs. The int mode fixed at construction
 * picks the branch of onClick that runs, and it also sets what the untyped host, input and error
 * fields are cast to. Modes 0, 4, 6, 8 and 11 inflate feedback_dialog and show it as a
 * non-cancelable AlertDialog. They then wire its send button to a new listener of this class in
 * the paired send mode (1, 3, 7, 9 and 12) and dismiss the dialog that was clicked. The send modes
 * vibrate, refuse an empty review field, dismiss the dialog, show a short Snackbar and request the
 * bug_reports document unless reduceLoad_bugReport is set; they then restart at SplashActivity, or
 * just finish in the default branch, while modes 2 and 10 neither restart nor finish. Mode 5
 * submits MainActivity's star rating, with an optional review, to the firestore rating document.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.callback.FeedbackTaskListener;
import app.helper.ViewHelper;
import com.willy.ratingbar.BaseRatingBar;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import app.time.TimeUtils;
import app.util.VibrationUtil;
import app.util.ResultHandler;
import com.google.android.material.snackbar.Snackbar;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import java.util.HashMap;

/**
 * Every field is final and set once in a constructor, so one instance serves one button; the only
 * state shared between branches is the static MainActivity.prefs read by modes 1, 2, 3, 5, 7, 9
 * and 10.
 */
public final class SearchReportClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 to 11 have their own cases, and any other value, such as the
     * 12 passed by showFeedbackDialog, falls to the default SplashActivity send branch.
     */
    public final int mode;
    /**
     * The owner the branch works on, cast per mode: an activity in most modes, a BackPressCallback
     * in mode 2 and a SearchWatcher in mode 10, both of which are used only to reach a host
     * activity.
     */
    public final Object host;
    /**
     * Holds a LayoutInflater in the dialog-building modes, the review EditText in the send modes
     * and the BaseRatingBar in mode 5; a mismatch between mode and constructor argument surfaces
     * as a ClassCastException at click time, not at construction.
     */
    public final Object input;
    /**
     * Passed along to the next listener: an Exception in most modes, a String in modes 2 and 10,
     * and in mode 5 the review EditText that the rating branch reads directly.
     */
    public final Object error;

    /**
     * The dialog holding the clicked button; branches dismiss it once they have what they need,
     * except the early returns for an empty review, which leave it open for another try.
     */
    public final AlertDialog dialog;

    /**
     * Used for the send modes and mode 5, where the second argument is an EditText or rating bar
     * rather than an inflater; obj lands in error, so in mode 5 it must be the review field.
     */
    public SearchReportClickListener(Object host, View view, AlertDialog alertDialog, Object obj, int i) {
        this.mode = i;
        this.host = host;
        this.input = view;
        this.dialog = alertDialog;
        this.error = obj;
    }

    /**
     * Used for the dialog-building modes; the inflater is stored in input and the exception is
     * later handed to both buttons of the feedback dialog.
     */
    public SearchReportClickListener(AppCompatActivity baseActivity, LayoutInflater layoutInflater, Exception exc, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.host = baseActivity;
        this.input = layoutInflater;
        this.error = exc;
        this.dialog = alertDialog;
    }

    /**
     * Mode 11, the SplashActivity copy of the dialog-building flow: it vibrates briefly, inflates
     * and fills feedback_dialog, shows it non-cancelable, wires the review field and buttons, then
     * dismisses this.dialog. The view argument is not read, and the send button gets mode 12,
     * which onClick handles in its default branch.
     */
    private final void showFeedbackDialog(View view) {
        int i = SplashActivity.FLAG_NONE;
        SplashActivity splashActivity = (SplashActivity) this.host;
        splashActivity.getClass();
        try {
            // From API 26 the VibrationEffect from VibrationUtil is used; older releases take a
            // duration in milliseconds, here 35 for this short tap. Any exception, including one
            // from a null Vibrator, is caught, so vibration cannot stop the dialog from being
            // built.
            Vibrator vibrator = (Vibrator) splashActivity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.shortEffect());
            } else {
                vibrator.vibrate(35);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Inflated with a null parent because the view is handed to the AlertDialog builder below,
        // which supplies the window it ends up in.
        View inflate = ((LayoutInflater) this.input).inflate(R.layout.feedback_dialog, (ViewGroup) null);
        ((ImageView) inflate.findViewById(R.id.error_image)).setImageDrawable(splashActivity.getResources().getDrawable(R.drawable.ic_bug));
        ((TextView) inflate.findViewById(R.id.error_title)).setText(splashActivity.getString(R.string.error_title_splash));
        ((TextView) inflate.findViewById(R.id.error_desc)).setText(splashActivity.getString(R.string.error_desc_big));
        ((TextView) inflate.findViewById(R.id.device_name)).setText(splashActivity.getString(R.string.device_name) + ":\n" + Settings.Secure.getString(splashActivity.getContentResolver(), "android_id"));
        // The send button gets its label and is then passed to setEnabledAndAlpha with false and
        // 0.5f, so it starts out unusable and half transparent; the ButtonEnableWatcher added to
        // the review field below is the only code here that reacts to typing.
        View button = ViewHelper.setTextAndFind(splashActivity, R.string.send, (Button) inflate.findViewById(R.id.send_button), inflate, R.id.send_button);
        ViewHelper.setEnabledAndAlpha(button, false, inflate, R.id.send_button, 0.5f);
        // The two ViewHelper calls walk up from device_name_layout to its ScrollView parent and
        // then to the RelativeLayout above that, whose LayoutTransition is used next.
        ScrollView scrollView = (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.device_name_layout), 4, inflate, R.id.device_name_layout);
        LayoutTransition layoutTransition = ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(scrollView, 4, inflate, R.id.device_name_layout)).getLayoutTransition();
        // The value 4 is LayoutTransition.CHANGING, so size changes of children inside that
        // RelativeLayout are animated and not only additions and removals.
        layoutTransition.enableTransitionType(4);
        AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        // Back presses and touches outside will not close this dialog, so it goes away only
        // through code such as the button listeners wired below.
        create.setCancelable(false);
        Window window = create.getWindow();
        // Set on the window attributes before show() so the entry animation already uses
        // DialogAnimation.
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        // A failing show(), for example a WindowManager BadTokenException when the activity window
        // is gone, is ignored, and the rest of the setup still runs on the unshown dialog.
        try {
            create.show();
        } catch (Exception unused) {
        }
        EditText editText = (EditText) inflate.findViewById(R.id.review_field);
        // setVisibility(0) is View.VISIBLE; the field then becomes a multi-line input that grows
        // to at most 5 visible lines and takes focus.
        editText.setVisibility(0);
        editText.setHint(splashActivity.getString(R.string.hint_review));
        editText.setSingleLine(false);
        editText.setMaxLines(5);
        editText.requestFocus();
        editText.addTextChangedListener(new ButtonEnableWatcher(inflate, 15));
        inflate.findViewById(R.id.device_name).setOnLongClickListener(new ClipboardLongClickListener2(splashActivity, 2));
        // The send listener gets the new dialog, the review field as input and the same error;
        // mode 12 has no case of its own and runs the default branch, which sends for
        // SplashActivity.
        inflate.findViewById(R.id.send_button).setOnClickListener(new SearchReportClickListener(splashActivity, editText, create, this.error, 12));
        inflate.findViewById(R.id.cancel_button).setOnClickListener(new ActivityClickListener(splashActivity, create, (Exception) this.error, 12));
        // The first dialog is dismissed only after the feedback dialog was shown, so the
        // replacement is on screen before the old one closes.
        this.dialog.dismiss();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Dispatch on mode; every case ends in a return, so no case falls through into the next.
        switch (this.mode) {
            // CategoriesActivity dialog-building flow, the same steps as showFeedbackDialog except
            // that show() is not wrapped, vibration errors are not printed, send gets mode 1,
            // cancel gets mode 0 and the device line gets a CategoriesLongClickListener.
            case 0:
                int i0 = CategoriesActivity.ZERO;
                CategoriesActivity categoriesActivity2 = (CategoriesActivity) this.host;
                categoriesActivity2.getClass();
                try {
                    Vibrator vibrator0 = (Vibrator) categoriesActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator0.vibrate(VibrationUtil.shortEffect());
                    } else {
                        vibrator0.vibrate(35);
                    }
                } catch (Exception e0) {
                }
                View inflate0 = ((LayoutInflater) this.input).inflate(R.layout.feedback_dialog, (ViewGroup) null);
                ((ImageView) inflate0.findViewById(R.id.error_image)).setImageDrawable(categoriesActivity2.getResources().getDrawable(R.drawable.ic_bug));
                ((TextView) ViewHelper.setTextAndFind(categoriesActivity2, R.string.error_desc_big, (TextView) ViewHelper.setTextAndFind(categoriesActivity2, R.string.error_title_splash, (TextView) inflate0.findViewById(R.id.error_title), inflate0, R.id.error_desc), inflate0, R.id.device_name)).setText(categoriesActivity2.getString(R.string.device_name) + ":\n" + Settings.Secure.getString(categoriesActivity2.getContentResolver(), "android_id"));
                ((Button) inflate0.findViewById(R.id.send_button)).setText(categoriesActivity2.getString(R.string.send));
                ViewHelper.setEnabledAndAlpha(inflate0.findViewById(R.id.send_button), false, inflate0, R.id.send_button, 0.5f);
                ScrollView scrollView0 = (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate0.findViewById(R.id.device_name_layout), 4, inflate0, R.id.device_name_layout);
                LayoutTransition layoutTransition0 = ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(scrollView0, 4, inflate0, R.id.device_name_layout)).getLayoutTransition();
                layoutTransition0.enableTransitionType(4);
                AlertDialog.Builder builder0 = new AlertDialog.Builder(categoriesActivity2);
                builder0.setView(inflate0);
                AlertDialog create0 = builder0.create();
                create0.setCancelable(false);
                Window window0 = create0.getWindow();
                window0.getAttributes().windowAnimations = R.style.DialogAnimation;
                create0.show();
                EditText editText0 = (EditText) inflate0.findViewById(R.id.review_field);
                editText0.setVisibility(0);
                editText0.setHint(categoriesActivity2.getString(R.string.hint_review));
                editText0.setSingleLine(false);
                editText0.setMaxLines(5);
                editText0.requestFocus();
                editText0.addTextChangedListener(new ButtonEnableWatcher(inflate0, 15));
                inflate0.findViewById(R.id.device_name).setOnLongClickListener(new CategoriesLongClickListener(categoriesActivity2, 1));
                View sendView0 = inflate0.findViewById(R.id.send_button);
                Exception error0 = (Exception) this.error;
                // Mode 1, handled below, reads editText0 as its input and forwards error0 to
                // FeedbackTaskListener.
                sendView0.setOnClickListener(new SearchReportClickListener(categoriesActivity2, editText0, create0, error0, 1));
                inflate0.findViewById(R.id.cancel_button).setOnClickListener(new ActivityClickListener(categoriesActivity2, create0, error0, 0));
                this.dialog.dismiss();
                return;
            // CategoriesActivity send step: a medium vibration (50 ms before API 26), the
            // empty-text check, the bug_reports request and a restart at SplashActivity.
            case 1:
                int i1 = CategoriesActivity.ZERO;
                CategoriesActivity categoriesActivity3 = (CategoriesActivity) this.host;
                categoriesActivity3.getClass();
                try {
                    Vibrator vibrator1 = (Vibrator) categoriesActivity3.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator1.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator1.vibrate(50);
                    }
                } catch (Exception e1) {
                }
                EditText editText1 = (EditText) this.input;
                // When ViewHelper.isTextEqual matches the field against the empty string, the
                // dialog stays open and only focus moves; nothing is dismissed or sent until text
                // is present.
                if (ViewHelper.isTextEqual(editText1, "")) {
                    editText1.requestFocus();
                    return;
                }
                this.dialog.dismiss();
                // Duration -1 is Snackbar.LENGTH_SHORT; the anchor view makes the bar appear above
                // rating_layout instead of over it.
                Snackbar make1 = Snackbar.make(categoriesActivity3.getWindow().getDecorView(), categoriesActivity3.getString(R.string.sending), -1);
                make1.setAnchorView(categoriesActivity3.findViewById(R.id.rating_layout));
                make1.show();
                // The reduceLoad_bugReport flag defaults to false, so the request is made unless
                // it was set to true; when it is true the upload is skipped, but the restart below
                // still happens.
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // Only a completion listener is registered here; FeedbackTaskListener mode 3
                    // receives the exception and the review field and runs when the task finishes,
                    // which can be after this activity has finished below.
                    ViewHelper.getDocument(categoriesActivity3.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(categoriesActivity3, (Exception) this.error, editText1, 3));
                }
                Intent intent1 = new Intent(categoriesActivity3, SplashActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task before SplashActivity
                // starts, so back navigation cannot return to the screen that showed the dialog;
                // CLEAR_TOP is set as well.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                categoriesActivity3.startActivity(intent1);
                categoriesActivity3.finish();
                // Called right after finish() so the switch uses fade_in and fade_out instead of
                // the default activity animation.
                categoriesActivity3.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            // Send step for a categories fragment: the host is a BackPressCallback whose activity
            // field is the CategoriesActivity; error is a String here, and unlike mode 1 the
            // screen is neither restarted nor finished.
            case 2:
                androidx.fragment.app.BackPressCallback categoriesFragment = (androidx.fragment.app.BackPressCallback) this.host;
                CategoriesActivity categoriesActivity = (CategoriesActivity) categoriesFragment.activity;
                try {
                    Vibrator vibrator2 = (Vibrator) categoriesActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator2.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator2.vibrate(50);
                    }
                } catch (Exception e2) {
                }
                EditText editText2 = (EditText) this.input;
                if (ViewHelper.isTextEqual(editText2, "")) {
                    editText2.requestFocus();
                    return;
                }
                this.dialog.dismiss();
                Snackbar make2 = Snackbar.make(categoriesActivity.getWindow().getDecorView(), categoriesActivity.getString(R.string.sending), -1);
                make2.setAnchorView(categoriesActivity.findViewById(R.id.rating_layout));
                make2.show();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // FeedbackTaskListener is given the fragment host and mode 5 rather than the
                    // activity; both the skipped and the sent path end without further action.
                    ViewHelper.getDocument(categoriesActivity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(categoriesFragment, (String) this.error, editText2, 5));
                    return;
                }
                return;
            // CollectionActivity send step, reached from the dialog built in mode 4; same order as
            // mode 1, with the Snackbar anchored to recyclerView and FeedbackTaskListener mode 6.
            case 3:
                int i2 = CollectionActivity.initialIndex;
                CollectionActivity collectionActivity = (CollectionActivity) this.host;
                collectionActivity.getClass();
                try {
                    Vibrator vibrator3 = (Vibrator) collectionActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator3.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator3.vibrate(50);
                    }
                } catch (Exception e3) {
                }
                EditText editText3 = (EditText) this.input;
                if (ViewHelper.isTextEqual(editText3, "")) {
                    editText3.requestFocus();
                    return;
                }
                this.dialog.dismiss();
                Snackbar make3 = Snackbar.make(collectionActivity.getWindow().getDecorView(), collectionActivity.getString(R.string.sending), -1);
                make3.setAnchorView(collectionActivity.findViewById(R.id.recyclerView));
                make3.show();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    ViewHelper.getDocument(collectionActivity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(collectionActivity, (Exception) this.error, editText3, 6));
                }
                Intent intent = new Intent(collectionActivity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                collectionActivity.startActivity(intent);
                collectionActivity.finish();
                collectionActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            // CollectionActivity dialog-building flow, matching showFeedbackDialog except that
            // vibration errors are not printed, send gets mode 3, cancel gets mode 2 and the
            // device line gets a CollectionLongClickListener.
            case 4:
                int i3 = CollectionActivity.initialIndex;
                CollectionActivity collectionActivity2 = (CollectionActivity) this.host;
                collectionActivity2.getClass();
                try {
                    Vibrator vibrator4 = (Vibrator) collectionActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator4.vibrate(VibrationUtil.shortEffect());
                    } else {
                        vibrator4.vibrate(35);
                    }
                } catch (Exception exception) {
                }
                View inflate = ((LayoutInflater) this.input).inflate(R.layout.feedback_dialog, (ViewGroup) null);
                ((ImageView) inflate.findViewById(R.id.error_image)).setImageDrawable(collectionActivity2.getResources().getDrawable(R.drawable.ic_bug));
                ((TextView) inflate.findViewById(R.id.error_title)).setText(collectionActivity2.getString(R.string.error_title_splash));
                ((TextView) inflate.findViewById(R.id.error_desc)).setText(collectionActivity2.getString(R.string.error_desc_big));
                ((TextView) inflate.findViewById(R.id.device_name)).setText(collectionActivity2.getString(R.string.device_name) + ":\n" + Settings.Secure.getString(collectionActivity2.getContentResolver(), "android_id"));
                ((Button) inflate.findViewById(R.id.send_button)).setText(collectionActivity2.getString(R.string.send));
                ViewHelper.setEnabledAndAlpha(inflate.findViewById(R.id.send_button), false, inflate, R.id.send_button, 0.5f);
                ScrollView scrollView = (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.device_name_layout), 4, inflate, R.id.device_name_layout);
                LayoutTransition layoutTransition = ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(scrollView, 4, inflate, R.id.device_name_layout)).getLayoutTransition();
                layoutTransition.enableTransitionType(4);
                AlertDialog.Builder builder = new AlertDialog.Builder(collectionActivity2);
                builder.setView(inflate);
                AlertDialog create = builder.create();
                create.setCancelable(false);
                Window window = create.getWindow();
                window.getAttributes().windowAnimations = R.style.DialogAnimation;
                try {
                    create.show();
                } catch (Exception unused) {
                }
                EditText editText4 = (EditText) inflate.findViewById(R.id.review_field);
                editText4.setVisibility(0);
                editText4.setHint(collectionActivity2.getString(R.string.hint_review));
                editText4.setSingleLine(false);
                editText4.setMaxLines(5);
                editText4.requestFocus();
                editText4.addTextChangedListener(new ButtonEnableWatcher(inflate, 15));
                inflate.findViewById(R.id.device_name).setOnLongClickListener(new CollectionLongClickListener(collectionActivity2, 1));
                inflate.findViewById(R.id.send_button).setOnClickListener(new SearchReportClickListener(collectionActivity2, editText4, create, this.error, 3));
                inflate.findViewById(R.id.cancel_button).setOnClickListener(new ActivityClickListener(collectionActivity2, create, (Exception) this.error, 2));
                this.dialog.dismiss();
                return;
            // Submit button of MainActivity's rating dialog, built with the first constructor, so
            // input is the star bar and error is the review field. A zero rating is replaced by 5
            // and nothing is sent; otherwise the branches below choose between the review flow, a
            // required description or a plain send.
            case 5:
                MainActivity mainActivity = (MainActivity) this.host;
                BaseRatingBar ratingBar = (BaseRatingBar) this.input;
                Dialog dialog = this.dialog;
                EditText editText5 = (EditText) this.error;
                mainActivity.getClass();
                try {
                    Vibrator vibrator5 = (Vibrator) mainActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator5.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator5.vibrate(50);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // Worked cases: 0.0 goes to the else at the bottom, 5.0 takes the review path, 2.0
                // with an empty field stops at the description check, and 4.0 or 2.0 with text
                // take the plain send.
                if (ratingBar.getRating() != 0.0f) {
                    if (ratingBar.getRating() == 5.0f) {
                        // A full 5.0 rating closes the dialog, asks the Play in-app review API for
                        // a review flow, and shows the sending and upvoting text both as a
                        // Snackbar and as a Toast whose duration 1 is Toast.LENGTH_LONG.
                        dialog.dismiss();
                        mainActivity.isRatingDialogShown = false;
                        Context applicationContext = mainActivity.getApplicationContext();
                        // If there is no application context, the activity itself is used, so
                        // ReviewManagerFactory always gets a non-null Context.
                        if (applicationContext == null) {
                            applicationContext = mainActivity;
                        }
                        ReviewManager reviewClient = ReviewManagerFactory.create(applicationContext);
                        Task reviewTask = reviewClient.requestReviewFlow();
                        // requestReviewFlow only returns a Task; ResultHandler mode 8 receives the
                        // ReviewManager together with the task's completion.
                        reviewTask.addOnCompleteListener(new ResultHandler(mainActivity, 8, reviewClient));
                        Snackbar make4 = Snackbar.make(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.sending) + "\n" + mainActivity.getString(R.string.upvoting_message), -1);
                        make4.setAnchorView(mainActivity.actionButton);
                        make4.show();
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.sending) + "\n" + mainActivity.getString(R.string.upvoting_message), 1).show();
                    } else if (ratingBar.getRating() <= 3.0f && ViewHelper.isTextEqual(editText5, "")) {
                        editText5.requestFocus();
                        editText5.setError(mainActivity.getString(R.string.please_fill_description));
                        mainActivity.ratingButtonClicked = true;
                        return;
                    } else {
                        dialog.dismiss();
                        mainActivity.isRatingDialogShown = false;
                        Snackbar make5 = Snackbar.make(mainActivity.getWindow().getDecorView(), mainActivity.getString(R.string.sending), -1);
                        make5.setAnchorView(mainActivity.actionButton);
                        make5.show();
                    }
                    // Both the 5-star path and the plain send reach this point. The outer map has
                    // a single key, this device's ANDROID_ID, so a later rating from the same
                    // device is written under the same key.
                    HashMap hashMap2 = new HashMap();
                    HashMap hashMap3 = new HashMap();
                    hashMap3.put("Time", TimeUtils.currentTimestamp());
                    // The float rating is cast to int, which truncates: 4.5 stars is stored as 4
                    // here, while starsRated below keeps 4.5.
                    hashMap3.put("Stars", Integer.valueOf((int) ratingBar.getRating()));
                    hashMap3.put("Version", "1.5.0.1001010");
                    // Settings.Global returns null when device_name is not set, and HashMap then
                    // stores a null Name.
                    hashMap3.put("Name", Settings.Global.getString(mainActivity.getContentResolver(), "device_name"));
                    // Review is added only for non-empty text, with each line break replaced by a
                    // period and space, so slow, newline, lags is stored as "slow. lags".
                    if (!editText5.getText().toString().equals("")) {
                        hashMap3.put("Review", editText5.getText().toString().replace("\n", ". "));
                    }
                    hashMap2.put(Settings.Secure.getString(mainActivity.getContentResolver(), "android_id"), hashMap3);
                    // setDocument is given the map for system/rating; ResultHandler mode 9
                    // receives the rating bar and runs when that task completes.
                    ViewHelper.setDocument(mainActivity.firestore, "system", "rating", hashMap2).addOnCompleteListener(new ResultHandler(mainActivity, 9, ratingBar));
                    MainActivity.prefs.edit().putFloat("starsRated", ratingBar.getRating()).apply();
                    // Ratings of 3 or less also request the bug_reports document unless
                    // reduceLoad_bugReport is set, so 2.0 with text does both writes while 4.0 and
                    // 5.0 only write the rating.
                    if (ratingBar.getRating() <= 3.0f && !MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        ViewHelper.getDocument(mainActivity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(mainActivity, ratingBar, editText5, 10));
                    }
                } else {
                    // A zero rating is treated as untouched: the bar jumps to 5 stars, nothing is
                    // written and the dialog stays open.
                    ratingBar.setRating(5.0f);
                }
                // The description error also sets this flag before it returns, so after any click
                // in mode 5 ratingButtonClicked is true.
                mainActivity.ratingButtonClicked = true;
                return;
            // MenuActivity dialog-building flow: send gets mode 7, cancel gets mode 8 and the
            // device line gets a DeviceIdCopyListener.
            case 6:
                int i4 = MenuActivity.NO_VALUE;
                MenuActivity menuActivity = (MenuActivity) this.host;
                menuActivity.getClass();
                try {
                    Vibrator vibrator6 = (Vibrator) menuActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator6.vibrate(VibrationUtil.shortEffect());
                    } else {
                        vibrator6.vibrate(35);
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
                View inflate2 = ((LayoutInflater) this.input).inflate(R.layout.feedback_dialog, (ViewGroup) null);
                ((ImageView) inflate2.findViewById(R.id.error_image)).setImageDrawable(menuActivity.getResources().getDrawable(R.drawable.ic_bug));
                ((TextView) inflate2.findViewById(R.id.error_title)).setText(menuActivity.getString(R.string.error_title_splash));
                ((TextView) inflate2.findViewById(R.id.error_desc)).setText(menuActivity.getString(R.string.error_desc_big));
                ((TextView) inflate2.findViewById(R.id.device_name)).setText(menuActivity.getString(R.string.device_name) + ":\n" + Settings.Secure.getString(menuActivity.getContentResolver(), "android_id"));
                View sendButton = inflate2.findViewById(R.id.send_button);
                ((Button) sendButton).setText(menuActivity.getString(R.string.send));
                ViewHelper.setEnabledAndAlpha(sendButton, false, inflate2, R.id.send_button, 0.5f);
                RelativeLayout relativeLayout = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate2.findViewById(R.id.device_name_layout), 4, inflate2, R.id.device_name_layout), 4, inflate2, R.id.device_name_layout);
                LayoutTransition layoutTransition2 = relativeLayout.getLayoutTransition();
                layoutTransition2.enableTransitionType(4);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(menuActivity);
                builder2.setView(inflate2);
                AlertDialog create2 = builder2.create();
                create2.setCancelable(false);
                Window window2 = create2.getWindow();
                window2.getAttributes().windowAnimations = R.style.DialogAnimation;
                try {
                    create2.show();
                } catch (Exception unused2) {
                }
                EditText editText6 = (EditText) inflate2.findViewById(R.id.review_field);
                editText6.setVisibility(0);
                editText6.setHint(menuActivity.getString(R.string.hint_review));
                editText6.setSingleLine(false);
                editText6.setMaxLines(5);
                editText6.requestFocus();
                editText6.addTextChangedListener(new ButtonEnableWatcher(inflate2, 15));
                inflate2.findViewById(R.id.device_name).setOnLongClickListener(new DeviceIdCopyListener(menuActivity, 1));
                inflate2.findViewById(R.id.send_button).setOnClickListener(new SearchReportClickListener(menuActivity, editText6, create2, this.error, 7));
                inflate2.findViewById(R.id.cancel_button).setOnClickListener(new ActivityClickListener(menuActivity, create2, (Exception) this.error, 8));
                this.dialog.dismiss();
                return;
            // MenuActivity send step: same order as mode 1, with the Snackbar anchored to
            // version_number and FeedbackTaskListener mode 13, then a restart at SplashActivity.
            case 7:
                int i6 = MenuActivity.NO_VALUE;
                MenuActivity menuActivity2 = (MenuActivity) this.host;
                menuActivity2.getClass();
                try {
                    Vibrator vibrator7 = (Vibrator) menuActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator7.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator7.vibrate(50);
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                EditText editText7 = (EditText) this.input;
                if (ViewHelper.isTextEqual(editText7, "")) {
                    editText7.requestFocus();
                    return;
                }
                this.dialog.dismiss();
                Snackbar make6 = Snackbar.make(menuActivity2.getWindow().getDecorView(), menuActivity2.getString(R.string.sending), -1);
                make6.setAnchorView(menuActivity2.findViewById(R.id.version_number));
                make6.show();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    ViewHelper.getDocument(menuActivity2.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(menuActivity2, (Exception) this.error, editText7, 13));
                }
                Intent intent2 = new Intent(menuActivity2, SplashActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                menuActivity2.startActivity(intent2);
                menuActivity2.finish();
                menuActivity2.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            // SearchActivity dialog-building flow, handing mode 9 to send, mode 10 to cancel and a
            // ClipboardLongClickListener to the device line.
            case 8:
                int i7 = SearchActivity.DEFAULT_STATE;
                SearchActivity searchActivity = (SearchActivity) this.host;
                searchActivity.getClass();
                try {
                    Vibrator vibrator8 = (Vibrator) searchActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator8.vibrate(VibrationUtil.shortEffect());
                    } else {
                        vibrator8.vibrate(35);
                    }
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
                View inflate3 = ((LayoutInflater) this.input).inflate(R.layout.feedback_dialog, (ViewGroup) null);
                ((ImageView) inflate3.findViewById(R.id.error_image)).setImageDrawable(searchActivity.getResources().getDrawable(R.drawable.ic_bug));
                ((TextView) ViewHelper.setTextAndFind(searchActivity, R.string.error_desc_big, (TextView) ViewHelper.setTextAndFind(searchActivity, R.string.error_title_splash, (TextView) inflate3.findViewById(R.id.error_title), inflate3, R.id.error_desc), inflate3, R.id.device_name)).setText(searchActivity.getString(R.string.device_name) + ":\n" + Settings.Secure.getString(searchActivity.getContentResolver(), "android_id"));
                Button button2 = (Button) inflate3.findViewById(R.id.send_button);
                button2.setText(searchActivity.getString(R.string.send));
                ViewHelper.setEnabledAndAlpha(button2, false, inflate3, R.id.send_button, 0.5f);
                RelativeLayout relativeLayout2 = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate3.findViewById(R.id.device_name_layout), 4, inflate3, R.id.device_name_layout), 4, inflate3, R.id.device_name_layout);
                LayoutTransition layoutTransition3 = relativeLayout2.getLayoutTransition();
                layoutTransition3.enableTransitionType(4);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(searchActivity);
                builder3.setView(inflate3);
                AlertDialog create3 = builder3.create();
                create3.setCancelable(false);
                Window window3 = create3.getWindow();
                window3.getAttributes().windowAnimations = R.style.DialogAnimation;
                try {
                    create3.show();
                } catch (Exception unused3) {
                }
                EditText editText8 = (EditText) inflate3.findViewById(R.id.review_field);
                editText8.setVisibility(0);
                editText8.setHint(searchActivity.getString(R.string.hint_review));
                editText8.setSingleLine(false);
                editText8.setMaxLines(5);
                editText8.requestFocus();
                editText8.addTextChangedListener(new ButtonEnableWatcher(inflate3, 15));
                inflate3.findViewById(R.id.device_name).setOnLongClickListener(new ClipboardLongClickListener(searchActivity, 0));
                inflate3.findViewById(R.id.send_button).setOnClickListener(new SearchReportClickListener(searchActivity, editText8, create3, this.error, 9));
                inflate3.findViewById(R.id.cancel_button).setOnClickListener(new ActivityClickListener(searchActivity, create3, (Exception) this.error, 10));
                this.dialog.dismiss();
                return;
            // SearchActivity send step, anchored to loadMore_items_recycler and using
            // FeedbackTaskListener mode 14 before the restart at SplashActivity.
            case 9:
                int i8 = SearchActivity.DEFAULT_STATE;
                SearchActivity searchActivity2 = (SearchActivity) this.host;
                searchActivity2.getClass();
                try {
                    Vibrator vibrator9 = (Vibrator) searchActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator9.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator9.vibrate(50);
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                EditText editText9 = (EditText) this.input;
                if (ViewHelper.isTextEqual(editText9, "")) {
                    editText9.requestFocus();
                    return;
                }
                this.dialog.dismiss();
                Snackbar make7 = Snackbar.make(searchActivity2.getWindow().getDecorView(), searchActivity2.getString(R.string.sending), -1);
                make7.setAnchorView(searchActivity2.findViewById(R.id.loadMore_items_recycler));
                make7.show();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    ViewHelper.getDocument(searchActivity2.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(searchActivity2, (Exception) this.error, editText9, 14));
                }
                Intent intent3 = new Intent(searchActivity2, SplashActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                searchActivity2.startActivity(intent3);
                searchActivity2.finish();
                searchActivity2.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            // Send step whose host is a SearchWatcher; its target field is the SearchActivity used
            // for vibration, the Snackbar and firestore. As in mode 2, error is a String and the
            // screen stays in place after sending.
            case 10:
                SearchWatcher searchWatcher = (SearchWatcher) this.host;
                SearchActivity searchActivity3 = (SearchActivity) searchWatcher.target;
                try {
                    Vibrator vibrator10 = (Vibrator) searchActivity3.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator10.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator10.vibrate(50);
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                EditText editText10 = (EditText) this.input;
                if (ViewHelper.isTextEqual(editText10, "")) {
                    editText10.requestFocus();
                    return;
                }
                this.dialog.dismiss();
                Snackbar make8 = Snackbar.make(searchActivity3.getWindow().getDecorView(), searchActivity3.getString(R.string.sending), -1);
                make8.setAnchorView(searchActivity3.findViewById(R.id.loadMore_items_recycler));
                make8.show();
                if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    ViewHelper.getDocument(searchActivity3.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(searchWatcher, (String) this.error, editText10, 15));
                    return;
                }
                return;
            case 11:
                // Mode 11 is the SplashActivity dialog-building flow, kept in its own method.
                showFeedbackDialog(view);
                return;
            // Reached by mode 12 from showFeedbackDialog and by any unlisted value: the
            // SplashActivity send step, which reads the activity's own prefs field and ends with
            // finish() alone rather than starting another activity.
            default:
                int i9 = SplashActivity.FLAG_NONE;
                SplashActivity splashActivity2 = (SplashActivity) this.host;
                splashActivity2.getClass();
                try {
                    Vibrator vibrator11 = (Vibrator) splashActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator11.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator11.vibrate(50);
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
                EditText editText11 = (EditText) this.input;
                if (ViewHelper.isTextEqual(editText11, "")) {
                    editText11.requestFocus();
                    return;
                }
                this.dialog.dismiss();
                Snackbar make9 = Snackbar.make(splashActivity2.getWindow().getDecorView(), splashActivity2.getString(R.string.sending), -1);
                make9.setAnchorView(splashActivity2.findViewById(R.id.loadMore_items_recycler));
                make9.show();
                if (!splashActivity2.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    // The listener is registered before finish(), so FeedbackTaskListener mode 17
                    // runs on completion even though the activity is already finishing.
                    ViewHelper.getDocument(splashActivity2.firestore, "system", "bug_reports", 1).addOnCompleteListener(new FeedbackTaskListener(splashActivity2, (Exception) this.error, editText11, 17));
                }
                splashActivity2.finish();
                return;
        }
    }
}
