package detail;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;

import java.util.ArrayList;

import app.model.OnButtonClickListener;
import app.ui.ScanResultRunnable;

/**
 * Button of a row in the collection's detail sheet: runs the row's action (ScanResultRunnable) on
 * the UI thread, for the row tapped and the saved plant at position whose rows are shown.
 */
public final class DetailLoadListener implements OnButtonClickListener {
    public final CollectionActivity activity;
    public final int position;
    public final ArrayList rows;

    public DetailLoadListener(CollectionActivity activity, int position, ArrayList rows) {
        this.activity = activity;
        this.position = position;
        this.rows = rows;
    }

    @Override
    public void onButtonClick(int row) {
        activity.runOnUiThread(new ScanResultRunnable(activity, rows, row, position));
    }
}
