package app.task;

import android.view.View;

import com.quanevo.minecraftvn123.theplantae.R;

/**
 * Delayed step on a view, posted by its creator; kind says which:
 * 2, 3, 7 (SheetStateCallback2, after the hidden sheet's view has faded out): hides the view, so
 * the next state change fades it in again; 4 (ActivityClickListener 4, 3 s after the billing flow
 * of a donation button started): enables the donation popup's Yes button at full opacity;
 * 5, 6 (the scan-tip dialog of MainActionListener / its image target): enables the dialog's Next
 * button at full opacity once the tip has been shown for a while.
 */
public final class DelayedRunnable implements Runnable {
    public final View view;
    public final int kind;

    public DelayedRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                view.findViewById(R.id.continuea).setEnabled(true);
                view.findViewById(R.id.continuea).setAlpha(1.0f);
                return;
            case 5:
            case 6:
                view.findViewById(R.id.next).setEnabled(true);
                view.findViewById(R.id.next).setAlpha(1.0f);
                return;
            default:
                view.setVisibility(View.GONE);
                return;
        }
    }
}
