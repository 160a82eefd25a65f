/*
 * Reacts to completed Google Play services tasks, mostly Firestore reads, and picks what to do
 * from the integer type given at construction. Each branch casts the untyped target, extra and
 * payload fields to whatever it expects. Several branches build a feedback report from an EditText
 * plus device and locale data, add it to this device's map taken from the snapshot, and pass the
 * result to ViewHelper.setDocument with "system" and "bug_reports", chaining another listener onto
 * the returned task. Other branches fill an update dialog from a settings document, or turn a
 * plant-health JSON result into an InfoRow inserted at index 1 before posting a UI runnable. Types
 * 11 to 16 delegate to private methods, and any type not matched falls to the default branch.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.BackPressCallback;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.willy.ratingbar.BaseRatingBar;

import org.json.JSONObject;

import app.ui.CategoriesLoadCallback;
import app.ui.ClickHandler;
import app.ui.CollectionCallback;
import app.ui.CollectionRunnable;
import app.ui.DialogClickListener2;
import app.ui.MainActivityTaskCallback;
import app.ui.MenuTaskCallback;
import app.ui.ResultPageListener;
import app.ui.SearchResultListener;
import app.ui.SearchWatcher;
import app.ui.SplashCallback;
import app.ui.UiTask;
import app.model.CollectionDatabase;
import app.model.InfoRow;

import action.ActionCallback;
import app.helper.ViewHelper;
import app.time.TimeUtils;
import report.ReportDoneListener;

/**
 * One instance serves one task, and the creator must pair type with matching object kinds, since
 * each branch casts without checking and a mismatch throws ClassCastException inside onComplete.
 */
public final class FeedbackTaskListener implements OnCompleteListener {
   /**
    * The owner the branch works on, depending on type: an activity, an ActionCallback, a
    * ResultPageListener, a SearchWatcher or a BackPressCallback.
    */
   public final Object target;
   /**
    * Selects the branch in onComplete.
    */
   public final int type;
   /**
    * Branch-specific value: the caught Exception, a dialog View, the rows list, a plant id String
    * or a BaseRatingBar.
    */
   public final Object extra;
   /**
    * Branch-specific value: the feedback EditText, the AlertDialog or the plant-health JSONObject.
    */
   public final Object payload;

   /**
    * Arguments are stored as given; note that type comes last in the parameter list, while extra
    * and payload sit between target and type.
    */
   public FeedbackTaskListener(Object target, Object extra, Object payload, int type) {
      this.type = type;
      this.target = target;
      this.extra = extra;
      this.payload = payload;
   }

   /**
    * For type 11, builds a health summary row from the JSON result in payload and, when the query
    * found documents, from the first document's description, examples and recommendations. Each
    * percentage is the probability times 100, rounded, so 0.876 gives 88. The row goes to index 1
    * of the rows list in extra, then UiTask code 6 (document found) or code 5 (JSON only) is
    * posted to the UI thread.
    */
   private final void onDiagnosisResult(Task task) {
      ResultPageListener host = (ResultPageListener)this.target;
      // Fails fast with NullPointerException if target is null, before any work is done.
      host.getClass();

      boolean successful;
      // If reading the status throws, the method stops after printing the trace and no row is
      // added.
      try {
         successful = task.isSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      ArrayList rows = (ArrayList)this.extra;
      JSONObject result = (JSONObject)this.payload;
      MainActivity activity = host.activity;

      try {
         // An empty query result takes the JSON-only branch, the same as a failed task.
         if (successful && !((QuerySnapshot)task.getResult()).getDocuments().isEmpty()) {
            StringBuilder details = new StringBuilder();
            // Only the first document is used; any further documents in the query are ignored.
            DocumentSnapshot doc = (DocumentSnapshot)((QuerySnapshot)task.getResult()).getDocuments().get(0);
            // Each detail line is added only when its field exists, so a document with none of the
            // three yields an empty details block.
            if (doc.getString("description") != null) {
               details.append("\n" + activity.getString(2131951964) + ": " + doc.getString("description"));
            }

            if (doc.getString("examples") != null) {
               details.append("\n" + activity.getString(2131951980) + ": " + doc.getString("examples") + ".");
            }

            if (doc.getString("recommendations") != null) {
               // Recommendations are stored with " | " separators, and each separator becomes a
               // line break, so "water less | prune" shows as two lines.
               details.append("\n" + activity.getString(2131952100) + ": \n" + doc.getString("recommendations").replace(" | ", "\n"));
            }

            String title = activity.getString(2131951994);
            StringBuilder header = (new StringBuilder()).append(activity.getString(2131951995)).append("\n").append(activity.getString(2131951993)).append(": ");
            // Math.toIntExact turns the rounded long into an int; probabilities between 0 and 1
            // give 0 to 100.
            int healthyPercent = Math.toIntExact(Math.round(result.getJSONObject("is_healthy").getDouble("probability") * 100.0));
            StringBuilder text = header.append(healthyPercent).append("%.\n").append(activity.getString(2131951990)).append(": ").append(doc.getString("name")).append(" (").append(activity.getString(2131951963)).append(" ");
            // Only the first suggestion is read; an empty suggestions array throws JSONException,
            // which is caught at the end of the method.
            int diseasePercent = Math.toIntExact(Math.round(result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getDouble("probability") * 100.0));
            String message = text.append(diseasePercent).append("%).[button:Disease_more_info]").append(details.toString()).append("[non-translate]").toString();
            // The image is the first similar image of the first suggestion.
            String imageUrl = result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getJSONArray("similar_images").getJSONObject(0).getString("url");
            // Inserting at index 1 needs rows to hold at least one element already; otherwise the
            // add throws and the catch below only prints the trace.
            rows.add(1, new InfoRow(title, message, imageUrl, "red"));
            // Posted after the insert, so the runnable runs with the row already in the list.
            activity.runOnUiThread(new UiTask(host, 6));
         } else {
            String title = activity.getString(2131951994);
            StringBuilder header = (new StringBuilder()).append(activity.getString(2131951995)).append("\n").append(activity.getString(2131951993)).append(": ");
            int healthyPercent = Math.toIntExact(Math.round(result.getJSONObject("is_healthy").getDouble("probability") * 100.0));
            // Without a document, the disease name comes from the JSON suggestion instead of the
            // document's name field, and no details are appended.
            StringBuilder text = header.append(healthyPercent).append("%.\n").append(activity.getString(2131951990)).append(": ").append(result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name")).append(" (").append(activity.getString(2131951963)).append(" ");
            int diseasePercent = Math.toIntExact(Math.round(result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getDouble("probability") * 100.0));
            String message = text.append(diseasePercent).append("%).[button:Disease_more_info][non-translate]").toString();
            String imageUrl = result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getJSONArray("similar_images").getJSONObject(0).getString("url");
            rows.add(
               1,
               new InfoRow(
                  title,
                  message,
                  imageUrl,
                  "red"
               )
            );
            activity.runOnUiThread(new UiTask(host, 5));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * For type 12, fills the update dialog view in extra from the fetched settings document. When
    * showOnlineDes is true, the message text comes from the description map under the current app
    * language. When forceUpdate is false, the second button is shown, labelled and wired with
    * ClickHandler code 9, and MainActivity.hasPendingUpdate is set. A failed read only logs.
    */
   private final void showUpdatePrompt(Task task) {
      AlertDialog dialog = (AlertDialog)this.payload;
      ActionCallback host = (ActionCallback)this.target;
      host.getClass();
      if (task.isSuccessful()) {
         boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
         View view = (View)this.extra;
         MainActivity activity = (MainActivity)host.activity;
         if (showOnlineDescription) {
            Map description = (Map)((DocumentSnapshot)task.getResult()).get("description");

            // A missing language entry makes get return null and the replace throw; the empty
            // catch then keeps the dialog's existing text.
            try {
               ((TextView)view.findViewById(2131362069)).setText(((String)description.get(MainActivity.getAppLanguage())).replace(" | ", "\n"));
            } catch (Exception e) {
            }
         }

         try {
            // If forceUpdate is absent, unboxing the null Boolean throws, and the catch leaves the
            // button and hasPendingUpdate untouched.
            if (!((DocumentSnapshot)task.getResult()).getBoolean("forceUpdate")) {
               // 0 is View.VISIBLE.
               view.findViewById(2131362065).setVisibility(0);
               ((Button)view.findViewById(2131362065)).setText(activity.getString(2131951671));
               view.findViewById(2131362065).setOnClickListener(new ClickHandler(host, 9, dialog));
               // Set only on the optional-update path, after the click listener is attached.
               activity.hasPendingUpdate = true;
            }
         } catch (Exception e) {
         }
      } else {
         // A failed read only logs, and the dialog keeps whatever content it already had.
         ViewHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
      }
   }

   /**
    * For type 13, records an app error report from MenuActivity. The snapshot holds one map per
    * device id; this device's map is reused, or started empty, and receives the new report under a
    * timestamp key. MenuTaskCallback code 1 is chained to the task returned by setDocument.
    */
   private final void submitMenuBugReport(Task task) {
      int noValue = MenuActivity.NO_VALUE;
      MenuActivity activity = (MenuActivity)this.target;
      activity.getClass();
      if (task.isSuccessful()) {
         HashMap reports = new HashMap<>();
         // The device id from Settings.Secure ANDROID_ID keys both the entry read here and the map
         // handed back at the end.
         Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
         // On the first report from this device there is no entry yet, so a new map is started.
         if (deviceReports == null) {
            deviceReports = new HashMap<>();
         }

         HashMap report = ViewHelper.mapOf("Type", "App error feedback");
         report.put("Time", TimeUtils.now());
         report.put("Version", "1.5.0.1001010");
         report.put("Language", Locale.getDefault().getLanguage());
         // Feedback joins a fixed location tag, the caught exception's message and the user's
         // text, with newlines turned into ". ", so "a\nb" becomes "a. b".
         report.put("Feedback", "Line: 4729 SeA | Log: " + ((Exception)this.extra).getMessage() + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". "));
         report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
         // The key has one-second resolution from the pattern dd/MM/yy - HH:mm:ss; a second report
         // in the same second replaces the first under that key.
         deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
         // The outer map passed to setDocument holds only this device's entry.
         reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
         ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new MenuTaskCallback(activity, 1));
      } else {
         ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
      }
   }

   /**
    * For type 14, the same report flow as type 13 but from SearchActivity, with the same location
    * tag, and SearchResultListener code 8 chained to the returned task.
    */
   private final void submitSearchBugReport(Task task) {
      int defaultState = SearchActivity.DEFAULT_STATE;
      SearchActivity activity = (SearchActivity)this.target;
      activity.getClass();
      if (task.isSuccessful()) {
         HashMap reports = new HashMap<>();
         Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
         if (deviceReports == null) {
            deviceReports = new HashMap<>();
         }

         HashMap report = ViewHelper.mapOf("Type", "App error feedback");
         report.put("Time", TimeUtils.now());
         report.put("Version", "1.5.0.1001010");
         report.put("Language", Locale.getDefault().getLanguage());
         report.put(
            "Feedback",
            "Line: 4729 SeA | Log: " + ((Exception)this.extra).getMessage() + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". ")
         );
         report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
         deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
         reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
         ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new SearchResultListener(activity, 8));
      } else {
         ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
      }
   }

   /**
    * For type 15, reports a wrong saved plant entry from the search screen. The activity is
    * reached through the watcher's target, Feedback starts with the plant id from extra, and
    * ReportDoneListener code 6 with the watcher is chained to the returned task.
    */
   private final void submitPlantDataReport(Task task) {
      SearchWatcher watcher = (SearchWatcher)this.target;
      watcher.getClass();
      if (task.isSuccessful()) {
         HashMap reports = new HashMap<>();
         DocumentSnapshot doc = (DocumentSnapshot)task.getResult();
         SearchActivity activity = (SearchActivity)watcher.target;
         Map deviceReports = (Map)doc.get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
         if (deviceReports == null) {
            deviceReports = new HashMap<>();
         }

         HashMap report = ViewHelper.mapOf("Type", "Plant saved data mistake");
         report.put("Time", TimeUtils.now());
         report.put("Version", "1.5.0.1001010");
         report.put("Language", Locale.getDefault().getLanguage());
         // Example: id "rose" with text "wrong name" gives "ID: rose | wrong name".
         report.put("Feedback", "ID: " + (String)this.extra + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". "));
         report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
         deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
         reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
         ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new ReportDoneListener(6, watcher));
      } else {
         ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
      }
   }

   /**
    * For type 16, fills the dialog the same way as type 12, but for a SearchActivity holder, using
    * ClickHandler code 15 and setting no pending-update flag.
    */
   private final void showDescriptionPrompt(Task task) {
      AlertDialog dialog = (AlertDialog)this.payload;
      ActionCallback holder = (ActionCallback)this.target;
      holder.getClass();
      if (task.isSuccessful()) {
         boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
         View view = (View)this.extra;
         // Only getString is needed here, so the activity is held as a Context.
         Context activity = (SearchActivity)holder.activity;
         if (showOnlineDescription) {
            Map description = (Map)((DocumentSnapshot)task.getResult()).get("description");

            try {
               ((TextView)view.findViewById(2131362069)).setText(((String)description.get(MainActivity.getAppLanguage())).replace(" | ", "\n"));
            } catch (Exception e) {
            }
         }

         try {
            if (!((DocumentSnapshot)task.getResult()).getBoolean("forceUpdate")) {
               view.findViewById(2131362065).setVisibility(0);
               ((Button)view.findViewById(2131362065)).setText(activity.getString(2131951671));
               view.findViewById(2131362065).setOnClickListener(new ClickHandler(holder, 15, dialog));
            }
         } catch (Exception e) {
         }
      } else {
         ViewHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
      }
   }

   /**
    * Dispatches on type; every branch ends in a return, so exactly one branch runs per completed
    * task.
    */
   @Override
   public final void onComplete(Task task) {
      switch (this.type) {
         // Type 3 records an app error report from CategoriesActivity with its own location tag,
         // chaining CategoriesLoadCallback code 5.
         case 3: {
            int zero = CategoriesActivity.ZERO;
            CategoriesActivity activity = (CategoriesActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = ViewHelper.mapOf("Type", "App error feedback");
               report.put("Time", TimeUtils.now());
               report.put("Version", "1.5.0.1001010");
               report.put("Language", Locale.getDefault().getLanguage());
               report.put(
                  "Feedback",
                  "Line: 2745 CaA | Log: " + ((Exception)this.extra).getMessage() + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". ")
               );
               // For example, manufacturer M, model X and release 13 give "M X (Android 13)".
               report.put(
                  "Device",
                  Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")"
               );
               deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
               reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
               ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new CategoriesLoadCallback(activity, 5));
            } else {
               ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
         // Type 4 fills the dialog as in type 12 for a CategoriesActivity holder, with
         // ClickHandler code 1 and no pending-update flag.
         case 4: {
            AlertDialog dialog = (AlertDialog)this.payload;
            ActionCallback holder = (ActionCallback)this.target;
            holder.getClass();
            if (task.isSuccessful()) {
               boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
               View view = (View)this.extra;
               Context activity = (CategoriesActivity)holder.activity;
               if (showOnlineDescription) {
                  Map description = (Map)((DocumentSnapshot)task.getResult()).get("description");

                  try {
                     ((TextView)view.findViewById(2131362069))
                        .setText(((String)description.get(MainActivity.getAppLanguage())).replace(" | ", "\n"));
                  } catch (Exception e) {
                  }
               }

               try {
                  if (!((DocumentSnapshot)task.getResult()).getBoolean("forceUpdate")) {
                     view.findViewById(2131362065).setVisibility(0);
                     ((Button)view.findViewById(2131362065))
                        .setText(activity.getString(2131951671));
                     view.findViewById(2131362065).setOnClickListener(new ClickHandler(holder, 1, dialog));
                  }
               } catch (Exception e) {
               }
            } else {
               ViewHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
            }
            return;
         }
         // Type 5 records a wrong-plant report as in type 15, reaching the CategoriesActivity
         // through the BackPressCallback's activity and chaining ReportDoneListener code 3.
         case 5: {
            BackPressCallback ref = (BackPressCallback)this.target;
            ref.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               DocumentSnapshot doc = (DocumentSnapshot)task.getResult();
               CategoriesActivity activity = (CategoriesActivity)ref.activity;
               Map deviceReports = (Map)doc.get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = ViewHelper.mapOf("Type", "Plant saved data mistake");
               report.put("Time", TimeUtils.now());
               report.put("Version", "1.5.0.1001010");
               report.put("Language", Locale.getDefault().getLanguage());
               report.put("Feedback", "ID: " + (String)this.extra + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". "));
               report.put(
                  "Device",
                  Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")"
               );
               deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
               reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
               ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new ReportDoneListener(3, ref));
            } else {
               ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
         // Type 6 records an app error report from CollectionActivity, chaining CollectionCallback
         // code 0.
         case 6: {
            int initialIndex = CollectionActivity.initialIndex;
            CollectionActivity activity = (CollectionActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = ViewHelper.mapOf("Type", "App error feedback");
               report.put("Time", TimeUtils.now());
               report.put("Version", "1.5.0.1001010");
               report.put("Language", Locale.getDefault().getLanguage());
               report.put(
                  "Feedback",
                  "Line: 1495 CoA | Log: " + ((Exception)this.extra).getMessage() + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". ")
               );
               report.put(
                  "Device",
                  Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")"
               );
               deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
               reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
               ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new CollectionCallback(activity, 0));
            } else {
               ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
         // Type 7 builds the diagnosis row for CollectionActivity. Unlike type 11, it matches a
         // document by id instead of taking the first one, leaves the image URL empty and adds no
         // non-translate marker. Exceptions go to ViewHelper.logError.
         case 7: {
            int initialIndex = CollectionActivity.initialIndex;
            CollectionActivity activity = (CollectionActivity)this.target;
            activity.getClass();

            boolean successful;
            try {
               successful = task.isSuccessful();
            } catch (Exception e) {
               ViewHelper.logError(e, e);
               return;
            }

            ArrayList rows = (ArrayList)this.extra;
            JSONObject result = (JSONObject)this.payload;

            try {
               // Breaking out of this label skips to the JSON-only row, so a query with documents
               // but no id match is treated like an empty one.
               lookup:
               if (successful && !((QuerySnapshot)task.getResult()).getDocuments().isEmpty()) {
                  StringBuilder details = new StringBuilder();
                  Iterator documents = ((QuerySnapshot)task.getResult()).getDocuments().iterator();

                  // Find the document whose id matches the top disease name.
                  DocumentSnapshot doc;
                  // Walks the documents until one has an id equal to the first disease name. If
                  // none matches, the JSON-only row below is used instead.
                  do {
                     // When the documents run out, control leaves the labelled block.
                     if (!documents.hasNext()) {
                        break lookup;
                     }

                     doc = (DocumentSnapshot)documents.next();
                  } while (!result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name").equals(doc.getId()));

                  if (doc.getString("description") != null) {
                     details.append("\n" + activity.getString(2131951964) + ": " + doc.getString("description"));
                  }

                  if (doc.getString("examples") != null) {
                     details.append("\n" + activity.getString(2131951980) + ": " + doc.getString("examples") + ".");
                  }

                  if (doc.getString("recommendations") != null) {
                     // Here recommendations follow ": " on the same line, whereas type 11 starts
                     // them on a new line.
                     details.append("\n" + activity.getString(2131952100) + ": " + doc.getString("recommendations").replace(" | ", "\n"));
                  }

                  // Percentages are computed as in type 11, so a probability of 0.42 shows as 42.
                  rows.add(
                     1,
                     new InfoRow(
                        activity.getString(2131951994),
                        activity.getString(2131951995)
                           + "\n"
                           + activity.getString(2131951993)
                           + ": "
                           + Math.round(Math.round(result.getJSONObject("is_healthy").getDouble("probability") * 100.0))
                           + "%.\n"
                           + activity.getString(2131951990)
                           + ": "
                           + doc.getString("name")
                           + " ("
                           + activity.getString(2131951963)
                           + " "
                           + Math.round(
                              Math.round(result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getDouble("probability") * 100.0)
                           )
                           + "%).[button:Disease_more_info]"
                           + details.toString(),
                        "",
                        "red"
                     )
                  );

                  // A failure to post is printed and recorded in Crashlytics; the row has already
                  // been added by then.
                  try {
                     activity.runOnUiThread(new CollectionRunnable(activity, 6));
                  } catch (Exception e) {
                     e.printStackTrace();
                     FirebaseCrashlytics.getInstance().recordException(e);
                  }

                  // Returning here keeps the JSON-only row below from being added as well.
                  return;
               }

               // Reached when the query failed, returned no documents or had no matching document. The row then uses only
               // the name and probability from the JSON result.
               rows.add(
                  1,
                  new InfoRow(
                     activity.getString(2131951994),
                     activity.getString(2131951995)
                        + "\n"
                        + activity.getString(2131951993)
                        + ": "
                        + Math.round(Math.round(result.getJSONObject("is_healthy").getDouble("probability") * 100.0))
                        + "%.\n"
                        + activity.getString(2131951990)
                        + ": "
                        + result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name")
                        + " ("
                        + activity.getString(2131951963)
                        + " "
                        + Math.round(
                           Math.round(result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getDouble("probability") * 100.0)
                        )
                        + "%).[button:Disease_more_info]",
                     "",
                     "red"
                  )
               );
               // CollectionRunnable code 5 is posted for the JSON-only outcome, while code 6
               // follows a matched document.
               activity.runOnUiThread(new CollectionRunnable(activity, 5));
               return;
            } catch (Exception e) {
               // Any JSON or index error is logged, and no runnable is posted.
               ViewHelper.logError(e, e);
            }
            return;
         }
         // Type 8 fills the dialog as in type 12 for a CollectionActivity holder, with
         // ClickHandler code 5.
         case 8: {
            AlertDialog dialog = (AlertDialog)this.payload;
            ActionCallback holder = (ActionCallback)this.target;
            holder.getClass();
            if (task.isSuccessful()) {
               boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
               View view = (View)this.extra;
               Context activity = (CollectionActivity)holder.activity;
               if (showOnlineDescription) {
                  Map description = (Map)((DocumentSnapshot)task.getResult()).get("description");

                  try {
                     ((TextView)view.findViewById(2131362069))
                        .setText(((String)description.get(MainActivity.getAppLanguage())).replace(" | ", "\n"));
                  } catch (Exception e) {
                  }
               }

               try {
                  if (!((DocumentSnapshot)task.getResult()).getBoolean("forceUpdate")) {
                     view.findViewById(2131362065).setVisibility(0);
                     ((Button)view.findViewById(2131362065))
                        .setText(activity.getString(2131951671));
                     view.findViewById(2131362065).setOnClickListener(new ClickHandler(holder, 5, dialog));
                  }
               } catch (Exception e) {
               }
            } else {
               ViewHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
            }
            return;
         }
         // Type 9 acts only when the read succeeds and the document has an apiKey field. It then
         // rewrites the dialog in extra: the message becomes the first line of one string resource
         // plus another string, and both buttons get new labels and DialogClickListener2 codes 11
         // and 12. Otherwise the dialog is left as it was.
         case 9: {
            CollectionDatabase database = MainActivity.collectionDatabase;
            MainActivity activity = (MainActivity)this.target;
            activity.getClass();
            if (task.isSuccessful() && ((DocumentSnapshot)task.getResult()).getString("apiKey") != null) {
               // Splitting on newline keeps only the text before the first line break of that
               // resource.
               View view = (View)this.extra;
               ((TextView)view.findViewById(2131362069))
                  .setText(activity.getString(2131952111).split("\n")[0] + "\n" + activity.getString(2131951979));
               ((Button)view.findViewById(2131362067)).setText("OK");
               ((Button)view.findViewById(2131362065)).setText(activity.getString(2131951675));
               AlertDialog dialog = (AlertDialog)this.payload;
               view
                  .findViewById(2131362067)
                  .setOnClickListener(new DialogClickListener2(activity, dialog, 11));
               view
                  .findViewById(2131362065)
                  .setOnClickListener(new DialogClickListener2(activity, dialog, 12));
            }
            return;
         }
         // Type 10 records low-rating feedback from MainActivity. Feedback holds the star count
         // from the BaseRatingBar in extra, truncated by intValue so 2.5 stars records 2, followed
         // by the user's text. Unlike the other report branches, no Device field is added.
         // MainActivityTaskCallback code 15 is chained to the returned task.
         case 10: {
            CollectionDatabase database = MainActivity.collectionDatabase;
            MainActivity activity = (MainActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = ViewHelper.mapOf("Type", "Low stars");
               report.put("Time", TimeUtils.now());
               report.put("Version", "1.5.0.1001010");
               report.put("Language", Locale.getDefault().getLanguage());
               report.put(
                  "Feedback",
                  "Star: "
                     + Float.valueOf(((BaseRatingBar)this.extra).getRating()).intValue()
                     + " | "
                     + ((EditText)this.payload).getText().toString().replace("\n", ". ")
               );
               deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
               reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
               ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new MainActivityTaskCallback(activity, 15));
            } else {
               ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
         // Types 11 to 16 are handled by the private methods above.
         case 11:
            this.onDiagnosisResult(task);
            return;
         case 12:
            this.showUpdatePrompt(task);
            return;
         case 13:
            this.submitMenuBugReport(task);
            return;
         case 14:
            this.submitSearchBugReport(task);
            return;
         case 15:
            this.submitPlantDataReport(task);
            return;
         case 16:
            this.showDescriptionPrompt(task);
            return;
         // Any type not matched above lands here and records an app error report from
         // SplashActivity with its own location tag, chaining SplashCallback code 11.
         default: {
            int flagNone = SplashActivity.FLAG_NONE;
            SplashActivity activity = (SplashActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = ViewHelper.mapOf("Type", "App error feedback");
               report.put("Time", TimeUtils.now());
               report.put("Version", "1.5.0.1001010");
               report.put("Language", Locale.getDefault().getLanguage());
               report.put(
                  "Feedback",
                  "Line: 4177 MA | Log: " + ((Exception)this.extra).getMessage() + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". ")
               );
               report.put(
                  "Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")"
               );
               deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
               reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
               ViewHelper.setDocument(activity.firestore, "system", "bug_reports", reports).addOnCompleteListener(new SplashCallback(activity, 11));
            } else {
               ViewHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
      }
   }
}
