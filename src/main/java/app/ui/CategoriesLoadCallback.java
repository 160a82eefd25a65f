/*
 * Handles the completion of Firestore tasks for the categories screen, choosing its behaviour by
 * the case number given at construction. Case 0 takes a query result. For each category document
 * it starts a cache-only read of that document's "vi" subcollection through ResultHandler, then
 * rebinds, re-sorts and scrolls the category list. On failure it records the error, fades in an
 * error view, loads an error icon and shows a retry dialog that cannot be cancelled. Every other
 * case ignores the task's outcome and only turns off Firestore networking when the stored
 * offline-mode preference differs from its default string.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.model.ResultCardAdapter;
import app.util.ResultHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import app.helper.ViewHelper;
import app.sort.ItemComparator;

import java.util.Collections;
import java.util.Iterator;

public final class CategoriesLoadCallback implements OnCompleteListener {
    /**
     * Selects the branch in onComplete: 0 handles the category query, and any other value only
     * runs the offline-mode check.
     */
    public final int caseId;
    public final CategoriesActivity activity;

    public CategoriesLoadCallback(CategoriesActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        CategoriesActivity activity = this.activity;
        switch (caseId) {
            case 0:
                int zero = CategoriesActivity.ZERO;

                // getClass() acts as a null check, so a null activity throws NullPointerException
                // here before any work is done.
                activity.getClass();

                // Only a successful task has a result to read; an unsuccessful one goes to the
                // logging and dialog branch below.
                if (task.isSuccessful()) {
                    try {
                        // Each element of the QuerySnapshot is one category document; an empty
                        // snapshot skips the loop, so the adapter is not rebuilt and no scroll
                        // happens.
                        Iterator it = ((QuerySnapshot) task.getResult()).iterator();

                        while (it.hasNext()) {
                            QueryDocumentSnapshot document = (QueryDocumentSnapshot) it.next();
                            // Source.CACHE reads the subcollection only from the local Firestore
                            // cache, without contacting the server; the ResultHandler built with 1
                            // and the parent document is notified when that read finishes.
                            document.getReference().collection("vi").get(Source.CACHE).addOnCompleteListener(new ResultHandler(activity, 1, document));

                            // The list is rebuilt and re-sorted after each document is queued
                            activity.adapter = new ResultCardAdapter(activity.items, 0);

                            // Each pass replaces the previous adapter, so the fast scroller is
                            // attached to the list again every time.
                            activity.categoryList.setAdapter(activity.adapter);
                            activity.fastScroller.setRecyclerView(activity.categoryList);

                            // Collections.sort is stable, so after both sorts the list is ordered
                            // by ItemComparator(16), and items that tie on it keep the order that
                            // ItemComparator(15) gave them.
                            Collections.sort(activity.items, new ItemComparator(15));
                            Collections.sort(activity.items, new ItemComparator(16));

                            // The remembered selectedIndex is applied again after every document,
                            // so the list returns to the same position each time it is rebuilt.
                            activity.categoryList.scrollToPosition(activity.selectedIndex);
                        }
                    } catch (Exception e) {
                        // Any exception inside the loop ends it and shows the same error UI as a
                        // failed task, but it uses drawable target 2 and button listener cases 10
                        // and 11, where a failed task uses 3, 12 and 13.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                        // Fades the view with this ID to full opacity over 150 ms.
                        activity.findViewById(2131361872).animate().alpha(1.0f).setDuration(150);

                        RequestBuilder drawableLoad = Glide.with(activity).as(Drawable.class).load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));

                        drawableLoad.into(new CategoryDrawableTarget(activity, 2));

                        // The dialog layout is inflated without a parent because
                        // AlertDialog.Builder.setView attaches it later.
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_template_one_button, null);

                        ((ImageView) view.findViewById(R.id.imageIcon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.cloud_off));

                        ((Button) ViewHelper.setTextAndFind(activity, R.string.retry, (TextView) ViewHelper.setTextAndFind(activity, R.string.loading_error, (TextView) view.findViewById(R.id.textSubtitlePopup), view, R.id.textTitlePopup), view, R.id.positive_button)).setText(activity.getString(R.string.charts_shutdown));

                        // Transition type 4 is LayoutTransition.CHANGING. It is passed to both
                        // helper calls, and the RelativeLayout returned by their chain then
                        // enables CHANGING on its own LayoutTransition.
                        LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.dialogImageView);

                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(imageLayout, 4, view, R.id.dialogImageView), 4, view, R.id.dialogImageView)).getLayoutTransition().enableTransitionType(4);

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setView(view);
                        // The dialog cannot be cancelled, so back presses and outside touches do
                        // not close it and the user has to press one of its buttons.
                        builder.setCancelable(false);

                        AlertDialog dialog = builder.create();

                        // create() has already built the window, so its attributes can be changed
                        // before show().
                        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_scale;

                        // show() can throw, for example when the activity is finishing. The
                        // failure is swallowed, and the button listeners below are still attached.
                        try {
                            dialog.show();
                        } catch (Exception e2) {
                        }

                        view.findViewById(R.id.negative_button).setOnClickListener(new DialogButtonListener(activity, dialog, 10));
                        view.findViewById(R.id.positive_button).setOnClickListener(new DialogButtonListener(activity, dialog, 11));
                    }
                } else {
                    // When isSuccessful() is false, getException() holds the cause; it is both
                    // logged and recorded in Crashlytics.
                    Log.e("Database", "Error getting documents: " + task.getException());
                    FirebaseCrashlytics.getInstance().recordException(task.getException());

                    activity.findViewById(2131361872).animate().alpha(1.0f).setDuration(150);

                    RequestBuilder drawableLoad = Glide.with(activity).as(Drawable.class).load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));

                    // Drawable target case 3 marks this failed-task path, while case 2 marks the
                    // exception path above.
                    drawableLoad.into(new CategoryDrawableTarget(activity, 3));

                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_template_one_button, null);

                    ((ImageView) view.findViewById(R.id.imageIcon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.cloud_off));

                    ((Button) ViewHelper.setTextAndFind(activity, R.string.retry, (TextView) ViewHelper.setTextAndFind(activity, R.string.loading_error, (TextView) view.findViewById(R.id.textSubtitlePopup), view, R.id.textTitlePopup), view, R.id.positive_button)).setText(activity.getString(R.string.charts_shutdown));

                    LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.dialogImageView);

                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(imageLayout, 4, view, R.id.dialogImageView), 4, view, R.id.dialogImageView)).getLayoutTransition().enableTransitionType(4);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setView(view);
                    builder.setCancelable(false);

                    AlertDialog dialog = builder.create();

                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_scale;

                    try {
                        dialog.show();
                    } catch (Exception e2) {
                    }

                    view.findViewById(R.id.negative_button).setOnClickListener(new DialogButtonListener(activity, dialog, 12));
                    view.findViewById(R.id.positive_button).setOnClickListener(new DialogButtonListener(activity, dialog, 13));
                }

                break;
            case 1:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                // When the offlineMode preference is absent, its default is the same string that
                // means off, so networking is disabled only when a different value has been
                // stored.
                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                // disableNetwork() makes Firestore serve reads and writes from its local cache
                // until networking is enabled again.
                activity.firestore.disableNetwork();

                break;
            // Cases 2 to 4 and the default run exactly the same steps as case 1, so for any
            // non-zero caseId the value makes no difference.
            case 2:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.disableNetwork();

                break;
            case 3:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.disableNetwork();

                break;
            case 4:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.disableNetwork();

                break;
            default:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.disableNetwork();
        }
    }
}
