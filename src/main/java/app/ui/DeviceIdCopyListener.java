/*
 * Answers a long press on the menu screen. It vibrates, puts the device's Settings.Secure
 * ANDROID_ID on the clipboard as a labelled plain-text clip, and shows a toast. Every mode branch
 * runs the same code and returns true.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.quanevo.minecraftvn123.theplantae.MenuActivity;

import app.util.VibrationUtil;

public final class DeviceIdCopyListener implements View.OnLongClickListener {
   /**
    * Only selects a switch branch; the branches do not differ.
    */
   public final int mode;
   public final MenuActivity activity;

   public DeviceIdCopyListener(MenuActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final boolean onLongClick(View view) {
      MenuActivity activity = this.activity;
      // Modes 0, 1 and the default are identical, so any mode value gives the same outcome.
      switch (this.mode) {
         case 0: {
            int noValue = MenuActivity.NO_VALUE;

            // Vibration errors are printed and swallowed, so the copy still happens when haptics
            // fail.
            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               // Effect-based vibrate exists only from API 26; older releases fall back to a 35 ms
               // duration.
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Copies the device's Android ID to the clipboard.
            ((ClipboardManager)activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
            // Duration 1 is Toast.LENGTH_LONG, and the message text comes from a string resource.
            Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
            // Returning true consumes the long press, so a normal click is not delivered for it.
            return true;
         }
         case 1: {
            int noValue = MenuActivity.NO_VALUE;

            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            ((ClipboardManager)activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
            Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
            return true;
         }
         default: {
            int noValue = MenuActivity.NO_VALUE;

            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            ((ClipboardManager)activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
            Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
            return true;
         }
      }
   }
}
