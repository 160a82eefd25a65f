/*
 * Runs one of several small UI actions on MainActivity, chosen by the id given at construction, so
 * a single Runnable class serves several tasks. Ids 2 and 4 both reset the search bar, and ids 5
 * and 6 both hide the choice screen. Any id outside 0 to 6 shows the backup snackbar.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class MainUiRunnable implements Runnable {
  public final int id;
  public final MainActivity activity;

  public MainUiRunnable(final MainActivity activity, final int id) {
    super();
    this.id = id;
    this.activity = activity;
  }

  @Override
  public void run() {
    final MainActivity activity = this.activity;
    switch (this.id) {
      case 0:
        // Fades the backup button's parent only while the button still shows its default label.
        // ViewPropertyAnimator starts on its own, so no start call is needed.
        if (((TextView) activity.findViewById(R.id.backup_data_button)).getText().toString().equals(activity.getString(R.string.backup_data_button))) {
          ((FrameLayout) activity.findViewById(R.id.backup_data_button).getParent()).animate().alpha(0).setDuration(150L);
        }
        break;
      case 1:
        activity.bottomSheetBehavior.setState(4);
        break;
      case 2:
        ((TextView) activity.findViewById(R.id.toolbar_search)).setText("");
        activity.toolbar.getMenu().findItem(R.id.toolbar_search_mode).setTitle(activity.getString(R.string.normal_search));
        activity.toolbar.getMenu().findItem(R.id.toolbar_search_mode).setIcon(activity.getResources().getDrawable(R.drawable.ic_filter_normal_24dp));
        break;
      case 3:
        // Clears only the activity's busy flag. Nothing else is reset.
        activity.busy = false;
        break;
      case 4:
        ((TextView) activity.findViewById(R.id.toolbar_search)).setText("");
        activity.toolbar.getMenu().findItem(R.id.toolbar_search_mode).setTitle(activity.getString(R.string.normal_search));
        activity.toolbar.getMenu().findItem(R.id.toolbar_search_mode).setIcon(activity.getResources().getDrawable(R.drawable.ic_filter_normal_24dp));
        break;
      case 5:
        (activity.findViewById(R.id.choice_screen)).setVisibility(8);
        break;
      case 6:
        (activity.findViewById(R.id.choice_screen)).setVisibility(8);
        break;
      default:
        // A duration of -1 is passed to Snackbar.make.
        final Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.backup_data), -1);
        // Anchoring to actionButton places the snackbar above that button instead of over it. The
        // -1 duration is Snackbar.LENGTH_SHORT.
        bar.setAnchorView(activity.actionButton);
        bar.show();
        break;
    }
  }
}
