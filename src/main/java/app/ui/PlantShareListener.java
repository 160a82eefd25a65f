/*
 * Saves a plant from the CategoriesActivity list into the shared collection database when its view
 * is clicked, then confirms with a snackbar. The listener holds the list and an index into it and
 * reads the item only at click time, so the list must still hold a PlantItem at that index when
 * the click happens. Case 0, case 1 and default run the same steps: haptic feedback, a display
 * name built from the item's name or description, a save with a timestamp, and a snackbar anchored
 * to the recycler.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.model.PlantItem;
import app.text.StringHelper;
import app.util.VibrationUtil;
import com.google.android.material.snackbar.Snackbar;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Écouteur de clic qui enregistre la plante choisie dans la collection puis affiche une
 * confirmation.
 */
public final class PlantShareListener implements View.OnClickListener {
    /**
     * Supplies the vibrator, strings, the decor view for the snackbar and the recycler used as its
     * anchor.
     */
    public final CategoriesActivity activity;
    /**
     * index selects the item in plants; mode picks a branch, though every branch does the same
     * work.
     */
    public final int index, mode;
    /**
     * Raw list expected to hold PlantItem objects; each access casts.
     */
    public final ArrayList plants;

    public PlantShareListener(CategoriesActivity activity, ArrayList plants, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.plants = plants;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final CategoriesActivity activity = this.activity;
                // Vibration errors are ignored so the save still goes ahead; API 26 and above use
                // VibrationUtil's effect, older versions a 50 ms pulse.
                try { // Lancer l'action de vibration
                    Vibrator v0 = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        v0.vibrate(VibrationUtil.getEffect());
                    else v0.vibrate(50);
                } catch (Exception e) {
                }
                // data_down is the label kept if neither naming attempt below succeeds.
                String plantName = activity.getString(R.string.data_down);
                try {
                    // First choice is the name with its first letter upper-cased, so "basil"
                    // becomes "Basil"; a null or empty name throws and moves to the fallback.
                    plantName = Character.toUpperCase(((PlantItem) plants.get(index)).name
                            .charAt(0)) + ((PlantItem) plants.get(index)).name.substring(1);
                } catch (Exception ex) {
                    try {
                        // The fallback takes the first description line; if that is the literal
                        // text "null" the capitalised name is tried again, and any exception keeps
                        // whatever was assigned last.
                        plantName = ((PlantItem) plants.get(index)).description.split("\n")[0];
                        if (plantName.equals("null"))
                            plantName = Character.toUpperCase(((PlantItem) plants
                                    .get(index)).name.charAt(0)) + ((PlantItem) plants.get(index)).name.substring(1);
                    } catch (Exception ignored) {
                    }
                }
                // The stored text is the display name, a newline and the second description line;
                // a description with fewer than two lines throws ArrayIndexOutOfBoundsException,
                // which is not caught here, so no snackbar appears. The timestamp is
                // day/month/two-digit year, then hours, minutes and seconds in the device's zone.
                MainActivity.collectionDatabase.saveCollection(((PlantItem) plants.get(index)).category, ((PlantItem) plants.get(index)).id,
                        StringHelper.concat(plantName, "\n").append(((PlantItem) plants.get(index))
                                .description.split("\n")[1]).toString(), new SimpleDateFormat("dd/MM/yy - HH:mm:ss")
                                .format(new Date()), ((PlantItem) plants.get(index)).key);
                // The duration -1 is passed as is to Snackbar.make.
                Snackbar bottomBar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.saving_plant0),
                        -1);
                // The -1 duration equals Snackbar.LENGTH_SHORT; anchoring to the recycler places
                // the bar above that view instead of at the window bottom.
                bottomBar.setAnchorView(activity.findViewById(R.id.recycler));
                bottomBar.show();
                break;
            case 1:
                final CategoriesActivity activity1 = this.activity;
                try { // Lancer l'action de vibration
                    Vibrator v0 = (Vibrator) activity1.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        v0.vibrate(VibrationUtil.getEffect());
                    else v0.vibrate(50);
                } catch (Exception e) {
                }
                String plantName1 = activity1.getString(R.string.data_down);
                try {
                    plantName1 = Character.toUpperCase(((PlantItem) plants.get(index)).name
                            .charAt(0)) + ((PlantItem) plants.get(index)).name.substring(1);
                } catch (Exception ex) {
                    try {
                        plantName1 = ((PlantItem) plants.get(index)).description.split("\n")[0];
                        if (plantName1.equals("null"))
                            plantName1 = Character.toUpperCase(((PlantItem) plants
                                    .get(index)).name.charAt(0)) + ((PlantItem) plants.get(index)).name.substring(1);
                    } catch (Exception ignored) {
                    }
                }
                // Same save as case 0, so the description again needs at least two lines.
                MainActivity.collectionDatabase.saveCollection(((PlantItem) plants.get(index)).category, ((PlantItem) plants.get(index)).id,
                        StringHelper.concat(plantName1, "\n").append(((PlantItem) plants.get(index))
                                .description.split("\n")[1]).toString(), new SimpleDateFormat("dd/MM/yy - HH:mm:ss")
                                .format(new Date()), ((PlantItem) plants.get(index)).key);
                Snackbar bottomBar0 = Snackbar.make(activity1.getWindow().getDecorView(), activity1.getString(R.string.saving_plant0),
                        -1);
                bottomBar0.setAnchorView(activity1.findViewById(R.id.recycler));
                bottomBar0.show();
                break;
            default:
                final CategoriesActivity activity2 = this.activity;
                try { // Lancer l'action de vibration
                    Vibrator v0 = (Vibrator) activity2.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        v0.vibrate(VibrationUtil.getEffect());
                    else v0.vibrate(50);
                } catch (Exception e) {
                }
                String plantName2 = activity2.getString(R.string.data_down);
                try {
                    plantName2 = Character.toUpperCase(((PlantItem) plants.get(index)).name
                            .charAt(0)) + ((PlantItem) plants.get(index)).name.substring(1);
                } catch (Exception ex) {
                    try {
                        plantName2 = ((PlantItem) plants.get(index)).description.split("\n")[0];
                        if (plantName2.equals("null"))
                            plantName2 = Character.toUpperCase(((PlantItem) plants
                                    .get(index)).name.charAt(0)) + ((PlantItem) plants.get(index)).name.substring(1);
                    } catch (Exception ignored) {
                    }
                }
                // The default branch repeats the case 0 naming and save, with the same two-line
                // requirement.
                MainActivity.collectionDatabase.saveCollection(((PlantItem) plants.get(index)).category, ((PlantItem) plants.get(index)).id,
                        StringHelper.concat(plantName2, "\n").append(((PlantItem) plants.get(index))
                                .description.split("\n")[1]).toString(), new SimpleDateFormat("dd/MM/yy - HH:mm:ss")
                                .format(new Date()), ((PlantItem) plants.get(index)).key);
                Snackbar bottomBar1 = Snackbar.make(activity2.getWindow().getDecorView(), activity2.getString(R.string.saving_plant0),
                        -1);
                // Anchored to the recycler like the other branches, with the short -1 duration.
                bottomBar1.setAnchorView(activity2.findViewById(R.id.recycler));
                bottomBar1.show();
        }
    }
}
