/*
 * Opens a bug report dialog for a long-pressed plant result. Both branches play a short vibration
 * pattern, inflate the report layout and write a message with the plant's name spliced between the
 * two lines of a description string. They keep the send button disabled until a
 * ButtonEnableWatcher reacts to typed text, and wire two buttons to listeners that receive the
 * dialog. Mode 0 reaches CategoriesActivity through a BackPressCallback owner and uses
 * BugReportSubmitListener and ClickHandler. Any other mode uses a SearchActivity owner with
 * BugReportClickListener3 and SearchDialogClickListener.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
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

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

import androidx.fragment.app.BackPressCallback;
import app.helper.ViewHelper;
import app.model.PlantItem;
import app.util.VibrationUtil;

// Opens the bug report dialog for a long-clicked plant.
public final class ReportLongClickListener implements View.OnLongClickListener {
    public final Object owner;
    public final ArrayList items;
    /**
     * Fixed at construction, so the plant named in the report is whatever sits at this index when
     * the long press happens.
     */
    public final int position;
    public final int mode;

    /** mode 0 serves CategoriesActivity (owner is a BackPressCallback), any other mode SearchActivity. */
    public ReportLongClickListener(Object owner, ArrayList items, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                // The owner must be a BackPressCallback whose activity is a CategoriesActivity.
                final CategoriesActivity cf = (CategoriesActivity) ((BackPressCallback) this.owner).activity;

                // Emulate user haptic feedback
                try {
                    // Any failure while vibrating is ignored and the dialog still opens.
                    Vibrator vi = (Vibrator) cf.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Use newer API
                        long[] pattern = new long[]{35, 35, 35, 0};

                        // On API 26 and later the pattern is turned into an effect by
                        // VibrationUtil.
                        vi.vibrate(VibrationUtil.waveformEffect(pattern));
                    }
                    else {
                        // The legacy vibrate(long[], int) call reads a pattern as alternating off
                        // and on durations, starting with a delay. {15, 35, 65, 35} therefore
                        // waits 15 ms, buzzes 35 ms, waits 65 ms and buzzes 35 ms; the -1 means no
                        // repeat.
                        long[] pattern = new long[]{35 - 20, 35, 35 + 30, 35};

                        vi.vibrate(pattern, -1);
                    }
                } catch (Exception ignored) {
                }

                // Save name
                final String resultName = ((PlantItem) this.items.get(this.position)).scientificName;

                // Construct dialog instance from layout
                View dialogLayout = cf.getLayoutInflater().inflate(R.layout.layout_dialog_bugreport, null);

                // Set properties
                ImageView errIcon = dialogLayout.findViewById(R.id.releaseNotesIcon);
                // The bug report layout is reused with an error icon in place of its own.
                errIcon.setImageDrawable(cf.getResources().getDrawable(R.drawable.ic_error_black_24dp));

                // The description string must contain a newline, or the [1] lookup throws. From
                // "Line A\nLine B" and the plant Oak, the message becomes "Line A\n<title> Oak
                // <title2>\nLine B". setTextAndFind also gets errDescription, and its return value
                // is cast to TextView and receives this message.
                TextView errDescription = dialogLayout.findViewById(R.id.releaseNotesBody);
                ((TextView) ViewHelper.setTextAndFind(cf, 2131951949, errDescription, dialogLayout, 2131362069))
                        .setText(cf.getString(R.string.CategoriesActivity_bugReportDescription).split("\n")[0]
                        + "\n" + cf.getString(R.string.CategoriesActivity_unknownReportTitle)
                        + " " + ((PlantItem) this.items.get(this.position)).name
                        + " " + cf.getString(R.string.CategoriesActivity_unknownReportTitle2) + "\n" + cf.getString(R.string.CategoriesActivity_bugReportDescription).split("\n")[1]);

                Button sendBtn = dialogLayout.findViewById(R.id.releaseNotesGotIt);
                // The layout's own button label is replaced with the send label.
                sendBtn.setText(cf.getString(R.string.SearchActivity_sendReportTitle));

                // Called with false and 0.5F before anything is typed; the text watcher attached
                // below is the code that reacts to input.
                ViewHelper.setEnabledAndAlpha(dialogLayout.findViewById(R.id.releaseNotesGotIt),false,dialogLayout,2131362067,0.5F);

                // Enable dialog change animations so it doesn't feel laggy
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout)dialogLayout.findViewById(2131362059),4,dialogLayout,2131362059),4,dialogLayout,2131362059)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                // Create dialog
                AlertDialog.Builder builderAlt = new AlertDialog.Builder(cf);
                // The chain just above ends by enabling LayoutTransition.CHANGING on the
                // grandparent RelativeLayout; that type is off by default, so size changes only
                // animate once it is enabled.
                builderAlt.setView(dialogLayout);

                final AlertDialog feedbackDialog = builderAlt.create();
                // With cancelable off, the back key and taps outside do not dismiss the dialog.
                feedbackDialog.setCancelable(false);

                // Set before show so the animation also applies when the dialog opens.
                feedbackDialog.getWindow().getAttributes().windowAnimations = R.style.BaseDialogAnimation;

                // Show dialog
                feedbackDialog.show();

                EditText textInput = dialogLayout.findViewById(R.id.releaseNotesBugInput);
                textInput.setVisibility(View.VISIBLE);

                textInput.setHint(cf.getString(R.string.ResultActivity_reportDescription));

                // Multi-line input that grows to at most five visible lines.
                textInput.setSingleLine(false);
                textInput.setMaxLines(5);
                // Focus is requested after show, when the dialog's views are attached.
                textInput.requestFocus();
                // This branch creates the watcher with mode 2; the search branch uses 12.
                textInput.addTextChangedListener(new ButtonEnableWatcher(dialogLayout, 2));

                // The submit listener gets the input field, the dialog and the scientific name
                // read before the dialog was built.
                dialogLayout.findViewById(2131362067).setOnClickListener(new BugReportSubmitListener(cf, textInput, feedbackDialog, resultName,  2));

                // The second button's handler is built from the same owner and gets the dialog, in
                // mode 2.
                dialogLayout.findViewById(2131362065).setOnClickListener(new ClickHandler((BackPressCallback) this.owner, 2, feedbackDialog));

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            default:
                final int index = SearchActivity.DEFAULT_STATE;
                // The owner itself is the SearchActivity here.
                final SearchActivity activity = (SearchActivity) this.owner;
                // Emulate user haptic feedback
                try {
                    Vibrator vi = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Use newer API
                        long[] pattern = new long[]{35, 35, 35, 0};

                        vi.vibrate(VibrationUtil.waveformEffect(pattern));
                    }
                    else {
                        long[] pattern = new long[]{35 - 20, 35, 35 + 30, 35};

                        vi.vibrate(pattern, -1);
                    }
                } catch (Exception ex) {
                    // Unlike mode 0, a vibration failure is printed; the dialog still opens.
                    ex.printStackTrace();
                }

                // Save name
                final String resultName1 = ((PlantItem) items.get(position)).scientificName;

                // Construct dialog instance from layout
                View dialogLayout1 = activity.getLayoutInflater().inflate(R.layout.layout_dialog_bugreport, null);

                // Set properties
                ImageView errBugIcon = dialogLayout1.findViewById(R.id.releaseNotesIcon);
                errBugIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_error_black_24dp));

                TextView errBugDescription = dialogLayout1.findViewById(R.id.releaseNotesBody);
                ((TextView) ViewHelper.setTextAndFind(activity,2131951949,errBugDescription,dialogLayout1,2131362069))
                        .setText(activity.getString(R.string.CategoriesActivity_bugReportDescription).split("\n")[0]
                        + "\n" + activity.getString(R.string.CategoriesActivity_unknownReportTitle)
                        + " " + ((PlantItem) items.get(position)).name
                        + " " + activity.getString(R.string.CategoriesActivity_unknownReportTitle2) + "\n" + activity.getString(R.string.CategoriesActivity_bugReportDescription).split("\n")[1]);

                Button sendBtn1 = dialogLayout1.findViewById(R.id.releaseNotesGotIt);
                sendBtn1.setText(activity.getString(R.string.SearchActivity_sendReportTitle));

                ViewHelper.setEnabledAndAlpha(dialogLayout1.findViewById(R.id.releaseNotesGotIt),false,dialogLayout1,2131362067,0.5F);

                // Enable dialog change animations so it doesn't feel laggy
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView)ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout)dialogLayout1.findViewById(2131362059),4,dialogLayout1,2131362059),4,dialogLayout1,2131362059)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                // Create dialog
                AlertDialog.Builder builderBug = new AlertDialog.Builder(activity);
                builderBug.setView(dialogLayout1);

                final AlertDialog feedbackDialog1 = builderBug.create();
                feedbackDialog1.setCancelable(false);

                feedbackDialog1.getWindow().getAttributes().windowAnimations = R.style.BaseDialogAnimation;

                // Show dialog
                feedbackDialog1.show();

                EditText textBug = dialogLayout1.findViewById(R.id.releaseNotesBugInput);
                textBug.setVisibility(View.VISIBLE);

                textBug.setHint(activity.getString(R.string.ResultActivity_reportDescription));

                textBug.setSingleLine(false);
                textBug.setMaxLines(5);
                textBug.requestFocus();
                // Same watcher class as mode 0, created with mode 12.
                textBug.addTextChangedListener(new ButtonEnableWatcher(dialogLayout1, 12));

                // Search screen counterpart of the submit wiring, in mode 0.
                dialogLayout1.findViewById(2131362067).setOnClickListener(new BugReportClickListener3(activity, textBug, feedbackDialog1, resultName1,  0));

                dialogLayout1.findViewById(2131362065).setOnClickListener(new SearchDialogClickListener(activity, feedbackDialog1, 0));

                // Consumes the long press, as in mode 0.
                return true;
        }
    }
}
