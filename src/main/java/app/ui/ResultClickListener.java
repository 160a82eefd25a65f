/*
 * Saves a search result to the user's collection when its card is clicked. onClick reads the entry
 * at the stored position in the activity's recent list and gives a short vibration. It then builds
 * a display title and writes the name, image, title plus the description's second line, a
 * timestamp and the raw name to the shared collection database. A short snackbar confirms the
 * save. Both modes do the same work, except that mode 0 also prints the stack trace when vibration
 * fails.
 */
package app.ui;

import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import app.model.PlantItem2;
import app.text.StringHelper;
import app.util.VibrationUtil;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ResultClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    /**
     * Index into activity.recentList, captured when the listener was created; the list must still
     * hold an item there at click time.
     */
    public final int position;
    public final int mode;

    public ResultClickListener(SearchActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                int i = this.position;
                SearchActivity activity = this.activity;
                ArrayList arrayList = activity.recentList;
                try {
                    Vibrator v = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.oneShot());
                    } else {
                        v.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Title fallback chain: the capitalized name, else the first line of the
                // description, else the unknown-plant string.
                String str = activity.getString(R.string.unknown_plant);
                try {
                    // Example: the name "rose" gives "Rose"; a null or empty name throws here and
                    // moves on to the description.
                    str = Character.toUpperCase(((PlantItem2) arrayList.get(i)).name.charAt(0)) + ((PlantItem2) arrayList.get(i)).name.substring(1);
                } catch (Exception e2) {
                    try {
                        str = ((PlantItem2) arrayList.get(i)).description.split("\n")[0];
                        // The literal text "null" as the first description line is not accepted,
                        // so the name is tried once more.
                        if (str.equals("null")) {
                            str = Character.toUpperCase(((PlantItem2) arrayList.get(i)).name.charAt(0)) + ((PlantItem2) arrayList.get(i)).name.substring(1);
                        }
                    } catch (Exception e3) {
                    }
                }
                // The description must contain a newline, since index 1 is read outside any try
                // and a one-line description throws before anything is saved. With the title
                // "Rose" and the description "x\nRosa sp.", the saved text is "Rose\nRosa sp.".
                MainActivity.collectionDatabase.saveCollection(((PlantItem2) arrayList.get(i)).plantName, ((PlantItem2) arrayList.get(i)).image, StringHelper.concat(str, "\n").append(((PlantItem2) arrayList.get(i)).description.split("\n")[1]).toString(), new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), ((PlantItem2) arrayList.get(i)).name);
                // -1 is Snackbar.LENGTH_SHORT; the anchor keeps the bar positioned relative to the
                // noItemText view.
                Snackbar messageBar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.info_saved), -1);
                messageBar.setAnchorView(activity.findViewById(R.id.noItemText));
                messageBar.show();
                return;
            }
            default: {
                int i = this.position;
                SearchActivity activity = this.activity;
                ArrayList arrayList = activity.recentList;
                // Unlike mode 0, vibration errors here are swallowed without logging.
                try {
                    Vibrator v = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.oneShot());
                    } else {
                        v.vibrate(50L);
                    }
                } catch (Exception e) {
                }
                String str = activity.getString(R.string.unknown_plant);
                try {
                    str = Character.toUpperCase(((PlantItem2) arrayList.get(i)).name.charAt(0)) + ((PlantItem2) arrayList.get(i)).name.substring(1);
                } catch (Exception e2) {
                    try {
                        str = ((PlantItem2) arrayList.get(i)).description.split("\n")[0];
                        if (str.equals("null")) {
                            str = Character.toUpperCase(((PlantItem2) arrayList.get(i)).name.charAt(0)) + ((PlantItem2) arrayList.get(i)).name.substring(1);
                        }
                    } catch (Exception e3) {
                    }
                }
                // The same save as mode 0, with the same requirement that the description has at
                // least two lines.
                MainActivity.collectionDatabase.saveCollection(((PlantItem2) arrayList.get(i)).plantName, ((PlantItem2) arrayList.get(i)).image, StringHelper.concat(str, "\n").append(((PlantItem2) arrayList.get(i)).description.split("\n")[1]).toString(), new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), ((PlantItem2) arrayList.get(i)).name);
                Snackbar messageBar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.info_saved), -1);
                messageBar.setAnchorView(activity.findViewById(R.id.noItemText));
                messageBar.show();
                return;
            }
        }
    }
}
