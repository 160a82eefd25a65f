/*
 * Saves a tapped plant result to MainActivity.collectionDatabase. It vibrates briefly, builds a
 * display name from the plant's scientific name or details, stores the plant with a timestamp and
 * shows a "saved" snackbar. Mode 0 reaches CategoriesActivity through a BackPressCallback owner
 * and anchors the snackbar to the plant list. Any other mode uses a SearchActivity owner and
 * anchors it to the results list. Apart from those lookups, the two branches follow the same
 * steps.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import androidx.fragment.app.BackPressCallback;
import app.model.PlantItem;
import app.text.StringHelper;
import app.util.VibrationUtil;
import com.google.android.material.snackbar.Snackbar;

// Saves the clicked plant to the collection; mode 0 serves CategoriesActivity, other modes SearchActivity.
public final class ReportClickListener implements View.OnClickListener {
    /**
     * A BackPressCallback in mode 0, a SearchActivity otherwise.
     */
    public final Object owner;
    /**
     * Elements are cast to PlantItem when read. position is fixed at construction, so reordering
     * the list later changes which plant gets saved.
     */
    public final ArrayList items;
    public final int position;
    public final int mode;

    public ReportClickListener(Object owner, ArrayList items, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final BackPressCallback fragment = (BackPressCallback) owner;
                // The item's details must hold at least two lines, because the saved description
                // takes the second line and that lookup is not inside a try.
                final ArrayList result = items;
                final int position = this.position;
                final CategoriesActivity cf = (CategoriesActivity) fragment.activity;

                // Haptic feedback for the item click
                try {
                    // Done inside a try, so a missing vibrator service or a failed vibrate call is
                    // swallowed and the save still happens.
                    Vibrator vi = (Vibrator) cf.getSystemService(Context.VIBRATOR_SERVICE);

                    // API 26 and later get an effect object from VibrationUtil; older versions
                    // vibrate for 50 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Use newer API
                        vi.vibrate(VibrationUtil.clickEffect());
                    }
                    else
                        vi.vibrate(50);
                } catch (Exception ignored) {
                }

                // Determine possible name of plant
                String scientificName = cf.getString(R.string.ResultActivity_unknown);
                // The name starts as the "unknown" string. A scientific name "rosa canina" becomes
                // "Rosa canina", but a null or empty name throws on charAt(0). In that case the
                // first line of details is used, and if that line is the text "null",
                // capitalization is tried once more. Any failure in the inner step keeps the last
                // value assigned.
                try {
                    scientificName = Character.toUpperCase(((PlantItem) result.get(position)).scientificName.charAt(0)) + ((PlantItem) result.get(position)).scientificName.substring(1);
                } catch (Exception ex) {
                    try {
                        scientificName = ((PlantItem) result.get(position)).details.split("\n")[0];
                        if (scientificName.equals("null")) {
                            scientificName = Character.toUpperCase(((PlantItem) result.get(position)).scientificName.charAt(0)) + ((PlantItem) result.get(position)).scientificName.substring(1);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Save plant to the collection
                MainActivity.collectionDatabase.saveCollection(((PlantItem) result.get(position)).name, ((PlantItem) result.get(position)).image,
                        StringHelper.concat(scientificName, "\n").append(((PlantItem) result.get(position)).details.split("\n")[1]).toString(), new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), ((PlantItem) result.get(position)).scientificName);

                // Show saved snackbar
                Snackbar messageBar = Snackbar.make(cf.getWindow().getDecorView(), cf.getString(R.string.ResultActivity_savedDescription), -1);
                // The snackbar sits above the categories screen's plant list view and shows
                // briefly.
                messageBar.setAnchorView(cf.findViewById(R.id.viewPlantsList));

                messageBar.show();
                break;
            default:
                final int index = SearchActivity.DEFAULT_STATE;
                // Same steps as mode 0, but the owner itself is the SearchActivity.
                final SearchActivity activity = (SearchActivity) this.owner;
                // Haptic feedback for the item click
                try {
                    Vibrator vi = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Use newer API
                        vi.vibrate(VibrationUtil.clickEffect());
                    }
                    else
                        vi.vibrate(50);
                } catch (Exception ex) {
                    // Here a vibration failure is printed instead of ignored; the save continues
                    // either way.
                    ex.printStackTrace();
                }

                // Determine possible name of plant
                String scientificName1 = activity.getString(R.string.ResultActivity_unknown);
                // Same fallback order for the name as in mode 0.
                try {
                    scientificName1 = Character.toUpperCase(((PlantItem) items.get(this.position)).scientificName.charAt(0)) + ((PlantItem) items.get(this.position)).scientificName.substring(1);
                } catch (Exception ex) {
                    try {
                        scientificName1 = ((PlantItem) items.get(this.position)).details.split("\n")[0];
                        if (scientificName1.equals("null")) {
                            scientificName1 = Character.toUpperCase(((PlantItem) items.get(this.position)).scientificName.charAt(0)) + ((PlantItem) items.get(this.position)).scientificName.substring(1);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Save plant to the collection
                MainActivity.collectionDatabase.saveCollection(((PlantItem) items.get(this.position)).name, ((PlantItem) items.get(this.position)).image,
                        StringHelper.concat(scientificName1, "\n").append(((PlantItem) items.get(this.position)).details.split("\n")[1]).toString(), new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), ((PlantItem) items.get(this.position)).scientificName);

                // Show saved snackbar
                Snackbar messageBar1 = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.ResultActivity_savedDescription), -1);
                // Anchored to the search screen's results list instead.
                messageBar1.setAnchorView(activity.findViewById(R.id.viewResultsList));

                messageBar1.show();
                break;
        }
    }

}
