/*
 * Bridges result-list callbacks in SearchActivity to UI-thread work on the shared results list. A
 * delete callback opens plant details for that position. A button click posts a
 * ButtonClickRunnable with a remapped type: 0 becomes 2, 2 becomes 0, and anything else becomes 1.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

import app.model.OnButtonClickListener;
import app.model.OnItemDeleteListener;

public final class SearchResultCallback2 implements OnButtonClickListener, OnItemDeleteListener {
	public final int type;
	public final SearchActivity activity;
	public final ArrayList results;

	public SearchResultCallback2(SearchActivity activity, ArrayList results, int type) {
		this.type = type;
		this.activity = activity;
		this.results = results;
	}

	@Override
	public void onItemDelete(int position) {
		activity.showPlantDetails(results, position);
	}

	@Override
	public void onButtonClick(int position) {
		ArrayList results = this.results;
		SearchActivity activity = this.activity;
		switch (type) {
			case 0: {
				activity.runOnUiThread(new ButtonClickRunnable(activity, results, position, 2));
			} break;

			case 2: {
				activity.runOnUiThread(new ButtonClickRunnable(activity, results, position, 0));
			} break;

			default: {
				activity.runOnUiThread(new ButtonClickRunnable(activity, results, position, 1));
			} break;
		}
	}
}
