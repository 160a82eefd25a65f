/*
 * Starts a search when enter is pressed in SearchActivity's search field. On the enter key-down it
 * fades the clear button, resets the search button icon, clears pendingQuery and presses the
 * search button, so that button's own click handler runs the search.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

// Starts a search when enter is pressed in the search field.
public final class SearchEnterKeyListener implements View.OnKeyListener {
    public final SearchActivity activity;

    public SearchEnterKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        final int index = SearchActivity.DEFAULT_STATE;
        final SearchActivity activity = this.activity;
        // Allow enter on keypad
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Hide clear button (X)
            activity.findViewById(R.id.clearBtn).animate().alpha(0.0F).setDuration(100);

            // The icon goes back to the search glyph before the click runs.
            activity.searchButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_search_black_24dp));

            // Set pending query
            activity.pendingQuery = "";

            // pendingQuery is cleared first, so the search button's handler sees an empty pending
            // query.
            activity.searchButton.performClick();

            // Consuming the key-down keeps enter from reaching the field, so no newline is typed.
            return true;
        }

        // Other keys, and the enter key-up, fall through to the field's normal handling; each
        // press therefore triggers one search.
        return false;
    }
}
