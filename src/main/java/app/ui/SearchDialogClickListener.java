/*
 * Handles clicks for a dialog tied to the search screen, and each instance's action number picks
 * what a click does. Every branch is built from the same few steps: a short or long haptic pulse,
 * dismissing the dialog, or closing the activity with a fixed animation pair. Other branches open
 * a web address read from shared preferences, click another view once microphone permission is
 * held, or restart the app at its splash screen. Branches that close the activity always dismiss
 * the dialog first.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.util.VibrationUtil;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

public final class SearchDialogClickListener implements View.OnClickListener {
    public final int action;
    public final SearchActivity activity;
    public final AlertDialog dialog;

    /**
     * The action is not range-checked, so action 19 or -1, for example, reaches the default branch
     * and restarts the app at SplashActivity.
     */
    public SearchDialogClickListener(SearchActivity searchActivity, AlertDialog alertDialog, int i) {
        this.action = i;
        this.activity = searchActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog2 = this.dialog;
        SearchActivity hostActivity2 = this.activity;
        // By effect: 0, 1, 2, 4 and 18 give a short pulse then dismiss; 8, 9 and 10 give a long
        // pulse then dismiss; 3 and 17 add closing the activity after a long pulse. 6, 11, 13 and
        // 15 dismiss and close with no pulse; 7, 12, 14 and 16 also open the stored address first;
        // 5 handles the microphone.
        switch (this.action) {
            case 0:
                int i = SearchActivity.DEFAULT_STATE;
                // The result is discarded; the call throws NullPointerException when the activity
                // is null, so a null host fails before any effect.
                hostActivity2.getClass();
                // Any exception from fetching the vibrator service or from vibrate, including a
                // NullPointerException when no service is returned, is printed. The dismiss below
                // still runs.
                try {
                    Vibrator vibrator = (Vibrator) hostActivity2.getSystemService("vibrator");
                    // From API 26 on, the pulse is the object returned by VibrationUtil; older
                    // releases take a plain duration, 35 ms for the short pulse.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismiss comes after the vibrate call, so the dialog closes only once the pulse
                // has been requested.
                dialog2.dismiss();
                return;
            case 1:
            // Actions 1 and 2 share one body by falling through.
            case 2:
                int i2 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator2 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator2.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator2.vibrate(35);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                dialog2.dismiss();
                return;
            case 3:
                int i3 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator3 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator3.vibrate(VibrationUtil.longVibration());
                    } else {
                        // The long pulse on older releases is 50 ms instead of 35.
                        vibrator3.vibrate(50);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                dialog2.dismiss();
                // finishAfterTransition lets an exit transition run before the activity closes; on
                // API 21 and below, plain finish is used.
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                // Called right after finishing so the close uses this enter and exit animation
                // pair instead of the default. Every branch that closes the activity uses the same
                // pair.
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 4:
                int i4 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator4 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator4.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator4.vibrate(35);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                dialog2.dismiss();
                return;
            case 5:
                int i5 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator5 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator5.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator5.vibrate(50);
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                // Ask for the microphone first; only start voice input once it is granted
                if (ContextCompat.checkSelfPermission(hostActivity2, "android.permission.RECORD_AUDIO") != 0) {
                    // Request code 0 identifies this request in the activity's permission result.
                    // The dialog is left open in this path, and nothing in this listener repeats
                    // the click after a grant.
                    ActivityCompat.requestPermissions(hostActivity2, new String[]{"android.permission.RECORD_AUDIO"}, 0);
                } else {
                    dialog2.dismiss();
                    // performClick runs the listener attached to that view in the activity's
                    // layout as if it had been tapped, after the dialog is gone.
                    hostActivity2.findViewById(2131362620).performClick();
                }
                return;
            case 6:
                int i6 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                // No pulse here; the dialog is closed and the screen is left.
                dialog2.dismiss();
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 7:
                int i7 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                dialog2.dismiss();
                // The address comes from MainActivity.prefs under the key overloadReason, with a
                // fixed fallback when nothing is stored. The VIEW intent lets the system choose
                // the app, and the search screen closes behind it.
                hostActivity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.prefs.getString("overloadReason", "https://community.example/announcement"))));
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 8:
                int i8 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator6 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator6.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator6.vibrate(50);
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                dialog2.dismiss();
                return;
            case 9:
                int i9 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator7 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator7.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator7.vibrate(50);
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                dialog2.dismiss();
                return;
            case 10:
                int i10 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator8 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator8.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator8.vibrate(50);
                    }
                } catch (Exception unused) {
                }
                dialog2.dismiss();
                return;
            case 11:
                int i11 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                dialog2.dismiss();
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 12:
                int i12 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                dialog2.dismiss();
                // Same steps as action 7: open the stored address, then close the search screen.
                hostActivity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.prefs.getString("overloadReason", "https://community.example/announcement"))));
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 13:
                int i13 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                dialog2.dismiss();
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 14:
                int i14 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                dialog2.dismiss();
                hostActivity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.prefs.getString("overloadReason", "https://community.example/announcement"))));
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 15:
                int i15 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                dialog2.dismiss();
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 16:
                int i16 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                dialog2.dismiss();
                hostActivity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.prefs.getString("overloadReason", "https://community.example/announcement"))));
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 17:
                int i17 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator9 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator9.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator9.vibrate(50);
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
                // Action 17 mirrors action 3: a long pulse, then dismiss, then close.
                dialog2.dismiss();
                if (Build.VERSION.SDK_INT >= 22) {
                    hostActivity2.finishAfterTransition();
                } else {
                    hostActivity2.finish();
                }
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
            case 18:
                int i18 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                try {
                    Vibrator vibrator10 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator10.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator10.vibrate(35);
                    }
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
                dialog2.dismiss();
                return;
            default:
                int i19 = SearchActivity.DEFAULT_STATE;
                hostActivity2.getClass();
                // Only this branch dismisses before the pulse rather than after it.
                dialog2.dismiss();
                try {
                    Vibrator vibrator11 = (Vibrator) hostActivity2.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator11.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator11.vibrate(35);
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                // With the flags set below, the current task is wiped and SplashActivity becomes
                // the root of a new one, so back navigation cannot return to the search screen.
                Intent intent = new Intent(hostActivity2, SplashActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity2.startActivity(intent);
                // finish is called directly, with no transition variant, and the same animation
                // pair is applied to the switch.
                hostActivity2.finish();
                hostActivity2.overridePendingTransition(2132148224, 2132148227);
                return;
        }
    }
}
