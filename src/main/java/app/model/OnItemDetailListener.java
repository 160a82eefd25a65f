/*
 * One-method callback that takes a row position as an int.
 */
package app.model;

public interface OnItemDetailListener {

  void onItemDetail(int position);
}
