/*
 * Hands a list of search results to SearchActivity.showResults when run. Mode 1 also schedules
 * SearchUiRunnable with code 9, while other modes only show the results.
 */
package app.ui;

import android.os.Handler;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

public final class ResultsRunnable implements Runnable {
    public final int mode;
    public final SearchActivity activity;
    public final ArrayList items;

    public ResultsRunnable(SearchActivity activity, ArrayList items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 1:
                activity.showResults(items);
                // The Handler binds to the thread running this, so the follow-up runs there 150 ms
                // after the results are shown.
                new Handler().postDelayed(new SearchUiRunnable(activity, 9), 150L);
                return;
            case 2:
                activity.showResults(items);
                return;
        }
                activity.showResults(items);
    }
}
