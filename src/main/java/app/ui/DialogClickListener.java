/*
 * Click handlers for the buttons of an alert dialog shown from the result page. Each mode gives a
 * short vibration, then closes the dialog and clears the activity's dialogShowing flag so another
 * dialog may open. Modes 0 and 1 also mark the dialog as answered, and mode 1 then calls the
 * activity's proceed(true). Mode 2 instead starts a subscription purchase through the Play Billing
 * client and tells the user when the launch fails.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import app.util.VibrationUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Which button this listener serves: 0, 1 and 2 are distinct actions, and any other value only
     * vibrates and dismisses.
     */
    public final int mode;
    public final ResultPageListener owner;
    /**
     * Dialog to dismiss; the listener does not create or show it.
     */
    public final AlertDialog dialog;

    public DialogClickListener(ResultPageListener owner, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity activity = owner.activity;
                // Get Instance of Vibrator from current Context
                try {
                    // The vibration is wrapped in try, so a missing vibrator service or a failing
                    // call is only printed and the dialog is still dismissed below.
                    Vibrator v_d = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    // API 26 and later take an effect object from VibrationUtil. Older releases
                    // get a plain duration: 50 ms for the click variant here and in mode 2, 35 ms
                    // for the tick variant in mode 1 and the default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v_d.vibrate(VibrationUtil.clickEffect());
                    } else {
                        v_d.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                activity.dialogShowing = false;
                // Only modes 0 and 1 set dialogAnswered; the purchase and default paths leave it
                // unchanged.
                activity.dialogAnswered = true;
                return;
            case 1:
                activity = owner.activity;
                // Get Instance of Vibrator from current Context
                try {
                    Vibrator v_w = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v_w.vibrate(VibrationUtil.tickEffect());
                    } else {
                        v_w.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                activity.dialogShowing = false;
                activity.dialogAnswered = true;
                // proceed runs after both flags are updated, so it sees the dialog as closed and
                // answered.
                activity.proceed(true);
                return;
            case 2:
                activity = owner.activity;
                // Get Instance of Vibrator from current Context
                try {
                    Vibrator v_t = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v_t.vibrate(VibrationUtil.clickEffect());
                    } else {
                        v_t.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Purchase the first product with its first offer
                BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder();
                // Requires activity.subscriptions to hold at least one ProductDetails with at
                // least one subscription offer; get(0) on an empty list throws before the dialog
                // is dismissed.
                productParams.setProductDetails((ProductDetails) activity.subscriptions.get(0));
                productParams.setOfferToken(((ProductDetails) activity.subscriptions.get(0)).getSubscriptionOfferDetails().get(0).getOfferToken());
                List paramsList = Collections.singletonList(productParams.build());
                BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                // The flow parameters carry a list with exactly one product entry.
                flowBuilder.setProductDetailsParamsList(new ArrayList<>(paramsList));
                BillingFlowParams flowParams = flowBuilder.build();
                // launchBillingFlow is given the activity so the purchase screen can open over it;
                // the response code is logged whatever its value.
                int responseCode = MainActivity.billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                Log.e("Billing system", "Billing flow responseCode: " + responseCode);

                // Zero is the billing library's OK code. Any other code shows the same message
                // twice: as a short snackbar anchored above the action button and as a short
                // toast.
                if (responseCode != 0) {
                    Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchasePrePurchase), -1);
                    bar.setAnchorView(activity.actionButton);
                    bar.show();
                    Toast.makeText(activity, activity.getString(R.string.purchasePrePurchase), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                activity.dialogShowing = false;
                return;
            default:
                activity = owner.activity;
                // Get Instance of Vibrator from current Context
                try {
                    Vibrator v_e = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v_e.vibrate(VibrationUtil.tickEffect());
                    } else {
                        v_e.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                activity.dialogShowing = false;
                break;
        }
    }
}
