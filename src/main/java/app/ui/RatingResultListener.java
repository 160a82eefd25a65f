/*
 * Completion listener for a rating task. Variant 0 logs the result on success, or logs the error
 * through ViewHelper.logTaskError, both under the "Rating system" tag. Every other variant ignores
 * the outcome.
 */
package app.ui;

import android.util.Log;

import app.helper.ViewHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RatingResultListener implements OnCompleteListener {
  public final int variant;

  public RatingResultListener(final int variant) {
    super();
    this.variant = variant;
  }

  @Override
  public void onComplete(final Task task) {
    switch (this.variant) {
      case 0:
        if (task.isSuccessful()) {
          // Logged with Log.e even on success, so the result shows up under error-level filters.
          Log.e("Rating system", "Result: " + task.getResult());
        } else {
          ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Rating system");
        }
        break;
      case 1:
        break;
      default:
        break;
    }
  }
}
