/*
 * Handles a click on an AlertDialog button by running one fixed behaviour chosen by the index the
 * listener was built with. Every branch dismisses the dialog. Cases 0 to 9 first give haptic
 * feedback, either short (35 ms) or long (50 ms) on releases before API 26, or an effect object
 * from VibrationUtil on newer ones. Some branches then close the hosting CategoriesActivity with a
 * custom transition, restart the app at SplashActivity, or open a link read from shared
 * preferences. All fields are final, so one instance always performs the same action for the same
 * dialog and activity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.util.VibrationUtil;

public final class DialogButtonListener implements View.OnClickListener {
   public final CategoriesActivity activity;
   public final AlertDialog dialog;

   /**
    * Selects the branch in onClick. Values 0 to 14 have their own cases; any other value,
    * including a negative one, falls to the default, which opens the preference link and finishes
    * the activity.
    */
   public final int index;

   public DialogButtonListener(CategoriesActivity activity, AlertDialog dialog, int index) {
      super();
      this.index = index;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      CategoriesActivity activity = this.activity;
      Intent intent;
      switch(this.index) {
      // Cases 0, 1, 2 and 5 behave the same way: short feedback, then dismissal only. The activity
      // stays open.
      case 0:
         // Any exception from the service lookup, the cast or the vibrate call is ignored, so the
         // dismiss below still runs when vibration is unavailable.
         try {
            Object vibrator = activity.getSystemService("vibrator");
            // API 26 and newer take an effect object from VibrationUtil. Older releases use the
            // millisecond overload, here 35 ms for short feedback.
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.shortEffect());
            } else {
               ((Vibrator)vibrator).vibrate(35L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         break;
      case 1:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.shortEffect());
            } else {
               ((Vibrator)vibrator).vibrate(35L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         break;
      case 2:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.shortEffect());
            } else {
               ((Vibrator)vibrator).vibrate(35L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         break;
      case 3:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            // Long feedback is 50 ms on releases before API 26. Cases 3 and 6 to 9 use it.
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.longEffect());
            } else {
               ((Vibrator)vibrator).vibrate(50L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         // On API 22 and above, finishAfterTransition lets an activity return transition run
         // before closing; lower releases call finish directly. For example, index 3 on API 21
         // vibrates 50 ms, dismisses the dialog, then calls finish().
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         // overridePendingTransition applies to the transition just requested, so it must come
         // after the finish call. The two ids are the enter and exit animation resources.
         activity.overridePendingTransition(2132148228, 2132148227);
         break;
      case 4:
         // Unlike the other vibrating cases, the dialog is dismissed before the vibration runs.
         this.dialog.dismiss();

         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.shortEffect());
            } else {
               ((Vibrator)vibrator).vibrate(35L);
            }
         } catch (Exception e) {
         }

         intent = new Intent(activity, SplashActivity.class);
         // CLEAR_TASK takes effect together with NEW_TASK, so the task is emptied first.
         // SplashActivity restarts at the top of the task, and the current activity is also
         // finished.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
         activity.startActivity(intent);
         activity.finish();
         // Same exit animation id as case 3 but a different enter id. This pair is also used by
         // cases 9 to 14 and the default.
         activity.overridePendingTransition(2132148224, 2132148227);
         break;
      case 5:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.shortEffect());
            } else {
               ((Vibrator)vibrator).vibrate(35L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         break;
      case 6:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.longEffect());
            } else {
               ((Vibrator)vibrator).vibrate(50L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         break;
      case 7:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.longEffect());
            } else {
               ((Vibrator)vibrator).vibrate(50L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         break;
      case 8:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.longEffect());
            } else {
               ((Vibrator)vibrator).vibrate(50L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         break;
      case 9:
         try {
            Object vibrator = activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)vibrator).vibrate(VibrationUtil.longEffect());
            } else {
               ((Vibrator)vibrator).vibrate(50L);
            }
         } catch (Exception e) {
         }

         this.dialog.dismiss();
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         activity.overridePendingTransition(2132148224, 2132148227);
         break;
      case 10:
         // Cases 10, 12 and 14 close the activity without vibration. The dialog is dismissed first
         // so its window does not outlive the finishing activity.
         this.dialog.dismiss();
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         activity.overridePendingTransition(2132148224, 2132148227);
         break;
      case 11:
         this.dialog.dismiss();
         // The link comes from the overloadReason preference, or the built-in default when that
         // key is unset. MainActivity.prefs is a static field that must already be set, or this
         // line throws. The VIEW intent is started before this activity finishes.
         intent = new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.prefs.getString("overloadReason", "https://community.example/posts/notice")));
         activity.startActivity(intent);
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         activity.overridePendingTransition(2132148224, 2132148227);
         break;
      case 12:
         this.dialog.dismiss();
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         activity.overridePendingTransition(2132148224, 2132148227);
         break;
      case 13:
         this.dialog.dismiss();
         intent = new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.prefs.getString("overloadReason", "https://community.example/posts/notice")));
         activity.startActivity(intent);
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         activity.overridePendingTransition(2132148224, 2132148227);
         break;
      case 14:
         this.dialog.dismiss();
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         activity.overridePendingTransition(2132148224, 2132148227);
         break;
      default:
         this.dialog.dismiss();
         // Any index outside 0 to 14 lands here and behaves exactly like cases 11 and 13.
         intent = new Intent("android.intent.action.VIEW", Uri.parse(MainActivity.prefs.getString("overloadReason", "https://community.example/posts/notice")));
         activity.startActivity(intent);
         if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
         } else {
            activity.finish();
         }

         activity.overridePendingTransition(2132148224, 2132148227);
      }

   }
}
