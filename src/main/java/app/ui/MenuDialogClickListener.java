/*
 * Handles a button click in one of MenuActivity's AlertDialogs. Each click vibrates and dismisses
 * the dialog, and the mode fixed at construction decides the strength and any further step. Modes
 * 0, 2, 3 and 11 use the light effect, or 35 ms before API 26. All other modes use the strong
 * effect, or 50 ms. Mode 0 restarts at SplashActivity in a new task. Modes 1 and 10 close
 * MenuActivity with a custom transition, and mode 10 first scrolls the page down to at least 85 ×
 * density. Every other mode, including unlisted values, stops after the dismiss.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

public final class MenuDialogClickListener implements View.OnClickListener {
    public final MenuActivity activity;
    public final AlertDialog dialog;
    /**
     * Selects the branch in onClick. Values 0 to 11 have their own case, and anything else takes
     * the default branch, which vibrates strongly and dismisses.
     */
    public final int mode;

    public MenuDialogClickListener(MenuActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MenuActivity activity = this.activity;
        // Held as a Dialog because dismiss is the only call made on it.
        Dialog dialog = this.dialog;

        switch (mode) {
            case 0:
                // Unlike the other modes, mode 0 dismisses before vibrating.
                dialog.dismiss();
                try {
                    // The vibration is wrapped so that a missing vibrator service or a failed
                    // vibrate call is only printed. The dismiss and navigation after it still run.
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    // VibrationEffect overloads exist only from API 26 (O). Older releases fall
                    // back to a plain duration in milliseconds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Restart from the splash screen with a fresh task
                Intent intent = new Intent(activity, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK clears every existing activity from the task
                // before the splash screen starts, so Back cannot return to this menu.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                // overridePendingTransition is called after startActivity and finish so that these
                // animations replace the default ones for this switch.
                activity.overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_close_exit);
                return;
            case 1:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                // From API 22 (LOLLIPOP_MR1) the activity closes through finishAfterTransition so
                // any return transition can play. Older releases call plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
                activity.overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_close_exit);
                return;
            case 4:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            case 5:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            case 6:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception ignored) {
                }

                dialog.dismiss();
                return;
            case 7:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            case 8:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            case 9:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            case 10:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                // Scrolls only when the page is above the threshold. With density 3.0 the
                // threshold is 255 px, so a page at scrollY 100 smooth-scrolls to 255, while a
                // page at 400 stays put. The activity then finishes at once.
                if (activity.scrollView.getScrollY() < Math.round(85 * MainActivity.density)) {
                    activity.scrollView.smoothScrollTo(0, Math.round(85 * MainActivity.density));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
                activity.overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_close_exit);
                return;
            case 3:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            case 11:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            case 2:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                return;
            // Covers any mode without its own case, such as 12 or a negative value.
            default:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongEffect());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
        }
    }
}
