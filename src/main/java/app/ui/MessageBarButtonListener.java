package app.ui;

import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.holder.ActivityHolder;

/**
 * The two buttons on the result sheet's feedback bar: the feedback is taken (the bar goes away and
 * is not shown again for this result), then kind 0 files a quick "bug reported" mark and kind 1
 * opens the report dialog (ReportDialogClickListener 0 / 1).
 */
public final class MessageBarButtonListener implements View.OnClickListener {
    public final SheetStateCallback owner;
    public final int kind;

    public MessageBarButtonListener(SheetStateCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = (MainActivity) owner.host;
        activity.feedbackSent = true;
        if (activity.messageBar != null) {
            activity.messageBar.dismiss();
        }
        new ReportDialogClickListener(new ActivityHolder(activity), kind == 0 ? 0 : 1).onClick(view);
    }
}
