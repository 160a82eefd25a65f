/*
 * Read-only view of a toggle's checked and enabled state.
 */
package app.ui2;

public interface ToggleState {

  boolean isChecked();
  boolean isEnabled();
}
