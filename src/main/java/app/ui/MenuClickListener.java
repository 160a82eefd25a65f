/*
 * Dispatches clicks from MenuActivity by an action code fixed at construction. Each case either
 * opens a screen, a browser tab or an intent chooser, or builds an AlertDialog from a sheet layout
 * and wires its buttons to further listeners that carry their own codes. The dialog cases follow
 * one order: inflate the sheet, fill its texts, create the dialog, set the DialogAnimation style
 * on its window, show it, then attach listeners inside the sheet. The QR sheet's share button is
 * wired to a new MenuClickListener with code 9. Codes outside 0–13 reach default, which opens a
 * fixed developer page.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import sellania.qrutils.qrview.QRView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.util.VibrationUtil;
import app.helper.ViewHelper;
import androidx.browser.customtabs.CustomTabsIntent;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Chosen per button; codes 0 to 13 each have a case, and every other value, including
     * negatives, falls to default.
     */
    public final int action;
    public final MenuActivity activity;

    public MenuClickListener(MenuActivity activity, int i_action) {
        this.action = i_action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final MenuActivity activity = this.activity;

        switch (action) {
            case 0:
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    // API 26 is where Vibrator.vibrate accepts an effect object; older releases
                    // fall back to a 35 ms duration. A missing vibrator or any other failure only
                    // prints a trace.
                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.shortEffect());

                    } else {
                        // Supposed to be deprecated
                        v.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Resetting the scroll here means the menu shows from its top when the user comes
                // back from PurchaseActivity. The check skips the call when the view is already at
                // the top.
                if (activity.scrollView.getScrollY() > 0) {
                    activity.scrollView.smoothScrollTo(0, 0);
                }

                activity.startActivity(new Intent(activity, PurchaseActivity.class));
                // Must come straight after startActivity to replace the default transition with
                // these enter and exit animations.
                activity.overridePendingTransition(R.anim.activity_come_in, R.anim.far_fade_focus_out);
                break;

            case 1:
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.shortEffect());

                    } else {
                        // Supposed to be deprecated
                        v.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Inflated with a null parent because AlertDialog.setView attaches it later, so
                // layout params on the sheet's root are not applied.
                View sheetAbout = LayoutInflater.from(activity).inflate(R.layout.sheet_default, null);

                // The about text joins the version string, the last update time, the credits and
                // the device's Android ID. The update time is read from the prefs key
                // dataLink_ClientUpdate and formatted as dd.MM.yy.HH.mm in the default time zone.
                // If the key is absent the time is 0, the epoch, which prints as 01.01.70.00.00 in
                // UTC or the local equivalent.
                AlertDialog.Builder builderSelectorAbout = new AlertDialog.Builder(activity);
                ((TextView) sheetAbout.findViewById(R.id.sheet_default_text))
                        .setText(activity.getString(R.string.simple_about_version)
                                + ": " + "1.5.0.1001010" +
                                "\n"
                                + activity.getString(R.string.simple_about_date)
                                + ": " + new SimpleDateFormat("dd.MM.yy.HH.mm")
                                .format(new Date(MainActivity.prefs.getLong(
                                        "dataLink_ClientUpdate", 0)))
                                + "\n\n"
                                + activity.getString(R.string.simple_about_credits)
                                + "\n\n"
                                + activity.getString(R.string.simple_about_device_id)
                                + ": " + Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID));

                builderSelectorAbout.setView(sheetAbout);
                builderSelectorAbout.setCancelable(true);

                AlertDialog dialogAbout = builderSelectorAbout.create();
                // The animation style is set on the window attributes before show so that the
                // entry animation uses it too.
                dialogAbout.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogAbout.show();

                // The overlay and close listeners are attached after show. This dialog uses
                // overlay code 4 and close code 2, while case 13 builds the same text with codes 5
                // and 3.
                sheetAbout.findViewById(R.id.sheet_dialog_background)
                        .setOnTouchListener(
                                new OverlayTouchListener(
                                        sheetAbout, 4));

                sheetAbout.findViewById(R.id.sheet_close).setOnClickListener(
                        new MenuDialogClickListener(activity, dialogAbout, 2));
                break;

            case 2:
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.shortEffect());

                    } else {
                        // Supposed to be deprecated
                        v.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sheet QR
                try {
                    // The whole QR sheet is built inside a try whose exceptions are dropped
                    // without a trace. If any step fails, no dialog and no message appear.
                    View sheetQR = LayoutInflater.from(activity).inflate(R.layout.sheet_qr, null);

                    QRView qrView = sheetQR.findViewById(R.id.sheet_qr_view);
                    qrView.data = "https://plantapp.example/App-ThePlantae";
                    qrView.generateCode();

                    AlertDialog.Builder builderSelectorQR = new AlertDialog.Builder(activity);
                    builderSelectorQR.setView(sheetQR);
                    AlertDialog dialogQR = builderSelectorQR.create();
                    dialogQR.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialogQR.show();
                    // setLayout after show applies wrap-content sizing; the width set just below
                    // then replaces the width part.
                    dialogQR.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);

                    // Copying the live attributes means only the width changes. 170 dp becomes
                    // pixels through MainActivity.density, so a density of 2.0 gives 170 × 2.0 =
                    // 340 px, rounded to the nearest int.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialogQR.getWindow().getAttributes());
                    lp.width = Math.round(170 * MainActivity.density);
                    dialogQR.getWindow().setAttributes(lp);

                    // Share reuses this class with code 9, which opens the plain-text share
                    // chooser.
                    sheetQR.findViewById(R.id.sheet_qr_share).setOnClickListener(
                            new MenuClickListener(activity, 9));

                } catch (Exception ignore) {
                }
                break;

            case 3:
                // Hands the group URL to whatever app handles ACTION_VIEW. startActivity throws
                // ActivityNotFoundException when no installed app can take it.
                Intent intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://www.facebook.com/groups/theplantae"));
                activity.startActivity(intentFacebook);
                break;

            case 4:
                // Open the FAQ page
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // setShowTitle puts the page title in the tab's toolbar rather than only the URL.
                builder.setShowTitle(true);
                builder.build().launchUrl(activity, Uri.parse(
                        "https://developers.plantapp.example/projects/the-plantae/#bloc-faq"));
                break;

            case 5:
                // Cases 5 to 8 build the same sheet: error icon, error title, and the generic
                // error text followed by the offline text. They differ only in the
                // MenuDialogClickListener code attached to the yes button (8, 9, 12 and 7). None
                // of them vibrates first.
                View sheetError = LayoutInflater.from(activity).inflate(R.layout.sheet_message, null);

                ((ImageView) sheetError.findViewById(R.id.sheet_icon)).setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.sheet_error));

                ((TextView) sheetError.findViewById(R.id.sheet_title)).setText(
                        activity.getString(R.string.result_message_error));

                // sheet_no and View.GONE are passed to the helper in the same call that sets the
                // message text.
                ViewHelper.setTextAndVisibility((TextView) sheetError.findViewById(R.id.sheet_text),
                        activity.getString(R.string.message_type_error_message)
                                + " "
                                + activity.getString(R.string.message_type_error_offline),
                        sheetError,
                        R.id.sheet_no,
                        View.GONE);

                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        sheetError.findViewById(R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetError,
                        R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetError,
                        R.id.sheet_scrollview)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                // Not cancelable, so back presses and taps outside leave it open. The yes button's
                // listener is the only way out that this code wires.
                AlertDialog.Builder builderErrorSufficient = new AlertDialog.Builder(activity);
                builderErrorSufficient.setView(sheetError);
                builderErrorSufficient.setCancelable(false);

                AlertDialog dialogErrorSufficient = builderErrorSufficient.create();
                dialogErrorSufficient.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogErrorSufficient.show();

                // The yes button is wired after show; code 8 is this dialog's variant.
                sheetError.findViewById(R.id.sheet_yes).setOnClickListener(
                        new MenuDialogClickListener(activity, dialogErrorSufficient, 8));
                break;

            case 6:
                // Same error sheet as case 5; only the dialog listener code differs.
                View sheetErrorPremium = LayoutInflater.from(activity).inflate(R.layout.sheet_message, null);

                ((ImageView) sheetErrorPremium.findViewById(R.id.sheet_icon)).setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.sheet_error));

                ((TextView) sheetErrorPremium.findViewById(R.id.sheet_title)).setText(
                        activity.getString(R.string.result_message_error));

                ViewHelper.setTextAndVisibility((TextView) sheetErrorPremium.findViewById(R.id.sheet_text),
                        activity.getString(R.string.message_type_error_message)
                                + " "
                                + activity.getString(R.string.message_type_error_offline),
                        sheetErrorPremium,
                        R.id.sheet_no,
                        View.GONE);

                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        sheetErrorPremium.findViewById(R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetErrorPremium,
                        R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetErrorPremium,
                        R.id.sheet_scrollview)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                AlertDialog.Builder builderErrorPremium = new AlertDialog.Builder(activity);
                builderErrorPremium.setView(sheetErrorPremium);
                builderErrorPremium.setCancelable(false);

                AlertDialog dialogErrorPremium = builderErrorPremium.create();
                dialogErrorPremium.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogErrorPremium.show();

                // Code 9 here, compared with 8 in case 5.
                sheetErrorPremium.findViewById(R.id.sheet_yes).setOnClickListener(
                        new MenuDialogClickListener(activity, dialogErrorPremium, 9));
                break;

            case 7:
                // Same error sheet again, closed through code 12.
                View sheetErrorInternet =
                        LayoutInflater.from(activity).inflate(R.layout.sheet_message, null);

                ((ImageView) sheetErrorInternet.findViewById(R.id.sheet_icon)).setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.sheet_error));

                ((TextView) sheetErrorInternet.findViewById(R.id.sheet_title)).setText(
                        activity.getString(R.string.result_message_error));

                ViewHelper.setTextAndVisibility((TextView) sheetErrorInternet.findViewById(R.id.sheet_text),
                        activity.getString(R.string.message_type_error_message)
                                + " "
                                + activity.getString(R.string.message_type_error_offline),
                        sheetErrorInternet,
                        R.id.sheet_no,
                        View.GONE);

                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        sheetErrorInternet.findViewById(R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetErrorInternet,
                        R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetErrorInternet,
                        R.id.sheet_scrollview)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                AlertDialog.Builder builderErrorInternet = new AlertDialog.Builder(activity);
                builderErrorInternet.setView(sheetErrorInternet);
                builderErrorInternet.setCancelable(false);

                AlertDialog dialogErrorInternet = builderErrorInternet.create();
                dialogErrorInternet.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogErrorInternet.show();

                // Code 12 is this variant's yes-button action.
                sheetErrorInternet.findViewById(R.id.sheet_yes).setOnClickListener(
                        new MenuDialogClickListener(activity, dialogErrorInternet, 12));
                break;

            case 8:
                // Same error sheet, closed through code 7.
                View sheetErrorMaintenance =
                        LayoutInflater.from(activity).inflate(R.layout.sheet_message, null);

                ((ImageView) sheetErrorMaintenance.findViewById(R.id.sheet_icon)).setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.sheet_error));

                ((TextView) sheetErrorMaintenance.findViewById(R.id.sheet_title)).setText(
                        activity.getString(R.string.result_message_error));

                ViewHelper.setTextAndVisibility((TextView) sheetErrorMaintenance.findViewById(R.id.sheet_text),
                        activity.getString(R.string.message_type_error_message)
                                + " "
                                + activity.getString(R.string.message_type_error_offline),
                        sheetErrorMaintenance,
                        R.id.sheet_no,
                        View.GONE);

                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        sheetErrorMaintenance.findViewById(R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetErrorMaintenance,
                        R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetErrorMaintenance,
                        R.id.sheet_scrollview)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                AlertDialog.Builder builderErrorMaintenance = new AlertDialog.Builder(activity);
                builderErrorMaintenance.setView(sheetErrorMaintenance);
                builderErrorMaintenance.setCancelable(false);

                AlertDialog dialogErrorMaintenance = builderErrorMaintenance.create();
                dialogErrorMaintenance.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogErrorMaintenance.show();

                // Code 7 is this variant's yes-button action.
                sheetErrorMaintenance.findViewById(R.id.sheet_yes).setOnClickListener(
                        new MenuDialogClickListener(activity, dialogErrorMaintenance, 7));
                break;

            case 9:
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.shortEffect());

                    } else {
                        v.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Plain-text share. The subject comes from intent_title, and the body is
                // intent_text, a space, then the same link the QR sheet encodes. createChooser
                // shows the picker even if a default app is set.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.intent_title));
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        activity.getString(R.string.intent_text)
                                + " "
                                + "https://plantapp.example/App-ThePlantae");
                activity.startActivity(
                        Intent.createChooser(
                                intent,
                                activity.getString(R.string.intent_chooser)));
                break;

            case 10:
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.shortEffect());
                    } else {
                        v.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Builds a download-failed report sheet. The sub text shows the device ID, the yes
                // button is relabelled as send, and a hidden edit text is revealed below for a
                // message.
                View sheetDownloadFailed =
                        LayoutInflater.from(activity).inflate(R.layout.sheet_message, null);

                ((ImageView) sheetDownloadFailed.findViewById(R.id.sheet_icon)).setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.sheet_datalink_download));

                ((TextView) sheetDownloadFailed.findViewById(R.id.sheet_title)).setText(
                        activity.getString(R.string.sheet_download_title));

                ((TextView) sheetDownloadFailed.findViewById(R.id.sheet_text)).setText(
                        activity.getString(R.string.sheet_download_text));

                ((TextView) sheetDownloadFailed.findViewById(R.id.sheet_sub_text)).setText(
                        activity.getString(R.string.simple_about_device_id)
                                + ":\n"
                                + Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID));

                ((Button) sheetDownloadFailed.findViewById(R.id.sheet_yes)).setText(
                        activity.getString(R.string.sheet_send));

                // Send starts disabled at 0.5 alpha. The ButtonEnableWatcher added later is the
                // text-change listener on the message field that holds this sheet.
                ViewHelper.setEnabledAndAlpha(sheetDownloadFailed.findViewById(R.id.sheet_yes),
                        false,
                        sheetDownloadFailed,
                        R.id.sheet_yes,
                        0.5f);

                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        sheetDownloadFailed.findViewById(R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetDownloadFailed,
                        R.id.sheet_scrollview),
                        LayoutTransition.CHANGING,
                        sheetDownloadFailed,
                        R.id.sheet_scrollview)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                AlertDialog.Builder builderDownloadFailed = new AlertDialog.Builder(activity);
                builderDownloadFailed.setView(sheetDownloadFailed);
                AlertDialog dialogDownloadFailed = builderDownloadFailed.create();
                // Cancelable is set on the dialog here rather than on the builder. Either way,
                // back presses and taps outside do not close it.
                dialogDownloadFailed.setCancelable(false);
                dialogDownloadFailed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                // A failure to show is dropped without a trace, and the field setup below still
                // runs on the sheet.
                try {
                    dialogDownloadFailed.show();
                } catch (Exception ignore) {
                }

                // The edit text is set up after show. requestFocus moves input focus to it, and it
                // grows to at most five visible lines.
                EditText editTextDownloadFailed =
                        sheetDownloadFailed.findViewById(R.id.sheet_edit_text);
                editTextDownloadFailed.setVisibility(View.VISIBLE);
                editTextDownloadFailed.setHint(activity.getString(R.string.sheet_message_hint));
                editTextDownloadFailed.setSingleLine(false);
                editTextDownloadFailed.setMaxLines(5);
                editTextDownloadFailed.requestFocus();
                editTextDownloadFailed.addTextChangedListener(
                        new ButtonEnableWatcher(
                                sheetDownloadFailed,
                                7));

                // Long-pressing the ID text uses DeviceIdCopyListener with code 2, which is a
                // different class from DeviceIdCopyListener2.
                sheetDownloadFailed.findViewById(R.id.sheet_sub_text).setOnLongClickListener(
                        new DeviceIdCopyListener(activity, 2));

                // Send passes both the message field and the dialog to ActivityClickListener with
                // code 9. The no button closes the dialog through MenuDialogClickListener code 11.
                sheetDownloadFailed.findViewById(R.id.sheet_yes).setOnClickListener(
                        new ActivityClickListener(
                                activity,
                                editTextDownloadFailed,
                                dialogDownloadFailed,
                                9));

                sheetDownloadFailed.findViewById(R.id.sheet_no).setOnClickListener(
                        new MenuDialogClickListener(activity, dialogDownloadFailed, 11));
                break;

            case 11:
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
                String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                Intent intentReport = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto",
                                "contact@plantapp.example",
                                null));

                // The subject ends with the device ID so each report names the device it came
                // from.
                intentReport.putExtra(Intent.EXTRA_SUBJECT, "The Plantae issue - ID " + deviceId);

                activity.startActivity(Intent.createChooser(intentReport, "Email"));
                break;

            case 12:
                // Open the FAQ page
                CustomTabsIntent.Builder builderFeedback = new CustomTabsIntent.Builder();
                // Same FAQ tab as case 4, built through its own builder.
                builderFeedback.setShowTitle(true);
                builderFeedback.build().launchUrl(activity, Uri.parse(
                        "https://developers.plantapp.example/projects/the-plantae/#bloc-faq"));
                break;

            case 13:
                try {
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.shortEffect());

                    } else {
                        v.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same about text as case 1, but the overlay and close listeners below use codes 5
                // and 3.
                View sheetCredits = LayoutInflater.from(activity).inflate(R.layout.sheet_default, null);
                AlertDialog.Builder builderCredits = new AlertDialog.Builder(activity);

                ((TextView) sheetCredits.findViewById(R.id.sheet_default_text))
                        .setText(activity.getString(R.string.simple_about_version)
                                + ": " + "1.5.0.1001010" +
                                "\n"
                                + activity.getString(R.string.simple_about_date)
                                + ": " + new SimpleDateFormat("dd.MM.yy.HH.mm")
                                .format(new Date(MainActivity.prefs.getLong(
                                        "dataLink_ClientUpdate", 0)))
                                + "\n\n"
                                + activity.getString(R.string.simple_about_credits)
                                + "\n\n"
                                + activity.getString(R.string.simple_about_device_id)
                                + ": " + Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                builderCredits.setView(sheetCredits);
                builderCredits.setCancelable(true);
                AlertDialog dialogCredits = builderCredits.create();
                dialogCredits.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogCredits.show();

                sheetCredits.findViewById(R.id.sheet_dialog_background).setOnTouchListener(
                        new OverlayTouchListener(sheetCredits, 5));

                sheetCredits.findViewById(R.id.sheet_close).setOnClickListener(
                        new MenuDialogClickListener(activity, dialogCredits, 3));
                break;

            default:
                // Reached by every code not matched above; the developer page opens through
                // ACTION_VIEW, which throws if no app can handle it.
                Intent intentTab = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                activity.startActivity(intentTab);

                break;
        }
    }
}
