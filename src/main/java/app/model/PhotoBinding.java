package app.model;

/**
 * What a plant-row image target (app.ui.ImageLoadTarget, list-row mode) works on: the row's view
 * holder (PlantViewHolder), its adapter (PlantListAdapter) and the row (InfoRow). Built by
 * app.model.ImageLoadTarget when the first image of a " - " pair has loaded, so the second one is
 * drawn over it.
 */
public final class PhotoBinding {
    public final Object holder;
    public final Object adapter;
    public final Object row;

    public PhotoBinding(Object holder, Object adapter, Object row) {
        this.holder = holder;
        this.adapter = adapter;
        this.row = row;
    }
}
