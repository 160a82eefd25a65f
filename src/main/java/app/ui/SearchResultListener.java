/*
 * Routes the completion of Firestore tasks started from the search screen to a handler chosen by
 * an integer mode fixed at construction. Mode 3 receives the hot-search query. For each result
 * document it starts a cache read of that document's "vi" subcollection, with a new listener in
 * mode 5 that fills the activity's plantCache. Mode 4 receives a single document and reads each
 * name reference it holds from cache, with a listener in mode 6 that appends a "Top" PlantItem2 to
 * recentList. Modes 0, 1, 2, 7 and 8 only take Firestore off the network when the offlineMode
 * preference is set, and any unlisted mode appends a "Recent" item; failures in modes 3 and 4 show
 * error feedback.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import app.model.PlantItem2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.helper.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Completion callback for the lookups started by {@link SearchActivity}.
 * <p>
 * The {@code mode} given to the constructor selects what {@code onResult} does with the
 * finished task: switching the database to offline use, loading the hot search entries,
 * filling the plant name cache, or adding top and recent items to the activity's list.
 *
 * @see SearchActivity
 * @see OnCompleteListener
 * @see Task
 */
public final class SearchResultListener implements OnCompleteListener {

    /**
     * Chooses the branch of onComplete; it is final, so one listener instance always handles the
     * same kind of result.
     */
    public final int mode;
    /**
     * Source of the Firestore instance, plantCache, recentList and the views that the handlers
     * update.
     */
    public final SearchActivity activity;

    /**
     * Listeners for follow-up reads are created here with the same activity and a new mode, which
     * chains the lookups.
     */
    public SearchResultListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs every step inside the switch below and returns nothing, so results reach the caller
     * only through the activity's views, plantCache and recentList.
     */
    @Override
    public final void onComplete(Task task) {
        // Arrow-style cases do not fall through, so exactly one branch runs per completion.
        switch (mode) {
            case 0 -> {
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")){
                    // The network is disabled only after the task has completed, so the read that
                    // triggered this callback was not affected.
                    activity.firestore.disableNetwork();
                }
            }

            case 1 -> {
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")){
                    activity.firestore.disableNetwork();
                }
            }

            case 2 -> {
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")){
                    activity.firestore.disableNetwork();
                }
            }

            // Branches on task success rather than catching, because a failed task has no result
            // to iterate.
            case 3 -> {
                //Hot search setup
                if (task.isSuccessful()){
                    try {
                        // Each document in the query result is one hot-search entry; its name
                        // references sit in a "vi" subcollection, not in the document itself.
                        Iterator docIterator = ((QuerySnapshot) task.getResult()).iterator();
                        while (docIterator.hasNext()){
                            QueryDocumentSnapshot doc = (QueryDocumentSnapshot) docIterator.next();
                            // Cache-only reads avoid the network; each subcollection read
                            // completes separately in mode 5, in no guaranteed order.
                            doc.getReference().collection("vi")
                                    .get(Source.CACHE).addOnCompleteListener(new SearchResultListener(activity, 5));
                        }
                    } catch (Exception e) {
                        // A failure while iterating stops the remaining subcollection reads, but
                        // execution still continues to the fade-in below.
                        e.printStackTrace();
                    }
                    // Sits outside the try, so the hot-search area fades in even if iterating the
                    // results threw.
                    activity.findViewById(R.id.hot_search_layout).animate().alpha(1).setDuration(250);
                } else {
                    // Both the log and Crashlytics receive the task's exception, so the failure is
                    // kept even though the user only sees the message.
                    Log.e("Database", "Error getting documents: " + task.getException());
                    FirebaseCrashlytics.getInstance().recordException(task.getException());

                    TextView ErrorMessage = activity.findViewById(R.id.errorMess);
                    ErrorMessage.setText(activity.getString(R.string.data_error_message));
                    // The size is given in raw pixels scaled by the screen density, so a density
                    // of 2.0 yields 32 px.
                    ErrorMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (16*MainActivity.density));
                    ErrorMessage.animate().alpha(1).setDuration(150);

                    // The error icon's address comes from preferences; with no stored value an
                    // empty string is passed to Glide.
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity)
                            .as(Drawable.class)
                            .load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
                    // The loaded drawable goes to a DrawableTarget in mode 7, which decides where
                    // it is shown.
                    request.into(new DrawableTarget(activity, 7));

                    // The dialog layout is inflated without a parent, so its root layout
                    // parameters come only from the dialog window.
                    @SuppressLint("InflateParams") View message = LayoutInflater.from(activity).inflate(R.layout.dialog_search, null);
                    ((ImageView)message.findViewById(R.id.imageView)).setImageDrawable(activity.getResources().getDrawable(R.drawable.default_empty_image));
                    ((Button)ViewHelper.setTextAndFind(activity, R.string.data_connec_faile, (TextView)ViewHelper.setTextAndFind(activity, R.string.retry_tut, (TextView) message.findViewById(R.id.ask_for_retry), message, R.id.mess), message, R.id.retry)).setText(activity.getString(R.string.go_back_dialog));
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) message.findViewById(R.id.dialog_bk), 4, message, R.id.dialog_bk), 4, message, R.id.dialog_bk)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                    // The dialog can only be closed through its own buttons, because it is built
                    // as non-cancelable below.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(message);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    // The window animation is set on the created dialog before show, so it applies
                    // when the dialog first opens.
                    dialog.getWindow().getAttributes().windowAnimations=R.style.slidingDialogFade;
                    // Any exception thrown by show is swallowed, and the click listeners below are
                    // attached whether or not the dialog appeared.
                    try {
                        dialog.show();
                    } catch (Exception ignored) {}

                    // Dismiss uses dialog action 6 and retry uses 7; mode 4's failure dialog uses
                    // 11 and 12 instead.
                    message.findViewById(R.id.dismiss).setOnClickListener(new SearchDialogClickListener(activity, dialog, 6));
                    message.findViewById(R.id.retry).setOnClickListener(new SearchDialogClickListener(activity, dialog, 7));
                }
            }

            // Mode 4 expects the task result to be a single DocumentSnapshot, not a query result.
            case 4 -> {
                if (task.isSuccessful()) {
                    try {
                        // Collects the full paths of the referenced documents, so each one can be
                        // fetched directly with firestore.document(path).
                        ArrayList<String> vnNames = new ArrayList<>();
                        // The name map comes from the "vi" field of one document; if that field is
                        // absent, it is treated as an empty map and the empty view appears.
                        Map vi = (Map) ((DocumentSnapshot) task.getResult()).get("vi");
                        if (vi == null) {
                            vi = Collections.emptyMap();
                        }

                        for (Map.Entry name : (Set<Map.Entry>) vi.entrySet()) {
                            // "%system%" is a metadata entry, not a name reference; any other
                            // value that is not a DocumentReference is skipped.
                            if (!((String) name.getKey()).equals("%system%") && name.getValue() instanceof DocumentReference) {
                                vnNames.add(((DocumentReference) name.getValue()).getPath());
                            }
                        }
                        try {
                            // An empty list here means either that no "vi" map was present or that
                            // every entry was "%system%" or not a reference.
                            if (vnNames.size()>0) {
                                //Product found
                                for (String name : vnNames) {
                                    // Each reference is read from cache only, and every read adds
                                    // at most one "Top" item to recentList through mode 6.
                                    activity.firestore.document(name).get(Source.CACHE).addOnCompleteListener(new SearchResultListener(activity, 6));
                                }
                            } else {
                                //Product not found
                                activity.findViewById(R.id.emptyView).animate().alpha(1).setDuration(150);
                                // The label fades in alongside the empty view, and the loading
                                // indicator fades out to replace both.
                                activity.findViewById(R.id.emptyLabel).animate().alpha(1).setDuration(150);
                                activity.findViewById(R.id.loading_layout).animate().alpha(0).setDuration(150);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("Database", "Error getting documents: " + task.getException());
                    FirebaseCrashlytics.getInstance().recordException(task.getException());
                    // The error UI appears only while the "dataGet_plantDetails" preference is
                    // false or absent; otherwise the failure is only logged.
                    if (!MainActivity.prefs.getBoolean("dataGet_plantDetails", false)) {
                        TextView ErrorMessage = activity.findViewById(R.id.errorMess);
                        ErrorMessage.setText(activity.getString(R.string.data_error_message));
                        ErrorMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (16*MainActivity.density));
                        ErrorMessage.animate().alpha(1).setDuration(150);

                        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity)
                                .as(Drawable.class)
                                .load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
                        request.into(new DrawableTarget(activity, 0));

                        // The retry dialog additionally requires checkAccess to return true, so
                        // the message and icon can appear without the dialog.
                        if (MainActivity.checkAccess(activity, true, true)) {
                            @SuppressLint("InflateParams") View message = LayoutInflater.from(activity).inflate(R.layout.dialog_search, null);
                            ((ImageView) message.findViewById(R.id.imageView)).setImageDrawable(activity.getResources().getDrawable(R.drawable.default_empty_image));
                            ((Button) ViewHelper.setTextAndFind(activity, R.string.data_connec_faile, (TextView) ViewHelper.setTextAndFind(activity, R.string.retry_tut, (TextView) message.findViewById(R.id.ask_for_retry), message, R.id.mess), message, R.id.retry)).setText(activity.getString(R.string.go_back_dialog));
                            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) message.findViewById(R.id.dialog_bk), 4, message, R.id.dialog_bk), 4, message, R.id.dialog_bk)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(message);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.slidingDialogFade;
                            try {
                                dialog.show();
                            } catch (Exception ignored) {
                            }

                            message.findViewById(R.id.dismiss).setOnClickListener(new SearchDialogClickListener(activity, dialog, 11));
                            message.findViewById(R.id.retry).setOnClickListener(new SearchDialogClickListener(activity, dialog, 12));
                        }
                    }
                }
            }

            // Mode 5 results are the "vi" subcollection documents queued by mode 3, each
            // completing independently.
            case 5 -> {
                //Plant list setup
                if (task.isSuccessful()) {
                    try {
                        Iterator docIterator = ((QuerySnapshot) task.getResult()).iterator();
                        while (docIterator.hasNext()) {
                            QueryDocumentSnapshot result = (QueryDocumentSnapshot) docIterator.next();
                            // A fresh list is built for each document, so its cache keys map only
                            // to that document's own references.
                            ArrayList<String> vnNames = new ArrayList<>();
                            for (Map.Entry value : (Set<Map.Entry>) ((Map) result.getData()).entrySet()) {
                                if (!((String) value.getKey()).equals("%system%")) {
                                    // Values are cast without a type check, so a non-reference
                                    // value throws; the outer catch then stops this and every
                                    // later document in the snapshot.
                                    vnNames.add(((DocumentReference) value.getValue()).getPath());
                                }
                            }

                            String temp;
                            try {
                                // Reads the "content" entry of the "%system%" map; a missing map
                                // or entry throws here and is reported to Crashlytics instead of
                                // stopping the loop.
                                temp = ((Map) result.get("%system%")).get("content").toString();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                // The empty string marks "no alternative name", so the second
                                // cache key below is skipped.
                                temp = "";
                            }

                            //Update cache
                            activity.plantCache.put(result.getId().toLowerCase(), vnNames);
                            if (!temp.equals("")) {
                                activity.plantCache.put(temp.toLowerCase(), vnNames);
                            }
                        }
                        // Inside the try, so unlike mode 3 the fade-in is skipped when any
                        // document fails.
                        activity.findViewById(R.id.hot_search_layout).animate().alpha(1).setDuration(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Failure is only logged here; no error message or dialog is shown for this
                    // mode.
                    ViewHelper.logTaskError(task, new StringBuilder("Error getting documents: "), "Database");
                }
            }

            // Exceptions are caught for the whole branch, so one malformed document drops only its
            // own item.
            case 6 -> {
                try {
                    if(task.isSuccessful()) {
                        // The description is sciName, a newline, then the whole document as JSON;
                        // a missing sciName becomes the text "null". The timestamp is now plus
                        // 86400000 ms, that is 24 hours ahead, so an item made at 10:00 on the 1st
                        // reads "02/MM/yy - 10:00:00".
                        activity.recentList.add(new PlantItem2(((DocumentSnapshot) task.getResult()).getString("name"), ((DocumentSnapshot) task.getResult()).getString("image"), ((DocumentSnapshot) task.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) task.getResult()).getData()).toString(), ((DocumentSnapshot) task.getResult()).getId(), "Top", new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date(new Date().getTime() + 86400000L))));
                        // The UI runnable in mode 7 is posted 150 ms later on the current thread's
                        // Looper, once per item added, so several items queue several runs.
                        new Handler().postDelayed(new SearchUiRunnable(activity, 7), 150L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Modes 7 and 8 repeat the offline check of modes 0 to 2.
            case 7 -> {
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")){
                    activity.firestore.disableNetwork();
                }
            }

            case 8 -> {
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")){
                    activity.firestore.disableNetwork();
                }
            }

            // Any mode not listed above lands here, including negative values and numbers above 8.
            default -> {
                try {
                    if(task.isSuccessful()) {
                        // Same item as mode 6 but tagged "Recent" with the current time, and no UI
                        // runnable is posted afterwards.
                        activity.recentList.add(new PlantItem2(((DocumentSnapshot) task.getResult()).getString("name"), ((DocumentSnapshot) task.getResult()).getString("image"), ((DocumentSnapshot) task.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) task.getResult()).getData()).toString(), ((DocumentSnapshot) task.getResult()).getId(), "Recent", new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
