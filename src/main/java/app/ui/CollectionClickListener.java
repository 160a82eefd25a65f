/*
 * Dispatches clicks in CollectionActivity by an action code fixed at construction. Code 0 opens
 * the shown plant's Wikipedia page in a Custom Tab. Code 1 shows a dialog with a QR code of a
 * share link, code 2 a feedback dialog, and code 3 an info dialog with the app version, the last
 * client update time and the ANDROID_ID. Code 4 changes the state of the activity's bottom sheet,
 * and any other code toggles the detail card's height with short animators while showing or hiding
 * three floating action buttons. Each dialog passes itself to the listeners it attaches to its
 * buttons, so those handlers can act on it. Shared state read here includes the card's layout
 * height, the bottom-sheet state, hasDetails, MainActivity.density and MainActivity.prefs.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import sellania.qrutils.qrview.QRView;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.helper.ViewHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.VibrationUtil;

public final class CollectionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 4 choose a specific action; every other value falls to the default card-height
     * toggle.
     */
    public final int action;
    public final CollectionActivity activity;

    public CollectionClickListener(CollectionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        CollectionActivity activity = this.activity;
        // Each branch ends in return, so one click performs exactly one action.
        switch (this.action) {
            case 0: {
                // Haptic feedback is best effort; a missing vibrator or a failed vibrate is
                // swallowed so the real action still runs.
                try {
                    Vibrator vibrator2 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator2.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator2.vibrate(35L);
                    }
                } catch (Exception ignore_exception) {
                }

                // Open the plant's Wikipedia article, without the bracketed suffix of the title
                CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
                // Shows the page title in the Custom Tab toolbar; the built intent is reused by
                // every launch path below.
                tabBuilder.setShowTitle(true);
                CustomTabsIntent browserIntent = tabBuilder.build();
                try {
                    // A bracketed suffix is detected by the literal " (" with its leading space,
                    // so a bracket with no space before it stays in the title.
                    TextView titleText = (TextView) activity.findViewById(2131362036);
                    if (titleText.getText().toString().contains(" (")) {
                        // App language "vi" always targets the Vietnamese Wikipedia; any other
                        // language uses the device locale's language code as the subdomain, so a
                        // "de" locale opens the German site.
                        if (MainActivity.getAppLanguage().equals("vi")) {
                            // Example: "Aloe vera (Medicinal)" is cut at " (" to "Aloe vera", and
                            // spaces become underscores, giving the title "Aloe_vera".
                            browserIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + titleText.getText().toString().substring(0, titleText.getText().toString().indexOf(" (")).replaceAll(" ", "_")));
                        } else {
                            browserIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + titleText.getText().toString().substring(0, titleText.getText().toString().indexOf(" (")).replaceAll(" ", "_")));
                        }
                    } else if (MainActivity.getAppLanguage().equals("vi")) {
                        browserIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + titleText.getText().toString().replaceAll(" ", "_")));
                    } else {
                        browserIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + titleText.getText().toString().replaceAll(" ", "_")));
                    }
                } catch (Exception exception) {
                    // Any failure above, such as the title view being absent, switches to this
                    // other text view; its text is used whole, with no bracket stripping.
                    TextView fallbackText = (TextView) activity.findViewById(2131362316);
                    if (MainActivity.getAppLanguage().equals("vi")) {
                        browserIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + fallbackText.getText().toString().replaceAll(" ", "_")));
                    } else {
                        browserIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + fallbackText.getText().toString().replaceAll(" ", "_")));
                    }
                }
                return;
            }
            case 1: {
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignore_exception) {
                }

                try {
                    TextView titleView = (TextView) activity.findViewById(2131362036);
                    // Slug of the whole title: lower-cased, with spaces turned into hyphens, so
                    // "Aloe Vera" becomes "aloe-vera".
                    String fullSlug = titleView.getText().toString().toLowerCase().replaceAll(" ", "-");
                    // With a " (" suffix the slug is built only from the part before it, so "Aloe
                    // Vera (Medicinal)" also becomes "aloe-vera"; otherwise the full slug is used.
                    String part2 = titleView.getText().toString().contains(" (") ? titleView.getText().toString().substring(0, titleView.getText().toString().indexOf(" (")).toLowerCase().replaceAll(" ", "-") : fullSlug;
                    String shareLinkText = "https://links.example/vi-" + part2;
                    // Inflated with no parent, so the root's own layout attributes are not applied
                    // and the dialog window is sized explicitly after it is shown.
                    View modalBottomSheet = LayoutInflater.from(activity).inflate(2131558469, null);
                    QRView qrView = (QRView) modalBottomSheet.findViewById(2131362414);
                    // Configures and renders the QR view; the link text has to be set before generateCode()
                    // is called.
                    qrView.setErrorCorrection(4);
                    qrView.data = shareLinkText;
                    qrView.generateCode();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                    builder1.setView(modalBottomSheet);
                    AlertDialog dialog = builder1.create();
                    // The window animation style must be set on the window attributes before
                    // show() for the enter animation to use it.
                    dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                    try {
                        // A failed show() is ignored so the sizing and the button wiring below
                        // still run.
                        dialog.show();
                    } catch (Exception ignore_exception) {
                    }

                    // -2 is WRAP_CONTENT for both width and height.
                    dialog.getWindow().setLayout(-2, -2);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    // Replaces the wrapped width with a fixed 170 dp in pixels; at density 2.0
                    // that is 340 px, while the height stays wrapped.
                    lp.width = Math.round(MainActivity.density * 170.0F);
                    dialog.getWindow().setAttributes(lp);
                    // The share button gets the same link text that the QR code encodes, so both
                    // give the same link.
                    modalBottomSheet.findViewById(2131362120).setOnClickListener(new ShareLinkClickListener(activity, 4, shareLinkText));
                } catch (Exception exception) {
                    exception.toString();
                    // Any failure while building or showing the QR dialog is sent to Crashlytics
                    // instead of crashing the click.
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
                return;
            }
            case 2: {
                try {
                    Vibrator vibrator1 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        // Double-pulse pattern for this action; on API 26 and up it goes through
                        // the shared waveform helper.
                        vibrator1.vibrate(VibrationUtil.waveformEffect(new long[]{35L, 35L, 35L, 0L}));
                    } else {
                        // The legacy waveform uses a different timing array; repeat index -1 plays
                        // it once.
                        vibrator1.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                    }
                } catch (Exception ignore_exception) {
                }

                try {
                    // Fills the feedback dialog's icon, title and body from resources before it is
                    // shown.
                    View feedbackDialogView = LayoutInflater.from(activity).inflate(2131558467, null);
                    ((ImageView) feedbackDialogView.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230936));
                    ((TextView) feedbackDialogView.findViewById(2131362070)).setText(activity.getString(2131952101));
                    ((TextView) feedbackDialogView.findViewById(2131362069)).setText(activity.getString(2131952102));
                    ((LinearLayout) feedbackDialogView.findViewById(2131362059)).getLayoutTransition().enableTransitionType(4);
                    ((ScrollView) feedbackDialogView.findViewById(2131362059).getParent()).getLayoutTransition().enableTransitionType(4);
                    ((RelativeLayout) feedbackDialogView.findViewById(2131362059).getParent().getParent()).getLayoutTransition().enableTransitionType(4);
                    // Transition type 4 is LayoutTransition.CHANGING. Enabling it on the
                    // LinearLayout, its ScrollView parent and its RelativeLayout grandparent lets
                    // size changes animate through the whole chain. The casts need exactly that
                    // nesting; a different layout throws and is logged below.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                    builder2.setView(feedbackDialogView);
                    builder2.setCancelable(true);
                    AlertDialog dialog1 = builder2.create();
                    // Uses the same window animation style as the other dialogs in this listener.
                    dialog1.getWindow().getAttributes().windowAnimations = 2132017456;
                    try {
                        dialog1.show();
                    } catch (Exception ignore_exception) {
                    }

                    // Both buttons get the dialog itself, with actions 6 and 7, so their handlers
                    // can act on it.
                    feedbackDialogView.findViewById(2131362067).setOnClickListener(new CollectionDialogClickListener(activity, dialog1, 6));
                    feedbackDialogView.findViewById(2131362065).setOnClickListener(new CollectionDialogClickListener(activity, dialog1, 7));
                } catch (Exception exception2) {
                    ViewHelper.logError(exception2, exception2);
                }
                return;
            }
            case 3: {
                try {
                    Vibrator vibrator3 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator3.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator3.vibrate(35L);
                    }
                } catch (Exception ignore_exception) {
                }

                // Not wrapped in a try, unlike the QR and feedback dialogs.
                View modalBottomSheet_1 = LayoutInflater.from(activity).inflate(2131558466, null);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
                ((TextView) modalBottomSheet_1.findViewById(2131361887)).setText(activity.getString(2131951933) + ": 1.5.0.1001010\n" + activity.getString(2131951934) + ": " + new SimpleDateFormat("dd.MM.yy.HH.mm").format(new Date(MainActivity.prefs.getLong("dataLink_ClientUpdate", 0L))) + "\n\n" + activity.getString(2131951932) + "\n\n" + activity.getString(2131951938) + ": " + Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                // Info text: version label, last client update formatted as dd.MM.yy.HH.mm, a
                // fixed string, and the labelled ANDROID_ID. A missing "dataLink_ClientUpdate"
                // preference reads as 0 and is formatted as the epoch in the device time zone.
                builder3.setView(modalBottomSheet_1);
                builder3.setCancelable(true);
                AlertDialog dialog2 = builder3.create();
                dialog2.getWindow().getAttributes().windowAnimations = 2132017456;
                try {
                    dialog2.show();
                } catch (Exception ignore_exception) {
                }

                // Mode 1 of the overlay touch listener receives the dialog's root view.
                modalBottomSheet_1.findViewById(2131362449).setOnTouchListener(new OverlayTouchListener(modalBottomSheet_1, 1));
                // Action 4 of the dialog listener receives this dialog.
                modalBottomSheet_1.findViewById(2131361996).setOnClickListener(new CollectionDialogClickListener(activity, dialog2, 4));
                return;
            }
            case 4: {
                // No haptic feedback here, unlike every other action.
                activity.bottomSheet.setState(5);
                return;
            }
            default: {
                try {
                    Vibrator vibrator4 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator4.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator4.vibrate(35L);
                    }
                } catch (Exception ignore_exception) {
                }

                // Heights are compared in dp: 320/150 for an elevated card, 64/120 otherwise
                if (activity.detailCard.getCardElevation() != 0.0F) {
                    float density = MainActivity.density;
                    // Elevated cards move between 320 dp and 150 dp; a single animator covers both
                    // directions, because start() runs 320→150 and reverse() runs 150→320.
                    ValueAnimator collapseExpandHeightAnimAlt = ValueAnimator.ofFloat(density * 320.0F, density * 150.0F);
                    collapseExpandHeightAnimAlt.setDuration(150L);
                    collapseExpandHeightAnimAlt.addUpdateListener(new CardHeightAnimatorListener(activity, collapseExpandHeightAnimAlt, 1));
                    // Heights are compared by rounding pixels back to dp; at density 3.0 a 960 px
                    // card gives 320. A height matching neither 320 nor 150 leaves the card and
                    // the buttons untouched.
                    if (Math.round(activity.detailCard.getLayoutParams().height / MainActivity.density) == 320) {
                        collapseExpandHeightAnimAlt.start();
                        ((FloatingActionButton) activity.findViewById(2131362116)).hide();
                        ((FloatingActionButton) activity.findViewById(2131362118)).hide();
                        ((FloatingActionButton) activity.findViewById(2131362117)).hide();
                    } else if (Math.round(activity.detailCard.getLayoutParams().height / MainActivity.density) == 150) {
                        // Expanding brings the buttons back; the button with id 2131362118 returns
                        // only when hasDetails is set.
                        collapseExpandHeightAnimAlt.reverse();
                        ((FloatingActionButton) activity.findViewById(2131362116)).show();
                        if (activity.hasDetails) {
                            ((FloatingActionButton) activity.findViewById(2131362118)).show();
                        }

                        ((FloatingActionButton) activity.findViewById(2131362117)).show();
                    }
                } else {
                    // Flat cards always animate from their current height down to 64 dp. The
                    // buttons reappear only when the bottom sheet's state is 4.
                    ValueAnimator collapseExpandHeightAnim = ValueAnimator.ofFloat(activity.detailCard.getLayoutParams().height, MainActivity.density * 64.0F);
                    collapseExpandHeightAnim.setDuration(150L);
                    collapseExpandHeightAnim.addUpdateListener(new CollectionAnimatorUpdateListener(activity, 2));
                    collapseExpandHeightAnim.start();
                    if (activity.bottomSheet.getState() == 4) {
                        ((FloatingActionButton) activity.findViewById(2131362116)).show();
                        if (activity.hasDetails) {
                            ((FloatingActionButton) activity.findViewById(2131362118)).show();
                        }

                        ((FloatingActionButton) activity.findViewById(2131362117)).show();
                    }
                }

                // Checked after the branch above, using the layout height read at this point; a
                // card at 250 dp is animated up to 320 dp.
                if (Math.round(activity.detailCard.getLayoutParams().height / MainActivity.density) == 250) {
                    float density = MainActivity.density;
                    ValueAnimator animatorSet1 = ValueAnimator.ofFloat(250.0F * density, density * 320.0F);
                    animatorSet1.setDuration(150L);
                    animatorSet1.addUpdateListener(new CollectionAnimatorUpdateListener(activity, 3));
                    animatorSet1.start();
                }

                // Applies only when the bottom sheet's state is 3 and the card sits at 64 dp or
                // 120 dp.
                if (activity.bottomSheet.getState() == 3 && (Math.round(activity.detailCard.getLayoutParams().height / MainActivity.density) == 64
                        || Math.round(activity.detailCard.getLayoutParams().height / MainActivity.density) == 120)) {
                    float density = MainActivity.density;
                    ValueAnimator animatorSet = ValueAnimator.ofFloat(64.0F * density, density * 120.0F);
                    animatorSet.setDuration(150L);
                    animatorSet.addUpdateListener(new CollectionAnimatorUpdateListener(activity, 4));
                    // From 64 dp the card grows to 120 dp and the buttons are shown; from 120 dp
                    // reverse() shrinks it to 64 dp and hides them.
                    if (Math.round(activity.detailCard.getLayoutParams().height / MainActivity.density) == 64) {
                        animatorSet.start();
                        ((FloatingActionButton) activity.findViewById(2131362116)).show();
                        if (activity.hasDetails) {
                            ((FloatingActionButton) activity.findViewById(2131362118)).show();
                        }

                        ((FloatingActionButton) activity.findViewById(2131362117)).show();
                    } else {
                        animatorSet.reverse();
                        ((FloatingActionButton) activity.findViewById(2131362116)).hide();
                        ((FloatingActionButton) activity.findViewById(2131362118)).hide();
                        ((FloatingActionButton) activity.findViewById(2131362117)).hide();
                    }
                }
                return;
            }
        }
    }
}
