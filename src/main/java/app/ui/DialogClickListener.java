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
import com.google.android.gms.internal.measurement.N1_2;

import app.util.VibrationUtil;
import billing.FlowParams;
import billing.OfferGroup;
import billing.ProductSummary;
import collect.ListFactory;
import collect.ReadOnlyList;
import message.MessageBar;
import purchase.FlowParamsBuilder;

import java.util.ArrayList;

/**
 * Button handler for the result-page dialogs; mode picks the action and every mode dismisses the
 * dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ResultPageListener owner;
    public final AlertDialog dialog;

    public DialogClickListener(ResultPageListener owner, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Mode 0 closes the dialog and marks it answered without proceeding; mode 1 does the
            // same but then proceeds.
            case 0:
                MainActivity activity = owner.activity;
                // Get Instance of Vibrator from current Context
                try {
                    Vibrator v_d = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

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
                // Set before proceed, so the flow sees the dialog as answered.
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
                activity.proceed(true);
                return;
            // Mode 2 starts the purchase, and the dialog is closed without being marked answered.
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
                N1_2 productParams = new N1_2(12, false);
                productParams.V((ProductSummary) activity.productList.get(0));
                productParams.U(((OfferGroup) ((ProductSummary) activity.productList.get(0)).offers.get(0)).token);
                ReadOnlyList paramsList = ListFactory.of(productParams.m());
                FlowParamsBuilder flowBuilder = FlowParams.builder();
                flowBuilder.products = new ArrayList<>(paramsList);
                FlowParams flowParams = flowBuilder.build();
                int responseCode = MainActivity.billingClient.launchPurchase(activity, flowParams).responseCode;
                Log.e("Billing system", "Billing flow responseCode: " + responseCode);

                // Code 0 is success; any other code shows the message both as a bar and as a
                // toast.
                if (responseCode != 0) {
                    MessageBar bar = MessageBar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchasePrePurchase), -1);
                    bar.setAnchor(activity.anchorView);
                    bar.show();
                    Toast.makeText(activity, activity.getString(R.string.purchasePrePurchase), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                activity.dialogShowing = false;
                return;
            // Any other mode only vibrates and closes the dialog.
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
