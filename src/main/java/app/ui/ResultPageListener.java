/*
 * Turns one entry of a plant-identification JSON response into the result pages and saves what it
 * learns back to Firestore. The response can come from either of two backends, and
 * MainActivity.usesSpeciesResults picks between them. Page-change callbacks start ScanTask work
 * and dialogs. showResult reads the chosen entry, fills MainActivity's result slots, and builds a
 * list of InfoRow entries. It then matches the entry against the loaded plant documents, adds the
 * matched document's fields, and merges some derived values into that document. It shares the
 * activity, the raw-response buffer and the result list with the tasks it posts.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.task.ScanTask;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import app.purchase.ResultCallback;
import androidx.viewpager2.widget.ViewPager2;
import app.callback.FeedbackTaskListener;
import app.dispatch2.DispatchTask;
import app.model.InfoRow;
import app.model.PlantListAdapter;
import app.helper.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registered as a ViewPager2 page callback, and also handed as the owner to every UiTask,
 * ScanTask, DispatchTask, DonationDialogTask and Firestore listener created below.
 */
public final class ResultPageListener extends ViewPager2.OnPageChangeCallback {

    public final MainActivity activity;
    /**
     * Raw response text. Each lookup below parses it again with new JSONObject(json.toString()),
     * so it must hold one complete response for the whole of showResult.
     */
    public final StringBuilder json;
    /**
     * Only its size is read here, to decide whether page 1 shows the alternative-information view.
     */
    public final ArrayList resultList;

    public ResultPageListener(MainActivity activity, StringBuilder json, ArrayList resultList) {
        this.activity = activity;
        this.json = json;
        this.resultList = resultList;
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {}
    @Override
    public final void onPageScrollStateChanged(int currentPage) {
        // ViewPager2 passes the scroll state to this callback. Each change starts a fresh thread
        // running ScanTask with that value, mode 6, the shared buffer and this listener, so
        // several threads can run at once during one swipe.
        new Thread(new ScanTask(currentPage, 6, json, this)).start();
    }

    @Override
    public final void onPageSelected(int position) {
        // Page selections are ignored while the loading view is fully opaque (alpha exactly 1);
        // any partial fade lets them through.
        if (activity.findViewById(R.id.application_is_loading).getAlpha() != 1) {
            // Page 1 fades alternative_information in over 150 ms, but only when there is more
            // than one result. With one result, position 1 falls through every branch and does
            // nothing.
            if (resultList.size() > 1 && position == 1) {
                ViewHelper.fadeView(activity, R.id.alternative_information, 1f, 150L);
            } else if (position == 0) {
                // The task is posted 500 ms later on a Handler bound to the calling thread's
                // looper, with the page index and mode 1.
                new Handler().postDelayed(new DonationDialogTask(this, position, 1), 500L);
            } else if (position == 2) {
                // 2 << 1 evaluates to 4, so the bottom sheet receives state 4.
                activity.bottomSheetBehavior.setState(2 << 1);
            }
        }
    }

    /**
     * num indexes the backend's results or suggestions array. UI work is posted with
     * runOnUiThread, so the parsing can run off the main thread. Missing required fields (the
     * scientific name, the score or probability, the suggestion id) throw to the outer catch,
     * which posts UiTask 10. Missing optional fields fall back to empty strings.
     */
    public final void showResult(int num, StringBuilder json) {
        // Posted before any parsing starts, so it runs even when the parse fails.
        activity.runOnUiThread(new UiTask(this, 8));
        try {
            // Starts as the unknown-description text. This same text later marks a description as
            // absent, so the description row is skipped whenever this value survives.
            String description2 = activity.getString(R.string.unknown_description);
            String plantNomName;
            String plantSciName;
            String plantFamily;
            String id2;
            String img2;
            String isHealthy2;
            double plantAccuracy; int plantAccuracyI;
            // Species backend: results[num].species holds the names, family, genus and GBIF data,
            // and there is no description or health data.
            if (MainActivity.usesSpeciesResults(activity)) {
                // Required. A missing results array or species name throws straight to the outer
                // catch.
                plantSciName = new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                        .getJSONObject("species").getString("scientificNameWithoutAuthor");
                try {
                    plantNomName = new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                            .getJSONObject("species").getJSONArray("commonNames").getString(0);
                } catch (Exception e) {
                    // With no common names, the scientific name is shown as the common name too.
                    plantNomName = plantSciName;
                }
                try {
                    // Family and genus are joined into one two-line block. If either is missing,
                    // the whole block becomes empty rather than showing half of it.
                    plantFamily = "- " + activity.getString(R.string.scan_family) + ": " +
                            new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                                    .getJSONObject("species").getJSONObject("family").getString("scientificNameWithoutAuthor") +
                            "\n- " + activity.getString(R.string.scan_genus) + ": " +
                            new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                                    .getJSONObject("species").getJSONObject("genus").getString("scientificNameWithoutAuthor");
                } catch (Exception e) {
                    plantFamily = "";
                }
                try {
                    // org.json returns the text "null" for a JSON null, so that text is treated as
                    // "no GBIF id", the same as a missing key.
                    id2 = new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num).getJSONObject("gbif").getString("id"); if (id2.equals("null")) { id2 = ""; }
                } catch (Exception e) { id2 = ""; }
                img2 = "";
                try {
                    // Takes the "o" url of the first image. If anything on the path is missing,
                    // the empty default from the line above stays.
                    img2 = new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                            .getJSONArray("images").getJSONObject(0).getJSONObject("url").getString("o");
                } catch (Exception e) {}
                activity.currentPlant = plantSciName.toLowerCase();
                // The score arrives as a string and is scaled to a percentage, e.g. "0.8734"
                // becomes 87.34.
                plantAccuracy = Double.parseDouble(new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                        .getString("score")) * 100;
                // Rounds to a whole percent, e.g. 87.34 becomes 87 and 29.5 becomes 30.
                plantAccuracyI = (int) Math.round(Math.round(plantAccuracy));
                Log.e("plantNomName", plantNomName);
                Log.e("plantSciName", plantSciName);
                Log.e("plantAccuracy", plantAccuracyI + "%");
                // Slot 0 holds the display name. Slot 2 holds the scientific name, the accuracy
                // and a JSON tail of extra details.
                MainActivity.getResultData(activity)[0] = plantNomName;
                MainActivity.getResultData(activity)[2] = plantSciName + " (" + activity.getString(R.string.scan_accuracy) + " " +
                        plantAccuracyI + "%)\n" + new JSONObject()
                        .put("species", plantFamily).put("gbif_id", id2).toString();
                // Slot 4 stays empty unless a database document matches later, when it receives
                // that document's id.
                MainActivity.getResultData(activity)[4] = "";
                // The species backend gives no health data, so the health section later shows its
                // "null on database" row if the user subscribes to health scans.
                isHealthy2 = "";
            } else {
                // Other backend: result.classification.suggestions[num] holds the names, taxonomy,
                // description, GBIF id and image, and result holds the health data.
                plantSciName = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                        .getJSONArray("suggestions").getJSONObject(num).getString("name");
                try {
                    plantNomName = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                            .getJSONArray("common_names").getString(0);
                } catch (Exception e) {
                    plantNomName = plantSciName;
                }
                // Probability is already numeric, e.g. 0.4219 gives 42.19 and rounds to 42.
                plantAccuracy = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                        .getJSONArray("suggestions").getJSONObject(num).getDouble("probability") * 100;
                plantAccuracyI = ViewHelper.toInt(Math.round(plantAccuracy));
                // Fails the scan when the suggestion has no id
                new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                        .getJSONArray("suggestions").getJSONObject(num).getString("id");
                try {
                    // Needs all five taxonomy levels. One missing level empties the whole block,
                    // the same way as the two-level species version.
                    plantFamily = "- " + activity.getString(R.string.scan_phylum) + ": " +
                            new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                    .getJSONObject("taxonomy").getString("phylum") +
                            "\n- " + activity.getString(R.string.scan_class) + ": " +
                            new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                    .getJSONObject("taxonomy").getString("class") +
                            "\n- " + activity.getString(R.string.scan_order) + ": " +
                            new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                    .getJSONObject("taxonomy").getString("order") +
                            "\n- " + activity.getString(R.string.scan_family) + ": " +
                            new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                    .getJSONObject("taxonomy").getString("family") +
                            "\n- " + activity.getString(R.string.scan_genus) + ": " +
                            new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                    .getJSONObject("taxonomy").getString("genus");
                } catch (Exception e) {
                    plantFamily = "";
                }
                try {
                    // Wraps result.is_healthy, plus result.disease when present, into a new JSON
                    // string. If is_healthy is missing, the catch below leaves it empty.
                    if (!new JSONObject(json.toString()).getJSONObject("result").has("disease")) {
                        isHealthy2 = new JSONObject().put("is_healthy",
                                new JSONObject(json.toString()).getJSONObject("result").getJSONObject("is_healthy")).toString();
                    } else {
                        isHealthy2 = new JSONObject().put("is_healthy",
                                        new JSONObject(json.toString()).getJSONObject("result").getJSONObject("is_healthy"))
                                .put("disease", new JSONObject(json.toString()).getJSONObject("result").getJSONObject("disease"))
                                .toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isHealthy2 = "";
                }
                try {
                    // An empty or "null" description is turned back into the unknown-description
                    // text, so it is treated as absent in the same way.
                    description2 = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                            .getJSONObject("description").getString("value");
                    if (description2.equals("") || description2.equals("null")) {
                        description2 = activity.getString(R.string.unknown_description);
                    }
                } catch (Exception e) {}
                try {
                    // GBIF id comes from details.gbif_id and gets the same "null" handling as the
                    // species branch.
                    id2 = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details").getString("gbif_id"); if (id2.equals("null")) { id2 = ""; }
                } catch (Exception e) { id2 = ""; }
                try {
                    // Image url from details.image.value, or empty when any part of the path is
                    // missing.
                    img2 = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                            .getJSONObject("image").getString("value");
                } catch (Exception e) { img2 = ""; }
                activity.currentPlant = plantSciName.toLowerCase();
                Log.e("plantNomName", plantNomName);
                Log.e("plantSciName", plantSciName);
                Log.e("plantAccuracy", plantAccuracyI + "%");
                MainActivity.getResultData(activity)[0] = plantNomName;
                MainActivity.getResultData(activity)[2] = plantSciName + " (" + activity.getString(R.string.scan_accuracy) + " " +
                        plantAccuracyI + "%)\n" + new JSONObject()
                        .put("species", plantFamily).put("description", description2)
                        .put("gbif_id", id2).put("health", isHealthy2).toString();
                MainActivity.getResultData(activity)[4] = "";
            }

            Log.d("RAW Data", "\"plant_name\": \"" + plantNomName + "\", \"plant_details\"...");
            // Hands the image url, which may be empty, to a UI-thread DispatchTask with mode 11.
            activity.runOnUiThread(new DispatchTask(this, 11, img2));
            // Rows are shown in insertion order. The same list keeps growing after the adapter is
            // built from it and is passed on to the Firestore callbacks.
            ArrayList pT1 = new ArrayList();
            // ACCURACY
            if (plantAccuracyI < 30) {
                activity.runOnUiThread(new DonationDialogTask(this, plantAccuracyI, 0));
                pT1.add(new InfoRow(activity.getString(R.string.scan_advice), activity.getString(R.string.scan_advice_lowA) + "[non-translate]", "", "yellow"));
            }
            // INFORMATION
            pT1.add(new InfoRow(activity.getString(R.string.scan_taxonomy), plantFamily, "", ""));
            // HEALTH
            if (MainActivity.prefs.getBoolean("subscribe_scanHealth", false)) {
                // The health rows need the opt-in preference plus a non-empty, non-"{}" health
                // string. The species backend always gives "", so it always reaches the else
                // branch.
                if (!isHealthy2.equals("") && !isHealthy2.equals("{}")) {
                    JSONObject jsonObject = new JSONObject(isHealthy2);
                    if (jsonObject.getJSONObject("is_healthy").getBoolean("binary")) {
                        // Inserted at index 1. With the advice row present ([advice, taxonomy])
                        // the health row goes between them; otherwise ([taxonomy]) it goes after
                        // taxonomy.
                        pT1.add(1, new InfoRow(activity.getString(R.string.scan_health), activity.getString(R.string.health_checked) + "\n" +
                                activity.getString(R.string.health_probability) + ": " + ViewHelper.toInt(Math.round(
                                        jsonObject.getJSONObject("is_healthy").getDouble("probability") * 100)) + "%.[non-translate]", "", "green"));
                    } else {
                        // Looks up the top disease suggestion by document id in
                        // health/scan_v1/<app language>. Rows are added later by
                        // FeedbackTaskListener, not here. If the disease object is missing,
                        // getJSONObject throws and the outer catch handles it.
                        activity.firestore.collection("health").document("scan_v1").collection(MainActivity.getAppLanguage()).whereEqualTo(FieldPath.documentId(),
                                jsonObject.getJSONObject("disease")
                                        .getJSONArray("suggestions").getJSONObject(0).getString("name")).get()
                                .addOnCompleteListener(new FeedbackTaskListener(this, pT1, jsonObject, 11));
                    }
                } else {
                    // The user subscribed, but no health data came back.
                    pT1.add(new InfoRow(activity.getString(R.string.scan_health), activity.getString(R.string.health_null_onDatabase) + ".[non-translate]", "", ""));
                }
            } else {
                // Users who have not subscribed get a row carrying a Scan_disease button marker.
                pT1.add(new InfoRow(activity.getString(R.string.scan_health), activity.getString(R.string.health_hidden) +
                        "[button:" + "Scan_disease" + "]", "", ""));
            }
            // DESCRIPTION
            if (!description2.equals(activity.getString(R.string.unknown_description))) {
                // Only the other backend can reach this row, because the species branch never
                // changes description2 from the unknown text.
                pT1.add(new InfoRow(activity.getString(R.string.scan_description), description2 + "[non-translate]", "", ""));
            }
            // OCCURRENCE
            if (!id2.equals("")) {
                // uiMode 33 is the normal UI type (1) plus night-yes (32), and only that exact
                // value picks the dark base-map tile. Every other value gets the light one. The
                // GBIF occurrence overlay and the base tile are packed into one string separated
                // by " - ".
                if (activity.getResources().getConfiguration().uiMode - 1 == 32) {
                    pT1.add(new InfoRow(activity.getString(R.string.scan_occurrence),
                            "",
                            "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + id2 + "&style=classic.point" +
                                    " - " + "https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-dark",
                            ""
                    ));
                } else {
                    pT1.add(new InfoRow(activity.getString(R.string.scan_occurrence),
                            "",
                            "https://api.gbif.org/v2/map/occurrence/density/0/0/0@4x.png?taxonKey=" + id2 + "&style=classic.point" +
                                    " - " + "https://tile.gbif.org/3857/omt/0/0/0@4x.png?style=gbif-light",
                            ""
                    ));
                }
            }
            try {
                try {
                    // The adapter is built before any database rows are appended. Failures here
                    // are only printed, so matching and saving still go ahead.
                    MainActivity.setResultAdapter(activity, new PlantListAdapter(pT1));
                    activity.runOnUiThread(new UiTask(this, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Walks the plant documents MainActivity has loaded and stops at the first match.
                // If nothing matches, only the "#all" tip, if any, is appended.
                for (QueryDocumentSnapshot QDS : MainActivity.getPlantDocuments(activity)) { // Database
                    // The "#all" document adds its tip, and is then still tested as a possible
                    // match like any other document.
                    if (QDS.getId().equals("#all")) {
                        try {
                            if (!QDS.getString("tip").equals("")) {
                                pT1.add(new InfoRow(activity.getString(R.string.scan_tip),
                                        QDS.getString("tip").replace(" | ", "\n"), "", ""));
                            }
                        } catch (Exception e) {}
                    }

                    // Names are read again and lowercased for each document. Any that are missing
                    // stay "", and an empty name never counts as a match.
                    String pNS = ""; String pNC = ""; String pG = "";
                    // For the other backend, pNC holds the first synonym, not a common name. pG is
                    // only logged.
                    if (!MainActivity.usesSpeciesResults(activity)) {
                        try {
                            pNS = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getString("name").toLowerCase();
                        } catch (Exception e) {}
                        try {
                            pNC = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                    .getJSONArray("synonyms").getString(0).toLowerCase();
                        } catch (Exception e) {}
                        try {
                            pG = new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                    .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                    .getJSONObject("taxonomy").getString("genus").toLowerCase();
                        } catch (Exception e) {}
                    } else {
                        try {
                            pNS = new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                                    .getJSONObject("species").getString("scientificNameWithoutAuthor").toLowerCase();
                        } catch (Exception e) {}
                        try {
                            pNC = new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                                    .getJSONObject("species").getJSONArray("commonNames").getString(0).toLowerCase();
                        } catch (Exception e) {}
                        try {
                            pG = new JSONObject(json.toString()).getJSONArray("results").getJSONObject(num)
                                    .getJSONObject("species").getJSONObject("genus")
                                    .getString("scientificNameWithoutAuthor").toLowerCase();
                        } catch (Exception e) {}
                    }
                    // The other backend needs an exact match between the document id and the
                    // lowercased name or first synonym. The species backend accepts the id as a
                    // whole-word run inside either name, e.g. id "ocimum" matches "ocimum
                    // basilicum", but "ocimu" does not.
                    if (!MainActivity.usesSpeciesResults(activity)
                            && (!pNS.equals("") && pNS.equals(QDS.getId()) || !pNC.equals("") && pNC.equals(QDS.getId()))
                            || MainActivity.usesSpeciesResults(activity)
                            && (!pNS.equals("") && pNS.matches(".*\\b" + Pattern.quote(QDS.getId()) + "\\b.*")
                            || !pNC.equals("") && pNC.matches(".*\\b" + Pattern.quote(QDS.getId()) + "\\b.*"))) {
                        Log.e("Database", "Found \"" + plantSciName + "\" in the system with: \"" + pNS + "\" \"" + pNC + "\" \"" + pG + "\"");
                        Log.d("RAW Data", "\"common_name\": \"" + QDS.getString("name") + "\", scientific_name\": \"" + QDS.getId() + "\", \"details\"...");
                        // Replaces the lowercased scientific name set earlier with the matched
                        // document's id.
                        activity.currentPlant = QDS.getId();
                        // Vietnamese UI with the species backend posts ScanTask mode 5 with the
                        // match. Any other language with the useTranslator preference posts UiTask
                        // 1 instead.
                        if (MainActivity.getAppLanguage().equals("vi") && MainActivity.usesSpeciesResults(activity))
                            activity.runOnUiThread(new ScanTask(num, 5, this, QDS));
                        if (!MainActivity.getAppLanguage().equals("vi") && MainActivity.prefs.getBoolean("useTranslator", false))
                            activity.runOnUiThread(new UiTask(this, 1));

                        try {
                            // The database taxonomy row is only added for the species backend, and
                            // only when the field is non-empty, not "null" and not the
                            // unknown-description text. A missing field makes getString return
                            // null, equals throws, and the row is skipped.
                            if (MainActivity.usesSpeciesResults(activity) && !QDS.getString("species").equals("") && !QDS.getString("species").equals("null") &&
                                    !QDS.getString("species").equals(activity.getString(R.string.unknown_description))) {
                                pT1.add(new InfoRow(activity.getString(R.string.scan_taxonomy),
                                        QDS.getString("species"), "", ""));
                            }
                        } catch (Exception e) {}

                        // "[true]" gives red and "[false]" gives green; when both are present,
                        // "[true]" wins. Both tags are removed and " | " becomes a line break in
                        // the text shown.
                        try { if (QDS.getString("toxicity").contains("[true]")) {
                            pT1.add(new InfoRow(activity.getString(R.string.classify_toxicity),
                                    QDS.getString("toxicity").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", "red"));
                        } else if (QDS.getString("toxicity").contains("[false]")) {
                            pT1.add(new InfoRow(activity.getString(R.string.classify_toxicity),
                                    QDS.getString("toxicity").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", "green"));
                        } else {
                            pT1.add(new InfoRow(activity.getString(R.string.classify_toxicity),
                                    QDS.getString("toxicity").replace("[true]", "").replace("[false]", "").replace(" | ", "\n"), "", ""));
                        } } catch (Exception e) {}
                        // Each optional field has its own try, so a missing field (null from
                        // getString, then an NPE on replace) drops only that row.
                        try { pT1.add(new InfoRow(activity.getString(R.string.scan_characteristic),
                                QDS.getString("characteristic").replace(" | ", "\n"), "", "")); } catch (Exception e) {}
                        try { pT1.add(new InfoRow(activity.getString(R.string.feature),
                                QDS.getString("feature").replace(" | ", "\n"), "", "")); } catch (Exception e) {}
                        try { pT1.add(new InfoRow(activity.getString(R.string.view_function),
                                QDS.getString("function").replace(" | ", "\n"), "", "")); } catch (Exception e) {}
                        // The medicine text gets a Share button marker appended.
                        try { pT1.add(new InfoRow(activity.getString(R.string.fact_medicine),
                                QDS.getString("medicine").replace(" | ", "\n") + "[button:" + "Share" + "]", "", "")); } catch (Exception e) {}
                        try { pT1.add(new InfoRow(activity.getString(R.string.plant_care),
                                QDS.getString("take_care").replace(" | ", "\n"), "", "")); } catch (Exception e) {}
                        try { pT1.add(new InfoRow(activity.getString(R.string.scan_disease),
                                QDS.getString("disease").replace(" | ", "\n"), "", "")); } catch (Exception e) {}
                        try { pT1.add(new InfoRow(activity.getString(R.string.scan_note),
                                QDS.getString("note").replace(" | ", "\n"), "", "")); } catch (Exception e) {}
                        try { pT1.add(new InfoRow(activity.getString(R.string.scan_tip),
                                QDS.getString("tip").replace(" | ", "\n"), "", "")); } catch (Exception e) {}

                        // Marks the plant as found, then posts UiTask 2 before the result slots
                        // are overwritten with the matched document's data.
                        MainActivity.onPlantFound(activity);
                        activity.runOnUiThread(new UiTask(this, 2));
                        MainActivity.getResultData(activity)[0] =
                                QDS.getString("name");
                        // The stored document fields are the base, and the species, description,
                        // gbif_id and health keys computed here replace any fields of the same
                        // name.
                        MainActivity.getResultData(activity)[2] =
                                plantSciName + " (" + activity.getString(R.string.scan_accuracy) + " " +
                                        plantAccuracyI + "%)\n" + new JSONObject(QDS.getData()).put("species", plantFamily)
                                        .put("description", description2).put("gbif_id", id2).put("health", isHealthy2).toString();
                        MainActivity.getResultData(activity)[4] = QDS.getId();
                        Map map = new HashMap();
                        // The taxonomy and description are saved back only for the non-species
                        // backend; a missing taxonomy level leaves the taxonomy out of the save.
                        if (!MainActivity.usesSpeciesResults(activity)) {
                            try {
                            // Uses fixed labels instead of string resources, so the saved taxonomy
                            // text is the same whatever the UI language. If any level is missing,
                            // the species key is left out of the map.
                            map.put("species", "- " + "Ngành: " +
                                    new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                            .getJSONObject("taxonomy").getString("phylum") +
                                    "\n- " + "Lớp: " +
                                    new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                            .getJSONObject("taxonomy").getString("class") +
                                    "\n- " + "Bộ: " +
                                    new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                            .getJSONObject("taxonomy").getString("order") +
                                    "\n- " + "Họ: " +
                                    new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                            .getJSONObject("taxonomy").getString("family") +
                                    "\n- " + "Chi: " +
                                    new JSONObject(json.toString()).getJSONObject("result").getJSONObject("classification")
                                            .getJSONArray("suggestions").getJSONObject(num).getJSONObject("details")
                                            .getJSONObject("taxonomy").getString("genus"));
                            } catch (Exception e) {}
                            map.put("description", description2);
                        }
                        // gbif_id is always written, even when empty, so an existing stored id can
                        // be replaced by "".
                        map.put("gbif_id", id2);
                        // The image is only filled in when the stored one is missing, empty or
                        // "null", so an existing image is never replaced.
                        if (QDS.getString("image") == null || QDS.getString("image").equals("") || QDS.getString("image").equals("null")) {
                            map.put("image", img2);
                        }
                        // Merge write to the "vi" collection under the matched id, whatever the
                        // app language. Fields not in the map stay as they are. The write result
                        // is not awaited.
                        activity.firestore.collection("vi").document(QDS.getId()).set(map, SetOptions.merge());

                        // Only the first matching document is used.
                        break;
                    }
                }

                // Runs once MainActivity's load task completes, whether or not a match was found,
                // with the rows collected so far and the health string.
                MainActivity.getLoadTask(activity).addOnCompleteListener(new ResultCallback(this, pT1, isHealthy2, 11));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted after the whole build, including when inner failures were printed and
            // skipped.
            activity.runOnUiThread(new UiTask(this, 9));
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when a required field is missing or a value cannot be read, e.g. no entry at
            // num or a score that is not a number.
            activity.runOnUiThread(new UiTask(this, 10));
        }
    }
}
