/*
 * Hosts the purchase screen: onCreate styles a bottom sheet that cannot be hidden, connects a Play
 * Billing client, and attaches selector-numbered click, scroll and sheet-state listeners that act
 * on this activity. The public fields hold state shared with those listeners: the productDetails
 * and purchases lists, the billing client, the chosen product type and id, and the sheet
 * behaviour. Purchase updates go to a MultiHandler and connection results to a
 * BillingSetupListener, both given this activity.
 */
package com.quanevo.minecraftvn123.theplantae;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import android.os.Build;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.BackPressCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.appcompat.app.AppCompatActivity;

import app.di.MultiHandler;

import java.util.ArrayList;

import app.ui.holder.BillingSetupListener;

import app.ui.SheetStateCallback;
import app.ui.BottomSheetScrollListener;
import app.ui.PurchaseClickListener;

public class PurchaseActivity extends AppCompatActivity
{
  public final static int NO_VALUE = 0;

  public ArrayList<ProductDetails> productDetails;
  public ArrayList<ProductDetails> purchases;
  public FirebaseFirestore firestore;
  public BillingClient billingClient = null;

  public String productType;

  public String selectedProductId;
  public BottomSheetBehavior sheetBehavior;

  {
    // Runs before onCreate, so the lists exist empty and productType is "premium" before any
    // listener can read them.
    this.productDetails = new ArrayList();
    this.purchases = new ArrayList();
    this.productType = "premium";

    this.selectedProductId = "";
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // True only for uiMode 0x21, the same night check that the text colour below uses.
    if (getResources().getConfiguration().uiMode - 1 == 0x00000020) {
      setTheme(R.style.Theme_ThePlantae_Night);
    }

    if (Build.VERSION.SDK_INT <= 22) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.windowBackground));
      getWindow().setNavigationBarColor(getResources().getColor(R.color.menu_background_color));
    }

    setContentView(R.layout.purchase_activity_layout);
    this.firestore = FirebaseFirestore.getInstance();

    this.sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.purchase_bottom_sheet_layout));
    // State 4 is STATE_COLLAPSED. With fit-to-contents the sheet has only collapsed and expanded
    // positions.
    this.sheetBehavior.setState(4);
    this.sheetBehavior.setFitToContents(true);

    // Forces the sheet to stay visible, moving it from hidden (5) back to collapsed. The 425 dp
    // peek set next becomes pixels, e.g. 425 × 2.75 = 1168.75, rounded to 1169.
    if ((this.sheetBehavior).isHideable()) {
      (this.sheetBehavior).setHideable(false);
      
      if ((this.sheetBehavior).getState() == 5) {
        (this.sheetBehavior).setState(4);
      }
      
    }
    
    (this.sheetBehavior).setPeekHeight(Math.round(425 * MainActivity.density));

    ((TextView) findViewById(R.id.purchase_activity_buy_again_text)).setPaintFlags(16);
    ((TextView) findViewById(R.id.purchase_activity_buy_again_text)).setTextSize(14);

    // Paint flags were set to exactly 16 (strike-through), and the size to 14 sp. Night uiMode
    // 0x21 gets white text, and any other mode gets black.
    if (getResources().getConfiguration().uiMode - 1 == 0x00000020) {
      ((TextView) findViewById(R.id.purchase_activity_buy_again_text)).setTextColor(getResources().getColor(R.color.norm_white_color));
    } else {
      ((TextView) findViewById(R.id.purchase_activity_buy_again_text)).setTextColor(getResources().getColor(R.color.norm_black_color));
    }

    // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
    // listener.
    if (Build.VERSION.SDK_INT >= 23) {
      ((ScrollView) findViewById(R.id.purchase_activity_scrollView)).setOnScrollChangeListener(new BottomSheetScrollListener(PurchaseActivity.this));
    }

    BillingClient.Builder builder = BillingClient.newBuilder(PurchaseActivity.this);
    builder.setListener(new MultiHandler(10, PurchaseActivity.this));
    builder.enablePendingPurchases();
    // The purchases listener must be set before build(). The connection started next completes
    // asynchronously through BillingSetupListener.
    this.billingClient = builder.build();

    (this.billingClient).startConnection(new BillingSetupListener(20, PurchaseActivity.this));

    findViewById(R.id.premium_8_checkBox_button).setOnClickListener(new PurchaseClickListener(PurchaseActivity.this, NO_VALUE));

    // Sheet state changes are routed to SheetStateCallback with selector 1.
    this.sheetBehavior.addBottomSheetCallback(new SheetStateCallback(PurchaseActivity.this, 1));

    findViewById(R.id.purchase_continue_button).setOnClickListener(new PurchaseClickListener(PurchaseActivity.this, 1));

    findViewById(R.id.premium_1_button).setOnClickListener(new PurchaseClickListener(PurchaseActivity.this, 2));
    findViewById(R.id.premium_all_button).setOnClickListener(new PurchaseClickListener(PurchaseActivity.this, 3));

    findViewById(R.id.premium_list_button).setOnClickListener(new PurchaseClickListener(PurchaseActivity.this, 4));

    findViewById(R.id.purchase_buy_again_button).setOnClickListener(new PurchaseClickListener(PurchaseActivity.this, 5));
    findViewById(R.id.plants_button_linearLayout_2r).setOnClickListener(new PurchaseClickListener(PurchaseActivity.this, 6));

    // Back presses go to BackPressCallback with selector 5.
    getOnBackPressedDispatcher().addCallback(PurchaseActivity.this, new BackPressCallback(PurchaseActivity.this, 5));
  }
}
