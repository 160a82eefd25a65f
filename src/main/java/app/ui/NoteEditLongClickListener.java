/*
 * Handles a long press on a note by giving haptic feedback and opening a non-cancelable input
 * dialog for editing that note. The note's uid and title are read from the list at the stored
 * position when the press happens. The uid goes to the positive button's listener, and the title
 * appears in the dialog message. The positive button starts disabled and faded, a
 * ButtonEnableWatcher is attached to the edit text, and the negative button gets a
 * DialogButtonListener. The three modes build the same dialog and differ only in the mode numbers
 * given to those three helper objects.
 */
package app.ui;

import android.animation.LayoutTransition;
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

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.util.ArrayList;

import app.util.VibrationUtil;
import app.helper.ViewHelper;
import app.model.PlantItem;

/**
 * Each mode pairs helper modes as watcher, submit and dialog button. Mode 0 uses 3, 0 and 0; mode
 * 1 uses 4, 1 and 1; any other value uses 0, 2 and 2.
 */
public final class NoteEditLongClickListener implements View.OnLongClickListener {
    public final CategoriesActivity activity;
    /**
     * A raw list whose entry at position must be a PlantItem, or the casts throw
     * ClassCastException.
     */
    public final ArrayList items;
    /**
     * Read on every long press, so it must still be within range at that moment or get throws
     * IndexOutOfBoundsException.
     */
    public final int position;
    public final int mode;

    public NoteEditLongClickListener(CategoriesActivity activity,
                                     ArrayList noteList, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = noteList;
        this.position = index;
    }

    /**
     * Returns true in every mode, so the long press is consumed and the view does not also handle
     * it as a click.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            case 0 -> {
                // Vibration failures, such as a missing vibrator service or permission, are
                // swallowed so the dialog still opens.
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                    // API 26 and later use the VibrationUtil waveform with timings of 35, 35, 35
                    // and 0 ms. Older devices use the legacy pattern call, where the first value
                    // (15) is the delay before vibrating and -1 means no repeat.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.waveformEffect(new long[]{35L, 35L, 35L, 0L}));
                    } else {
                        vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                    }
                } catch (Exception ignored) {
                }

                // The uid is captured at press time, so the submit listener receives the uid of
                // the pressed note even if the list changes before the button is tapped.
                final String[] currentNoteUid = new String[1];
                currentNoteUid[0] = ((PlantItem) (items.get(position))).uid;

                // Inflated with a null parent because the AlertDialog hosts the view; the root's
                // layout params from the XML are therefore not applied.
                final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_input, null);
                ImageView dialogIcon = dialogView.findViewById(R.id.dialogIcon);
                // After the icon, the title and message are filled in. The message puts the
                // caption and note title between the two lines of st_note_changing_hint, so that
                // string must contain a line break or index [1] throws
                // ArrayIndexOutOfBoundsException.
                dialogIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.st_chat_editing));

                ((TextView) ViewHelper.setTextAndFind(activity, R.string.st_note_input_hint, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMessage))
                        .setText(activity.getString(R.string.st_note_changing_hint).split("\n")[0] + "\n" + activity.getString(R.string.st_note_input_caption) + " " + ((PlantItem) (items.get(position))).title + " " + activity.getString(R.string.st_note_input_caption_2) + "\n" + activity.getString(R.string.st_note_changing_hint).split("\n")[1]);

                // Set the positive button label
                ((Button) dialogView.findViewById(R.id.dialogPositiveButton)).setText(activity.getString(R.string.st_note_changing_button));

                // Initially disable and fade the positive button
                ViewHelper.setEnabledAndAlpha(dialogView.findViewById(R.id.dialogPositiveButton), false, dialogView, R.id.dialogPositiveButton, 0.5f);

                LinearLayout dialogContainerDialog = dialogView.findViewById(R.id.dialogContainerDialog);
                // The returned views are cast to ScrollView and RelativeLayout, so the
                // dialog_input hierarchy must yield those types or the casts throw.
                ScrollView dialogMainLayoutScrollView = (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(dialogContainerDialog, 4, dialogView, R.id.dialogContainerDialog);
                RelativeLayout dialogMainLayout = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(dialogMainLayoutScrollView, 4, dialogView, R.id.dialogContainerDialog);
                // Enabling CHANGING on the root lets its size changes animate, for example when
                // the multi-line edit text grows.
                dialogMainLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                // Back presses and outside taps do not dismiss the dialog, so closing it is left
                // to the button listeners.
                dialog.setCancelable(false);
                // The window animation is set before show so it applies when the dialog first
                // appears.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
                // A failure to show, such as when the activity window is no longer valid, is
                // ignored, and the setup below still runs on the unshown view.
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }

                // The shared dialog_input layout is reused: the edit text is made visible here and
                // set to wrap across up to five visible lines.
                EditText noteEditText = dialogView.findViewById(R.id.dialogEditText);
                noteEditText.setVisibility(View.VISIBLE);

                noteEditText.setHint(activity.getString(R.string.st_note_input_title_hint));
                noteEditText.setSingleLine(false);
                noteEditText.setMaxLines(5);

                // Focus is requested after show so the cursor starts in the edit text.
                noteEditText.requestFocus();

                // Uses watcher mode 3 in this branch; the watcher is given the whole dialog view
                // rather than a single child.
                noteEditText.addTextChangedListener(new ButtonEnableWatcher(dialogView, 3));

                View positiveButton = dialogView.findViewById(R.id.dialogPositiveButton);
                View negativeButton = dialogView.findViewById(R.id.dialogNegativeButton);

                // The submit listener receives the edit text, the dialog and the captured uid,
                // with mode 0 here.
                positiveButton.setOnClickListener(new BugReportSubmitListener(activity, noteEditText, dialog, currentNoteUid[0], 0));

                negativeButton.setOnClickListener(new DialogButtonListener(activity, dialog, 0));

                return true;
            }
            // Builds the same dialog as mode 0; only watcher mode 4 and listener mode 1 differ.
            case 1 -> {
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.waveformEffect(new long[]{35L, 35L, 35L, 0L}));
                    } else {
                        vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                    }
                } catch (Exception ignored) {
                }

                final String[] currentNoteUid = new String[1];
                currentNoteUid[0] = ((PlantItem) (items.get(position))).uid;

                final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_input, null);
                ImageView dialogIcon = dialogView.findViewById(R.id.dialogIcon);
                dialogIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.st_chat_editing));

                ((TextView) ViewHelper.setTextAndFind(activity, R.string.st_note_input_hint, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMessage))
                        .setText(activity.getString(R.string.st_note_changing_hint).split("\n")[0] + "\n" + activity.getString(R.string.st_note_input_caption) + " " + ((PlantItem) (items.get(position))).title + " " + activity.getString(R.string.st_note_input_caption_2) + "\n" + activity.getString(R.string.st_note_changing_hint).split("\n")[1]);

                // Set the positive button label
                ((Button) dialogView.findViewById(R.id.dialogPositiveButton)).setText(activity.getString(R.string.st_note_changing_button));

                // Initially disable and fade the positive button
                ViewHelper.setEnabledAndAlpha(dialogView.findViewById(R.id.dialogPositiveButton), false, dialogView, R.id.dialogPositiveButton, 0.5f);

                LinearLayout dialogContainerDialog = dialogView.findViewById(R.id.dialogContainerDialog);
                ScrollView dialogMainLayoutScrollView = (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(dialogContainerDialog, 4, dialogView, R.id.dialogContainerDialog);
                RelativeLayout dialogMainLayout = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(dialogMainLayoutScrollView, 4, dialogView, R.id.dialogContainerDialog);
                dialogMainLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }

                EditText noteEditText = dialogView.findViewById(R.id.dialogEditText);
                noteEditText.setVisibility(View.VISIBLE);

                noteEditText.setHint(activity.getString(R.string.st_note_input_title_hint));
                noteEditText.setSingleLine(false);
                noteEditText.setMaxLines(5);

                noteEditText.requestFocus();

                noteEditText.addTextChangedListener(new ButtonEnableWatcher(dialogView, 4));

                View positiveButton = dialogView.findViewById(R.id.dialogPositiveButton);
                View negativeButton = dialogView.findViewById(R.id.dialogNegativeButton);

                positiveButton.setOnClickListener(new BugReportSubmitListener(activity, noteEditText, dialog, currentNoteUid[0], 1));

                negativeButton.setOnClickListener(new DialogButtonListener(activity, dialog, 1));

                return true;
            }
            // Builds the same dialog again, with watcher mode 0 and listener mode 2.
            default -> {
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.waveformEffect(new long[]{35L, 35L, 35L, 0L}));
                    } else {
                        vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                    }
                } catch (Exception ignored) {
                }

                final String[] currentNoteUid = new String[1];
                currentNoteUid[0] = ((PlantItem) (items.get(position))).uid;

                final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_input, null);
                ImageView dialogIcon = dialogView.findViewById(R.id.dialogIcon);
                dialogIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.st_chat_editing));

                ((TextView) ViewHelper.setTextAndFind(activity, R.string.st_note_input_hint, (TextView) dialogView.findViewById(R.id.dialogTitle), dialogView, R.id.dialogMessage))
                        .setText(activity.getString(R.string.st_note_changing_hint).split("\n")[0] + "\n" + activity.getString(R.string.st_note_input_caption) + " " + ((PlantItem) (items.get(position))).title + " " + activity.getString(R.string.st_note_input_caption_2) + "\n" + activity.getString(R.string.st_note_changing_hint).split("\n")[1]);

                // Set the positive button label
                ((Button) dialogView.findViewById(R.id.dialogPositiveButton)).setText(activity.getString(R.string.st_note_changing_button));

                // Initially disable and fade the positive button
                ViewHelper.setEnabledAndAlpha(dialogView.findViewById(R.id.dialogPositiveButton), false, dialogView, R.id.dialogPositiveButton, 0.5f);

                LinearLayout dialogContainerDialog = dialogView.findViewById(R.id.dialogContainerDialog);
                ScrollView dialogMainLayoutScrollView = (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(dialogContainerDialog, 4, dialogView, R.id.dialogContainerDialog);
                RelativeLayout dialogMainLayout = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(dialogMainLayoutScrollView, 4, dialogView, R.id.dialogContainerDialog);
                dialogMainLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }

                EditText noteEditText = dialogView.findViewById(R.id.dialogEditText);
                noteEditText.setVisibility(View.VISIBLE);

                noteEditText.setHint(activity.getString(R.string.st_note_input_title_hint));
                noteEditText.setSingleLine(false);
                noteEditText.setMaxLines(5);

                noteEditText.requestFocus();

                noteEditText.addTextChangedListener(new ButtonEnableWatcher(dialogView, 0));

                View positiveButton = dialogView.findViewById(R.id.dialogPositiveButton);
                View negativeButton = dialogView.findViewById(R.id.dialogNegativeButton);

                positiveButton.setOnClickListener(new BugReportSubmitListener(activity, noteEditText, dialog, currentNoteUid[0], 2));

                negativeButton.setOnClickListener(new DialogButtonListener(activity, dialog, 2));

                return true;
            }
        }
    }
}
