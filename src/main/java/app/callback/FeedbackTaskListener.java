package app.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.ActivityRef;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.google.android.gms.internal.measurement.ActivityHolder;
import com.google.firebase.storage.StorageTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import tasks.ResultCallback;
import tasks.TaskCompleter;
import tasks.TaskFailure;
import tasks.TaskFunction;
import tasks.TaskResult;

import store.DocumentSnapshot;
import store.QuerySnapshot;

import rpc.CallHandle;
import rpc.ContextLock;
import rpc.ErrorReportCallback;
import rpc.Metadata;

import transport.CallResult;
import transport.CredentialsRequest;

import common.Preconditions;

import org.json.JSONObject;

import app.ui.CategoriesLoadCallback;
import app.ui.ClickHandler;
import app.ui.CollectionCallback;
import app.ui.CollectionRunnable;
import app.ui.DialogClickListener2;
import app.ui.MainActivityTaskCallback;
import app.ui.MainHost;
import app.ui.MenuCallback;
import app.ui.SearchResultListener;
import app.ui.SearchWatcher;
import app.ui.SplashCallback;
import app.ui.UiTask;
import app.model.CollectionDatabase;
import app.model.InfoRow;

import compat.VersionUtil;
import components.AuthComponent;
import components.AuthSource;
import concurrent.Completable;
import core.AppIdInfo;
import core.AuthUnavailableException;
import core.TimeUtils;
import crash.CrashReporter;
import inject.Provider;
import logging.Logger;
import platform.AppCheckComponent;
import prompt.PromptHost;
import report.ReportDoneListener;
import runtime.CallbackTask;
import stream.TokenSource;
import util.UiHelper;
import widget.RatingView;

/**
 * Handles the result of one task, with behaviour chosen by type. The meaning and runtime class of
 * target, extra and payload depend on type, and each branch casts them to what it expects. A
 * listener built with the wrong combination fails with a ClassCastException when its task
 * completes.
 */
public final class FeedbackTaskListener implements ResultCallback {
   public final Object target;
   public final int type;
   public final Object extra;
   public final Object payload;

   // Merges the auth and App Check tokens into the request headers.
   public FeedbackTaskListener(TaskResult authTokenTask, CredentialsRequest request, TaskResult appCheckTokenTask) {
      this.type = 0;
      this.target = authTokenTask;
      this.payload = request;
      this.extra = appCheckTokenTask;
   }

   /**
    * General constructor for every other type. The caller must pass objects whose classes match
    * what the branch for that type casts them to.
    */
   public FeedbackTaskListener(Object target, Object extra, Object payload, int type) {
      this.type = type;
      this.target = target;
      this.extra = extra;
      this.payload = payload;
   }

   /**
    * Adds a disease row at index 1 of the shared row list, then asks the host to refresh on the UI
    * thread. If a matching document exists, its description, examples and recommendations are
    * appended. Otherwise only the fields from the JSON result are used. Any JSON or index error is
    * printed, and no row is added.
    */
   private final void onDiagnosisResult(TaskResult task) {
      MainHost host = (MainHost)this.target;
      host.getClass();

      boolean successful;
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
         if (successful && !((QuerySnapshot)task.getResult()).getDocuments().isEmpty()) {
            StringBuilder details = new StringBuilder();
            DocumentSnapshot doc = (DocumentSnapshot)((QuerySnapshot)task.getResult()).getDocuments().get(0);
            if (doc.getString("description") != null) {
               details.append("\n" + activity.getString(2131951964) + ": " + doc.getString("description"));
            }

            if (doc.getString("examples") != null) {
               details.append("\n" + activity.getString(2131951980) + ": " + doc.getString("examples") + ".");
            }

            if (doc.getString("recommendations") != null) {
               // Recommendations are stored as one string separated by " | ". Each part is shown
               // on its own line.
               details.append("\n" + activity.getString(2131952100) + ": \n" + doc.getString("recommendations").replace(" | ", "\n"));
            }

            String title = activity.getString(2131951994);
            StringBuilder header = (new StringBuilder()).append(activity.getString(2131951995)).append("\n").append(activity.getString(2131951993)).append(": ");
            // Probabilities are scaled to whole percents. For example, 0.873 becomes 87.3, which
            // rounds to 87.
            int healthyPercent = Math.toIntExact(Math.round(result.getJSONObject("is_healthy").getDouble("probability") * 100.0));
            StringBuilder text = header.append(healthyPercent).append("%.\n").append(activity.getString(2131951990)).append(": ").append(doc.getString("name")).append(" (").append(activity.getString(2131951963)).append(" ");
            int diseasePercent = Math.toIntExact(Math.round(result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getDouble("probability") * 100.0));
            String message = text.append(diseasePercent).append("%).[button:Disease_more_info]").append(details.toString()).append("[non-translate]").toString();
            String imageUrl = result.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getJSONArray("similar_images").getJSONObject(0).getString("url");
            // Index 1 requires the list to already hold at least one row. An empty list throws
            // here, and the catch below swallows the error.
            rows.add(1, new InfoRow(title, message, imageUrl, "red"));
            // Mode 6 is used when document details were found, and mode 5 for the fallback. The
            // refresh differs between the two.
            activity.runOnUiThread(new UiTask(host, 6));
         } else {
            String title = activity.getString(2131951994);
            StringBuilder header = (new StringBuilder()).append(activity.getString(2131951995)).append("\n").append(activity.getString(2131951993)).append(": ");
            int healthyPercent = Math.toIntExact(Math.round(result.getJSONObject("is_healthy").getDouble("probability") * 100.0));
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
    * Fills the update dialog from a config document. The online description is shown only when
    * showOnlineDes is true. The second button is shown only when forceUpdate is false.
    */
   private final void showUpdatePrompt(TaskResult task) {
      AlertDialog dialog = (AlertDialog)this.payload;
      ActivityHolder host = (ActivityHolder)this.target;
      host.getClass();
      if (task.isSuccessful()) {
         boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
         View view = (View)this.extra;
         MainActivity activity = (MainActivity)host.activity;
         if (showOnlineDescription) {
            Map description = (Map)((DocumentSnapshot)task.getResult()).getMap("description");

            // A missing map or a missing language entry throws, and the throw is ignored. The text
            // view then keeps its current content.
            try {
               ((TextView)view.findViewById(2131362069)).setText(((String)description.get(MainActivity.descriptionKey())).replace(" | ", "\n"));
            } catch (Exception e) {
            }
         }

         try {
            // A missing forceUpdate field throws, and the button stays as it was.
            if (!((DocumentSnapshot)task.getResult()).getBoolean("forceUpdate")) {
               view.findViewById(2131362065).setVisibility(0);
               ((Button)view.findViewById(2131362065)).setText(activity.getString(2131951671));
               view.findViewById(2131362065).setOnClickListener(new ClickHandler(host, 9, dialog));
               // Only the main screen records that an optional update is pending.
               activity.hasPendingUpdate = true;
            }
         } catch (Exception e) {
         }
      } else {
         // A failed read only logs. The dialog keeps its default content and buttons.
         UiHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
      }
   }

   /**
    * Appends an error report to this device's entry in the bug report document. The existing map
    * for the device is read first and then extended, so earlier reports are kept when the document
    * is written back.
    */
   private final void submitMenuBugReport(TaskResult task) {
      int noValue = MenuActivity.NO_VALUE;
      MenuActivity activity = (MenuActivity)this.target;
      activity.getClass();
      if (task.isSuccessful()) {
         HashMap reports = new HashMap<>();
         Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
         // The first report from a device has no entry yet. It starts a new map.
         if (deviceReports == null) {
            deviceReports = new HashMap<>();
         }

         HashMap report = UiHelper.newRecord("Type", "App error feedback");
         report.put("Time", TimeUtils.now());
         report.put("Version", "1.5.0.1001010");
         report.put("Language", Locale.getDefault().getLanguage());
         // Newlines in the user's text become ". ", which keeps the feedback on one line.
         report.put("Feedback", "Line: 4729 SeA | Log: " + ((Exception)this.extra).getMessage() + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". "));
         report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
         // Reports are keyed by time to the second. Two reports from one device within the same
         // second share a key, and the later one replaces the earlier.
         deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
         // The document is keyed by the device's android id. Each device's map is replaced as a
         // whole with the merged copy built above.
         reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
         UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new MenuCallback(activity, 1));
      } else {
         UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
      }
   }

   private final void submitSearchBugReport(TaskResult task) {
      int defaultState = SearchActivity.DEFAULT_STATE;
      SearchActivity activity = (SearchActivity)this.target;
      activity.getClass();
      if (task.isSuccessful()) {
         HashMap reports = new HashMap<>();
         Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
         if (deviceReports == null) {
            deviceReports = new HashMap<>();
         }

         HashMap report = UiHelper.newRecord("Type", "App error feedback");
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
         UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new SearchResultListener(activity, 8));
      } else {
         UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
      }
   }

   /**
    * Same read, append and write flow as the error report, but the feedback carries the plant id
    * from extra instead of an exception message.
    */
   private final void submitPlantDataReport(TaskResult task) {
      SearchWatcher watcher = (SearchWatcher)this.target;
      watcher.getClass();
      if (task.isSuccessful()) {
         HashMap reports = new HashMap<>();
         DocumentSnapshot doc = (DocumentSnapshot)task.getResult();
         SearchActivity activity = (SearchActivity)watcher.target;
         Map deviceReports = (Map)doc.getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
         if (deviceReports == null) {
            deviceReports = new HashMap<>();
         }

         HashMap report = UiHelper.newRecord("Type", "Plant saved data mistake");
         report.put("Time", TimeUtils.now());
         report.put("Version", "1.5.0.1001010");
         report.put("Language", Locale.getDefault().getLanguage());
         report.put("Feedback", "ID: " + (String)this.extra + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". "));
         report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
         deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
         reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
         UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new ReportDoneListener(6, watcher));
      } else {
         UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
      }
   }

   /**
    * Search screen variant of the update dialog. Unlike the main screen, it sets no pending update
    * flag.
    */
   private final void showDescriptionPrompt(TaskResult task) {
      AlertDialog dialog = (AlertDialog)this.payload;
      PromptHost holder = (PromptHost)this.target;
      holder.getClass();
      if (task.isSuccessful()) {
         boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
         View view = (View)this.extra;
         Context activity = (SearchActivity)holder.target;
         if (showOnlineDescription) {
            Map description = (Map)((DocumentSnapshot)task.getResult()).getMap("description");

            try {
               ((TextView)view.findViewById(2131362069)).setText(((String)description.get(MainActivity.descriptionKey())).replace(" | ", "\n"));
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
         UiHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
      }
   }

   @Override
   public final void onResult(TaskResult task) {
      // Types 11 to 16 hand off to private helpers. Any type that no case covers falls to the
      // default branch, which treats target as a SplashActivity.
      switch (this.type) {
         case 0: {
            Metadata headers = new Metadata();
            TaskResult authTokenTask = (TaskResult)this.target;
            boolean authSuccessful = authTokenTask.isSuccessful();
            CredentialsRequest request = (CredentialsRequest)this.payload;
            if (authSuccessful) {
               String token = (String)authTokenTask.getResult();
               Logger.log(1, "FirestoreCallCredentials", "Successfully fetched auth token.");
               // A successful task may still return a null token. In that case no authorization
               // header is added.
               if (token != null) {
                  headers.put(ReportSubmitListener.AUTHORIZATION_KEY, "Bearer ".concat(token));
               }
            } else {
               Exception error = authTokenTask.getException();
               // A missing auth provider is tolerated, and the call then goes out without an
               // authorization header. Any other failure fails the request and returns, so the App
               // Check task is never read.
               if (!(error instanceof AuthUnavailableException)) {
                  Logger.log(2, "FirestoreCallCredentials", "Failed to get auth token: %s.", error);
                  request.fail(ErrorReportCallback.INTERNAL_ERROR.fromException(error));
                  return;
               }

               Logger.log(1, "FirestoreCallCredentials", "Firebase Auth API not available, not using authentication.");
            }

            TaskResult appCheckTokenTask = (TaskResult)this.extra;
            if (appCheckTokenTask.isSuccessful()) {
               String token = (String)appCheckTokenTask.getResult();
               // A null or empty App Check token adds no header. The call still goes out.
               if (token != null && !token.isEmpty()) {
                  Logger.log(1, "FirestoreCallCredentials", "Successfully fetched AppCheck token.");
                  headers.put(ReportSubmitListener.APP_CHECK_KEY, token);
               }
            } else {
               Exception error = appCheckTokenTask.getException();
               if (!(error instanceof AuthUnavailableException)) {
                  Logger.log(2, "FirestoreCallCredentials", "Failed to get AppCheck token: %s.", error);
                  request.fail(ErrorReportCallback.INTERNAL_ERROR.fromException(error));
                  return;
               }

               Logger.log(1, "FirestoreCallCredentials", "Firebase AppCheck API not available.");
            }

            // A request may be applied or failed only once. This check throws if fail() or an
            // earlier apply already happened.
            Preconditions.checkState("apply() or fail() already called", !request.applied);
            Metadata requestHeaders = request.headers;
            requestHeaders.merge(headers);
            ContextLock context = request.context;
            // The request's context is attached only while the stream is created. Detaching in
            // finally restores the previous context even if newStream throws.
            ContextLock previous = context.attach();
            CallResult stream;
            try {
               stream = request.transport.newStream(request.method, requestHeaders, request.callOptions, request.tracers);
            } finally {
               context.detach(previous);
            }

            // The stream is handed over only after the context has been restored.
            request.finalizeWith(stream);
            return;
         }
         case 1: {
            IssueSubmitListener client = (IssueSubmitListener)this.target;
            CallHandle[] calls = (CallHandle[])this.extra;
            TokenSource source = (TokenSource)this.payload;
            client.getClass();
            // The call is written into the shared array before the listener is built. The listener
            // and the completion task can then reach the same call through calls[0].
            CallHandle call = calls[0] = (CallHandle)task.getResult();
            TokenListener listener = new TokenListener(client, source, calls);
            Metadata headers = new Metadata();
            headers.put(IssueSubmitListener.CLIENT_HEADER_KEY, IssueSubmitListener.CLIENT_PREFIX + " fire/25.1.0 grpc/");
            headers.put(IssueSubmitListener.RESOURCE_PREFIX_KEY, client.resourcePrefix);
            headers.put(IssueSubmitListener.REQUEST_PARAMS_KEY, client.resourcePrefix);
            CallOptions options = client.callOptions;
            if (options != null) {
               Provider authProvider = options.authProvider;
               if (authProvider.get() != null) {
                  Provider appCheckProvider = options.appCheckProvider;
                  if (appCheckProvider.get() != null) {
                     int code = VersionUtil.code(((AuthComponent)(AuthSource)authProvider.get()).getToken());
                     // A version code of 0 means no version header is sent.
                     if (code != 0) {
                        headers.put(CallOptions.AUTH_VERSION_KEY, Integer.toString(code));
                     }

                     headers.put(CallOptions.APP_CHECK_TOKEN_KEY, ((AppCheckComponent)appCheckProvider.get()).getToken());
                     AppIdInfo appIdInfo = options.appIdInfo;
                     if (appIdInfo != null) {
                        String appId = appIdInfo.appId;
                        // An empty app id is omitted rather than sent as an empty header.
                        if (appId.length() != 0) {
                           headers.put(CallOptions.APP_ID_KEY, appId);
                        }
                     }
                  }
               }
            }

            // The call must be started with its headers before any message is requested.
            // Request(1) asks for one message at a time.
            call.start(listener, headers);
            CallbackTask completionTask = new CallbackTask(6, source);
            ((Completable)source.job).onCompletion(completionTask);
            calls[0].request(1);
            return;
         }
         case 2: {
            TaskFunction function = (TaskFunction)this.extra;
            TaskCompleter completer = (TaskCompleter)this.payload;
            StorageTask storageTask = (StorageTask)this.target;
            storageTask.getClass();

            Object result;
            try {
               result = function.apply(storageTask);
            } catch (TaskFailure failure) {
               // A TaskFailure is unwrapped when its cause is an Exception, so the completer sees
               // the underlying error. Otherwise the wrapper itself is reported.
               if (failure.getCause() instanceof Exception) {
                  completer.fail((Exception)failure.getCause());
                  return;
               }

               completer.fail(failure);
               return;
            } catch (Exception e) {
               completer.fail(e);
               return;
            }

            // A cancelled task is left as it is. Completing it would conflict with the
            // cancellation.
            if (!completer.task.isCancelled()) {
               completer.complete(result);
            }
            return;
         }
         case 3: {
            int zero = CategoriesActivity.ZERO;
            CategoriesActivity activity = (CategoriesActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               // Same per-device merge as the other reports. Missing entries start empty, and each
               // new report is keyed by time.
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = UiHelper.newRecord("Type", "App error feedback");
               report.put("Time", TimeUtils.now());
               report.put("Version", "1.5.0.1001010");
               report.put("Language", Locale.getDefault().getLanguage());
               report.put(
                  "Feedback",
                  "Line: 2745 CaA | Log: " + ((Exception)this.extra).getMessage() + " | " + ((EditText)this.payload).getText().toString().replace("\n", ". ")
               );
               report.put(
                  "Device",
                  Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")"
               );
               deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
               reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
               UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new CategoriesLoadCallback(activity, 5));
            } else {
               UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
         case 4: {
            AlertDialog dialog = (AlertDialog)this.payload;
            ActivityHolder holder = (ActivityHolder)this.target;
            holder.getClass();
            if (task.isSuccessful()) {
               boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
               View view = (View)this.extra;
               Context activity = (CategoriesActivity)holder.activity;
               if (showOnlineDescription) {
                  Map description = (Map)((DocumentSnapshot)task.getResult()).getMap("description");

                  try {
                     ((TextView)view.findViewById(2131362069))
                        .setText(((String)description.get(MainActivity.descriptionKey())).replace(" | ", "\n"));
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
               UiHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
            }
            return;
         }
         case 5: {
            ActivityRef ref = (ActivityRef)this.target;
            ref.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               DocumentSnapshot doc = (DocumentSnapshot)task.getResult();
               CategoriesActivity activity = (CategoriesActivity)ref.activity;
               Map deviceReports = (Map)doc.getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = UiHelper.newRecord("Type", "Plant saved data mistake");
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
               UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new ReportDoneListener(3, ref));
            } else {
               UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
         case 6: {
            int initialIndex = CollectionActivity.initialIndex;
            CollectionActivity activity = (CollectionActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = UiHelper.newRecord("Type", "App error feedback");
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
               UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new CollectionCallback(activity, 0));
            } else {
               UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
         case 7: {
            int initialIndex = CollectionActivity.initialIndex;
            CollectionActivity activity = (CollectionActivity)this.target;
            activity.getClass();

            boolean successful;
            try {
               successful = task.isSuccessful();
            } catch (Exception e) {
               UiHelper.reportError(e, e);
               return;
            }

            ArrayList rows = (ArrayList)this.extra;
            JSONObject result = (JSONObject)this.payload;

            try {
               if (successful && !((QuerySnapshot)task.getResult()).getDocuments().isEmpty()) {
                  StringBuilder details = new StringBuilder();
                  Iterator documents = ((QuerySnapshot)task.getResult()).getDocuments().iterator();

                  // Find the document whose id matches the top disease name.
                  DocumentSnapshot doc;
                  // Walks the documents until one has an id equal to the first disease name. If
                  // none matches, the method returns without adding a row or refreshing.
                  do {
                     if (!documents.hasNext()) {
                        return;
                     }

                     doc = (DocumentSnapshot)documents.next();
                  } while (!result.getJSONArray("diseases_simple").getJSONObject(0).getString("name").equals(doc.getId()));

                  if (doc.getString("description") != null) {
                     details.append("\n" + activity.getString(2131951964) + ": " + doc.getString("description"));
                  }

                  if (doc.getString("examples") != null) {
                     details.append("\n" + activity.getString(2131951980) + ": " + doc.getString("examples") + ".");
                  }

                  if (doc.getString("recommendations") != null) {
                     details.append("\n" + activity.getString(2131952100) + ": " + doc.getString("recommendations").replace(" | ", "\n"));
                  }

                  rows.add(
                     1,
                     new InfoRow(
                        activity.getString(2131951994),
                        activity.getString(2131951995)
                           + "\n"
                           + activity.getString(2131951993)
                           + ": "
                           + Math.round(Math.round(result.getDouble("is_healthy_probability") * 100.0))
                           + "%.\n"
                           + activity.getString(2131951990)
                           + ": "
                           + doc.getString("name")
                           + " ("
                           + activity.getString(2131951963)
                           + " "
                           + Math.round(
                              Math.round(result.getJSONArray("diseases_simple").getJSONObject(0).getDouble("probability") * 100.0)
                           )
                           + "%).[button:Disease_more_info]"
                           + details.toString(),
                        "",
                        "red"
                     )
                  );

                  // A failure to post the refresh is reported to the crash reporter, not rethrown.
                  try {
                     activity.runOnUiThread(new CollectionRunnable(activity, 6));
                  } catch (Exception e) {
                     e.printStackTrace();
                     CrashReporter.getInstance().recordException(e);
                  }

                  return;
               }

               // Reached when the query failed or returned no documents. The row then uses only
               // the name and probability from the JSON result.
               rows.add(
                  1,
                  new InfoRow(
                     activity.getString(2131951994),
                     activity.getString(2131951995)
                        + "\n"
                        + activity.getString(2131951993)
                        + ": "
                        + Math.round(Math.round(result.getDouble("is_healthy_probability") * 100.0))
                        + "%.\n"
                        + activity.getString(2131951990)
                        + ": "
                        + result.getJSONArray("diseases_simple").getJSONObject(0).getString("name")
                        + " ("
                        + activity.getString(2131951963)
                        + " "
                        + Math.round(
                           Math.round(result.getJSONArray("diseases_simple").getJSONObject(0).getDouble("probability") * 100.0)
                        )
                        + "%).[button:Disease_more_info]",
                     "",
                     "red"
                  )
               );
               activity.runOnUiThread(new CollectionRunnable(activity, 5));
               return;
            } catch (Exception e) {
               UiHelper.reportError(e, e);
            }
            return;
         }
         case 8: {
            AlertDialog dialog = (AlertDialog)this.payload;
            PromptHost holder = (PromptHost)this.target;
            holder.getClass();
            if (task.isSuccessful()) {
               boolean showOnlineDescription = ((DocumentSnapshot)task.getResult()).getBoolean("showOnlineDes");
               View view = (View)this.extra;
               Context activity = (CollectionActivity)holder.target;
               if (showOnlineDescription) {
                  Map description = (Map)((DocumentSnapshot)task.getResult()).getMap("description");

                  try {
                     ((TextView)view.findViewById(2131362069))
                        .setText(((String)description.get(MainActivity.descriptionKey())).replace(" | ", "\n"));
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
               UiHelper.logTaskError(task, (new StringBuilder("Error getting documents: ")), "Database");
            }
            return;
         }
         case 9: {
            CollectionDatabase database = MainActivity.database;
            MainActivity activity = (MainActivity)this.target;
            activity.getClass();
            // The dialog text and buttons change only when the document exists and holds an
            // apiKey. Otherwise the dialog is left untouched.
            if (task.isSuccessful() && ((DocumentSnapshot)task.getResult()).getString("apiKey") != null) {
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
         case 10: {
            CollectionDatabase database = MainActivity.database;
            MainActivity activity = (MainActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               // Records a low rating together with the user's text. Unlike the error reports, no
               // device field is added.
               HashMap report = UiHelper.newRecord("Type", "Low stars");
               report.put("Time", TimeUtils.now());
               report.put("Version", "1.5.0.1001010");
               report.put("Language", Locale.getDefault().getLanguage());
               report.put(
                  "Feedback",
                  "Star: "
                     + Float.valueOf(((RatingView)this.extra).getRating()).intValue()
                     + " | "
                     + ((EditText)this.payload).getText().toString().replace("\n", ". ")
               );
               deviceReports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
               reports.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), deviceReports);
               UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new MainActivityTaskCallback(activity, 15));
            } else {
               UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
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
         default: {
            // The fallback branch builds the same error report as the other screens, but from the
            // splash activity.
            int flagNone = SplashActivity.FLAG_NONE;
            SplashActivity activity = (SplashActivity)this.target;
            activity.getClass();
            if (task.isSuccessful()) {
               HashMap reports = new HashMap<>();
               Map deviceReports = (Map)((DocumentSnapshot)task.getResult()).getMap(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
               if (deviceReports == null) {
                  deviceReports = new HashMap<>();
               }

               HashMap report = UiHelper.newRecord("Type", "App error feedback");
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
               UiHelper.writeDocument(activity.firestore, "system", "bug_reports", reports).addCompletionListener(new SplashCallback(activity, 11));
            } else {
               UiHelper.logTaskError(task, (new StringBuilder("Error: ")), "Bug report");
            }
            return;
         }
      }
   }
}
