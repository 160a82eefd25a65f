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

import com.bumptech.glide.b_2;
import com.bumptech.glide.j_2;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import crash.CrashReporter;
import sorting.ItemComparator;
import store.DocumentBatch;
import store.DocumentEntry;
import tasks.ResultCallback;
import tasks.TaskResult;
import views.ViewHelper;

import java.util.Collections;
import java.util.Iterator;

/**
 * Handles a finished task for CategoriesActivity; caseId 0 loads the category documents and every
 * other case only toggles offline mode.
 */
public final class CategoriesLoadCallback implements ResultCallback {
    public final int caseId;
    public final CategoriesActivity activity;

    public CategoriesLoadCallback(CategoriesActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onResult(TaskResult task) {
        CategoriesActivity activity = this.activity;
        switch (caseId) {
            case 0:
                int zero = CategoriesActivity.ZERO;

                activity.getClass();

                // A failed task and an exception while reading a successful result both lead to
                // the same non-cancelable error dialog; they differ only in the target and
                // listener ids.
                if (task.succeeded()) {
                    try {
                        Iterator it = ((DocumentBatch) task.result()).iterator();

                        while (it.hasNext()) {
                            DocumentEntry document = (DocumentEntry) it.next();
                            // Each document's "vi" subcollection is fetched on its own with a
                            // limit of 3; the results arrive later through ResultHandler.
                            document.ref().collection("vi").fetch(3).addListener(new ResultHandler(activity, 1, document));

                            // The list is rebuilt and re-sorted after each document is queued
                            activity.adapter = new ResultCardAdapter(activity.items, 0);

                            activity.recyclerView.setAdapter(activity.adapter);
                            activity.fastScroller.setRecyclerView(activity.recyclerView);

                            // Two stable sorts are run in turn, so the comparator-16 order is the
                            // main order and comparator-15 order breaks ties within it.
                            Collections.sort(activity.items, new ItemComparator(15));
                            Collections.sort(activity.items, new ItemComparator(16));

                            // After each rebuild the list scrolls back to selectedIndex so the
                            // position is kept.
                            activity.recyclerView.g0(activity.selectedIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.instance().record(e);

                        activity.findViewById(R.id.loadingLayout).animate().alpha(1.0f).setDuration(150);

                        // The error icon URL comes from prefs; if the key is missing, an empty
                        // string is loaded.
                        j_2 drawableLoad = b_2.b(activity).c(activity).l(Drawable.class).F(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));

                        drawableLoad.D(new CategoryDrawableTarget(activity, 2), drawableLoad);

                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_template_one_button, null);

                        ((ImageView) view.findViewById(R.id.imageIcon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.cloud_off));

                        ((Button) ViewHelper.setTextAndFind(activity, R.string.retry, (TextView) ViewHelper.setTextAndFind(activity, R.string.loading_error, (TextView) view.findViewById(R.id.textSubtitlePopup), view, R.id.textTitlePopup), view, R.id.positive_button)).setText(activity.getString(R.string.charts_shutdown));

                        LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.dialogImageView);

                        ((RelativeLayout) ViewHelper.fromScrollView((ScrollView) ViewHelper.fromLinearLayout(imageLayout, 4, view, R.id.dialogImageView), 4, view, R.id.dialogImageView)).getLayoutTransition().enableTransitionType(4);

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setView(view);
                        // The dialog is not cancelable, so it can only be closed through its
                        // buttons.
                        builder.setCancelable(false);

                        AlertDialog dialog = builder.create();

                        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_scale;

                        // show() can throw, for example once the activity window has gone away;
                        // this is ignored so the listeners are still attached.
                        try {
                            dialog.show();
                        } catch (Exception e2) {
                        }

                        view.findViewById(R.id.negative_button).setOnClickListener(new DialogButtonListener(activity, dialog, 10));
                        view.findViewById(R.id.positive_button).setOnClickListener(new DialogButtonListener(activity, dialog, 11));
                    }
                } else {
                    Log.e("Database", "Error getting documents: " + task.error());
                    CrashReporter.instance().record(task.error());

                    activity.findViewById(R.id.loadingLayout).animate().alpha(1.0f).setDuration(150);

                    j_2 drawableLoad = b_2.b(activity).c(activity).l(Drawable.class).F(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));

                    drawableLoad.D(new CategoryDrawableTarget(activity, 3), drawableLoad);

                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_template_one_button, null);

                    ((ImageView) view.findViewById(R.id.imageIcon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.cloud_off));

                    ((Button) ViewHelper.setTextAndFind(activity, R.string.retry, (TextView) ViewHelper.setTextAndFind(activity, R.string.loading_error, (TextView) view.findViewById(R.id.textSubtitlePopup), view, R.id.textTitlePopup), view, R.id.positive_button)).setText(activity.getString(R.string.charts_shutdown));

                    LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.dialogImageView);

                    ((RelativeLayout) ViewHelper.fromScrollView((ScrollView) ViewHelper.fromLinearLayout(imageLayout, 4, view, R.id.dialogImageView), 4, view, R.id.dialogImageView)).getLayoutTransition().enableTransitionType(4);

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

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.goOffline();

                break;
            case 2:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.goOffline();

                break;
            case 3:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.goOffline();

                break;
            case 4:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.goOffline();

                break;
            default:
                zero = CategoriesActivity.ZERO;

                activity.getClass();

                if (MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) break;

                activity.firestore.goOffline();
        }
    }
}
