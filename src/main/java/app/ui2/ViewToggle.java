/*
 * Toggle state paired with the View that shows it.
 */
package app.ui2;

import android.view.View;

public interface ViewToggle {

  boolean isChecked();
  boolean isEnabled();
  View getView();
}
