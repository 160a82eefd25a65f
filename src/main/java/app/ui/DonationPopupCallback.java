/*
 * Decides, when a Firestore document read completes, whether to show the donation dialog, and
 * builds it if so. onComplete reads two interval fields from the document and tests them against
 * the number shown in the activity's please_wait_text_view. It uses one interval when the
 * hasDonated preference is false and the other when it is true, and continued skips the test. The
 * dialog is inflated, given texts chosen by hasDonated, shown, and then filled with one price
 * button per non-null entry of activity.products, plus an extra button when #allowOtherMethods is
 * true. Clicks are handed to separate listener classes that receive the activity and the dialog or
 * its view.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.helper.ViewHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class DonationPopupCallback implements OnCompleteListener<DocumentSnapshot> {
    public final MainActivity activity;
    public final boolean continued;
    public DonationPopupCallback(MainActivity activity,boolean continued){
        this.activity = activity;
        this.continued = continued;
    }
    @Override
    public void onComplete(Task<DocumentSnapshot> result){

        if (result.isSuccessful()) {
            // Both fields must be present as numbers: getLong returns a Long, which is unboxed
            // here before the test below runs.
            int donationInterval = result.getResult().getLong("#interval").intValue();
            int donorInterval = result.getResult().getLong("#interval_had").intValue();
            // With continued true, the short-circuit skips both the parse and the modulo.
            // Otherwise the text must parse as an int, and only the interval matching hasDonated
            // is used. Example: at count 6 a non-donor with #interval 3 gets 6 % 3 == 0 and sees
            // the dialog, while a donor with #interval_had 4 gets 6 % 4 == 2 and does not.
            if (continued || ((!MainActivity.prefs.getBoolean("hasDonated", false) && Integer.parseInt(((TextView) activity.findViewById(R.id.please_wait_text_view)).getText().toString()) % donationInterval == 0) || (MainActivity.prefs.getBoolean("hasDonated", false) && Integer.parseInt(((TextView) activity.findViewById(R.id.please_wait_text_view)).getText().toString()) % donorInterval == 0))) {
                // With no products loaded, nothing is shown, even when the interval test passed.
                if (activity.products != null) {
                    Log.e("Billing system", "Showing popup donating.");
                    // first is taken from the preference before any click. It is passed to
                    // DonationRescanListener and also decides the programmatic click below.
                    boolean first = !MainActivity.prefs.getBoolean("hasDonated", false);
                    LayoutInflater layoutInflater = LayoutInflater.from(activity);
                    View vO = layoutInflater.inflate(R.layout.dialog_donation, null);
                    // Only when continued is false is nothank made visible; otherwise it keeps the
                    // visibility set in the layout.
                    if(!continued) {
                        vO.findViewById(R.id.nothank).setVisibility(View.VISIBLE);
                    }
                    if (!MainActivity.prefs.getBoolean("hasDonated", false)) {
                        ((TextView) vO.findViewById(R.id.donateDialogLine1)).setText(activity.getString(R.string.donationh1));
                    } else {
                        ((TextView) vO.findViewById(R.id.donateDialogLine1)).setText(activity.getString(R.string.donationh1vcp));
                    }
                    // Donors see only the text before the first newline of donationh2. If the
                    // string has no newline, split returns it whole.
                    if (!MainActivity.prefs.getBoolean("hasDonated", false)) {
                        ((TextView) vO.findViewById(R.id.donateDialogLine2)).setText(activity.getString(R.string.donationh2));
                    } else {
                        ((TextView) vO.findViewById(R.id.donateDialogLine2)).setText(activity.getString(R.string.donationh2).split("\n")[0]);
                    }
                    ((TextView) vO.findViewById(R.id.donateDialogLine3)).setText(activity.getString(R.string.basic_deps));
                    ((Button) vO.findViewById(R.id.two)).setText(activity.getString(R.string.okD));
                    ((Button) vO.findViewById(R.id.continuea)).setText(activity.getString(R.string.dialog_yes));
                    // continuea starts with false and alpha 0.5, the same pair ButtonEnableWatcher
                    // applies to text shorter than 5 characters.
                    ViewHelper.setEnabledAndAlpha(vO.findViewById(R.id.continuea), false, vO, R.id.continuea, 0.5f);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) vO.findViewById(R.id.popcp), 4, vO, R.id.popcp), 4, vO, R.id.popcp)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(vO);
                    AlertDialog dialog = builder.create();
                    // The animation style is set on the window before show, so it applies to the
                    // opening.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    // A failure to show is swallowed, and setup continues on the unshown dialog.
                    try {
                        dialog.show();
                    } catch (Exception e1) {
                    }
                    // This flag is set even when show threw above.
                    activity.dialogShown = true;
                    LinearLayout view2 = vO.findViewById(R.id.popcp);
                    // One LayoutParams object is shared by every button added below. At density 2
                    // the margins are 10 px on the left, right and bottom and 20 px on top.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(Math.round(5 * MainActivity.density), Math.round(5 * 2 * MainActivity.density), Math.round(5 * MainActivity.density), Math.round(5 * MainActivity.density));
                    vO.findViewById(R.id.continuea).setOnClickListener(new DonationRescanListener(activity,dialog,vO,first));
                    vO.findViewById(R.id.two).setOnClickListener(new DialogClickListener2(activity,dialog,3));
                    vO.findViewById(R.id.donateDialogLine3).setOnClickListener(new ClickHandler(activity,6,layoutInflater));
                    // For non-donors, ClickHandler code 6 runs once as the dialog opens, exactly
                    // as if donateDialogLine3 had been tapped.
                    if (first) {
                        vO.findViewById(R.id.donateDialogLine3).performClick();
                    }
                    // The array is sized to all products. A null entry leaves a null slot and adds
                    // no button, but still uses up its index.
                    Button[] bts = new Button[activity.products.size()];
                    View.OnClickListener productClickListener = new ActivityClickListener(activity,bts,vO,4);
                    try {
                        // The catch sits outside the loop, so an exception on one product also
                        // stops the buttons for the products after it.
                        for (int i = 0; i < bts.length; i++) {
                            if (activity.products.get(i) != null) {
                                bts[i] = new Button(activity);
                                bts[i].setAllCaps(false);
                                bts[i].setText(activity.products.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice());
                                bts[i].setSingleLine(true);
                                bts[i].setHorizontalFadingEdgeEnabled(true);
                                bts[i].setFadingEdgeLength(Math.round(5 * MainActivity.density));
                                bts[i].setHorizontallyScrolling(true);
                                bts[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                bts[i].setMarqueeRepeatLimit(-1);
                                bts[i].setSelected(true);
                                if (Build.VERSION.SDK_INT >= 23) {
                                    bts[i].setForeground(activity.getDrawable(R.drawable.text_view_clicker_overlay_dark));
                                }
                                bts[i].setElevation(2 * MainActivity.density);
                                bts[i].setGravity(Gravity.CENTER);
                                bts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * MainActivity.density);
                                // The tag is the product index plus 1000: the first product gets
                                // 1000, the second 1001. The shared listener reads the tags to
                                // tell the buttons apart.
                                bts[i].setTag(i + 1000);
                                bts[i].setOnClickListener(productClickListener);
                                // The view is added before setLayoutParams, and that call then
                                // replaces the default params with the shared ones.
                                view2.addView(bts[i]);
                                bts[i].setLayoutParams(layoutParams2);
                                bts[i].setPadding(Math.round(25 * MainActivity.density), Math.round(10 * MainActivity.density), Math.round(25 * MainActivity.density), Math.round(10 * MainActivity.density));
                                bts[i].requestLayout();
                            }
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // getBoolean returns a Boolean. If the field is missing, unboxing it
                        // throws, the catch below prints the error, and no extra button is added.
                        if (result.getResult().getBoolean("#allowOtherMethods")) {
                            Button cp = new Button(activity);
                            cp.setAllCaps(false);
                            cp.setText(activity.getString(R.string.cp));
                            cp.setSingleLine(true);
                            cp.setHorizontalFadingEdgeEnabled(true);
                            cp.setFadingEdgeLength(Math.round(5 * MainActivity.density));
                            cp.setHorizontallyScrolling(true);
                            cp.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            cp.setMarqueeRepeatLimit(-1);
                            cp.setSelected(true);
                            if (Build.VERSION.SDK_INT >= 23) {
                                cp.setForeground(activity.getDrawable(R.drawable.text_view_clicker_overlay_dark));
                            }
                            cp.setElevation(2 * MainActivity.density);
                            cp.setGravity(Gravity.CENTER);
                            cp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * MainActivity.density);
                            // Its tag is bts.length + 1000, one past the last product tag: with 3
                            // products it gets 1003.
                            cp.setTag(bts.length + 1000);
                            cp.setOnClickListener(productClickListener);
                            view2.addView(cp);
                            cp.setLayoutParams(layoutParams2);
                            cp.setPadding(Math.round(25 * MainActivity.density), Math.round(10 * MainActivity.density), Math.round(25 * MainActivity.density), Math.round(10 * MainActivity.density));
                            cp.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            // A failed read only logs through the helper, and no dialog is shown.
            ViewHelper.logTaskError(result, new StringBuilder("Error getting documents: "), "Database");
        }

    }
}
