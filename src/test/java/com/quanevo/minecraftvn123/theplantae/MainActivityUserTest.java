package com.quanevo.minecraftvn123.theplantae;

import static com.quanevo.minecraftvn123.theplantae.MainActivitySetupTest.afterSplash;
import static com.quanevo.minecraftvn123.theplantae.MainActivitySetupTest.nextStarted;
import static com.quanevo.minecraftvn123.theplantae.MainActivitySetupTest.pickImage;
import static com.quanevo.minecraftvn123.theplantae.MainActivitySetupTest.startMain;
import static com.quanevo.minecraftvn123.theplantae.MainActivitySetupTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.model.InfoRow;
import com.android.billingclient.api.StandInStore;
import com.otaliastudios.cameraview.controls.Flash;
import com.willy.ratingbar.BaseRatingBar;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import sellania.qrutils.qrview.QRView;

/** The main screen's jobs a user starts: donation, subscription, rating, report, share / QR / Wikipedia, about, flash and guides. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityUserTest {

  /** The shown dialog that holds a view with this id (the latest such), or null. */
  static Dialog dialogWith(int id) {
    Dialog found = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && dialog.findViewById(id) != null) found = dialog;
    }
    return found;
  }

  static View inDialog(int id) {
    Dialog dialog = dialogWith(id);
    return dialog == null ? null : dialog.findViewById(id);
  }

  /** Clicks a view the way a finger does: only if it is enabled. */
  static void tap(View view) throws InterruptedException {
    assertTrue("enabled: " + view, view.isEnabled());
    view.performClick();
    TestDevice.run(300);
  }

  static boolean shows(View root, String text) {
    if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return true;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  /** A returning user: the scan guides already seen. */
  static void guidesSeen() {
    MainActivity.prefs.edit().putBoolean("Guide_scan_6", true).putBoolean("Guide_scan_7", true).apply();
  }

  // ---- donation popup ----

  @Test
  public void theDonationPopupSellsTheStoreProductsAndADeliveredDonationIsRecorded() throws Exception {
    TestDevice.prepare();
    afterSplash();
    MainActivity.prefs.edit().putInt("launchCount", 9).apply(); // this launch is the 10th: #interval 5
    MainActivity main = startMain();

    View popup = inDialog(R.id.popcp);
    assertNotNull("donation popup", popup);
    // one button per product (tags 1000, 1001: donation_10k, donation_20k), then the other ways (1002)
    assertEquals("10.000 \u20ab", ((Button) popup.findViewWithTag(1000)).getText().toString());
    assertEquals("20.000 \u20ab", ((Button) popup.findViewWithTag(1001)).getText().toString());
    assertEquals(main.getString(R.string.cp), ((Button) popup.findViewWithTag(1002)).getText().toString());

    tap(popup.findViewWithTag(1000)); // the store answers unpaid
    assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.purchase_cancelled)));
    assertFalse(MainActivity.prefs.getBoolean("hasDonated", false));
    // 3 s after the purchase flow started, the popup keeps its content and its Yes is enabled at full opacity
    View yes = inDialog(R.id.continuea);
    TestDevice.await(yes::isEnabled);
    assertTrue(popup.isShown() && yes.isEnabled() && yes.getAlpha() == 1f);

    StandInStore.deliverPurchaseForTest("donation_10k", "inapp");
    TestDevice.run(500);
    assertTrue(MainActivity.prefs.getBoolean("hasDonated", false));
    Map<String, Object> donation = stored("donation");
    assertEquals(10000L, ((Number) donation.get("#Total")).longValue());
    assertEquals("the popup settings stay", 5L, ((Number) donation.get("#interval")).longValue());
    assertEquals(1L, ((Number) ((Map<String, Object>) donation.get(TestDevice.ANDROID_ID)).get("donation_10k")).longValue());
  }

  // ---- health-scan subscription and the result rows' buttons ----

  /** Taps the button of the result row that carries the marker, scrolled into view as a user does. */
  static void tapRowButton(MainActivity main, String marker) throws InterruptedException {
    int row = 0;
    while (!((InfoRow) main.resultAdapter.items.get(row)).text.contains(marker)) row++;
    main.plantList.scrollToPosition(row);
    TestDevice.run(300);
    tap(main.plantList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row_action_button));
  }

  @Test
  public void theResultRowsShareAndSellTheHealthScanWhoseDeliveryShowsTheDiseaseLink() throws Exception {
    TestDevice.prepare();
    afterSplash();
    guidesSeen();
    MainActivity main = startMain();
    // no active subscription: this device has no payments entry
    assertFalse(stored("payments").containsKey(TestDevice.ANDROID_ID));
    pickImage(main, "#c62828", () -> main.messageBar != null);

    tapRowButton(main, "[button:Share]"); // as Main's share control: the QR dialog
    dialogWith(R.id.qr_view).dismiss();
    ShadowLog.clear();
    tapRowButton(main, "[button:Scan_disease]"); // the store answers unpaid
    assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(log -> log.msg.startsWith("Purchase flow of scan_sickness,")));
    assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.purchase_cancelled)));
    assertFalse(MainActivity.prefs.getBoolean("subscribe_scanHealth", false));

    StandInStore.deliverPurchaseForTest("scan_sickness", "subs");
    TestDevice.run(1000);
    assertTrue(MainActivity.prefs.getBoolean("subscribe_scanHealth", false));
    Map<String, Object> entry = (Map<String, Object>) ((Map<String, Object>) stored("payments").get(TestDevice.ANDROID_ID)).get("scan_sickness");
    assertEquals(Boolean.TRUE, entry.get("Subscribed"));
    assertEquals(SplashActivity.class.getName(), nextStarted(main).getComponent().getClassName());

    MainActivity restarted = startMain();
    pickImage(restarted, "#8d3a1a", () -> restarted.resultAdapter != null // brown: a sick plant
        && restarted.resultAdapter.items.stream().anyMatch(row -> ((InfoRow) row).text.contains("[button:Disease_more_info]")));
    tapRowButton(restarted, "[button:Disease_more_info]");
    Intent link = nextStarted(restarted);
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertTrue(link.getDataString(), link.getDataString().endsWith("/img/795548.png")); // health/scan_v1/vi/Fungi's link
  }

  // ---- rating prompt ----

  /**
   * A returning user (rated 3 stars: #interval_low 20) with a saved plant and 19 identified plants identifies a 20th:
   * the rating prompt shows.
   */
  static MainActivity scanUntilRatingPrompt() throws Exception {
    TestDevice.prepare();
    afterSplash();
    guidesSeen();
    MainActivity.prefs.edit().putInt("identifiedCount", 19).apply();
    MainActivity.collectionDatabase.saveCollection("Hoa hồng", "", "Rosa chinensis (Accuracy 90%)\n{}", "01/01/26 - 10:00:00", "rosa chinensis");
    MainActivity main = startMain();
    pickImage(main, "#66bb6a", () -> inDialog(R.id.captchaText) != null);
    assertNotNull("rating prompt", inDialog(R.id.captchaText));
    return main;
  }

  static BaseRatingBar ratingBar() {
    LinearLayout layout = (LinearLayout) inDialog(R.id.layoutAlert);
    for (int i = 0; i < layout.getChildCount(); i++) {
      if (layout.getChildAt(i) instanceof BaseRatingBar) return (BaseRatingBar) layout.getChildAt(i);
    }
    return null;
  }

  static EditText comment() {
    LinearLayout layout = (LinearLayout) inDialog(R.id.layoutAlert);
    for (int i = 0; i < layout.getChildCount(); i++) {
      if (layout.getChildAt(i) instanceof EditText) return (EditText) layout.getChildAt(i);
    }
    return null;
  }

  @Test
  public void ratingZeroStarsResetsAndLowStarsNeedAText() throws Exception {
    MainActivity main = scanUntilRatingPrompt();
    BaseRatingBar stars = ratingBar();
    View submit = inDialog(R.id.thirdButton);

    tap(stars.getChildAt(4)); // tapping the 5th star again clears the rating
    assertEquals(0f, stars.getRating(), 0f);
    tap(submit);
    assertEquals(5f, stars.getRating(), 0f); // 0 stars: reset, nothing sent
    assertNull(stored("rating").get(TestDevice.ANDROID_ID));

    tap(stars.getChildAt(1)); // 2 stars: the comment field appears and is required
    assertEquals(View.VISIBLE, comment().getVisibility());
    tap(submit);
    assertEquals(main.getString(R.string.please_fill_description), comment().getError().toString());
    assertNull(stored("rating").get(TestDevice.ANDROID_ID));

    comment().setText("Wrong name");
    tap(submit);
    TestDevice.run(300);
    Map<String, Object> rating = (Map<String, Object>) stored("rating").get(TestDevice.ANDROID_ID);
    assertEquals(2L, ((Number) rating.get("Stars")).longValue());
    assertEquals("Wrong name", rating.get("Review"));
    assertEquals(2f, MainActivity.prefs.getFloat("starsRated", 0), 0f);
    Map<String, Object> reports = (Map<String, Object>) stored("bug_reports").get(TestDevice.ANDROID_ID);
    assertTrue(reports.values().toString().contains("Wrong name"));
    assertNull(inDialog(R.id.captchaText));
  }

  @Test
  public void ratingFiveStarsAsksForTheStoreReview() throws Exception {
    MainActivity main = scanUntilRatingPrompt();
    BaseRatingBar stars = ratingBar();
    tap(stars.getChildAt(3));
    tap(stars.getChildAt(4)); // 5 stars
    tap(inDialog(R.id.thirdButton));
    TestDevice.run(500);

    assertEquals(main.getString(R.string.sending) + "\n" + main.getString(R.string.upvoting_message), ShadowToast.getTextOfLatestToast());
    // the in-app review was asked for; without the Play Store here its failure path logs the error
    boolean reviewFailed = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Rating system")) {
      reviewFailed |= item.msg.startsWith("Error: com.google.android.play.core.review.ReviewException");
    }
    assertTrue(reviewFailed);
    assertEquals(5L, ((Number) ((Map<String, Object>) stored("rating").get(TestDevice.ANDROID_ID)).get("Stars")).longValue());
    assertEquals(5f, MainActivity.prefs.getFloat("starsRated", 0), 0f);
  }

  // ---- report of a wrong result ----

  @Test
  public void aWrongResultIsReportedFromTheFeedbackBar() throws Exception {
    TestDevice.prepare();
    afterSplash();
    guidesSeen();
    MainActivity main = startMain();
    pickImage(main, "#c62828", () -> main.messageBar != null);
    assertNotNull("result sheet feedback bar", main.messageBar);
    main.messageBar.getView().findViewById(2131362047).performClick(); // open the report dialog

    View send = inDialog(R.id.releaseNotesGotIt);
    assertFalse(send.isEnabled()); // an empty text is refused
    ((EditText) inDialog(R.id.report_bug_input)).setText("This is a tulip");
    tap(send);
    TestDevice.run(300);

    Map<String, Object> reports = (Map<String, Object>) stored("bug_reports").get(TestDevice.ANDROID_ID);
    Map<String, Object> report = (Map<String, Object>) reports.values().iterator().next();
    assertEquals("Plant scan data mistake", report.get("Type"));
    // the scan's id (the top suggestion's) leads the text
    assertTrue(report.get("Feedback").toString(), report.get("Feedback").toString().matches("ID: [0-9a-f]+ \\| This is a tulip"));
  }

  // ---- share, QR code and Wikipedia ----

  @Test
  public void theQrDialogSharesTheResultLinkAndTheScanButtonOpensWikipedia() throws Exception {
    TestDevice.prepare();
    afterSplash();
    guidesSeen();
    MainActivity main = startMain();
    pickImage(main, "#c62828", () -> main.messageBar != null);

    tap(main.findViewById(R.id.qr));
    QRView code = (QRView) inDialog(R.id.qr_view);
    assertEquals("https://links.example/vi-rosa-chinensis", code.data);
    tap(inDialog(R.id.share));
    Intent chooser = nextStarted(main);
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://links.example/vi-rosa-chinensis"));
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Rosa chinensis"));

    assertEquals("info", main.scanState);
    tap(main.actionButton);
    Intent wiki = nextStarted(main);
    assertEquals(Intent.ACTION_VIEW, wiki.getAction());
    assertEquals("https://en.wikipedia.org/w/index.php?title=Rosa_chinensis", wiki.getDataString());
  }

  // ---- about, flash and the one-time guides ----

  @Test
  public void theAboutDialogCopiesTheDeviceId() throws Exception {
    TestDevice.prepare();
    afterSplash();
    MainActivity main = startMain();

    tap(main.findViewById(R.id.app_version));
    assertTrue(((TextView) inDialog(R.id.about)).getText().toString().endsWith(TestDevice.ANDROID_ID));
    tap(inDialog(R.id.copy_button));
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(TestDevice.ANDROID_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(main.getString(R.string.id_copied), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void theFlashButtonTogglesTheTorch() throws Exception {
    TestDevice.prepare();
    afterSplash();
    MainActivity main = startMain();

    tap(main.findViewById(R.id.flash));
    assertEquals(Flash.TORCH, main.cameraView.getFlash());
    assertEquals(main.getString(R.string.FlashOn), ((TextView) main.findViewById(R.id.flashL)).getText().toString());
    tap(main.findViewById(R.id.flash));
    assertEquals(Flash.OFF, main.cameraView.getFlash());
  }

  @Test
  public void theScanButtonShowsEachGuideOnceBeforeScanning() throws Exception {
    TestDevice.prepare();
    afterSplash();
    MainActivity main = startMain();

    tap(main.actionButton);
    View next = inDialog(R.id.next);
    assertFalse(next.isEnabled()); // enabled after 1.5 s
    TestDevice.run(1600);
    tap(next);
    assertTrue(MainActivity.prefs.getBoolean("Guide_scan_6", false));

    tap(main.actionButton); // the second guide enables Next 1.5 s after its tip image loaded
    next = inDialog(R.id.next);
    View secondNext = next;
    TestDevice.await(secondNext::isEnabled);
    tap(next);
    assertTrue(MainActivity.prefs.getBoolean("Guide_scan_7", false));

    tap(main.actionButton); // now it scans
    assertNull(inDialog(R.id.next));
    assertTrue(main.scanning);
  }
}
