/*
 * Handles a long press on a list entry by vibrating and opening a non-cancelable report dialog
 * about how that entry was identified. Mode 0 treats target as a CollectionActivity and reads the
 * entry from its items list. Any other mode treats target as a SearchWatcher whose target is a
 * SearchActivity, and reads from its recentList. In both branches the dialog's left button starts
 * disabled at half opacity and sends through BugReportClickListener or SearchReportClickListener.
 * The right button goes to CollectionDialogClickListener mode 9 or ClickHandler mode 14.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import app.helper.ViewHelper;
import app.model.PlantItem;
import app.model.PlantItem2;
import app.util.VibrationUtil;

public final class ItemLongClickListener implements View.OnLongClickListener {
    /**
     * A CollectionActivity in mode 0, a SearchWatcher in every other mode; a mismatch fails with a
     * ClassCastException.
     */
    public final Object target;
    /**
     * Position of the pressed entry in items or recentList; it must be in range for that list.
     */
    public final int index;
    public final int mode;

    public ItemLongClickListener(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index  = index;
    }

    @Override
    public final boolean onLongClick(View view) {
        CollectionActivity collectionActivity;

        AlertDialog.Builder builder;
        AlertDialog reportDialog;

        EditText reportInput;

        Vibrator vibration;

        View reportTemplate;


        int i = this.index;
        Object adapter = target;

        switch (mode) {
            case 0: {
                int state = CollectionActivity.initialIndex;
                collectionActivity = (CollectionActivity)adapter;
                // On older releases the framework pattern alternates off and on times: wait 15 ms,
                // buzz 35 ms, wait 65 ms, buzz 35 ms, and repeat index -1 plays it once.
                // Exceptions are dropped silently here, while the search branch prints them.
                try {
                    vibration =
                            (Vibrator)collectionActivity.getSystemService("vibrator");
                    if (android.os.Build.VERSION.SDK_INT >= 26)
                        vibration.vibrate(VibrationUtil.createWaveform(new long[]{35, 35, 35, 0}));
                    else {
                        vibration.vibrate(new long[] {15, 35, 65, 35}, -1);
                    }
                } catch (Exception e) {}
                // The name is the first line of content. If it holds " (", it is cut just before
                // it and the source becomes "scan", otherwise it stays "saved". For example, "Rose
                // (Rosa)\nRed" gives "Rose" and "scan", while "Fern\nGreen" gives "Fern" and
                // "saved".
                String name = ((PlantItem) collectionActivity.items.get(i)).content.split("\n")[0];
                String prefix = "saved";
                if(name.contains(" (")) {
                    name = ((PlantItem) collectionActivity.items.get(i)).content.split("\n")[0].substring(0, ((PlantItem) collectionActivity.items.get(i)).content.split("\n")[0].indexOf(" ("));
                    prefix = "scan";
                }
                // The message joins the first line of errorReport_message, then identifiedPar1,
                // the entry's identifiedName and identifiedPar2 separated by spaces, then the
                // second line. errorReport_message needs a line break, or the [1] index throws.
                reportTemplate = collectionActivity.getLayoutInflater()
                        .inflate(R.layout.data_error_bug_report_dialog, null);
                ((ImageView) reportTemplate.findViewById(R.id.bug_report_header))
                        .setImageDrawable(collectionActivity.getResources().getDrawable(R.drawable.sad_face));
                ((TextView) reportTemplate.findViewById(R.id.bug_report_title))
                        .setText(collectionActivity.getString(R.string.errorReport_title));
                ((TextView) reportTemplate.findViewById(R.id.bug_report_message))
                        .setText(collectionActivity.getString(R.string.errorReport_message).split("\n")[0]
                        + "\n" + collectionActivity.getString(R.string.errorReport_identifiedPar1)
                        + " " + ((PlantItem) collectionActivity.items.get(i)).identifiedName + " " +
                        collectionActivity.getString(R.string.errorReport_identifiedPar2)
                        + "\n" + collectionActivity.getString(R.string.errorReport_message).split("\n")[1]);
                ((Button) reportTemplate.findViewById(R
                        .id.dialogLeftButton)).setText(collectionActivity.getString(R.string.messageBox_description));
                // Send starts disabled at 0.5 alpha, and the ButtonEnableWatcher attached to the
                // input later receives each text change. The container, its ScrollView parent and
                // RelativeLayout grandparent are then prepared through ViewHelper. Finally
                // enableTransitionType(4), LayoutTransition.CHANGING, lets layout changes inside
                // the dialog animate.
                ViewHelper.setEnabledAndAlpha(reportTemplate.findViewById(R.id
                        .dialogLeftButton), false, reportTemplate, R.id
                        .dialogLeftButton, 0.5F);
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        (LinearLayout) reportTemplate.findViewById(R.id.mainDialogContainer), 4,
                        reportTemplate, R.id.mainDialogContainer), 4, reportTemplate, R.id.mainDialogContainer))
                        .getLayoutTransition().enableTransitionType(4);

                builder = new AlertDialog.Builder(collectionActivity);
                builder.setView(reportTemplate);
                reportDialog = builder.create();
                // Back presses and outside touches cannot close it, which leaves closing to the
                // button listeners. The window animation is set before show so that it applies to
                // the opening.
                reportDialog.setCancelable(false);
                reportDialog.getWindow().getAttributes().windowAnimations = R.style.CaptureMessageAnimation;
                // A failed show is ignored, and the input and buttons are still wired up below.
                try {
                    reportDialog.show();
                } catch (Exception e) {}
                // The input is made visible, allowed up to five lines and focused so typing can
                // start at once.
                reportInput = (EditText) reportTemplate.findViewById(R.id.bug_report_input);
                reportInput.setVisibility(View.VISIBLE);
                reportInput.setHint(collectionActivity.getString(R.string.collection_bugReportHint));
                reportInput.setSingleLine(false);
                reportInput.setMaxLines(5);
                reportInput.requestFocus();
                // Mode 6 of the watcher belongs to this collection dialog. The search branch uses
                // it too.
                reportInput.addTextChangedListener(new ButtonEnableWatcher(reportTemplate, 6));
                // The source and trimmed name travel with the input and dialog to
                // BugReportClickListener, which sends only when the input has text.
                reportTemplate.findViewById(R.id.dialogLeftButton)
                        .setOnClickListener(new BugReportClickListener(collectionActivity, reportInput, reportDialog, prefix, name));
                reportTemplate.findViewById(R.id.dialogRightButton)
                        .setOnClickListener(new CollectionDialogClickListener(collectionActivity, reportDialog, 9));
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }

            default: {
                // Every mode other than 0 lands here; the watcher's target must be a
                // SearchActivity.
                SearchActivity activity = (SearchActivity) ((SearchWatcher)adapter).target;
                try {
                    vibration =
                            (Vibrator)activity.getSystemService("vibrator");
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        vibration.vibrate(VibrationUtil.createWaveform(new long[] {35, 35, 35, 0}));
                    }
                    else {
                        vibration.vibrate(new long[] {15, 35, 65, 35}, -1);
                    }
                }
                catch (Exception e) {
                    // Unlike the collection branch, a vibration failure is printed rather than
                    // silently dropped.
                    e.printStackTrace();
                }


                // The recent entry's name is used whole as the query for
                // SearchReportClickListener, with no " (" trimming.
                String query = ((PlantItem2) activity.recentList.get(i)).name;

                reportTemplate = activity.getLayoutInflater()
                        .inflate(R.layout.data_error_bug_report_dialog, null);
                ImageView sadFaceImage = reportTemplate.findViewById(R.id.bug_report_header);
                sadFaceImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.sad_face));

                // The view returned here is the one that receives the composed message below.
                TextView bugReportMessage = (TextView) ViewHelper.setTextAndFind(activity, R.string.errorReport_title,
                        (TextView) reportTemplate.findViewById(R.id.bug_report_title), reportTemplate,
                        R.id.bug_report_message);

                String errReportMessage1 = activity.getString(R.string.errorReport_message).split("\n")[0];
                String errReportIdentified1 = activity.getString(R.string.errorReport_identifiedPar1);
                String errReportIdentified2 = activity.getString(R.string.errorReport_identifiedPar2);

                String errReportMessage2 = activity.getString(R.string.errorReport_message).split("\n")[1];
                String identity = ((PlantItem2) activity.recentList.get(i)).identifiedName;

                String message =
                        errReportMessage1 +
                        "\n" +
                        errReportIdentified1 +
                        " " +
                        identity +
                        " " +
                        errReportIdentified2 +
                        "\n" +
                        errReportMessage2;

                bugReportMessage.setText(message);

                Button dialogLeftButton = reportTemplate.findViewById(R.id.dialogLeftButton);
                String menuDescription = activity.getString(R.string.messageBox_description);
                dialogLeftButton.setText(menuDescription);

                View dialogLeftButton2 = reportTemplate.findViewById(R.id.dialogLeftButton);
                ViewHelper.setEnabledAndAlpha(dialogLeftButton2, false, reportTemplate, R.id.dialogLeftButton, 0.5f);

                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                        (LinearLayout) reportTemplate.findViewById(R.id.mainDialogContainer), 4,
                        reportTemplate, R.id.mainDialogContainer), 4, reportTemplate, R.id.mainDialogContainer))
                        .getLayoutTransition().enableTransitionType(4);

                builder = new AlertDialog.Builder(activity);
                builder.setView(reportTemplate);

                reportDialog = builder.create();
                reportDialog.setCancelable(false);
                reportDialog.getWindow().getAttributes().windowAnimations = R.style.CaptureMessageAnimation;

                // As in the collection branch, a failed show is ignored and the wiring continues.
                try {
                    reportDialog.show();
                } catch (Exception localException2) {}

                reportInput = (EditText) reportTemplate.findViewById(R.id.bug_report_input);

                reportInput.setVisibility(View.VISIBLE);
                String inputHint = activity.getString(R.string.collection_bugReportHint);
                reportInput.setHint(inputHint);

                reportInput.setSingleLine(false);
                reportInput.setMaxLines(5);
                reportInput.requestFocus();

                ButtonEnableWatcher watcher = new ButtonEnableWatcher(reportTemplate, 6);
                reportInput.addTextChangedListener(watcher);

                View dialogLeftButton1 = reportTemplate.findViewById(R.id.dialogLeftButton);

                // The report listener receives the watcher rather than the activity, along with
                // the query and mode 10. The right button's ClickHandler shares the same dialog.
                SearchReportClickListener dialogLeftClickListener = new SearchReportClickListener((SearchWatcher) adapter, reportInput, reportDialog, query, 10);
                dialogLeftButton1.setOnClickListener(dialogLeftClickListener);

                View dialogRightButton = reportTemplate.findViewById(R.id.dialogRightButton);

                ClickHandler dialogRightClickListener = new ClickHandler((SearchWatcher) adapter, 14, reportDialog);
                dialogRightButton.setOnClickListener(dialogRightClickListener);
                return true;
            }
        }
    }
}
