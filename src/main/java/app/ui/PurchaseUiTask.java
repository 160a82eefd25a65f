/*
 * Performs one purchase-screen UI action, chosen by the case number given at construction. Cases
 * 0, 1 and the default show a short Snackbar anchored to coordinatorLayout4, and case 1 and the
 * default also show a Toast. Case 2 maps the activity's product type and selected plan to a
 * ProductDetails entry and, for subscriptions, an offer token, then launches the Google Play
 * billing flow and reports a failure to start it. Cases 3 and 4 switch the plan menu between two
 * layouts, toggling the menu rows, the headings and the lifetime card, and both fade in the
 * restore button.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.snackbar.Snackbar;

import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PurchaseUiTask implements Runnable {
    /**
     * Chooses the action in run(); any value other than 0 to 4 shows the already-premium message.
     */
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

                // The -1 duration is passed straight to Snackbar.make; the bar is anchored to
                // coordinatorLayout4 before it is shown.
                Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.message_connection_failed), -1);
                bar.setAnchorView(activity.findViewById(R.id.coordinatorLayout4));
                bar.show();
                break;
            case 1:
                noValue = PurchaseActivity.NO_VALUE;

                bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchase_error_failed), -1);
                bar.setAnchorView(activity.findViewById(R.id.coordinatorLayout4));
                bar.show();
                Toast.makeText(activity, activity.getString(R.string.purchase_error_failed), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // getClass() makes a null productType fail here with NullPointerException.
                String str = activity.productType;
                str.getClass();

                // The product type and plan must match one of the cases below; otherwise
                // productParams stays null and copying it into the ArrayList throws
                // NullPointerException.
                List productParams = null;
                switch (str) {
                    case "premium+":
                        str = activity.selectedProductId;
                        str.getClass();

                        switch (str) {
                            case "annual":
                                BillingFlowParams.ProductDetailsParams.Builder trialPhaseParams = BillingFlowParams.ProductDetailsParams.newBuilder();

                                // For premium+, purchases entry 1 is bought: annual uses its offer
                                // at index 1 and monthly its offer at index 0.
                                trialPhaseParams.setProductDetails(activity.purchases.get(1));
                                trialPhaseParams.setOfferToken(activity.purchases.get(1).getSubscriptionOfferDetails().get(1).getOfferToken());

                                productParams = Collections.singletonList(trialPhaseParams.build());

                                break;
                            case "monthly":
                                trialPhaseParams = BillingFlowParams.ProductDetailsParams.newBuilder();

                                trialPhaseParams.setProductDetails(activity.purchases.get(1));
                                trialPhaseParams.setOfferToken(activity.purchases.get(1).getSubscriptionOfferDetails().get(0).getOfferToken());

                                productParams = Collections.singletonList(trialPhaseParams.build());

                                break;
                        }

                        break;
                    case "premium":
                        str = activity.selectedProductId;
                        str.getClass();

                        switch (str) {
                            case "annual":
                                BillingFlowParams.ProductDetailsParams.Builder trialPhaseParams = BillingFlowParams.ProductDetailsParams.newBuilder();

                                // For premium, purchases entry 0 is bought, using offer 0 for
                                // annual and offer 2 for monthly.
                                trialPhaseParams.setProductDetails(activity.purchases.get(0));
                                trialPhaseParams.setOfferToken(activity.purchases.get(0).getSubscriptionOfferDetails().get(0).getOfferToken());

                                productParams = Collections.singletonList(trialPhaseParams.build());

                                break;
                            case "lifetime":
                                trialPhaseParams = BillingFlowParams.ProductDetailsParams.newBuilder();

                                // Lifetime is taken from productDetails entry 0 and is given no
                                // offer token; offer tokens apply only to subscription products.
                                trialPhaseParams.setProductDetails(activity.productDetails.get(0));

                                productParams = Collections.singletonList(trialPhaseParams.build());

                                break;
                            case "monthly":
                                trialPhaseParams = BillingFlowParams.ProductDetailsParams.newBuilder();

                                trialPhaseParams.setProductDetails(activity.purchases.get(0));
                                trialPhaseParams.setOfferToken(activity.purchases.get(0).getSubscriptionOfferDetails().get(2).getOfferToken());

                                productParams = Collections.singletonList(trialPhaseParams.build());

                                break;
                        }

                        break;
                }

                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setProductDetailsParamsList(new ArrayList<>(productParams));

                BillingFlowParams flowParams = builder.build();
                // The returned code only says whether the flow started, with 0 meaning
                // BillingResponseCode.OK; the purchase outcome itself arrives later through the
                // billing client's purchases-updated listener.
                BillingResult responseCode = activity.billingClient.launchBillingFlow(activity, flowParams);

                Log.e("Billing system", "Billing flow responseCode: " + responseCode.getResponseCode());

                if (responseCode.getResponseCode() != 0) {
                    bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchase_error_failed), -1);
                    bar.setAnchorView(activity.findViewById(R.id.coordinatorLayout4));
                    bar.show();
                    Toast.makeText(activity, activity.getString(R.string.purchase_error_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                noValue = PurchaseActivity.NO_VALUE;

                // Hides the plan rows and shows both headings instead.
                activity.findViewById(R.id.menu1).setVisibility(View.GONE);
                activity.findViewById(R.id.menu2).setVisibility(View.GONE);
                activity.findViewById(R.id.menu3).setVisibility(View.GONE);
                activity.findViewById(R.id.menu4).setVisibility(View.GONE);

                activity.findViewById(R.id.menu5).setVisibility(View.GONE);
                activity.findViewById(R.id.menu5).setVisibility(View.GONE);
                activity.findViewById(R.id.menu6).setVisibility(View.GONE);

                activity.findViewById(R.id.textTop1).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.textTop2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.premium_all_button).setVisibility(View.VISIBLE); // the Lifetime card
                // Fades the restore button to full opacity over 100 ms, as case 4 does too.
                activity.findViewById(R.id.restore_purchase).animate().alpha(1.0f).setDuration(100);
                break;
            case 4:
                noValue = PurchaseActivity.NO_VALUE;

                // The reverse of case 3: the plan rows are shown and the headings hidden.
                activity.findViewById(R.id.menu1).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu3).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu4).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu5).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu5).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.menu6).setVisibility(View.VISIBLE);

                activity.findViewById(R.id.textTop1).setVisibility(View.GONE);
                activity.findViewById(R.id.textTop2).setVisibility(View.GONE);
                // premium+ has no lifetime offer: its card goes, and a lifetime pick left from premium becomes the Monthly card.
                activity.findViewById(R.id.premium_all_button).setVisibility(View.GONE);
                if (activity.selectedProductId.equals("lifetime")) {
                    // performClick runs the button's click listener as if the user had tapped it.
                    activity.findViewById(R.id.purchase_continue_button).performClick();
                }
                activity.findViewById(R.id.restore_purchase).animate().alpha(1.0f).setDuration(100);
                break;
            default:
                noValue = PurchaseActivity.NO_VALUE;

                // Reached for any caseId other than 0 to 4.
                bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.purchase_already_premium), -1);
                bar.setAnchorView(activity.findViewById(R.id.coordinatorLayout4));
                bar.show();
                Toast.makeText(activity, activity.getString(R.string.purchase_already_premium), Toast.LENGTH_SHORT).show();
        }
    }
}
