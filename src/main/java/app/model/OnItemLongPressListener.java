/*
 * One-method callback that LongClickHandler's default mode calls with the long-pressed row's
 * position.
 */
package app.model;

public interface OnItemLongPressListener {

  void onItemLongPress(int position);
}
