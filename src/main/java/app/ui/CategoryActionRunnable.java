/*
 * Gives haptic feedback for the categories screen and then acts on one row of a list of InfoRow
 * items. It searches that row's text for a button tag and programmatically clicks the matching
 * view in the activity. All three mode branches run identical code, so the mode does not change
 * the result. A row with none of the three tags produces only the vibration.
 */
package app.ui;

import android.os.Build;
import android.os.Vibrator;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;

import java.util.ArrayList;

import app.model.InfoRow;
import app.util.VibrationUtil;

public final class CategoryActionRunnable implements Runnable {
   public final int mode;
   public final CategoriesActivity activity;
   /**
    * A raw list; each element is cast to InfoRow when read, so an element of another type throws
    * ClassCastException.
    */
   public final ArrayList items;
   /**
    * Read when run executes, not at construction, so the row used is whatever sits at this index
    * at that moment. The index must be in bounds or get throws.
    */
   public final int position;

   public CategoryActionRunnable(CategoriesActivity activity, ArrayList items, int position, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.items = items;
      this.position = position;
   }

   @Override
   public final void run() {
      int position = this.position;
      ArrayList items = this.items;
      CategoriesActivity activity = this.activity;
      // Modes 0, 1 and every other value behave the same.
      switch (this.mode) {
         case 0: {
            int zero = CategoriesActivity.ZERO;

            // Vibration errors are swallowed without logging, so the click below still happens.
            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               // Effect-based vibration needs API 26; earlier releases get a plain 35 ms pulse.
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
            }

            // The row text names the button whose click it triggers.
            if (((InfoRow)items.get(position)).text.contains("[button:Plant_more_info]")) {
               // The checks run in order and stop at the first match, so a row carrying several
               // tags clicks only the first one: more-info, then share, then add-to-collection.
               // performClick calls the target's listener directly, and the view must exist in the
               // current layout.
               activity.findViewById(2131362116).performClick();
            } else if (((InfoRow)items.get(position)).text.contains("[button:Share]")) {
               activity.findViewById(2131362118).performClick();
            } else if (((InfoRow)items.get(position)).text.contains("[button:Add_collection]")) {
               activity.findViewById(2131362115).performClick();
            }

            return;
         }
         case 1: {
            int zero = CategoriesActivity.ZERO;

            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
            }

            if (((InfoRow)items.get(position)).text.contains("[button:Plant_more_info]")) {
               activity.findViewById(2131362116).performClick();
            } else if (((InfoRow)items.get(position)).text.contains("[button:Share]")) {
               activity.findViewById(2131362118).performClick();
            } else if (((InfoRow)items.get(position)).text.contains("[button:Add_collection]")) {
               activity.findViewById(2131362115).performClick();
            }

            return;
         }
         default: {
            int zero = CategoriesActivity.ZERO;

            try {
               Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
               if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationUtil.shortVibration());
               } else {
                  vibrator.vibrate(35L);
               }
            } catch (Exception e) {
            }

            if (((InfoRow)items.get(position)).text.contains("[button:Plant_more_info]")) {
               activity.findViewById(2131362116).performClick();
            } else if (((InfoRow)items.get(position)).text.contains("[button:Share]")) {
               activity.findViewById(2131362118).performClick();
            } else if (((InfoRow)items.get(position)).text.contains("[button:Add_collection]")) {
               activity.findViewById(2131362115).performClick();
            }

            return;
         }
      }
   }
}
