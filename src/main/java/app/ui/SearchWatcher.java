/*
 * Reacts to text edits on three kinds of screens and fills the search screen's plant detail sheet.
 * The constructor's kind decides what target is and how afterTextChanged treats it: 0 means a
 * CategoriesActivity, 1 a SearchActivity, and any other value a NameViewHolder. For every kind,
 * beforeTextChanged and onTextChanged return at once. showPlantDetail always casts target to
 * SearchActivity, so it works only on a kind 1 watcher, and it reads one entry of that activity's
 * recent list by position. It shows the entry's picture and name, then builds InfoRow sections
 * from the entry's details for the adapter and bottom sheet.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.dispatch2.DispatchTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.model.InfoRow;
import app.model.NameViewHolder;
import app.model.PlantListAdapter;
import app.helper.ViewHelper;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SearchWatcher implements TextWatcher {

    /**
     * Selects the branch in afterTextChanged and the cast applied to target; 0 and 1 are the only
     * values with a branch of their own.
     */
    public final int kind;
    /**
     * The screen or view holder the watcher animates; its runtime type must match kind, or the
     * casts throw ClassCastException.
     */
    public final Object target;

    public SearchWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns at once for every kind; only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
            {
                CategoriesActivity act = (CategoriesActivity) target;
                // The preference page dims to 0.75 only while the text exactly equals the
                // str_behavior string. The fab then slides left by 42 dp (84 px at density 2) and
                // the search field returns to x 0. Any other text restores full opacity but leaves
                // the fab and field where they are.
                if (editable.toString().equals(act.getString(R.string.str_behavior))) {
                    act.findViewById(R.id.preference_page).animate().alpha(0.75F).setDuration(250);
                    act.fab.animate().setDuration(250).translationX(MainActivity.density * -42F);
                    act.searchField.animate().setDuration(250).translationX(0F);
                } else {
                    act.findViewById(R.id.preference_page).animate().alpha(1F).setDuration(250);
                }
                return;
            }
            case 1:
            {
                SearchActivity sa = (SearchActivity) target;
                // On every edit the old result fades out and the action icon becomes a close icon,
                // whatever the new text is.
                sa.findViewById(R.id.search_result).animate().alpha(0F).setDuration(100);
                sa.searchActionIcon.setImageDrawable(sa.getResources().getDrawable(R.drawable.close));
                // The return to the recents list runs only when the field has just been emptied
                // while pendingQuery still holds a query; both SearchSetupTask steps run 150 ms
                // later, matching the fades.
                if (editable.length() == 0 && !sa.pendingQuery.equals("")) {
                    sa.findViewById(R.id.plants_disease_check).animate().alpha(0F).setDuration(150);
                    new Handler().postDelayed(new SearchSetupTask(this, 0), 150);
                    ViewHelper.animateAlpha(sa.resultsRecycler, 0F, 150);
                    ViewHelper.animateAlpha(sa.fastScroller, 0F, 150);
                    sa.findViewById(R.id.recents_plant_list).animate().alpha(1F).setDuration(150);
                    new Handler().postDelayed(new SearchSetupTask(this, 2), 150);
                }
                    {
                        // pendingQuery is cleared after the check above, so a second empty edit in
                        // a row does not replay the reset.
                        if (editable.length() == 0) {
                            sa.pendingQuery = "";
                        }
                        return;
                    }
            }
            default:
            {
                NameViewHolder holder = (NameViewHolder) target;
                // Once the text is non-empty, the name fades in and the detail follows 50 ms
                // later; empty text hides both at once without animation.
                if (editable.length() > 0) {
                    holder.nameView.animate().alpha(1).setDuration(150);
                    holder.detailView.animate().alpha(1).setStartDelay(50).setDuration(150);
                } else {
                    holder.nameView.setAlpha(0);
                    holder.detailView.setAlpha(0);
                }
            }

            return;
        }
    }

    private final void beforeCategoryTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeSearchTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeNameTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onCategoryTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onSearchTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onNameTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Shows the recent-list entry at position in the search screen's plant card and detail sheet.
     * position must be a valid index into SearchActivity.getRecentList. An out-of-range index
     * throws inside the outer try, which only prints the trace, so the card is resized but its
     * picture, texts and rows stay unchanged.
     */
    public void showPlantDetail(final int position) {

        final SearchActivity sa = (SearchActivity) target;

        // The keyboard is hidden and the input loses focus before the card opens.
        InputMethodManager inputManager = SearchActivity.getInputMethodManager(sa);
        inputManager.hideSoftInputFromWindow(sa.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        sa.searchInput.clearFocus();
        try {
            // A fully opaque message view means speech input is showing. Recognition is cancelled,
            // DispatchTask runs after 30 ms and the view fades after 300 ms. Failures here are
            // logged and do not stop the card from opening.
            if (sa.findViewById(R.id.text_message_view).getAlpha() == 1F) {
                SearchActivity.getSpeechRecognizer(sa).cancel();
                TextView title = (TextView) sa.findViewById(R.id.text_message_view);
                new Handler().postDelayed(new FadeOutRunnable(title, 5), 300);
                new Handler().postDelayed(new DispatchTask(this, 13, title), 30L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The card height is 250 dp in pixels, rounded: at density 2.625 that is 656.25, so 656
        // px. requestLayout makes the new height take effect.
        sa.plantCard.setCardElevation(MainActivity.density * 2);
        sa.plantCard.getLayoutParams().height = Math.round(250 * MainActivity.density);
        sa.plantCard.requestLayout();
        try {
            // The picture is loaded center-cropped from the entry's file name, and
            // ToolbarAnimationCallback receives Glide's load result.
            RequestBuilder request = Glide.with(sa).load(SearchActivity.getRecentList(sa).get(position).getFileName());
            RequestOptions imageOptions = new RequestOptions();
            imageOptions.centerCrop();
            request.apply(imageOptions).listener(new ToolbarAnimationCallback(2, this)).into((ImageView) sa.findViewById(R.id.plant_picture).findViewById(R.id.android_app_list_picture_view));
            ((TextView) sa.findViewById(R.id.p_name)).setText(SearchActivity.getRecentList(sa).get(position).getPlantName());
            ((TextView) sa.findViewById(R.id.botanical_name)).setSelected(true);
            sa.findViewById(R.id.collection_button).setOnClickListener(new ResultClickListener(sa, position, 1));

            // Logs the entry's file name and plant name under the tag RAW Data.
            Log.d("RAW Data", "\"file_name\": \"" + SearchActivity.getRecentList(sa).get(position).getFileName() + "\", \"url\"...");
            Log.d("RAW Data", "\"plant_name\": \"" + SearchActivity.getRecentList(sa).get(position).getPlantName() + "\", \"plant_details\"...");
            // The shown entry's plant key becomes the activity's current plant id.
            SearchActivity.setCurrentPlantId(sa, SearchActivity.getRecentList(sa).get(position).getPlantKey());

            // The loading_progress view is scrolled back to its top left, so a newly shown plant
            // starts unscrolled.
            sa.findViewById(R.id.loading_progress).scrollTo(0, 0);

            try {
                // details holds a summary on its first line and a JSON object on its second. When
                // the first line is the text null, the plant key is shown with its first letter
                // upper-cased, so rose becomes Rose. Any failure, such as an empty key, leaves the
                // summary blank.
                if (SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[0] != null && !SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[0].equals("null")) {

                    ((TextView) sa.findViewById(R.id.p_info)).setText(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[0]);
                } else {

                    ((TextView) sa.findViewById(R.id.p_info)).setText(Character.toUpperCase(SearchActivity.getRecentList(sa).get(position).getPlantKey().charAt(0)) + SearchActivity.getRecentList(sa).get(position).getPlantKey().substring(1));
                }
            } catch (Exception e) {
                ((TextView) sa.findViewById(R.id.p_info)).setText("");
            }

            // Section rows are collected here; notifyDataSetChanged runs once, after every row has
            // been appended.
            final java.util.ArrayList<InfoRow> adapterList = new java.util.ArrayList<>();

            try {
                // The adapter is created and SearchSetupTask step 1 is posted to the UI thread
                // before any row is added.
                SearchActivity.setPlantAdapter(sa, new PlantListAdapter(adapterList));

                sa.runOnUiThread(new SearchSetupTask(this, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each detail row is optional: a missing or malformed field only skips that row.
            try {
                // The taxonomy row is skipped when species is empty, is the text null or equals
                // the str_reference_page string. Its text ends with a [button:Plant_more_info]
                // marker.
                if (!new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("species").equals("")) {

                    if (!new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("species").equals("null")) {

                        if (!new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("species").equals(sa.getString(R.string.str_reference_page))) {
                            adapterList.add(new InfoRow(sa.getString(R.string.str_taxonomy), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("species") + "[button:Plant_more_info]", "", ""));
                        }
                    }
                }
            } catch (Exception e) {
            }

            try {
                // The featured row is skipped when description is empty or equals the
                // str_reference_page string; unlike species, the text null is still shown.
                if (!new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("description").equals("")) {

                    if (!new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("description").equals(sa.getString(R.string.str_reference_page))) {
                        adapterList.add(new InfoRow(sa.getString(R.string.str_featured), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("description"), "", ""));
                    }
                }
            } catch (Exception e) {
            }

            try {
                if (!new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("gbif_id").equals("")) {
                    // uiMode packs the night flag (32) with the UI type (1 for a normal device).
                    // Only 33, a normal device in night mode, gets the dark base tile; a
                    // night-mode TV at 36 gets the light one. The third InfoRow field carries the
                    // density-map URL and the tile URL joined by " - ".
                    if (sa.getResources().getConfiguration().uiMode - 1 == 32) {
                        adapterList.add(new InfoRow(sa.getString(R.string.str_geographic), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
                    } else {
                        adapterList.add(new InfoRow(sa.getString(R.string.str_geographic), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
                    }
                }
            } catch (Exception e) {
            }

            try {
                // A [true] marker colors the safety row red and a [false] marker colors it green;
                // [true] wins when both appear, and with neither the row has no color. Markers are
                // stripped and " | " becomes a line break. For example, "Toxic to pets [true] |
                // Sap irritates" becomes two red lines, "Toxic to pets" and "Sap irritates".
                if (new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("toxicity").contains("[true]")) {
                    adapterList.add(new InfoRow(sa.getString(R.string.str_safety), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
                } else if (!new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("toxicity").contains("[false]")) {
                    adapterList.add(new InfoRow(sa.getString(R.string.str_safety), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
                } else {
                    adapterList.add(new InfoRow(sa.getString(R.string.str_safety), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                }
            } catch (Exception e) {
            }

            try {
                // From here on, each row is added whenever its key exists, even with an empty
                // value. A missing key makes getString throw and skips only that row. The order of
                // these blocks is the order of the sections.
                adapterList.add(new InfoRow(sa.getString(R.string.str_identifying), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
            } catch (Exception e) {
            }
            try {
                adapterList.add(new InfoRow(sa.getString(R.string.str_liveed), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
            } catch (Exception e) {
            }
            try {
                adapterList.add(new InfoRow(sa.getString(R.string.str_services), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
            } catch (Exception e) {
            }

            try {
                // The pharmaceutical row's text ends with an [button:Add_collection] marker.
                adapterList.add(new InfoRow(sa.getString(R.string.str_pharmaceutical), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:Add_collection]", "", ""));
            } catch (Exception e) {
            }
            try {
                adapterList.add(new InfoRow(sa.getString(R.string.str_reference_detail), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
            } catch (Exception e) {
            }
            try {
                adapterList.add(new InfoRow(sa.getString(R.string.str_health), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
            } catch (Exception e) {
            }
            try {
                adapterList.add(new InfoRow(sa.getString(R.string.str_diseases), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
            } catch (Exception e) {
            }
            try {
                adapterList.add(new InfoRow(sa.getString(R.string.str_plant_code), new org.json.JSONObject(SearchActivity.getRecentList(sa).get(position).getDetails().split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));
            } catch (Exception e) {
            }


            sa.plantListAdapter.notifyDataSetChanged();
            // State 4 is BottomSheetBehavior's collapsed state.
            SearchActivity.getBottomSheetBehavior(sa).setState(4);


            // The list listener receives the same adapterList, and the card's long press is bound
            // to this position.
            sa.plantListAdapter.setListener(new NavigationHandler(this, 5, adapterList));
            sa.plantCard.setOnLongClickListener(new ItemLongClickListener(this, position, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
