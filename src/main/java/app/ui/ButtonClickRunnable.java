/*
 * Gives haptic feedback and then forwards a tap on a list row to one of three floating buttons on
 * the SearchActivity. The InfoRow at the stored position is searched for a bracketed button
 * marker. The matching button is then clicked through performClick, so the tapped row behaves
 * exactly like pressing that button. Every mode value runs the same steps.
 */
package app.ui;

import android.os.Build;
import android.os.Vibrator;

import app.util.VibrationUtil;
import app.model.InfoRow;

import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

/**
 * Runnable for a single row tap. The items list must hold InfoRow objects and position must be a
 * valid index, or the cast or ArrayList.get throws.
 */
public final class ButtonClickRunnable implements Runnable {
  public final int mode;
  public final SearchActivity activity;
  public final ArrayList items;
  public final int position;

  public ButtonClickRunnable(
          final SearchActivity activity, final ArrayList items, final int position, final int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
    this.items = items;
    this.position = position;
  }

  @Override
  public void run() {
    switch (this.mode) {
      case 0:
        final SearchActivity searchActivity = this.activity;
        final ArrayList arrayList = this.items;
        final int n = this.position;
        // Any exception from getting or using the vibrator is caught and printed, so the button
        // dispatch below still runs.
        try {
          final Vibrator vibrator = (Vibrator) searchActivity.getSystemService("vibrator");
          // API 26 and later use the effect returned by VibrationUtil.clickEffect. Older versions
          // fall back to a fixed 35 ms vibration.
          if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationUtil.clickEffect());
          } else {
            vibrator.vibrate(35L);
          }
        } catch (final Exception e) {
          e.printStackTrace();
        }
        // Markers are checked in the order more info, share, add collection, and only the first
        // match is clicked. A row holding both "[button:Share]" and "[button:Add_collection]"
        // triggers only share. Text with no marker gets the vibration alone.
        if (((InfoRow) arrayList.get(n)).text.contains("[button:Plant_more_info]")) {
          (searchActivity.findViewById(R.id.more_info_button)).performClick();
        } else if (((InfoRow) arrayList.get(n)).text.contains("[button:Share]")) {
          (searchActivity.findViewById(R.id.share_button)).performClick();
        } else if (((InfoRow) arrayList.get(n)).text.contains("[button:Add_collection]")) {
          (searchActivity.findViewById(R.id.collection_button)).performClick();
        }
        break;
      case 1:
        final SearchActivity searchActivity2 = this.activity;
        final ArrayList arrayList2 = this.items;
        final int n2 = this.position;
        try {
          final Vibrator vibrator2 = (Vibrator) searchActivity2.getSystemService("vibrator");
          if (Build.VERSION.SDK_INT >= 26) {
            vibrator2.vibrate(VibrationUtil.clickEffect());
          } else {
            vibrator2.vibrate(35L);
          }
        } catch (final Exception e2) {
          e2.printStackTrace();
        }
        // Same marker order and first-match rule as mode 0.
        if (((InfoRow) arrayList2.get(n2)).text.contains("[button:Plant_more_info]")) {
          (searchActivity2.findViewById(R.id.more_info_button)).performClick();
        } else if (((InfoRow) arrayList2.get(n2)).text.contains("[button:Share]")) {
          (searchActivity2.findViewById(R.id.share_button)).performClick();
        } else if (((InfoRow) arrayList2.get(n2)).text.contains("[button:Add_collection]")) {
          (searchActivity2.findViewById(R.id.collection_button)).performClick();
        }
        break;
      default:
        final SearchActivity activity = this.activity;
        final ArrayList items = this.items;
        final int position = this.position;
        try {
          final Vibrator vibrator3 = (Vibrator) activity.getSystemService("vibrator");
          if (Build.VERSION.SDK_INT >= 26) {
            vibrator3.vibrate(VibrationUtil.clickEffect());
          } else {
            vibrator3.vibrate(35L);
          }
        } catch (final Exception e3) {
          e3.printStackTrace();
        }
        // Any mode other than 0 and 1 also uses the same marker order.
        if (((InfoRow) items.get(position)).text.contains("[button:Plant_more_info]")) {
          (activity.findViewById(R.id.more_info_button)).performClick();
        } else if (((InfoRow) items.get(position)).text.contains("[button:Share]")) {
          (activity.findViewById(R.id.share_button)).performClick();
        } else if (((InfoRow) items.get(position)).text.contains("[button:Add_collection]")) {
          (activity.findViewById(R.id.collection_button)).performClick();
        }
        break;
    }
  }
}
