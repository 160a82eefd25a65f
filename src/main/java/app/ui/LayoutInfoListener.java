/*
 * One-shot global layout listener that removes itself from the host window's decor view on its
 * first layout pass, then acts by mode. Modes 0 and 1 build the same non-cancelable auto-translate
 * notice, on a CategoriesActivity and a SearchActivity respectively, with payload as its leading
 * text. Any other mode treats payload as a Spotlight and posts a DispatchTask 250 ms later. The
 * listener must be registered on the decor view's observer, or the removal has no effect and later
 * passes run it again.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dispatch2.DispatchTask;
import com.takusemba.spotlight.Spotlight;
import androidx.appcompat.app.AppCompatActivity;
import app.helper.ViewHelper;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

public final class LayoutInfoListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final AppCompatActivity host;
    public final Object payload;

    public LayoutInfoListener(AppCompatActivity host, Object payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.mode) {
            default: {
                ((SearchActivity)this.host).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // new Handler() binds to the current thread's looper, which is the UI thread
                // because layout callbacks run there. DispatchTask gets this listener, code 16 and
                // the Spotlight.
                new Handler().postDelayed(new DispatchTask(this, 16, (Spotlight)this.payload), 250L);
                return;
            }
            case 1: {
                SearchActivity activity = (SearchActivity)this.host;
                // payload must be a String in this mode, or the cast throws ClassCastException.
                String text = (String)this.payload;
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View v = LayoutInflater.from(activity).inflate(2131558467, null);
                ((ImageView)v.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230946));
                ((TextView)v.findViewById(2131362070)).setText("Auto translate");
                ((TextView)v.findViewById(2131362069)).setText(text + "\nInformation on plant species is researched and compiled for the Vietnamese region and may not be completely accurate for the rest of the world. The displayed information is automatically translated from Vietnamese, the accuracy is not high, need to refer to additional information.");
                // 8 is View.GONE, which hides that child of the inflated layout.
                v.findViewById(2131362065).setVisibility(8);
                ((RelativeLayout)ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView)ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout)v.findViewById(2131362059), 0x4, v, 2131362059), 0x4, v, 2131362059)).getLayoutTransition().enableTransitionType(0x4);
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(v);
                builder.setCancelable(false);
                // The dialog is not cancelable, so back presses and outside taps leave it open
                // until the button handler acts.
                final AlertDialog mAlertDialog = builder.create();
                // The window animation style is set before show(), so it applies when the dialog
                // enters.
                mAlertDialog.getWindow().getAttributes().windowAnimations = 2132017456;
                // A failure to show, for example while the activity is finishing, is ignored, and
                // the listeners below are still attached.
                try {
                    mAlertDialog.show();
                }
                catch (Exception ex) {}
                // GuideDismissListener gets 1 here and 0 in the CategoriesActivity case.
                mAlertDialog.setOnDismissListener(new GuideDismissListener(1));
                // ClickHandler gets this listener, code 13 and the dialog, while the
                // CategoriesActivity case passes code 3.
                v.findViewById(2131362067).setOnClickListener(new ClickHandler(this, 13, mAlertDialog));
                return;
            }
            case 0: {
                // host must be a CategoriesActivity here, and the steps mirror mode 1 apart from
                // the activity type and the codes passed on.
                final CategoriesActivity categoriesActivity = (CategoriesActivity)this.host;
                categoriesActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final View v2 = LayoutInflater.from(categoriesActivity).inflate(2131558467, null);
                ((ImageView)v2.findViewById(2131362061)).setImageDrawable(categoriesActivity.getResources().getDrawable(2131230946));
                ((TextView)v2.findViewById(2131362070)).setText("Auto translate");
                ((TextView)v2.findViewById(2131362069)).setText((String)payload + "\nInformation on plant species is researched and compiled for the Vietnamese region and may not be completely accurate for the rest of the world. The displayed information is automatically translated from Vietnamese, the accuracy is not high, need to refer to additional information.");
                v2.findViewById(2131362065).setVisibility(8);
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView)ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout)v2.findViewById(2131362059), 0x4, v2, 2131362059), 0x4, v2, 2131362059)).getLayoutTransition().enableTransitionType(0x4);
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(categoriesActivity);
                builder2.setView(v2);
                builder2.setCancelable(false);
                final AlertDialog mAlertDialog2 = builder2.create();
                mAlertDialog2.getWindow().getAttributes().windowAnimations = 2132017456;
                try {
                    mAlertDialog2.show();
                }
                catch (Exception ex2) {}
                mAlertDialog2.setOnDismissListener(new GuideDismissListener(0));
                v2.findViewById(2131362067).setOnClickListener(new ClickHandler(this, 3, mAlertDialog2));
            }
        }
    }
}
