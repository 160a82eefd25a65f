/*
 * Fills the plant detail card and its bottom-sheet info list when a result is picked, and reacts
 * to long presses and overscroll on the results screen. SearchResultsController holds a
 * SearchActivity and an int mode, and it reads and writes that activity's shared state:
 * recentList, plantCard, plantListAdapter, bottomSheet, currentPlantId and several views found by
 * id. Picking an item first dismisses the keyboard and any visible speech prompt. It then loads
 * the picture with Glide, sets the name and summary from the first line of the item's details, and
 * builds one InfoRow per field it can parse from the JSON on the second line. The mode, fixed at
 * construction, selects the integer arguments passed to the helper runnables and listeners. A long
 * press clicks a view in the pressed row, shrinks the card and expands the bottom sheet, while
 * overscroll shifts offsetView by a tenth of the offset, capped at 100.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import com.bumptech.glide.request.RequestOptions;
import app.model.InfoRow;
import app.model.OnItemDetailListener;
import app.model.OnItemLongPressListener;
import app.model.CollectionLongClickListener;
import app.model.PlantItem2;
import app.model.PlantListAdapter;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One instance can be registered as the item-detail, long-press, collection long-click and
 * overscroll listener at once; every callback acts on the stored activity and keeps no state
 * beyond the two final fields.
 */
public final class SearchResultsController implements OnItemDetailListener, OnItemLongPressListener, CollectionLongClickListener, IOverScrollUpdateListener {
    /**
     * Source of every view and every piece of shared state that the callbacks read and write; set
     * once and never replaced.
     */
    public final SearchActivity activity;
    /**
     * Fixed at construction. onItemDetail singles out 1 and sends every other value down its
     * default branch, while onItemLongPress separates 2, 4 and everything else.
     */
    public final int mode;

    /**
     * Both arguments are stored as given; no mode value is rejected, and an unrecognised one falls
     * to the default branches.
     */
    public SearchResultsController(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Shows the item at position in the detail card, using position as an index into
     * activity.recentList. Mode 1 delegates to showPlantDetails; every other mode runs the same
     * sequence inline with its own set of integer arguments for the helper objects.
     */
    @Override
    public void onItemDetail(int position) {
        // The default branch is written first but covers every mode except 1.
        switch (mode) {
            default -> {
                // Runs before any view is filled; with HIDE_NOT_ALWAYS a keyboard that was shown
                // with SHOW_FORCED stays up.
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                activity.searchInput.clearFocus();
                try {
                    // An alpha of exactly 1 is taken to mean the speech prompt is showing, so
                    // listening is cancelled and the prompt is faded. Any exception here, such as
                    // a missing view, is only printed, so the card is still filled.
                    if (activity.findViewById(R.id.prompt_speaks).getAlpha() == 1f) {
                        activity.speechRecognizer.cancel();
                        TextView textView = activity.findViewById(R.id.prompt_speaks);
                        // Both Handlers use the calling thread's looper. The ShowPlantRunnable at
                        // 30 ms runs before the FadeOutRunnable at 300 ms, and both get argument 0
                        // on this path.
                        new Handler().postDelayed(new FadeOutRunnable(textView, 0), 300);
                        new Handler().postDelayed(new ShowPlantRunnable(activity, textView, 0), 30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Elevation and height are reset before the image arrives and are scaled by
                // MainActivity.density, so a density of 3 gives a height of 750 px. requestLayout
                // is needed because changing the LayoutParams field alone does not re-measure the
                // card.
                activity.plantCard.setCardElevation(MainActivity.density * 2);
                activity.plantCard.getLayoutParams().height = Math.round(MainActivity.density * 250);
                activity.plantCard.requestLayout();

                try {
                    // The Glide request manager is bound to the activity, so its loads follow the
                    // activity's lifecycle.
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
                    // This local alias is read by index many times below. An out-of-range position
                    // throws on the first get, and the catch then skips the whole fill after the
                    // card has already been resized.
                    ArrayList<PlantItem2> recentList = activity.recentList;
                    try {
                        // centerCrop scales the image to fill the picture view and crops whatever
                        // overflows.
                        RequestOptions cropOptions = new RequestOptions();
                        cropOptions.centerCrop();
                        // The load is asynchronous. CardAnimationCallback, with argument 2 here,
                        // is told when it succeeds or fails, while the text below is set straight
                        // away.
                        requestManager
                                .load(recentList.get(position).fileName)
                                .apply(cropOptions)
                                .listener(new CardAnimationCallback(activity, 2))
                                .into((ImageView) activity.findViewById(R.id.plant_picture).findViewById(R.id.android_app_list_picture_view));

                        ((TextView) activity.findViewById(R.id.p_name)).setText(recentList.get(position).plantName);
                        ((TextView) activity.findViewById(R.id.p_name)).setSelected(true);

                        // The listener is rebound for this position every time, which replaces the
                        // one left by a previously shown item.
                        activity.findViewById(R.id.collection_button).setOnClickListener(new ResultClickListener(activity, position, 0));

                        // Debug output of the chosen item's file name and plant name; the trailing
                        // fragments are fixed text, not data.
                        Log.d("RAW Data", "\"file_name\": \"" + recentList.get(position).fileName + "\", \"url\"...");
                        Log.d("RAW Data", "\"plant_name\": \"" + recentList.get(position).plantName + "\", \"plant_details\"...");

                        // Stored before any info row is built, so the id is set even when some
                        // rows fail to parse.
                        activity.currentPlantId = recentList.get(position).plantId;

                        // Returns the info view to the top so a newly chosen plant does not open
                        // where the last one was left.
                        activity.findViewById(R.id.p_info_sw).scrollTo(0, 0);

                        // The first line of details is the summary. If that line is the literal
                        // text "null", the plant id is shown capitalised instead, so "rose"
                        // becomes "Rose". A null details or an empty plantId throws, and the
                        // summary is cleared.
                        try {
                            if (recentList.get(position).details.split("\n")[0] != null && !recentList.get(position).details.split("\n")[0].equals("null") ) {
                                ((TextView) activity.findViewById(R.id.p_info)).setText(recentList.get(position).details.split("\n")[0]);
                            } else {
                                ((TextView) activity.findViewById(R.id.p_info)).setText(String.valueOf(Character.toUpperCase(recentList.get(position).plantId.charAt(0))) + recentList.get(position).plantId.substring(1));
                            }
                        } catch (Exception plantName) {
                            ((TextView) activity.findViewById(R.id.p_info)).setText("");
                        }

                        // The adapter is constructed with this list while it is still empty, and
                        // the rows are added afterwards; notifyDataSetChanged runs only after the
                        // last one.
                        ArrayList<InfoRow> infoRows = new ArrayList<>();
                        try {
                            activity.plantListAdapter = new PlantListAdapter(infoRows);
                            // SearchUiRunnable, with argument 0, is posted to the UI thread once
                            // the new adapter is stored on the activity.
                            activity.runOnUiThread(new SearchUiRunnable(activity, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The second line of the details text holds the plant data as JSON
                        try {
                            // Each field has its own try, so a missing key (getString throws
                            // JSONException), a missing second line or bad JSON skips only that
                            // row, and rows appear in the order of these blocks. The species row
                            // is left out when its value is empty, the literal "null", or equal to
                            // string resource 2131952024.
                            if (!new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species").equals("") && !new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species").equals("null") && !new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species").equals(activity.getString(2131952024))) {
                                // The "[button:Plant_more_info]" suffix becomes part of the value
                                // text handed to InfoRow.
                                infoRows.add(new InfoRow(activity.getString(2131952113), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species") + "[button:Plant_more_info]", "", ""));
                            }
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            // Description gets the empty and resource checks but no "null" check,
                            // so a literal "null" value is still added.
                            if (!new JSONObject(recentList.get(position).details.split("\n")[1]).getString("description").equals("") && !new JSONObject(recentList.get(position).details.split("\n")[1]).getString("description").equals(activity.getString(2131952024))) {
                                infoRows.add(new InfoRow(activity.getString(2131951964), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("description"), "", ""));
                            }
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            // Only a non-empty gbif_id adds this row. Its value is empty, and its
                            // third argument holds two GBIF tile addresses joined by " - ": an
                            // occurrence density tile whose taxonKey is the gbif_id, followed by a
                            // base map tile.
                            if (!new JSONObject(recentList.get(position).details.split("\n")[1]).getString("gbif_id").equals("")) {
                                // The base tile uses the dark style when the uiMode value minus 1
                                // equals UI_MODE_NIGHT_YES, and the light style otherwise.
                                if ((activity.getResources().getConfiguration().uiMode - 1) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                                    infoRows.add(new InfoRow(activity.getString(2131951968), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(recentList.get(position).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
                                } else {
                                    infoRows.add(new InfoRow(activity.getString(2131951968), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(recentList.get(position).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
                                }
                            }
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            // Toxicity is tagged "[true]" or "[false]", and "[true]" is checked
                            // first. The tag is removed along with a space on either side, " | "
                            // becomes a line break, and the fourth argument is "red" or "green".
                            // For example, "Toxic to cats [true] | Irritant" becomes "Toxic to
                            // cats\nIrritant" with "red".
                            if (new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").contains("[true]")) {
                                infoRows.add(new InfoRow(activity.getString(2131952125), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
                            } else if (new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").contains("[false]")) {
                                infoRows.add(new InfoRow(activity.getString(2131952125), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                            } else {
                                // When neither tag is present, only the " | " to line-break
                                // rewrite changes the text, and the colour argument is empty.
                                infoRows.add(new InfoRow(activity.getString(2131952125), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
                            }
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            // From here on, a row is added whenever getString succeeds, even for
                            // an empty value, and each " | " in the text becomes a line break.
                            infoRows.add(new InfoRow(activity.getString(2131951953), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            // From this row on, the JSON line is taken from getDetailText() rather
                            // than from the details field.
                            infoRows.add(new InfoRow(activity.getString(2131951981), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            infoRows.add(new InfoRow(activity.getString(2131951988), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            // The medicine value carries the "[button:Add_collection]" suffix,
                            // just as species carries its own suffix.
                            infoRows.add(new InfoRow(activity.getString(2131952018), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:Add_collection]", "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            infoRows.add(new InfoRow(activity.getString(2131952116), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            infoRows.add(new InfoRow(activity.getString(2131951967), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            infoRows.add(new InfoRow(activity.getString(2131952025), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        try {
                            infoRows.add(new InfoRow(activity.getString(2131952117), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));
                        } catch (Exception e) {
                            // empty
                        }

                        // The adapter is notified only once, after every row is in place, and then
                        // the bottom sheet is collapsed.
                        activity.plantListAdapter.notifyDataSetChanged();
                        activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        // SearchResultCallback2 gets the same infoRows list and argument 0.
                        activity.plantListAdapter.setListener(new SearchResultCallback2(activity, infoRows, 0));

                        // The card's long-click listener is replaced for each item; this path
                        // passes argument 1, while showPlantDetails passes 0.
                        activity.plantCard.setOnLongClickListener(new SearchItemLongClickListener(activity, position, 1));
                    } catch (Exception e) {
                        // Any failure while filling, including an out-of-range position, is only
                        // printed and leaves the card partly filled.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Mode 1 takes the separate path in showPlantDetails.
            case 1 -> showPlantDetails(position);
        }
    }

    /**
     * Runs the same steps as the default branch of onItemDetail, differing only in its integer
     * arguments: 3 for the prompt runnables, 1 for CardAnimationCallback and ResultClickListener,
     * 11 for SearchUiRunnable, 3 for SearchResultCallback2 and 0 for SearchItemLongClickListener.
     * A change to the field parsing has to be made in both places to keep the two modes alike.
     */
    private void showPlantDetails(int position) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        activity.searchInput.clearFocus();
        try {
            if (activity.findViewById(R.id.prompt_speaks).getAlpha() == 1f) {
                activity.speechRecognizer.cancel();
                TextView textView = activity.findViewById(R.id.prompt_speaks);
                // Uses the same 300 ms fade and 30 ms show delays as the default branch, but
                // passes argument 3 to both runnables.
                new Handler().postDelayed(new FadeOutRunnable(textView, 3), 300);
                new Handler().postDelayed(new ShowPlantRunnable(activity, textView, 3), 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The card is again set to 250 scaled units before the image load, so the long-press
        // animation later starts from that height.
        activity.plantCard.setCardElevation(MainActivity.density * 2);
        activity.plantCard.getLayoutParams().height = Math.round(MainActivity.density * 250);
        activity.plantCard.requestLayout();

        try {
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
            ArrayList<PlantItem2> recentList = activity.recentList;
            try {
                RequestOptions cropOptions = new RequestOptions();
                cropOptions.centerCrop();
                // CardAnimationCallback gets argument 1 on this path.
                requestManager
                        .load(recentList.get(position).fileName)
                        .apply(cropOptions)
                        .listener(new CardAnimationCallback(activity, 1))
                        .into((ImageView) activity.findViewById(R.id.plant_picture).findViewById(R.id.android_app_list_picture_view));

                ((TextView) activity.findViewById(R.id.p_name)).setText(recentList.get(position).plantName);
                ((TextView) activity.findViewById(R.id.p_name)).setSelected(true);

                activity.findViewById(R.id.collection_button).setOnClickListener(new ResultClickListener(activity, position, 1));

                Log.d("RAW Data", "\"file_name\": \"" + recentList.get(position).fileName + "\", \"url\"...");
                Log.d("RAW Data", "\"plant_name\": \"" + recentList.get(position).plantName + "\", \"plant_details\"...");

                // As in the default branch, the id is recorded before any JSON parsing can fail.
                activity.currentPlantId = recentList.get(position).plantId;

                activity.findViewById(R.id.p_info_sw).scrollTo(0, 0);

                try {
                    // If the first line is "null", the summary falls back to the capitalised
                    // plantId; any exception clears the text.
                    if (recentList.get(position).details.split("\n")[0] != null && !recentList.get(position).details.split("\n")[0].equals("null") ) {
                        ((TextView) activity.findViewById(R.id.p_info)).setText(recentList.get(position).details.split("\n")[0]);
                    } else {
                        ((TextView) activity.findViewById(R.id.p_info)).setText(String.valueOf(Character.toUpperCase(recentList.get(position).plantId.charAt(0))) + recentList.get(position).plantId.substring(1));
                    }
                } catch (Exception plantName) {
                    ((TextView) activity.findViewById(R.id.p_info)).setText("");
                }

                ArrayList<InfoRow> infoRows = new ArrayList<>();
                try {
                    activity.plantListAdapter = new PlantListAdapter(infoRows);
                    // SearchUiRunnable gets argument 11 on this path.
                    activity.runOnUiThread(new SearchUiRunnable(activity, 11));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The second line of the details text holds the plant data as JSON
                try {
                    // The same three skip conditions apply, so a species value of "null" adds no
                    // row.
                    if (!new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species").equals("") && !new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species").equals("null") && !new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species").equals(activity.getString(2131952024))) {
                        infoRows.add(new InfoRow(activity.getString(2131952113), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("species") + "[button:Plant_more_info]", "", ""));
                    }
                } catch (Exception e) {
                    // empty
                }

                try {
                    if (!new JSONObject(recentList.get(position).details.split("\n")[1]).getString("description").equals("") && !new JSONObject(recentList.get(position).details.split("\n")[1]).getString("description").equals(activity.getString(2131952024))) {
                        infoRows.add(new InfoRow(activity.getString(2131951964), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("description"), "", ""));
                    }
                } catch (Exception e) {
                    // empty
                }

                try {
                    // A gbif_id of "5284517" puts taxonKey=5284517 into the density tile address.
                    if (!new JSONObject(recentList.get(position).details.split("\n")[1]).getString("gbif_id").equals("")) {
                        if ((activity.getResources().getConfiguration().uiMode - 1) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                            infoRows.add(new InfoRow(activity.getString(2131951968), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(recentList.get(position).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
                        } else {
                            infoRows.add(new InfoRow(activity.getString(2131951968), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(recentList.get(position).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
                        }
                    }
                } catch (Exception e) {
                    // empty
                }

                try {
                    // The same tag rules apply here: "Sap irritates skin [false]" becomes "Sap
                    // irritates skin" with "green".
                    if (new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").contains("[true]")) {
                        infoRows.add(new InfoRow(activity.getString(2131952125), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
                    } else if (new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").contains("[false]")) {
                        infoRows.add(new InfoRow(activity.getString(2131952125), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                    } else {
                        infoRows.add(new InfoRow(activity.getString(2131952125), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
                    }
                } catch (Exception e) {
                    // empty
                }

                try {
                    infoRows.add(new InfoRow(activity.getString(2131951953), new JSONObject(recentList.get(position).details.split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                    // empty
                }

                try {
                    // These later rows also read the JSON line through getDetailText().
                    infoRows.add(new InfoRow(activity.getString(2131951981), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                    // empty
                }

                try {
                    infoRows.add(new InfoRow(activity.getString(2131951988), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                    // empty
                }

                try {
                    infoRows.add(new InfoRow(activity.getString(2131952018), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:Add_collection]", "", ""));
                } catch (Exception e) {
                    // empty
                }

                try {
                    infoRows.add(new InfoRow(activity.getString(2131952116), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                    // empty
                }

                try {
                    infoRows.add(new InfoRow(activity.getString(2131951967), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                    // empty
                }

                try {
                    infoRows.add(new InfoRow(activity.getString(2131952025), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
                } catch (Exception e) {
                    // empty
                }

                try {
                    infoRows.add(new InfoRow(activity.getString(2131952117), new JSONObject(recentList.get(position).getDetailText().split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));

                } catch (Exception e) {
                    // empty
                }
                // The rows reach the adapter only through this single notify, after every block
                // has run.
                activity.plantListAdapter.notifyDataSetChanged();
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // SearchResultCallback2 gets argument 3 on this path.
                activity.plantListAdapter.setListener(new SearchResultCallback2(activity, infoRows, 3));

                // SearchItemLongClickListener gets argument 0 on this path.
                activity.plantCard.setOnLongClickListener(new SearchItemLongClickListener(activity, position, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Failures are only printed, so the card can be left partly filled, as in the default
            // branch.
            e.printStackTrace();
        }
    }

    /**
     * Long-pressing a result clicks the child view 2131361964 in that row, animates the card
     * height from its current value to 150 times MainActivity.density over 150 ms, and expands the
     * bottom sheet. The branches differ only in the SearchHeightAnimator argument: 1 for mode 2, 0
     * for mode 4 and 8 for any other mode. The row must be bound, because
     * findViewHolderForAdapterPosition returns null otherwise and the chain throws, with no catch
     * here.
     */
    @Override
    public void onItemLongPress(int position) {
        switch (mode) {
            case 2 -> {
                activity.resultsRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(2131361964).performClick();
                // The animation starts from the current layout height, so a card set to 250 scaled
                // units shrinks to 150; at a density of 2 that is 500 px down to 300 px.
                ValueAnimator animator = ValueAnimator.ofFloat(activity.plantCard.getLayoutParams().height, MainActivity.density * 150);
                animator.setDuration(150);
                animator.addUpdateListener(new SearchHeightAnimator(activity, 1));
                animator.start();

                // The sheet is expanded at once rather than after the 150 ms animation ends.
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            case 4 -> {
                activity.resultsRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(2131361964).performClick();
                ValueAnimator animator = ValueAnimator.ofFloat(activity.plantCard.getLayoutParams().height, MainActivity.density * 150);
                animator.setDuration(150);
                animator.addUpdateListener(new SearchHeightAnimator(activity, 0));
                animator.start();

                activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            // Modes other than 2 and 4, including 1, land here.
            default -> {
                activity.resultsRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(2131361964).performClick();

                ValueAnimator animator = ValueAnimator.ofFloat(activity.plantCard.getLayoutParams().height, MainActivity.density * 150);
                animator.setDuration(150);
                animator.addUpdateListener(new SearchHeightAnimator(activity, 8));
                animator.start();

                activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Moves offsetView against the overscroll by a tenth of slideOffset, clamped to 100 px either
     * way. For example, 300 gives -30, 1500 gives -100 after clamping, and -400 gives 40.
     */
    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float slideOffset) {
        if (slideOffset > 0) {
            // For a positive offset, -slideOffset / 10 is negative, and Math.max keeps it no lower
            // than -100.
            activity.offsetView.setTranslationY(Math.max((-slideOffset / 10f), -100));
        } else if (slideOffset < 0) {
            // For a negative offset, the result is positive, and Math.min caps it at 100.
            activity.offsetView.setTranslationY(Math.min((-slideOffset / 10f), 100));
        } else {
            // An offset of exactly 0 puts the view back at rest.
            activity.offsetView.setTranslationY(0);
        }
    }

    /** A long press on a card of the history list (view type 1) acts like one on a recent item. */
    @Override
    public void onPlantLongClick(int position) {
        // Forwarding means collection long clicks follow the same mode branches and need the same
        // bound row as onItemLongPress.
        onItemLongPress(position);
    }
}
