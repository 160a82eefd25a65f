/*
 * Handles taps on the categories screen. A single listener class chooses its behavior from an
 * integer action code fixed at construction. The codes run a search reset, open a Wikipedia
 * article in a Custom Tab, show a QR share dialog, change the bottom sheet state, resize the info
 * card, or show an about dialog. Most branches begin with a short haptic pulse whose failures are
 * swallowed. All state is read from and written to public fields and views of the
 * CategoriesActivity passed in, and follow-up work goes to other listener classes that receive the
 * same activity.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import sellania.qrutils.qrview.QRView;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import androidx.browser.customtabs.CustomTabsIntent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.util.VibrationUtil;
import app.helper.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the target activity and an action code; onClick switches on the code, so 0 to 4 each
 * select a branch and every other value falls into the about dialog branch.
 */
public final class CategoryActionListener implements View.OnClickListener {
    public final CategoriesActivity activity;
    public final int action;

    /**
     * The action value is not range-checked; an unexpected code silently shows the about dialog
     * rather than failing.
     */
    public CategoryActionListener(CategoriesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Reads the field once into a local so every branch works on the same activity reference.
        final CategoriesActivity activity = this.activity;
        switch (action) {
            case 0: {
                // The reset control's alpha doubles as state: only a fully transparent control
                // lets a tap through, so repeat taps once its fade-in has started do nothing. For
                // example, a first tap at alpha 0 starts a 150 ms fade to 1, and a second tap sees
                // a nonzero alpha and is ignored.
                if (activity.findViewById(R.id.resetSearch).getAlpha() == 0f) {
                    try {
                        // Any exception from the vibrator lookup or call is swallowed so haptics
                        // can never block the action; the API check uses the VibrationEffect
                        // overload on Android O (API 26) and later, and a 35 ms duration before
                        // that.
                        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationUtil.createVibrationEffect());
                        } else v.vibrate(35);
                    } catch (Exception ignored) {
                    }
                    // Puts the hint string back into the field as its text.
                    activity.searchField.setText(activity.getString(R.string.search_hint));
                    // The list and its scroller fade out over the same 150 ms as the reset control
                    // fades in, so all three transitions end together.
                    ViewHelper.animateAlpha(activity.categoryList, 0f, 150);
                    ViewHelper.animateAlpha(activity.fastScroller, 0f, 150);
                    activity.findViewById(R.id.resetSearch).animate().alpha(1f).setDuration(150);
                    // The delay matches the fade duration, so the updater runs only after the list
                    // has become invisible.
                    new Handler().postDelayed(new CategoriesUiUpdater(activity, 4), 150);
                }
                break;
            }
            case 1: {
                // Opens the Wikipedia article for the plant shown on the card
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationUtil.createVibrationEffect());
                    } else v.vibrate(35);
                } catch (Exception ignored) {
                }
                // The Custom Tab shows the page title in its toolbar; one built intent serves both
                // launch attempts below.
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                intentBuilder.setShowTitle(true);
                CustomTabsIntent b = intentBuilder.build();
                try {
                    // An app language of "vi" forces the Vietnamese Wikipedia; otherwise the
                    // subdomain comes from the device locale's language, not the app setting.
                    // Spaces in the title become underscores, so "Rosa canina" becomes
                    // title=Rosa_canina.
                    if (MainActivity.getAppLanguage().equals("vi")) {
                        b.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.plantDetailsTitle)).getText().toString().replaceAll(" ", "_")));
                    } else
                        b.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.plantDetailsTitle)).getText().toString().replaceAll(" ", "_")));
                } catch (Exception e) {
                    // If anything in the first attempt throws, the same URL is retried with the
                    // international-name field as the title; a second failure is reported instead
                    // of crashing the tap.
                    try {
                        if (MainActivity.getAppLanguage().equals("vi")) {
                            b.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.fieldInternationalName)).getText().toString().replaceAll(" ", "_")));
                        } else
                            b.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.fieldInternationalName)).getText().toString().replaceAll(" ", "_")));
                    } catch (Exception e2) {
                        // Only the second exception is recorded; the first one is dropped once the
                        // retry is attempted.
                        FirebaseCrashlytics.getInstance().recordException(e2);
                    }
                }
                break;
            }
            case 2: {
                // Shows a QR code with a share link for the current query
                if (!activity.query.equals("")) {
                    // Reached only with a non-empty query, so an empty search shows no dialog and
                    // gives no haptic feedback.
                    try {
                        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationUtil.createVibrationEffect());
                        } else v.vibrate(35);
                    } catch (Exception ignored) {
                    }
                    String c;
                    try {
                        // The slug keeps the query's case and turns spaces into hyphens, so "red
                        // rose" becomes "red-rose".
                        c = activity.query.replaceAll(" ", "-");
                    } catch (Exception e) {
                        // The fallback slug comes from the card's plant name, lowercased and
                        // hyphenated the same way.
                        c = ((TextView) activity.findViewById(R.id.fieldCardPlantName)).getText().toString().toLowerCase().replaceAll(" ", "-");
                    }
                    try {
                        // The link always carries the fixed "vi-" prefix, whatever the app or
                        // device language.
                        String link = "https://share.example/vi-" + c;
                        // Inflating with a null parent ignores the root's layout params, so the
                        // dialog window is sized explicitly after it is shown.
                        final android.view.View sheetView = android.view.LayoutInflater.from(activity).inflate(R.layout.qr_bottom_sheet, null);
                        QRView qrView = sheetView.findViewById(R.id.qr_code);
                        qrView.setErrorCorrection(0x2);
                        // The data must be assigned before generateCode, which renders from the
                        // current value.
                        qrView.data = link;
                        qrView.generateCode();

                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                        builder.setView(sheetView);
                        final android.app.AlertDialog dialog = builder.create();
                        // The animation style is set on the window before show so it applies to
                        // the entrance.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationStyle;
                        try {
                            // A failure to show is swallowed, but the window sizing below still
                            // runs on the created dialog.
                            dialog.show();
                        } catch (Exception ignored) {
                        }
                        dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
                        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
                        // copyFrom keeps every other window attribute, including the animation
                        // style, so only the width changes.
                        params.copyFrom(dialog.getWindow().getAttributes());
                        // Width is 170 dp converted to pixels and rounded; at density 2.75 this
                        // gives 467.5, stored as 468 px, while the height stays wrap content.
                        params.width = Math.round((170f * MainActivity.density));
                        dialog.getWindow().setAttributes(params);
                        // The share button gets the same link string, so the shared text always
                        // matches the encoded QR code.
                        sheetView.findViewById(R.id.shareQR).setOnClickListener(new ClickHandler(activity,0, link));
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                break;
            }
            case 3: {


                // Unlike the other branches, this one gives no haptic pulse.
                activity.bottomSheet.setState(5);
                break;
            }
            case 4: {
                // Toggles the info card between its heights and shows or hides the buttons on it
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationUtil.createVibrationEffect());
                    } else v.vibrate(35);
                } catch (Exception ignored) {
                }
                // Card elevation selects the mode. Heights are compared in dp by dividing the
                // pixel height by density and rounding, so 880 px at density 2.75 counts as 320.
                if (activity.infoCard.getCardElevation() != 0f) {
                    // One animator serves both directions: start shrinks the card from 320 to 150
                    // dp, and reverse grows it from 150 back to 320.
                    ValueAnimator heightAnimation = ValueAnimator.ofFloat(320f * MainActivity.density, 150f * MainActivity.density);
                    heightAnimation.setDuration(150);
                    heightAnimation.addUpdateListener(new CardHeightAnimatorListener(activity, heightAnimation, 0));
                    // A height other than 320 or 150 dp leaves this animator unused, so the card
                    // and buttons stay as they are.
                    if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 320) {
                        heightAnimation.start();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.hideCard)).hide();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.pollineReference)).hide();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.shareCurrent)).hide();
                    } else if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 150) {
                        heightAnimation.reverse();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.hideCard)).show();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.pollineReference)).show();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.shareCurrent)).show();
                    }
                } else {
                    // With zero elevation the card animates from its current pixel height down to
                    // 64 dp, and the buttons reappear only when the bottom sheet state is 4.
                    ValueAnimator heightAnimation = ValueAnimator.ofFloat(activity.infoCard.getLayoutParams().height, 64f * MainActivity.density);
                    heightAnimation.setDuration(150);
                    heightAnimation.addUpdateListener(new CategoryHeightAnimListener(activity, 3));
                    heightAnimation.start();
                    if (activity.bottomSheet.getState() == 4) {
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.hideCard)).show();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.pollineReference)).show();
                        ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.shareCurrent)).show();
                    }
                }
                // This check runs after either branch above, whatever the elevation: a card at 250
                // dp is grown to 320 dp.
                if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 250) {
                    ValueAnimator heightAnimation = ValueAnimator.ofFloat(250f * MainActivity.density, 320f * MainActivity.density);
                    heightAnimation.setDuration(150);
                    heightAnimation.addUpdateListener(new CategoryHeightAnimListener(activity, 4));
                    heightAnimation.start();
                }
                // With bottom sheet state 3, a card at 64 or 120 dp toggles between the two. From
                // 64 it grows to 120 and shows the buttons; from 120 the reversed animator shrinks
                // it to 64 and hides them.
                if (activity.bottomSheet.getState() == 3) {
                    if ((Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 64 || Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 120)) {
                        ValueAnimator heightAnimation = ValueAnimator.ofFloat(64f * MainActivity.density, 120f * MainActivity.density);
                        heightAnimation.setDuration(150);
                        heightAnimation.addUpdateListener(new CategoryHeightAnimListener(activity, 5));
                        if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 64) {
                            heightAnimation.start();
                            ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.hideCard)).show();
                            ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.pollineReference)).show();
                            ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.shareCurrent)).show();
                        } else {
                            heightAnimation.reverse();
                            ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.hideCard)).hide();
                            ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.pollineReference)).hide();
                            ((com.google.android.material.floatingactionbutton.FloatingActionButton) activity.findViewById(R.id.shareCurrent)).hide();
                        }
                    }
                }
                break;
            }
            default: {
                // Shows the about dialog with version, data update time and device id
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationUtil.createVibrationEffect());
                    } else v.vibrate(35);
                } catch (Exception ignored) {
                }
                // The about sheet is inflated without a parent, in the same way as the QR sheet.
                final android.view.View sheetView = android.view.LayoutInflater.from(activity).inflate(R.layout.about_bottom_sheet, null);
                // The text combines the version, the data update time read from preference
                // dataLink_ClientUpdate and formatted as dd.MM.yy.HH.mm in the default locale, the
                // about string and the device ANDROID_ID; a missing preference formats time 0, the
                // Unix epoch.
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                ((TextView) sheetView.findViewById(R.id.aboutText)).setText(activity.getString(R.string.app_version) + ": 1.5.0.1001010" + "\n" + activity.getString(R.string.app_version_data) + ": " + new SimpleDateFormat("dd.MM.yy.HH.mm").format(new Date(MainActivity.prefs.getLong("dataLink_ClientUpdate", 0))) + "\n\n" + activity.getString(R.string.app_about) + "\n\n" + activity.getString(R.string.device_id) + ": " + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                builder.setView(sheetView);
                // Cancelable, so back or an outside tap also dismisses the dialog besides the
                // close button.
                builder.setCancelable(true);
                final  android.app.AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationStyle;
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }
                // Both listeners are attached after show; the close handler receives the created
                // dialog so it can act on it directly.
                sheetView.findViewById(R.id.transparent).setOnTouchListener(new OverlayTouchListener(sheetView, 0));
                sheetView.findViewById(R.id.close).setOnClickListener(new DialogButtonListener(activity, dialog, 5));
                break;
            }

        }
    }

}
