/*
 * Turns list callbacks on the categories screen into a posted category action or a filled-in info
 * card for one plant. A click goes to onButtonClick, which picks a CategoryActionRunnable code
 * from mode. A delete callback goes to onItemDelete, which passes modes 3 and 4 to bindHeaderCard
 * or bindDetailCard and binds the card itself for any other mode. Each binder sizes the card,
 * loads the image, sets the titles and parses the item's details into a new list of InfoRow
 * entries behind a new PlantListAdapter. It then makes a new PlantInfoAdapter with mode 1, 2 or 0
 * that adapter's listener, so a later row click comes back to onButtonClick.
 */
package app.ui;

import android.content.res.Configuration;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.InfoRow;
import app.model.OnButtonClickListener;
import app.model.OnItemDeleteListener;
import app.model.PlantItem;
import app.model.PlantListAdapter;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import com.bumptech.glide.request.RequestOptions;
import app.helper.ViewHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as both the click listener and the delete listener for one list, so one mode value picks
 * the behaviour of both callbacks.
 */
public final class PlantInfoAdapter implements OnButtonClickListener, OnItemDeleteListener {
    /**
     * Selects the branch in both callbacks. Values 0 and 1 and any other value map to action codes
     * 2, 1 and 0 on click; 3 and 4 pick a binder on delete.
     */
    public final int mode;
    /**
     * Owns every view and shared field this class writes: infoCard, controller, query and
     * bottomSheet.
     */
    public final CategoriesActivity activity;
    /**
     * Raw list indexed by the callback position. The binders cast each entry to PlantItem, but the
     * adapters they create hold InfoRow lists instead.
     */
    public final ArrayList items;

    /**
     * Stores its arguments without checking them, so a null activity or list only fails once a
     * callback uses it.
     */
    public PlantInfoAdapter(CategoriesActivity activity, ArrayList items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    /**
     * Never runs the action on the caller's stack directly; it posts it through runOnUiThread.
     * Android runs it at once when the caller is already on the UI thread.
     */
    @Override
    public void onButtonClick(int position) {
        // Local copies of the two fields are captured by the runnable built below.
        ArrayList list = items;
        CategoriesActivity activity = this.activity;
        // Traced through the binders: a listener made with mode 1 posts code 1, mode 2 falls to
        // the default and posts code 0, and mode 0 posts code 2.
        switch (mode) {
            case 0: {
                int ZERO = CategoriesActivity.ZERO;
                // Passes the list and the clicked position, so the runnable works on whatever this
                // adapter was built with.
                activity.runOnUiThread(new CategoryActionRunnable(activity, list, position, 2));
                break;
            }
            case 1: {
                int ZERO = CategoriesActivity.ZERO;
                // Mode 1 is the listener that the inline binder in onItemDelete installs on its
                // detail rows.
                activity.runOnUiThread(new CategoryActionRunnable(activity, list, position, 1));
                break;
            }
            default: {
                int ZERO = CategoriesActivity.ZERO;
                // Covers mode 2, set by bindHeaderCard, and any unexpected value, so no mode
                // leaves a click unhandled.
                activity.runOnUiThread(new CategoryActionRunnable(activity, list, position, 0));
                break;
            }
        }
    }

    /**
     * Despite its name, this callback shows the chosen plant on the info card. Modes 3 and 4 pass
     * to the private binders. Every other mode binds the card here, with share code 1, collapse
     * code 2 and a new listener of mode 1.
     */
    @Override
    public void onItemDelete(int position) {
        // Both delegating cases return at once, so the inline binding below runs only for modes
        // other than 3 and 4.
        switch (mode) {
            case 3: this.bindHeaderCard(position); return;
            case 4: this.bindDetailCard(position); return;
            default: {}
        }

        ArrayList items = this.items;
        CategoriesActivity activity = this.activity;

        // Elevation and height are in dp scaled by the shared density. With a density of 2.0 the
        // card becomes 4 px high in elevation and 500 px tall.
        activity.infoCard.setCardElevation(MainActivity.density * 2);
        // Setting the height through getLayoutParams changes the params in place. Without the
        // requestLayout call that follows, the new height would not take effect until some other
        // layout pass.
        activity.infoCard.getLayoutParams().height = Math.round(MainActivity.density * 250);
        // Runs before the try block, so the card is resized even when the item at position cannot
        // be read.
        activity.infoCard.requestLayout();

        // Any failure not caught by an inner block, such as a bad position or an entry that is not
        // a PlantItem, ends the binding here. Steps already done stay applied.
        try {
            // The image is center-cropped into the fixed-height card, so its aspect ratio does not
            // change the card's size.
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // The CardCollapseListener code passed here is 2, against 0 in bindHeaderCard and 1 in
            // bindDetailCard. This code is the only thing that differs between the three image
            // loads.
            com.bumptech.glide.Glide.with(activity).load(((PlantItem) items.get(position)).fileName).apply(options).listener(new CardCollapseListener(activity, 2)).into((ImageView) activity.findViewById(R.id.imageView_layout_2).findViewById(R.id.FullplantImage));
            ((TextView) activity.findViewById(R.id.plantName)).setText(((PlantItem) items.get(position)).name);
            ((TextView) activity.findViewById(R.id.plantName)).setSelected(true);
            // Share code 1 ties this button to the inline binder. bindHeaderCard uses 2, and
            // bindDetailCard uses 0 on a different button.
            activity.findViewById(R.id.info_card_share_btn).setOnClickListener(new PlantShareListener(activity, items, position, 1));
            // Debug log of the file name and plant name under one tag. It has no effect on what is
            // shown.
            Log.d("RAW Data", "\"file_name\": \"" + ((PlantItem) items.get(position)).fileName + "\", \"url\"...");
            Log.d("RAW Data", "\"plant_name\": \"" + ((PlantItem) items.get(position)).name + "\", \"plant_details\"...");
            // Stored on the activity for later use. The title fallback below also reads it,
            // capitalised.
            activity.query = ((PlantItem) items.get(position)).query;
            // Resets the scroll position so a newly chosen plant is shown from the top and not at
            // the previous plant's offset.
            activity.findViewById(R.id.info_inner_scroll_view).scrollTo(0, 0);
            // details: the first line is the title, the second line a JSON object with the plant's fields
            try {
                // The string "null" counts as missing. The fallback then capitalises the query's
                // first letter, so query "rose" gives the title "Rose". An empty query throws at
                // charAt, and the catch clears the title.
                if (((PlantItem) items.get(position)).details.split("\n")[0] != null && !((PlantItem) items.get(position)).details.split("\n")[0].equals("null")) {
                    ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText(((PlantItem) items.get(position)).details.split("\n")[0]);
                } else {
                    ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText(Character.toUpperCase(((PlantItem) items.get(position)).query.charAt(0)) + ((PlantItem) items.get(position)).query.substring(1));
                }
            } catch (Exception ignored) {
                ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText("");
            }

            // A fresh list for each binding. It reaches the new adapter before any row is added,
            // and rows are added in a fixed order: species, description, map, toxicity, then eight
            // free-text fields.
            ArrayList list = new ArrayList();
            try {
                // Replaces the activity's controller. Any code holding the previous controller no
                // longer sees the rows built here.
                activity.controller = new PlantListAdapter(list);
                // The updater gets code 1 here, 2 in bindHeaderCard and 0 in bindDetailCard. On
                // the UI thread it runs before any row is added.
                activity.runOnUiThread(new CategoriesUiUpdater(activity, 1));
            } catch (Exception e) {
                // A failure here is logged and reported, but the rows are still built. The notify
                // call below then depends on controller being set.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Each field sits in its own try block, so a missing key, a details string with no
            // second line or bad JSON skips just that row. For example, details without a newline
            // make index 1 throw, and the row is left out.
            try {
                // The species row is left out when the value is empty, the string "null" or the
                // app's Unset text. Otherwise the value gets the Plant_more_info button marker
                // appended.
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals("") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals("null") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals(activity.getString(R.string.Unset)))
                    list.add(new InfoRow(activity.getString(R.string.plant_species), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species") + "[button:Plant_more_info]", "", ""));
            } catch (Exception ignored) {
            }

            // Unlike species, the description row is kept when its value is the string "null".
            // Only empty or Unset values are left out, and no marker is appended.
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description").equals("") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description").equals(activity.getString(R.string.Unset)))
                    list.add(new InfoRow(activity.getString(R.string.plant_description), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description"), "", ""));
            } catch (Exception ignored) {
            }

            // The map row appears only when gbif_id is present and non-empty. Its text is empty,
            // and its third argument holds two URLs joined by " - ".
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id").equals("")) {
                    // Dark tiles are used when uiMode minus one equals UI_MODE_NIGHT_YES.
                    // UI_MODE_NIGHT_YES combined with UI_MODE_TYPE_NORMAL gives 0x21, which
                    // matches. Any other value gets the light style.
                    if ((activity.getResources().getConfiguration().uiMode - 1) == Configuration.UI_MODE_NIGHT_YES)
                        list.add(new InfoRow(activity.getString(R.string.plant_map_species_dist), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
                    else
                        list.add(new InfoRow(activity.getString(R.string.plant_map_species_dist), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
                }
            } catch (Exception ignored) {
            }

            // The flag decides the row's colour argument. "Toxic to cats [true]" becomes "Toxic to
            // cats" in red, "[false]" gives green, and a value with neither flag keeps its text
            // with an empty colour.
            try {
                if (new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").contains("[true]"))
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
                else if (new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").contains("[false]"))
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                else
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // From here on, rows are added unconditionally whenever the key exists, even with an
            // empty value. Each " | " becomes a line break, so "Leaves | Roots" shows on two
            // lines.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_characteristic), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Same pattern as the characteristic row: a missing key skips just this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_feature), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Same pattern as the characteristic row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_function), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // The medicine row is the only free-text row with the Add_collection button marker
            // appended after the line-break conversion.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_medicine), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:" + "Add_collection" + "]", "", ""));
            } catch (Exception ignored) {
            }

            // Same pattern as the characteristic row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_take_care), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Same pattern as the characteristic row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_disease), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Same pattern as the characteristic row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_note), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Last row added, so tips always follow every other section present.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_tip), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Called only once all rows are added, so the adapter refreshes once with the complete
            // list.
            activity.controller.notifyDataSetChanged();
            // Applies the bottom sheet state code 4 after the rows are in place. All three binders
            // use the same code.
            activity.bottomSheet.setState(4);
            // Mode 1 makes row clicks post action code 1 through onButtonClick, with the InfoRow
            // list as the runnable's data.
            activity.controller.listener = new PlantInfoAdapter(activity, list, 1);

            // Long-press code 1 pairs with the share code above. It gets the original item list
            // and position, not the InfoRow list.
            activity.infoCard.setOnLongClickListener(new NoteEditLongClickListener(activity, items, position, 1));
        } catch (Exception ex) {
            // Catches everything the outer try covers and passes the exception to ViewHelper as
            // both arguments.
            ViewHelper.logError(ex, ex);
        }
    }

    /**
     * Same steps as the inline binding in onItemDelete, used for mode 3. The codes differ:
     * collapse 0, share 2, updater 2, and a new listener of mode 2, whose clicks post action code
     * 0.
     */
    private void bindHeaderCard(int position) {
        ArrayList items = this.items;
        CategoriesActivity activity = this.activity;

        // Resized outside the try block, as in the inline binder, so this happens even when the
        // item lookup later fails.
        activity.infoCard.setCardElevation(MainActivity.density * 2);
        activity.infoCard.getLayoutParams().height = Math.round(MainActivity.density * 250);
        activity.infoCard.requestLayout();

        // Failures outside the per-row blocks stop the binding and go to ViewHelper.logError.
        // Steps already done stay applied.
        try {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // The collapse listener gets code 0 here.
            com.bumptech.glide.Glide.with(activity).load(((PlantItem) items.get(position)).fileName).apply(options).listener(new CardCollapseListener(activity, 0)).into((ImageView) activity.findViewById(R.id.imageView_layout_2).findViewById(R.id.FullplantImage));
            ((TextView) activity.findViewById(R.id.plantName)).setText(((PlantItem) items.get(position)).name);
            ((TextView) activity.findViewById(R.id.plantName)).setSelected(true);
            // Same share button as the inline binder, but with code 2.
            activity.findViewById(R.id.info_card_share_btn).setOnClickListener(new PlantShareListener(activity, items, position, 2));
            // Debug output only, identical to the inline binder.
            Log.d("RAW Data", "\"file_name\": \"" + ((PlantItem) items.get(position)).fileName + "\", \"url\"...");
            Log.d("RAW Data", "\"plant_name\": \"" + ((PlantItem) items.get(position)).name + "\", \"plant_details\"...");
            // Overwrites the activity's shared query before the title fallback reads it.
            activity.query = ((PlantItem) items.get(position)).query;
            // Starts the new plant's details at the top.
            activity.findViewById(R.id.info_inner_scroll_view).scrollTo(0, 0);
            // Title from the first details line. A "null" line falls back to the capitalised
            // query, and any exception clears the title.
            try {
                if (((PlantItem) items.get(position)).details.split("\n")[0] != null && !((PlantItem) items.get(position)).details.split("\n")[0].equals("null")) {
                    ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText(((PlantItem) items.get(position)).details.split("\n")[0]);
                } else {
                    ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText(Character.toUpperCase(((PlantItem) items.get(position)).query.charAt(0)) + ((PlantItem) items.get(position)).query.substring(1));
                }
            } catch (Exception ignored) {
                ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText("");
            }

            // A new list for this binding, given to the new adapter before any row is added.
            ArrayList list = new ArrayList();
            // Controller replacement and updater code 2. An exception is reported without stopping
            // the row building.
            try {
                activity.controller = new PlantListAdapter(list);
                // The updater receives code 2 in this binder.
                activity.runOnUiThread(new CategoriesUiUpdater(activity, 2));
            } catch (Exception e) {
                // Reported, not rethrown, so row building still runs.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Each row parses the JSON line again and fails on its own. The rules match the inline
            // binder.
            try {
                // Empty, "null" or Unset species values are left out.
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals("") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals("null") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals(activity.getString(R.string.Unset)))
                    list.add(new InfoRow(activity.getString(R.string.plant_species), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species") + "[button:Plant_more_info]", "", ""));
            } catch (Exception ignored) {
            }

            // Description skips only empty and Unset values.
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description").equals("") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description").equals(activity.getString(R.string.Unset)))
                    list.add(new InfoRow(activity.getString(R.string.plant_description), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description"), "", ""));
            } catch (Exception ignored) {
            }

            // The map row needs a non-empty gbif_id.
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id").equals("")) {
                    // Same night-mode test as the inline binder chooses between dark and light
                    // tiles.
                    if ((activity.getResources().getConfiguration().uiMode - 1) == Configuration.UI_MODE_NIGHT_YES)
                        list.add(new InfoRow(activity.getString(R.string.plant_map_species_dist), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
                    else
                        list.add(new InfoRow(activity.getString(R.string.plant_map_species_dist), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
                }
            } catch (Exception ignored) {
            }

            // The toxicity flag sets the colour: "[true]" gives red, "[false]" gives green, and no
            // flag gives an empty colour.
            try {
                if (new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").contains("[true]"))
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
                else if (new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").contains("[false]"))
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                else
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // From here on, rows are added whenever the key exists, with " | " turned into line
            // breaks.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_characteristic), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_feature), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_function), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // The only free-text row that carries the Add_collection marker.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_medicine), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:" + "Add_collection" + "]", "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_take_care), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_disease), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_note), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Final row in the fixed order.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_tip), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A single refresh after the list is complete.
            activity.controller.notifyDataSetChanged();
            // The same sheet state code as the other two binders.
            activity.bottomSheet.setState(4);
            // Mode 2 falls to the default case of onButtonClick, so row clicks here post action
            // code 0.
            activity.controller.listener = new PlantInfoAdapter(activity, list, 2);

            // Long-press code 2 with the original items and position.
            activity.infoCard.setOnLongClickListener(new NoteEditLongClickListener(activity, items, position, 2));
        } catch (Exception ex) {
            // Catches everything the outer try covers and logs it through ViewHelper.
            ViewHelper.logError(ex, ex);
        }
    }

    /**
     * Used for mode 4. It differs from the other binders by wiring collection_button instead of
     * the share button, and uses collapse 1, share 0, updater 0 and long-press 0. Its new listener
     * has mode 0, so later row clicks post action code 2.
     */
    private void bindDetailCard(int position) {
        ArrayList items = this.items;
        CategoriesActivity activity = this.activity;

        // Card sizing comes before the try block, as in the other binders.
        activity.infoCard.setCardElevation(MainActivity.density * 2);
        activity.infoCard.getLayoutParams().height = Math.round(MainActivity.density * 250);
        activity.infoCard.requestLayout();

        // Errors not caught by inner blocks end here and go to ViewHelper.logError.
        try {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // The collapse listener gets code 1 in this binder.
            com.bumptech.glide.Glide.with(activity).load(((PlantItem) items.get(position)).fileName).apply(options).listener(new CardCollapseListener(activity, 1)).into((ImageView) activity.findViewById(R.id.imageView_layout_2).findViewById(R.id.FullplantImage));
            ((TextView) activity.findViewById(R.id.plantName)).setText(((PlantItem) items.get(position)).name);
            ((TextView) activity.findViewById(R.id.plantName)).setSelected(true);
            // Only this binder attaches PlantShareListener, with code 0, to collection_button. The
            // share button keeps whatever listener it had before.
            activity.findViewById(R.id.collection_button).setOnClickListener(new PlantShareListener(activity, items, position, 0));
            // Debug output only.
            Log.d("RAW Data", "\"file_name\": \"" + ((PlantItem) items.get(position)).fileName + "\", \"url\"...");
            Log.d("RAW Data", "\"plant_name\": \"" + ((PlantItem) items.get(position)).name + "\", \"plant_details\"...");
            // Shared query set before the title fallback uses it.
            activity.query = ((PlantItem) items.get(position)).query;
            // Scroll reset so the details start at the top.
            activity.findViewById(R.id.info_inner_scroll_view).scrollTo(0, 0);
            // Same title rules: first line unless it is "null", then the capitalised query, else
            // empty.
            try {
                if (((PlantItem) items.get(position)).details.split("\n")[0] != null && !((PlantItem) items.get(position)).details.split("\n")[0].equals("null")) {
                    ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText(((PlantItem) items.get(position)).details.split("\n")[0]);
                } else {
                    ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText(Character.toUpperCase(((PlantItem) items.get(position)).query.charAt(0)) + ((PlantItem) items.get(position)).query.substring(1));
                }
            } catch (Exception ignored) {
                ((TextView) activity.findViewById(R.id.plantDetailsTitle)).setText("");
            }

            // A new row list handed to the new adapter before it is filled.
            ArrayList list = new ArrayList();
            // Controller replaced, with updater code 0. A failure is reported and row building
            // continues.
            try {
                activity.controller = new PlantListAdapter(list);
                // The updater gets code 0 in this binder.
                activity.runOnUiThread(new CategoriesUiUpdater(activity, 0));
            } catch (Exception e) {
                // Reported and swallowed.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Species row, kept only when not empty, "null" or Unset, with the Plant_more_info
            // marker.
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals("") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals("null") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species").equals(activity.getString(R.string.Unset)))
                    list.add(new InfoRow(activity.getString(R.string.plant_species), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("species") + "[button:Plant_more_info]", "", ""));
            } catch (Exception ignored) {
            }

            // Description row, left out only when empty or Unset.
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description").equals("") && !new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description").equals(activity.getString(R.string.Unset)))
                    list.add(new InfoRow(activity.getString(R.string.plant_description), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("description"), "", ""));
            } catch (Exception ignored) {
            }

            // Map row only for a non-empty gbif_id.
            try {
                if (!new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id").equals("")) {
                    // Dark or light tile style by the same uiMode test.
                    if ((activity.getResources().getConfiguration().uiMode - 1) == Configuration.UI_MODE_NIGHT_YES)
                        list.add(new InfoRow(activity.getString(R.string.plant_map_species_dist), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
                    else
                        list.add(new InfoRow(activity.getString(R.string.plant_map_species_dist), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
                }
            } catch (Exception ignored) {
            }

            // Toxicity colour from its flag: red for true, green for false, empty when neither
            // flag appears.
            try {
                if (new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").contains("[true]"))
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
                else if (new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").contains("[false]"))
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                else
                    list.add(new InfoRow(activity.getString(R.string.plant_toxicity), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // From here on, rows are added whenever the key exists, with line breaks for " | ".
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_characteristic), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_feature), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_function), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Medicine gets the Add_collection marker, as in the other binders.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_medicine), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:" + "Add_collection" + "]", "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_take_care), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_disease), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A missing key skips only this row.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_note), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // Last row in the order.
            try {
                list.add(new InfoRow(activity.getString(R.string.plant_tip), new JSONObject(((PlantItem) items.get(position)).details.split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));
            } catch (Exception ignored) {
            }

            // A single refresh once every row is added.
            activity.controller.notifyDataSetChanged();
            // The same state code as the other binders.
            activity.bottomSheet.setState(4);
            // Mode 0 means later row clicks post action code 2 through onButtonClick.
            activity.controller.listener = new PlantInfoAdapter(activity, list, 0);

            // Long-press code 0 on the original item list and position.
            activity.infoCard.setOnLongClickListener(new NoteEditLongClickListener(activity, items, position, 0));
        } catch (Exception ex) {
            // Catches everything the outer try covers and logs it through ViewHelper.
            ViewHelper.logError(ex, ex);
        }
    }
}
