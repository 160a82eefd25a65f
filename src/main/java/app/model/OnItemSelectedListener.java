/*
 * One-method callback that takes a row position as an int.
 */
package app.model;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
