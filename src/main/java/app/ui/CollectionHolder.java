package app.ui;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;

/**
 * Holds the collection screen so callbacks created elsewhere can reach it.
 */
public final class CollectionHolder {
    public final CollectionActivity activity;

    public CollectionHolder(CollectionActivity activity) {
        this.activity = activity;
    }
}
