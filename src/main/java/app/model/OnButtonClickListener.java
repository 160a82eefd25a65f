/*
 * One-method position callback; PlantListAdapter passes it to every row button's ClickHandler.
 */
package app.model;

public interface OnButtonClickListener {
  void onButtonClick(int position);
}
