/*
 * Runnable that, by mode, either shows a donation information popup or fades out the clearWrap
 * view on the owner's MainActivity. Mode 0 inflates the popup and fills its header and labels,
 * with label3 showing the index as a percentage. It enables change animations on the content
 * wrapper and its ancestors, shows a cancelable dialog, sets the activity's dialogOpen flag and
 * wires the confirm button to DialogClickListener mode 0. A second button, wired to mode 1,
 * appears only when the hasDonated preference is set and subscribe_scanHealth is not, and the
 * device ANDROID_ID differs from a fixed value. Other modes fade clearWrap out in 150 ms, only if
 * it is fully opaque and the index is 0.
 */
package app.ui;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.helper.ViewHelper;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class DonationDialogTask implements Runnable
{
    public final int mode;
    public final ResultPageListener owner;
    /**
     * In mode 0 this is the number shown before the percent sign. For example, 85 gives the
     * resultpage_point string, a space and "85%". In other modes the fade runs only when it is 0.
     */
    public final int index;
  
    public DonationDialogTask(ResultPageListener owner, int index, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }
  
    public final void run() 
    {
        switch(mode)
        {
        case 0:
            ResultPageListener owner = this.owner;
            MainActivity activity = owner.activity;
            // Inflated without a parent because the AlertDialog supplies the container through
            // setView.
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_postive, null);
            ((ImageView)view.findViewById(R.id.headerImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.vector_donate));
            // each call fills one label and returns the next one
            TextView label2 = (TextView)ViewHelper.setTextAndFind(activity, R.string.popup_backup_scan_info1, (TextView)view.findViewById(R.id.label1), view, R.id.label2);
            TextView label3 = (TextView)ViewHelper.setTextAndFind(activity, R.string.popup_donated_title, label2, view, R.id.label3);
            // Overwrites whatever text the ViewHelper call put in label3 with the point
            // percentage.
            label3.setText(activity.getString(R.string.resultpage_point) + " " + this.index + "%");
            // The second button starts hidden and is shown below only when the donation conditions
            // hold.
            view.findViewById(R.id.item2).setVisibility(View.GONE);
            LinearLayout contentWrap = (LinearLayout) view.findViewById(R.id.contentWrap);
            // Type 4 is LayoutTransition.CHANGING. Enabling it on the wrapper, its scroll view and
            // the outer layout lets size changes inside the popup animate through the whole chain.
            ScrollView scrollView = (ScrollView) ViewHelper.enableLayoutTransitionAndGetParent(contentWrap, 4, view, R.id.contentWrap);
            RelativeLayout relativeLayout = (RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent(scrollView, 4, view, R.id.contentWrap);
            // getLayoutTransition is used without a null check, so the outer layout must already
            // have a LayoutTransition.
            relativeLayout.getLayoutTransition().enableTransitionType(4);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            // The animation style is set before show so that it also applies to the opening
            // animation.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            try {
                // Exceptions from show are swallowed. The flag and listeners below are still set
                // even if the dialog never appeared.
                dialog.show();
            } catch (Exception e) {

            }

            activity.dialogOpen = true;
            // The confirm listener receives this dialog so that it can dismiss it.
            view.findViewById(R.id.popupConfirm).setOnClickListener(new DialogClickListener(owner, dialog, 0));

            if (MainActivity.prefs.getBoolean("hasDonated", false)
                    && !MainActivity.prefs.getBoolean("subscribe_scanHealth", false)
                    && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("1146d9016685e2ad")
                    && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("1146d9016685e2ad"))
            {
                ((TextView) view.findViewById(R.id.label2)).setText(activity.getString(R.string.popup_donated_title) + "\n" + activity.getString(R.string.popup_donated_background_info));
                ((Button) view.findViewById(R.id.item2)).setText(activity.getString(R.string.popup_donated01));
                // Visibility is set only here, undoing the GONE set earlier.
                view.findViewById(R.id.item2).setVisibility(View.VISIBLE);
                view.findViewById(R.id.item2).setOnClickListener(new DialogClickListener(owner, dialog, 1));
            }
            return;
        default:
          MainActivity activity2 = this.owner.activity;
          // Comparing alpha with 1.0 means an already hidden or partly faded view is not faded
          // again.
          if (activity2.findViewById(R.id.clearWrap).getAlpha() == 1.0F && this.index == 0)
          ViewHelper.fadeView(activity2, R.id.clearWrap, 0.0F, 150L);
      }
    }
}
