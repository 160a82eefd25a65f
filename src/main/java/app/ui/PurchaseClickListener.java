/*
 * Drives the purchase screen's tier tabs, plan cards and bottom sheet from one click listener
 * keyed by an action number. Actions 5 and 4 switch the tier to "premium+" or "premium", collapse
 * the sheet, fade a view, and refill the price labels from the billing lists on the activity.
 * Actions 3, 2 and 1 set selectedProductId to lifetime, annual or monthly, highlight that card and
 * set the action button text. Action 0 expands the sheet, or runs PurchaseUiTask 2 if it is
 * already expanded. Any other action collapses the sheet, or closes the screen when it is already
 * collapsed. The tier handlers read purchases and productDetails, so they require both lists to
 * have been loaded first.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.widget.TextView;


import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;

/**
 * Click handlers of the purchase screen.
 * The {@code action} discriminator picks the specific body.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    /**
     * Chooses the click body; values above 5 or below 0 fall to the collapse-or-close body.
     */
    public final int action;
    public final PurchaseActivity activity;

    public PurchaseClickListener(PurchaseActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Shares state with the activity through productType, selectedProductId and sheetBehavior,
     * which the other handlers read back.
     */
    @Override public final void onClick(View view) {
        PurchaseActivity activity = this.activity;
        switch (action) {
            case 5:
                // Tapping the tier already shown does nothing, so the sheet and labels are not
                // reset.
                if (!activity.productType.equals("premium+")) {
                    activity.productType = "premium+";
                    // BottomSheetBehavior state 4 is STATE_COLLAPSED; the sheet drops to its peek
                    // height before the new labels show.
                    activity.sheetBehavior.setState(4);
                    // PurchaseUiTask 4 runs once the 100 ms fade ends. The labels read purchases
                    // index 1 and its subscription offers 0 and 1, first pricing phase each, so
                    // that list needs at least two products with at least two offers on the
                    // second.
                    activity.findViewById(2131362225).animate().alpha(0f).setDuration(100L).withEndAction(new PurchaseUiTask(activity, 4));
                    ((TextView) activity.findViewById(2131362411)).setText(activity.purchases.get(1).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    ((TextView) activity.findViewById(2131362410)).setText(activity.getText(2131952090));
                    ((TextView) activity.findViewById(2131362404)).setText("");
                    ((TextView) activity.findViewById(2131362403)).setText(activity.purchases.get(1).getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    ((TextView) activity.findViewById(2131362402)).setText(activity.getText(2131952070));
                    // Peek height scales the fixed 335 by screen density; for example density 2.0
                    // gives 670 px.
                    activity.sheetBehavior.setPeekHeight(Math.round(MainActivity.density * 335));
                }
                break;
            case 4:
                // Same guard as for premium+, keyed on "premium".
                if (!activity.productType.equals("premium")) {
                    activity.productType = "premium";
                    activity.sheetBehavior.setState(4);
                    // PurchaseUiTask 3 follows the fade. The labels below read purchases index 0,
                    // offers 3, 1 and 0, and productDetails index 0's one-time price, so that
                    // product needs at least four subscription offers.
                    activity.findViewById(2131362225).animate().alpha(0f).setDuration(100L).withEndAction(new PurchaseUiTask(activity, 3));
                    ((TextView) activity.findViewById(2131362411)).setText(activity.getText(2131952091));
                    ((TextView) activity.findViewById(2131362410)).setText(activity.getText(2131952089) + activity.purchases.get(0).getSubscriptionOfferDetails().get(3).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    ((TextView) activity.findViewById(2131362404)).setText(activity.purchases.get(0).getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    ((TextView) activity.findViewById(2131362403)).setText(activity.purchases.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    ((TextView) activity.findViewById(2131362408)).setText(activity.productDetails.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice());
                    ((TextView) activity.findViewById(2131362402)).setText(activity.getText(2131952069));
                    // The premium layout shows more rows, hence the larger peek: for example
                    // density 3.0 gives 1275 px.
                    activity.sheetBehavior.setPeekHeight(Math.round(MainActivity.density * 425));
                }
                break;
            case 3:
                // selectedProductId holds the plan chosen on the purchase screen; only this card
                // click sets "lifetime".
                activity.selectedProductId = "lifetime";
                // UI_MODE_NIGHT_YES is 32 and UI_MODE_TYPE_NORMAL is 1, so this is true only when
                // uiMode equals 33. The dark card colors are used then, and the light ones in
                // every other case.
                if (activity.getResources().getConfiguration().uiMode - 1 == 32) {
                    ((MaterialCardView) activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
                    ((MaterialCardView) activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
                    ((MaterialCardView) activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131100368));
                } else {
                    ((MaterialCardView) activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
                    ((MaterialCardView) activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
                    ((MaterialCardView) activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131100369));
                }
                ((TextView) activity.findViewById(2131361949)).setText(activity.getText(2131951674));
                // The button text for lifetime is the same whatever productType holds.
                break;
            case 2:
                // Highlights the middle card of the three and greys out the other two.
                activity.selectedProductId = "annual";
                if (activity.getResources().getConfiguration().uiMode - 1 == 32) {
                    ((MaterialCardView) activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
                    ((MaterialCardView) activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131100368));
                    ((MaterialCardView) activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
                } else {
                    ((MaterialCardView) activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
                    ((MaterialCardView) activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131100369));
                    ((MaterialCardView) activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
                }
                // The annual button text depends on the tier; if productType is neither value, the
                // text is left as it was.
                if (activity.productType.equals("premium")) {
                    ((TextView) activity.findViewById(2131361949)).setText(activity.getText(2131951668));
                } else if (activity.productType.equals("premium+")) {
                    ((TextView) activity.findViewById(2131361949)).setText(activity.getText(2131951674));
                }
                break;
            case 1:
                // Highlights the first card, the mirror of the annual case.
                activity.selectedProductId = "monthly";
                if (activity.getResources().getConfiguration().uiMode - 1 == 32) {
                    ((MaterialCardView) activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131100368));
                    ((MaterialCardView) activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
                    ((MaterialCardView) activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
                } else {
                    ((MaterialCardView) activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131100369));
                    ((MaterialCardView) activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
                    ((MaterialCardView) activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
                }
                // As in the annual case, the label changes only for the two known tiers.
                if (activity.productType.equals("premium")) {
                    ((TextView) activity.findViewById(2131361949)).setText(activity.getText(2131951679));
                } else if (activity.productType.equals("premium+")) {
                    ((TextView) activity.findViewById(2131361949)).setText(activity.getText(2131951674));
                }
                break;
            // First tap expands the sheet; once it is expanded, a tap runs PurchaseUiTask 2
            // instead.
            case 0: {
                BottomSheetBehavior sheet = activity.sheetBehavior;
                // State 3 is STATE_EXPANDED.
                if (sheet.getState() != 3) {
                    sheet.setState(3);
                } else {
                    // The click already runs on the UI thread, so runOnUiThread executes the task
                    // at once.
                    activity.runOnUiThread(new PurchaseUiTask(activity, 2));
                }
                break;
            }
            default:
                BottomSheetBehavior behavior = activity.sheetBehavior;
                // From the collapsed state a tap closes the screen; from any other state it first
                // collapses the sheet, so it takes two taps to close an expanded sheet.
                if (behavior.getState() == 4) {
                    // From SDK 22 finishAfterTransition lets a shared-element exit transition
                    // play; older versions finish directly.
                    if (Build.VERSION.SDK_INT >= 22) {
                        activity.finishAfterTransition();
                    } else {
                        activity.finish();
                    }
                    // Called right after finishing, so the given pair of animations replaces the
                    // default exit animation.
                    activity.overridePendingTransition(2132148228, 2132148227);
                } else {
                    behavior.setState(4);
                }
                break;
        }
    }
}
