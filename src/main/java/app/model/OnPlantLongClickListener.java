/*
 * One-method callback that LongClickHandler mode 0 calls with the long-pressed row's position.
 */
package app.model;

public interface OnPlantLongClickListener {
  void onPlantLongClick(int position);
}
