/*
 * Runs one small UI action for the menu screen, chosen by mode. The actions are scrolling the
 * menu, fading it in, closing the screen with a transition, or showing the server data error
 * state. The scroll, fade and closing modes touch only the activity's scrollView or its lifecycle.
 * The default branch updates a text view, loads an icon with Glide, inflates a dialog layout,
 * enables its layout transitions and attaches a MenuDialogClickListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;

import app.helper.ViewHelper;

public final class MenuUiRunnable implements Runnable {
   public final int mode;
   public final MenuActivity activity;

   public MenuUiRunnable(MenuActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      MenuActivity activity = this.activity;
      switch (this.mode) {
         case 0:
            // The offset is 85 dp converted to pixels with the app-wide density and then rounded;
            // at density 2.0 that gives 170 px.
            activity.scrollView.scrollTo(0, Math.round(85.0F * MainActivity.density));
            return;
         case 1:
            // 0 is View.VISIBLE. Visibility is set first so the 150 ms alpha animation can be
            // seen, and animate() starts on its own without a start call.
            activity.scrollView.setVisibility(0);
            activity.scrollView.animate().alpha(1.0F).setDuration(150L);
            return;
         // Modes 2, 3 and 4 are identical. From API 22 on they use finishAfterTransition, and
         // below that a plain finish.
         case 2: {
            int noValue = MenuActivity.NO_VALUE;
            if (Build.VERSION.SDK_INT >= 22) {
               activity.finishAfterTransition();
            } else {
               activity.finish();
            }

            // Applied right after finishing so these animations replace the default close
            // animation.
            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
         case 3: {
            int noValue = MenuActivity.NO_VALUE;
            if (Build.VERSION.SDK_INT >= 22) {
               activity.finishAfterTransition();
            } else {
               activity.finish();
            }

            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
         case 4: {
            int noValue = MenuActivity.NO_VALUE;
            if (Build.VERSION.SDK_INT >= 22) {
               activity.finishAfterTransition();
            } else {
               activity.finish();
            }

            activity.overridePendingTransition(2132148224, 2132148227);
            return;
         }
         default: {
            // Shows the server data error text, icon and a non-cancelable dialog.
            int noValue = MenuActivity.NO_VALUE;
            ((TextView)activity.findViewById(2131361872)).setText(activity.getString(2131952024));
            ((TextView)activity.findViewById(2131361872)).setTextSize(0, MainActivity.density * 16.0F);
            // The text fades in over 150 ms after its string and size are set. Size unit 0 is
            // pixels, so 16 is scaled by density by hand.
            activity.findViewById(2131361872).animate().alpha(1.0F).setDuration(150L);
            // The icon address comes from the dataLink_Icons_server_data_error preference. Glide
            // loads it asynchronously into CategoryDrawableTarget mode 4.
            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity).as(Drawable.class).load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
            request.into(new CategoryDrawableTarget(activity, 4));
            // Inflated with a null parent, since the dialog supplies its own container through
            // setView.
            View view = LayoutInflater.from(activity).inflate(2131558467, null);
            ((ImageView)view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230920));
            ((TextView)view.findViewById(2131362070)).setText(activity.getString(2131951989));
            // Receives the two strings joined by a space, the dialog view, another view id, and 8,
            // which is View.GONE's value.
            ViewHelper.setTextAndVisibility((TextView)view.findViewById(2131362069), activity.getString(2131951835) + " " + activity.getString(2131951987), view, 2131362065, 8);
            // Type 4 is LayoutTransition.CHANGING, which is off by default and is enabled on each
            // container in the chain. The outermost view returned is cast to RelativeLayout and
            // must already have a LayoutTransition.
            View container = ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView)ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout)view.findViewById(2131362059), 4, view, 2131362059), 4, view, 2131362059);
            ((RelativeLayout)container).getLayoutTransition().enableTransitionType(4);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            // Not cancelable, so Back and taps outside do not close the dialog; only its own views
            // can respond.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            // The window animation style is set before show so that it also applies to the opening
            // animation.
            dialog.getWindow().getAttributes().windowAnimations = 2132017456;
            dialog.show();
            // The listener is attached after show and gets the dialog instance and mode 10.
            view.findViewById(2131362067).setOnClickListener(new MenuDialogClickListener(activity, dialog, 10));
            return;
         }
      }
   }
}
