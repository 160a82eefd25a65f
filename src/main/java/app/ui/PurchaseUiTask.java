package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import billing.FlowParams;
import billing.FlowResult;
import collect.FixedList;
import collect.FixedLists;
import app.camera.TaggedHolder;
import notice.MessageBar;

import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.android.gms.internal.measurement.N1_2;

import java.util.ArrayList;

/**
 * Runs one of several UI actions on the activity, chosen by caseId; each case reads activity state
 * when it runs, not when the task is built.
 */
public final class PurchaseUiTask implements Runnable {
    public final int caseId;
    public final PurchaseActivity activity;

    public PurchaseUiTask(PurchaseActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PurchaseActivity activity = this.activity;
        switch (caseId) {
            case 0:
                int noValue = PurchaseActivity.NO_VALUE;

                // The -1 duration is passed straight to MessageBar.make; the bar is anchored to
                // coordinatorLayout4 before it is shown.
                MessageBar bar = MessageBar.make(activity.getWindow().getDecorView(), activity.getString(R.string.message_connection_failed), -1);
                bar.setAnchor(activity.findViewById(R.id.coordinatorLayout4));
                bar.show();
                break;
            case 1:
                noValue = PurchaseActivity.NO_VALUE;

                bar = MessageBar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchase_error_failed), -1);
                bar.setAnchor(activity.findViewById(R.id.coordinatorLayout4));
                bar.show();
                Toast.makeText(activity, activity.getString(R.string.purchase_error_failed), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                String str = activity.productType;
                // Throws NullPointerException here if no product type is set, before any billing
                // work starts.
                str.getClass();

                // Stays null when the type or the selected id matches none of the cases below, so
                // the ArrayList copy further down then throws.
                FixedList productParams = null;
                switch (str) {
                    case "premium+":
                        str = activity.selectedProductId;
                        str.getClass();

                        switch (str) {
                            case "annual":
                                N1_2 trialPhaseParams = new N1_2(12, false);

                                // premium+ plans come from purchases entry 1; the annual plan uses
                                // offer index 1 and monthly uses offer index 0, so reordering the
                                // offers changes which plan is bought.
                                trialPhaseParams.V(activity.purchases.get(1));
                                trialPhaseParams.U(activity.purchases.get(1).offers.get(1).token);

                                productParams = FixedLists.single(trialPhaseParams.m());

                                break;
                            case "monthly":
                                trialPhaseParams = new N1_2(12, false);

                                trialPhaseParams.V(activity.purchases.get(1));
                                trialPhaseParams.U(activity.purchases.get(1).offers.get(0).token);

                                productParams = FixedLists.single(trialPhaseParams.m());

                                break;
                        }

                        break;
                    case "premium":
                        str = activity.selectedProductId;
                        str.getClass();

                        switch (str) {
                            case "annual":
                                N1_2 trialPhaseParams = new N1_2(12, false);

                                // premium plans come from purchases entry 0, with annual at offer
                                // 0 and monthly at offer 2.
                                trialPhaseParams.V(activity.purchases.get(0));
                                trialPhaseParams.U(activity.purchases.get(0).offers.get(0).token);

                                productParams = FixedLists.single(trialPhaseParams.m());

                                break;
                            case "lifetime":
                                trialPhaseParams = new N1_2(12, false);

                                // lifetime takes its entry from productDetails and sets no offer
                                // token, unlike the subscription plans.
                                trialPhaseParams.V(activity.productDetails.get(0));

                                productParams = FixedLists.single(trialPhaseParams.m());

                                break;
                            case "monthly":
                                trialPhaseParams = new N1_2(12, false);

                                trialPhaseParams.V(activity.purchases.get(0));
                                trialPhaseParams.U(activity.purchases.get(0).offers.get(2).token);

                                productParams = FixedLists.single(trialPhaseParams.m());

                                break;
                        }

                        break;
                }

                TaggedHolder builder = FlowParams.builder();
                // The single-item list is copied into a mutable ArrayList before it is handed to
                // the builder.
                builder.items = new ArrayList<>(productParams);

                FlowParams flowParams = builder.build();
                FlowResult responseCode = activity.billingClient.launchFlow(activity, flowParams);

                Log.e("Billing system", "Billing flow responseCode: " + responseCode.code);

                // Any code other than 0 counts as a failed launch, so the user sees both the bar
                // and a toast.
                if (responseCode.code != 0) {
                    bar = MessageBar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchase_error_failed), -1);
                    bar.setAnchor(activity.findViewById(R.id.coordinatorLayout4));
                    bar.show();
                    Toast.makeText(activity, activity.getString(R.string.purchase_error_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                noValue = PurchaseActivity.NO_VALUE;

                // Cases 3 and 4 are opposites: 3 hides the menus and shows the top texts, 4 does
                // the reverse. Both fade restore_purchase in over 100 ms.
                activity.findViewById(R.id.menu1).setVisibility(View.GONE);
                activity.findViewById(R.id.menu2).setVisibility(View.GONE);
                activity.findViewById(R.id.menu3).setVisibility(View.GONE);
                activity.findViewById(R.id.menu4).setVisibility(View.GONE);

                activity.findViewById(R.id.menu5).setVisibility(View.GONE);
                activity.findViewById(R.id.menu5).setVisibility(View.GONE);
                activity.findViewById(R.id.menu6).setVisibility(View.GONE);

                activity.findViewById(R.id.textTop1).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.textTop2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.restore_purchase).animate().alpha(1.0f).setDuration(100);
                break;
            case 4:
                noValue = PurchaseActivity.NO_VALUE;

                activity.findViewById(R.id.menu1).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu3).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu4).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu5).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu5).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu6).setVisibility(View.VISIBLE);

                activity.findViewById(R.id.textTop1).setVisibility(View.GONE);
                activity.findViewById(R.id.textTop2).setVisibility(View.GONE);
                activity.findViewById(R.id.restore_purchase).animate().alpha(1.0f).setDuration(100);
                break;
            // Every caseId other than 0 to 4 shows the "already premium" message.
            default:
                noValue = PurchaseActivity.NO_VALUE;

                bar = MessageBar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchase_already_premium), -1);
                bar.setAnchor(activity.findViewById(R.id.coordinatorLayout4));
                bar.show();
                Toast.makeText(activity, activity.getString(R.string.purchase_already_premium), Toast.LENGTH_SHORT).show();
        }
    }
}
