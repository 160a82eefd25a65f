package ui;

import android.view.View;

/**
 * Click listener of the gallery chooser's preview image: it takes the tap, so a tap on the preview
 * does not reach the grid below it.
 */
public final class PreviewClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
