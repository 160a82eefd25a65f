/*
 * Carries out a deferred CollectionActivity action, so the activity can post it to a handler or to
 * the UI thread. Each closing mode ends the activity with the same exit animation pair. Mode 0
 * builds a non-cancelable info dialog and hands its button to CollectionDialogClickListener.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.helper.ViewHelper;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;

/**
 * Runnable whose mode selects a CollectionActivity action. Modes 1 to 3 close the activity, 4
 * attaches the detail adapter, 5 and any unlisted value call notifyDataSetChanged(), and 0 shows the info dialog.
 */
public final class CollectionRunnable implements Runnable {
    public final int mode;
    public final CollectionActivity activity;

    public CollectionRunnable(CollectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final CollectionActivity m = activity;
        switch (mode) {
            case 1:
                // finishAfterTransition lets a shared-element exit transition run before the
                // activity closes, and the other branch falls back to a plain finish().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    m.finishAfterTransition();
                else
                    m.finish();
                // overridePendingTransition comes right after the finish call, which replaces the
                // default window exit animation with the two animation resources.
                m.overridePendingTransition(
                        2132148224,
                        2132148227);
                return;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    m.finishAfterTransition();
                else
                    m.finish();
                m.overridePendingTransition(
                        2132148224,
                        2132148227);
                return;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    m.finishAfterTransition();
                else
                    m.finish();
                m.overridePendingTransition(
                        2132148224,
                        2132148227);
                return;
            case 4:
                // Mode 4 attaches detailAdapter to detailRecycler, and the refresh modes below
                // then make the recycler rebind its rows from the adapter's current data.
                m.detailRecycler.setAdapter(m.detailAdapter);
                return;
            case 5:
                m.detailAdapter.notifyDataSetChanged();
                return;
            default:
                m.detailAdapter.notifyDataSetChanged();
                return;
            case 0: {
                // The layout is inflated with a null root, so no parent layout params are applied
                // until the dialog takes the view.
                View v = LayoutInflater.from(
                        m).inflate(2131558467, null);
                ((ImageView) v.findViewById(2131362061))
                        .setImageDrawable(m.getResources()
                                .getDrawable(2131230920));
                ((TextView) v.findViewById(2131362070))
                        .setText(m.getString(2131951989));
                // The message joins two string resources with one space; 8 is View.GONE, passed
                // along with the id of another child of v.
                ViewHelper.setTextAndVisibility((TextView) v.findViewById(2131362069),
                        m.getString(2131951832)
                        + " "
                        + m.getString(2131951987),
                        v, 2131362065, 8);
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(
                        (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(
                                (LinearLayout) v.findViewById(2131362059),
                                4,
                                v,
                                2131362059),
                        4,
                        v,
                        2131362059))
                        .getLayoutTransition()
                        .enableTransitionType(LayoutTransition.CHANGING);
                // With setCancelable(false), back presses and outside taps leave the dialog open,
                // so closing is left to the button's listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(m);
                builder.setView(v);
                builder.setCancelable(false);
                // windowAnimations is set on the created dialog's window before show(), so the
                // custom animation style applies when the dialog enters.
                final AlertDialog al = builder.create();
                (al.getWindow().getAttributes()).windowAnimations = 2132017456;
                // A failure from show(), for example while the activity is finishing, is ignored,
                // and the button listener below is attached either way.
                try {
                    al.show();
                } catch (Exception e) {
                }
                // The listener gets the activity, this dialog and code 5, so it can act on the
                // same dialog instance.
                v.findViewById(2131362067)
                        .setOnClickListener(new CollectionDialogClickListener(m, al, 5));
                return;
            }
        }
    }
}
