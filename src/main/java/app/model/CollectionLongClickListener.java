package app.model;

/**
 * Long press on a card of the history/collection list (ResultCardAdapter view type 1), with the
 * card's adapter position.
 */
public interface CollectionLongClickListener {
    void onPlantLongClick(int position);
}
