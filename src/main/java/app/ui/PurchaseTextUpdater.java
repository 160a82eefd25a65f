/*
 * Writes formatted billing prices into PurchaseActivity's views, reaching the activity through
 * holder.value. Mode 0 fills the subscription screen, and any other mode fills in a single
 * one-time purchase price.
 */
package app.ui;

import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import app.ui.holder.BillingSetupListener;

/**
 * It touches views, so it has to run on the UI thread.
 */
public final class PurchaseTextUpdater implements Runnable {
	
	public final int mode;
	public final BillingSetupListener holder;
	
	public PurchaseTextUpdater(BillingSetupListener holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}
	
	@Override
	public final void run() {
		
		switch(mode) {
			
			// It reads the first purchase entry's subscription offers by position: offer 3 gives
			// the step price, 1 the monthly and 0 the annual, each taken from its first pricing
			// phase. At least four offers are needed, or get(3) throws.
			case 0:
				((TextView) ((PurchaseActivity) holder.value).findViewById(R.id.purchase_subscription_text)).setText(((PurchaseActivity) holder.value).getText(R.string.purchase_purchase_subscription));
				((TextView) ((PurchaseActivity) holder.value).findViewById(R.id.purchase_step_text)).setText(((PurchaseActivity) holder.value).getText(R.string.purchase_step) + ((PurchaseActivity) holder.value).purchases.get(0).getSubscriptionOfferDetails().get(3).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
				((TextView) ((PurchaseActivity) holder.value).findViewById(R.id.purchase_monthly_price)).setText(((PurchaseActivity) holder.value).purchases.get(0).getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
				((TextView) ((PurchaseActivity) holder.value).findViewById(R.id.purchase_annual_price)).setText(((PurchaseActivity) holder.value).purchases.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
				return;
				
			// It needs the first product to carry one-time purchase offer details.
			default:
				((TextView) ((PurchaseActivity) holder.value).findViewById(R.id.item_purchase_version_info)).setText(((PurchaseActivity) holder.value).productDetails.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice());
		}
		
	}
	
}
