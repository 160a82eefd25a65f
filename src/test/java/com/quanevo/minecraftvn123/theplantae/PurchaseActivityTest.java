package com.quanevo.minecraftvn123.theplantae;

import static com.quanevo.minecraftvn123.theplantae.MenuActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.StandInStore;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Purchase screen, opened as the Menu's purchase entry opens it, on the billing stand-in (it answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
  private static final int[] CARDS = {R.id.purchase_continue_button, R.id.premium_1_button, R.id.premium_all_button};

  @Before
  public void setUp() {
    TestDevice.prepare();
    StandInStore.reset();
    MainActivity.prefs = null;
    MainActivity.init(RuntimeEnvironment.getApplication());
  }

  private static PurchaseActivity open() throws InterruptedException {
    PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)).setup().get();
    TestDevice.run(500);
    return screen;
  }

  private static void click(PurchaseActivity screen, int id) throws InterruptedException {
    screen.findViewById(id).performClick();
    TestDevice.run(500);
  }

  private static String text(PurchaseActivity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** The last purchase flow the stand-in logged: its product and the price of its offer (a one-time price when it names none). */
  private static String launched(PurchaseActivity screen) {
    List<ShadowLog.LogItem> flows = ShadowLog.getLogsForTag("BillingClient");
    String[] flow = flows.get(flows.size() - 1).msg.replace("Purchase flow of ", "").split(", offer ");
    String price = screen.productDetails.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice();
    for (ProductDetails product : screen.purchases) {
      for (ProductDetails.SubscriptionOfferDetails offer : product.getSubscriptionOfferDetails()) {
        if (offer.getOfferToken().equals(flow[1])) price = offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
      }
    }
    return flow[0] + " " + price;
  }

  private static void assertSelectedCard(PurchaseActivity screen, int selected) {
    for (int card : CARDS) {
      int colour = screen.getColor(card == selected ? R.color.purchase_card_selected_light : R.color.purchase_card_light);
      assertEquals(colour, ((MaterialCardView) screen.findViewById(card)).getCardBackgroundColor().getDefaultColor());
    }
  }

  @Test
  public void plansAndPeriodsSelectAndRecolourTheirCards() throws Exception {
    PurchaseActivity screen = open();
    // The queried products' prices, handed to BillingProductsCallback once the billing client is set up.
    assertEquals("Free trial, then 1.000 \u20ab", text(screen, R.id.purchase_step_text));
    assertEquals(screen.getString(R.string.purchase_monthly_trial), text(screen, R.id.purchase_monthly_first_line));
    assertEquals("1.000 \u20ab", text(screen, R.id.purchase_monthly_price));
    assertEquals("10.000 \u20ab", text(screen, R.id.purchase_annual_price));
    assertEquals("1.000 \u20ab", text(screen, R.id.item_purchase_version_info));
    int[] footers = {R.string.purchase_footer_monthly, R.string.purchase_footer_annual, R.string.purchase_footer_lifetime};
    for (int i = 0; i < CARDS.length; i++) {
      click(screen, CARDS[i]);
      assertSelectedCard(screen, CARDS[i]);
      assertEquals(screen.getString(footers[i]), text(screen, R.id.purchase_footer_text));
    }

    click(screen, R.id.purchase_buy_again_button);
    assertEquals("Premium+", text(screen, R.id.purchase_plan_title));
    assertEquals("No free trial", text(screen, R.id.purchase_step_text));
    assertEquals("2.000 \u20ab", text(screen, R.id.purchase_monthly_first_line));
    assertEquals("", text(screen, R.id.purchase_monthly_price));
    assertEquals("20.000 \u20ab", text(screen, R.id.purchase_annual_price));
    assertEquals(View.GONE, screen.findViewById(R.id.premium_all_button).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.menu2).getVisibility());
    assertEquals(View.GONE, screen.findViewById(R.id.textTop1).getVisibility());
    click(screen, R.id.purchase_continue_button);
    assertEquals(screen.getString(R.string.purchase_footer_lifetime), text(screen, R.id.purchase_footer_text));

    click(screen, R.id.premium_list_button);
    assertEquals("Premium", text(screen, R.id.purchase_plan_title));
    assertEquals(screen.getString(R.string.purchase_monthly_trial), text(screen, R.id.purchase_monthly_first_line));
    assertEquals("1.000 \u20ab", text(screen, R.id.item_purchase_version_info));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.premium_all_button).getVisibility());
    assertEquals(View.GONE, screen.findViewById(R.id.menu2).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.textTop1).getVisibility());
  }

  @Test
  public void buyExpandsTheSheetThenBuysTheChosenCardsOfferUnpaid() throws Exception {
    PurchaseActivity screen = open();
    assertEquals("the collapsed sheet shows the Monthly card alone", 0f, screen.findViewById(R.id.premium_1_button).getAlpha(), 0f);
    click(screen, R.id.premium_8_checkBox_button);
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.sheetBehavior.getState());
    assertSelectedCard(screen, R.id.purchase_continue_button);
    assertFalse(shows(screen.getWindow().getDecorView(), "Purchase cancelled"));

    click(screen, R.id.premium_8_checkBox_button);
    assertTrue(shows(screen.getWindow().getDecorView(), "Purchase cancelled"));
    assertEquals("premium_1 " + text(screen, R.id.purchase_monthly_price), launched(screen));
    click(screen, R.id.premium_1_button);
    click(screen, R.id.premium_8_checkBox_button);
    assertEquals("premium_1 " + text(screen, R.id.purchase_annual_price), launched(screen));
    click(screen, R.id.premium_all_button);
    click(screen, R.id.premium_8_checkBox_button);
    assertEquals("premium_1_lifetime " + text(screen, R.id.item_purchase_version_info), launched(screen));

    // Premium+ has no lifetime offer: its card goes, the Lifetime pick left from Premium becomes Monthly; Buy opens
    // the sheet, then buys the chosen card's own offer.
    click(screen, R.id.purchase_buy_again_button);
    assertFalse(screen.findViewById(R.id.premium_all_button).isShown());
    click(screen, R.id.premium_8_checkBox_button);
    click(screen, R.id.premium_8_checkBox_button);
    assertEquals("premium_2 " + text(screen, R.id.purchase_monthly_first_line), launched(screen));
    click(screen, R.id.premium_1_button);
    click(screen, R.id.premium_8_checkBox_button);
    assertEquals("premium_2 " + text(screen, R.id.purchase_annual_price), launched(screen));
    assertFalse(MainActivity.prefs.getBoolean("hasDonated", false));
    assertFalse(MainActivity.prefs.getBoolean("subscribe_scanHealth", false));
  }

  @Test
  public void aPurchaseCompletedByTheTestIsConsumed() throws Exception {
    PurchaseActivity screen = open();
    StandInStore.deliverPurchaseForTest("premium_1", BillingClient.ProductType.SUBS);
    TestDevice.run(500);
    List<Purchase> owned = new ArrayList<>();
    screen.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
        (result, purchases) -> owned.addAll(purchases));
    TestDevice.run(100);
    assertTrue(owned.isEmpty());
    assertTrue(ShadowLog.getLogsForTag("Billing system").stream()
        .anyMatch(log -> log.msg.equals("Consume operation with ID premium_1 successfully finished!")));
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void backCollapsesTheSheetFirstThenCloses() throws Exception {
    PurchaseActivity screen = open();
    click(screen, R.id.premium_8_checkBox_button);
    click(screen, R.id.plants_button_linearLayout_2r);
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, screen.sheetBehavior.getState());
    assertFalse(screen.isFinishing());
    click(screen, R.id.plants_button_linearLayout_2r);
    assertTrue(screen.isFinishing());

    PurchaseActivity again = open();
    again.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(again.isFinishing());
  }
}
