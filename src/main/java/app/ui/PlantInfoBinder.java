/*
 * Fills a CategoriesActivity info sheet with one plant's picture, names and detail rows, and sends
 * row button clicks on to a ScanTask. onItemDelete reads the PlantItem at an index, loads its
 * image with Glide, sets the name and scientific name, and turns the JSON on the second line of
 * its details into InfoRow entries held by a new PlantListAdapter. That adapter's listener is then
 * set to a new binder over the row list, so its onButtonClick gets the rows rather than the plant
 * list. Both methods reach the activity through the fragment's activity field, which must hold a
 * CategoriesActivity.
 */
package app.ui;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.BackPressCallback;

import app.model.InfoRow;
import app.model.OnButtonClickListener;
import app.model.OnItemDeleteListener;
import app.model.PlantItem;
import app.model.PlantListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONObject;

import app.task.ScanTask;
import app.helper.ViewHelper;

public final class PlantInfoBinder implements OnItemDeleteListener, OnButtonClickListener {
  /**
   * Its activity field is cast to CategoriesActivity in both methods, so any other activity type
   * causes a ClassCastException.
   */
  public final BackPressCallback fragment;
  /**
   * Raw list whose elements onItemDelete casts to PlantItem; for the binder built in onItemDelete
   * it holds InfoRow entries instead.
   */
  public final ArrayList plants;

  /**
   * Keeps both references as given, so later changes to the list are seen by this binder.
   */
  public PlantInfoBinder(BackPressCallback fragment, ArrayList plants) {
    this.fragment = fragment;
    this.plants = plants;
  }

  @Override // app.model.OnItemDeleteListener
  public void onItemDelete(int i) {
    // Despite its name this handler binds plant i into the info sheet; i must be a valid index
    // into plants or the outer catch hands the error to ViewHelper.
    ArrayList plants = this.plants;
    BackPressCallback fragment = this.fragment;
    CategoriesActivity categoriesActivity = (CategoriesActivity) fragment.activity;
    // Card sizing runs before the try, so a failure here reaches the caller instead of ViewHelper;
    // with density 3.0 the elevation is 6 px and the height is 750 px.
    categoriesActivity.infoCard.setCardElevation(MainActivity.density * 2.0f);
    categoriesActivity.infoCard.getLayoutParams().height = Math.round(MainActivity.density * 250.0f);
    categoriesActivity.infoCard.requestLayout();
    try {
      // Glide loads the plant's fileName into the image inside the infoSheet view, center-cropped,
      // with a ToolbarAnimationCallback as the request listener.
      RequestBuilder requestBuilder = Glide.with(categoriesActivity).load(((PlantItem) plants.get(i)).fileName);
      RequestOptions options = new RequestOptions();
      options.centerCrop();
      requestBuilder.apply(options).listener(new ToolbarAnimationCallback(0, fragment)).into((ImageView) categoriesActivity.findViewById(R.id.infoSheet).findViewById(R.id.plantInfoImage));
      ((TextView) categoriesActivity.findViewById(R.id.plantInfoName)).setText(((PlantItem) plants.get(i)).name);
      ((TextView) categoriesActivity.findViewById(R.id.plantInfoName)).setSelected(true);
      // The report button gets the same fragment, list and index, so a report targets the plant
      // shown.
      categoriesActivity.findViewById(R.id.sendDataToGoogle).setOnClickListener(new ReportClickListener(fragment, plants, i, 0));
      // Both log lines print only the start of a JSON-like record under the "RAW Data" tag.
      Log.d("RAW Data", "\"file_name\": \"" + ((PlantItem) plants.get(i)).fileName + "\", \"url\"...");
      Log.d("RAW Data", "\"plant_name\": \"" + ((PlantItem) plants.get(i)).name + "\", \"plant_details\"...");
      // The label is stored as the activity's query; the capitalized label is also the
      // scientific-name fallback below.
      categoriesActivity.query = ((PlantItem) plants.get(i)).label;
      categoriesActivity.findViewById(R.id.scrollView).scrollTo(0, 0);
      try {
        // When the first details line is the text "null" the label is shown with its first letter
        // upper-cased, so "rosa" becomes "Rosa"; a null details string or an empty label throws
        // and the field is cleared.
        if (((PlantItem) plants.get(i)).details.split("\n")[0] == null || ((PlantItem) plants.get(i)).details.split("\n")[0].equals("null")) {
          TextView textView = (TextView) categoriesActivity.findViewById(R.id.plantInfoScinName);
          textView.setText(Character.toUpperCase(((PlantItem) plants.get(i)).label.charAt(0)) + ((PlantItem) plants.get(i)).label.substring(1));
        } else {
          ((TextView) categoriesActivity.findViewById(R.id.plantInfoScinName)).setText(((PlantItem) plants.get(i)).details.split("\n")[0]);
        }
      } catch (Exception ignored) {
        ((TextView) categoriesActivity.findViewById(R.id.plantInfoScinName)).setText("");
      }
      ArrayList rows = new ArrayList();
      try {
        // The adapter holds the same rows list that is filled below, so rows added after this
        // point appear once notifyDataSetChanged() is called.
        categoriesActivity.controller = new PlantListAdapter(rows);
        // CategoryListPopulator is posted to the UI thread, so it runs after this method returns,
        // when the rows list is usually filled.
        categoriesActivity.runOnUiThread(new CategoryListPopulator(fragment, 0));
      } catch (Exception e) {
        // Adapter setup failures are logged and reported to Crashlytics, and the sheet is still
        // filled.
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
      }
      // The second line of the details is a JSON object; every section is optional and skipped on failure.
      try {
        // Each section has its own try, so a missing key, a details string without a second line,
        // or bad JSON drops only that row; the rows keep this order.
        if (!new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("species").equals("")) {
          // A species equal to the localized unknown string is hidden, and a shown species is
          // suffixed with a [button:Plant_more_info] marker.
          if (!new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("species").equals(categoriesActivity.getString(R.string.unknown))) {
            rows.add(new InfoRow(categoriesActivity.getString(R.string.species), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("species") + "[button:Plant_more_info]", "", ""));
          }
        }
      } catch (Exception ignored) {
      }
      try {
        if (!new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("description").equals("")) {
          if (!new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("description").equals(categoriesActivity.getString(R.string.unknown))) {
            rows.add(new InfoRow(categoriesActivity.getString(R.string.introduction), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("description"), "", ""));
          }
        }
      } catch (Exception ignored) {
      }
      try {
        if (!new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("gbif_id").equals("")) {
          // uiMode packs night and device-type bits; a normal device in night mode gives 32 + 1 =
          // 33, so 33 - 1 == 32 picks the dark tile style and a day value of 17 picks the light
          // one.
          if ((categoriesActivity.getResources().getConfiguration().uiMode - 1) == 32) {
            rows.add(new InfoRow(categoriesActivity.getString(R.string.distribution), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark", ""));
          } else {
            rows.add(new InfoRow(categoriesActivity.getString(R.string.distribution), "", "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("gbif_id") + "&style=classic.point - https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light", ""));
          }
        }
      } catch (Exception ignored) {
      }
      try {
        // A [true] tag marks the row red and a [false] tag green, with the tag and its space
        // removed; for example "Toxic to cats [true] | Avoid sap" becomes "Toxic to cats" and
        // "Avoid sap" on two lines.
        if (new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("toxicity").contains("[true]")) {
          rows.add(new InfoRow(categoriesActivity.getString(R.string.toxicity), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("toxicity").replace(" [true]", "").replace("[true] ", "").replace("[true]", "").replace(" | ", "\n"), "", "red"));
        } else {
          if (new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("toxicity").contains("[false]")) {
            rows.add(new InfoRow(categoriesActivity.getString(R.string.toxicity), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("toxicity").replace(" [false]", "").replace("[false] ", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
          } else {
            // Without either tag both kinds of tag are still stripped and no color is set.
            rows.add(new InfoRow(categoriesActivity.getString(R.string.toxicity), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("toxicity").replace("[true] ", "").replace("[false] ", "").replace(" [true]", "").replace(" [false]", "").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
          }
        }
      } catch (Exception ignored) {
      }
      try {
        // The next sections add a row for any present key, even an empty one, and turn " | "
        // separators into line breaks.
        rows.add(new InfoRow(categoriesActivity.getString(R.string.characteristic), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("characteristic").replace(" | ", "\n"), "", ""));
      } catch (Exception ignored) {
      }
      try {
        rows.add(new InfoRow(categoriesActivity.getString(R.string.feature), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("feature").replace(" | ", "\n"), "", ""));
      } catch (Exception ignored) {
      }
      try {
        rows.add(new InfoRow(categoriesActivity.getString(R.string.plant_function), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("function").replace(" | ", "\n"), "", ""));
      } catch (Exception ignored) {
      }
      try {
        // Only the use row carries the [button:Add_collection] marker.
        rows.add(new InfoRow(categoriesActivity.getString(R.string.use), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("medicine").replace(" | ", "\n") + "[button:Add_collection]", "", ""));
      } catch (Exception ignored) {
      }
      try {
        rows.add(new InfoRow(categoriesActivity.getString(R.string.care), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("take_care").replace(" | ", "\n"), "", ""));
      } catch (Exception ignored) {
      }
      try {
        rows.add(new InfoRow(categoriesActivity.getString(R.string.disease), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("disease").replace(" | ", "\n"), "", ""));
      } catch (Exception ignored) {
      }
      try {
        rows.add(new InfoRow(categoriesActivity.getString(R.string.attention), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("note").replace(" | ", "\n"), "", ""));
      } catch (Exception ignored) {
      }
      try {
        rows.add(new InfoRow(categoriesActivity.getString(R.string.tips_new), new JSONObject(((PlantItem) plants.get(i)).details.split("\n")[1]).getString("tip").replace(" | ", "\n"), "", ""));
      } catch (Exception ignored) {
      }
      // The adapter is told of the rows only now, after every section has been tried.
      categoriesActivity.controller.notifyDataSetChanged();
      categoriesActivity.bottomSheet.setState(4);
      // Button clicks from the rows reach onButtonClick of this new binder, which passes the rows
      // list to ScanTask.
      categoriesActivity.controller.listener = new PlantInfoBinder(fragment, rows);
      // A long press on the card reports the same plant as the report button.
      categoriesActivity.infoCard.setOnLongClickListener(new ReportLongClickListener(fragment, plants, i, 0));
    } catch (Exception ex) {
      // Any other failure, including an index outside the list, is handed to ViewHelper and the
      // sheet may be left partly filled.
      ViewHelper.logError(ex, ex);
    }
  }

  /**
   * The ScanTask gets the clicked index, the constant 4, this binder's list and the fragment, and
   * runs on the UI thread.
   */
  @Override // app.model.OnButtonClickListener
  public void onButtonClick(int i) {
    ((CategoriesActivity) this.fragment.activity).runOnUiThread(new ScanTask(i, 4, this.plants, this.fragment));
  }
}
