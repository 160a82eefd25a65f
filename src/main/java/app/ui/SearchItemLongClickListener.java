/*
 * On a long press of an item in SearchActivity's recent list, vibrates briefly and opens a dialog
 * for writing a report about that entry. The dialog message names the entry, its send button
 * starts disabled at half alpha, and a ButtonEnableWatcher is attached to the multi-line input.
 * The send button gets a BugReportClickListener3 holding the activity, input, dialog and entry id,
 * and another button gets a SearchDialogClickListener holding the dialog. Kind 0 and every other
 * kind build the same dialog and differ only in the numbers passed to the watcher and the two
 * listeners.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.VibrationUtil;

import app.model.PlantItem2;

import app.helper.ViewHelper;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

public final class SearchItemLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final SearchActivity searchActivity;

    /**
     * Index into searchActivity.recentList, read only when the press happens, so the list must
     * still hold that index then or get throws IndexOutOfBoundsException.
     */
    public final int position;

    public SearchItemLongClickListener(final SearchActivity searchActivity, final int position, int kind) {
        this.kind = kind;
        this.searchActivity = searchActivity;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = this.position;
        // The two branches differ only in the variant numbers handed on: 13, 2 and 2 for kind 0,
        // and 9, 1 and 1 otherwise.
        switch (kind) {
            case 0:
                {
                    int defaultState = SearchActivity.DEFAULT_STATE;
                    SearchActivity searchActivity = this.searchActivity;
                    // Short haptic feedback before the report dialog opens
                    try {
                        Vibrator vibrator = (Vibrator) searchActivity.getSystemService("vibrator");
                        // API 26 and later take the waveform object; older versions use the raw
                        // pattern, where repeat index -1 plays it once: 15 ms off, 35 on, 65 off,
                        // 35 on.
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationUtil.createWaveform(new long[]{35L, 35L, 35L, 0L}));
                        } else {
                            vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList recentList = searchActivity.recentList;
                    // The id is copied into a local now and handed to the send listener, so that
                    // listener does not look the entry up in the list again.
                    String entryId = ((PlantItem2) recentList.get(position)).id;
                    // Inflated with no parent. The message splits one resource string at its
                    // newlines, placing part 0 above and part 1 below the line naming the item, so
                    // that string needs at least one newline or index 1 throws.
                    View dialogView = searchActivity.getLayoutInflater().inflate(2131558467, null);
                    ((ImageView) dialogView.findViewById(2131362061))
                            .setImageDrawable(searchActivity.getResources().getDrawable(2131230963));
                    ((TextView) ViewHelper.setTextAndFind(searchActivity, 2131951949,
                            (TextView) dialogView.findViewById(2131362070), dialogView, 2131362069))
                            .setText(searchActivity.getString(2131951948).split("\n")[0] + "\n"
                            + searchActivity.getString(2131951956) + " "
                            + ((PlantItem2) recentList.get(position)).name + " "
                            + searchActivity.getString(2131951957) + "\n"
                            + searchActivity.getString(2131951948).split("\n")[1]);
                    ((Button) dialogView.findViewById(2131362067)).setText(searchActivity.getString(2131951670));
                    // The send button starts disabled at 0.5 alpha; only the attached watcher is
                    // in a position to change that while the dialog is open.
                    ViewHelper.setEnabledAndAlpha(dialogView.findViewById(2131362067), false, dialogView, 2131362067, 0.5F);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(
                            (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                                    (LinearLayout) dialogView.findViewById(2131362059), 4, dialogView, 2131362059),
                            4, dialogView, 2131362059)).getLayoutTransition().enableTransitionType(4);
                    AlertDialog.Builder builder = new AlertDialog.Builder(searchActivity);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    // Not cancelable, so back presses and outside taps do not dismiss it; closing
                    // is left to the two button listeners.
                    dialog.setCancelable(false);
                    dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                    // A failure to show is swallowed, and the input setup below still runs on the
                    // inflated view.
                    try {
                        dialog.show();
                    } catch (Exception ignored) {}
                    EditText input = (EditText) dialogView.findViewById(2131362060);
                    input.setVisibility(View.VISIBLE);
                    input.setHint(searchActivity.getString(2131952144));
                    input.setSingleLine(false);
                    // Multi-line input grows to at most five visible lines and takes focus so
                    // typing can start at once.
                    input.setMaxLines(5);
                    input.requestFocus();
                    input.addTextChangedListener(new ButtonEnableWatcher(dialogView, 13));
                    dialogView.findViewById(2131362067)
                            .setOnClickListener(new BugReportClickListener3(searchActivity, input, dialog, entryId, 2));
                    dialogView.findViewById(2131362065)
                            .setOnClickListener(new SearchDialogClickListener(searchActivity, dialog, 2));
                    return true;
                }
            // Every kind other than 0 builds the same dialog as the branch above; only the variant
            // numbers passed below differ.
            default:
                {
                    int defaultState = SearchActivity.DEFAULT_STATE;
                    SearchActivity searchActivity = this.searchActivity;
                    // Short haptic feedback before the report dialog opens
                    try {
                        Vibrator vibrator = (Vibrator) searchActivity.getSystemService("vibrator");
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationUtil.createWaveform(new long[]{35L, 35L, 35L, 0L}));
                        } else {
                            vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList recentList = searchActivity.recentList;
                    String entryId = ((PlantItem2) recentList.get(position)).id;
                    View dialogView = searchActivity.getLayoutInflater().inflate(2131558467, null);
                    ((ImageView) dialogView.findViewById(2131362061))
                            .setImageDrawable(searchActivity.getResources().getDrawable(2131230963));
                    ((TextView) ViewHelper.setTextAndFind(searchActivity, 2131951949,
                            (TextView) dialogView.findViewById(2131362070), dialogView, 2131362069))
                            .setText(searchActivity.getString(2131951948).split("\n")[0] + "\n"
                            + searchActivity.getString(2131951956) + " "
                            + ((PlantItem2) recentList.get(position)).name + " "
                            + searchActivity.getString(2131951957) + "\n"
                            + searchActivity.getString(2131951948).split("\n")[1]);
                    ((Button) dialogView.findViewById(2131362067)).setText(searchActivity.getString(2131951670));
                    ViewHelper.setEnabledAndAlpha(dialogView.findViewById(2131362067), false, dialogView, 2131362067, 0.5F);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(
                            (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                                    (LinearLayout) dialogView.findViewById(2131362059), 4, dialogView, 2131362059),
                            4, dialogView, 2131362059)).getLayoutTransition().enableTransitionType(4);
                    AlertDialog.Builder builder = new AlertDialog.Builder(searchActivity);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                    try {
                        dialog.show();
                    } catch (Exception ignored) {}
                    EditText input = (EditText) dialogView.findViewById(2131362060);
                    input.setVisibility(View.VISIBLE);
                    input.setHint(searchActivity.getString(2131952144));
                    input.setSingleLine(false);
                    input.setMaxLines(5);
                    input.requestFocus();
                    // Variant 9 here, compared with 13 for kind 0, is the only difference in the
                    // watcher between the two branches.
                    input.addTextChangedListener(new ButtonEnableWatcher(dialogView, 9));
                    dialogView.findViewById(2131362067)
                            .setOnClickListener(new BugReportClickListener3(searchActivity, input, dialog, entryId, 1));
                    dialogView.findViewById(2131362065)
                            .setOnClickListener(new SearchDialogClickListener(searchActivity, dialog, 1));
                    return true;
                }
        }
    }
}
