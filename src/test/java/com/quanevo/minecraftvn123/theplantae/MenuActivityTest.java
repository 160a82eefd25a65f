package com.quanevo.minecraftvn123.theplantae;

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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Menu screen, opened as MainActivity's bottom navigation opens it. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
  private static final String APP_LINK = "https://plantapp.example/App-ThePlantae";

  @Before
  public void setUp() {
    TestDevice.prepare();
    // The splash screen's part: the shared prefs, and the plant data downloaded.
    MainActivity.prefs = null;
    MainActivity.init(RuntimeEnvironment.getApplication());
    MainActivity.lockedFeatures = new boolean[4];
    MainActivity.prefs.edit().putBoolean("dataGet_plantDetails", true).commit();
  }

  private static MenuActivity open() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)).setup().get();
    TestDevice.run(500);
    return menu;
  }

  private static Dialog click(MenuActivity menu, int id) throws InterruptedException {
    menu.findViewById(id).performClick();
    TestDevice.run(300);
    return ShadowDialog.getLatestDialog();
  }

  private static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  static boolean shows(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return false;
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  @Test
  public void purchaseEntryOpensPurchaseScreenAndShowsPremiumState() throws Exception {
    MenuActivity menu = open();
    TextView label = menu.findViewById(R.id.scan_health_text);
    assertFalse(label.getText().toString().equals(menu.getString(R.string.scan_health_text_2)));
    menu.findViewById(R.id.scan_health_scanner_button).performClick();
    Intent next = shadowOf(menu).getNextStartedActivity();
    assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());

    MainActivity.prefs.edit().putBoolean("hasDonated", true).commit();
    MenuActivity premium = open();
    assertEquals(premium.getString(R.string.scan_health_text_2), ((TextView) premium.findViewById(R.id.scan_health_text)).getText().toString());
    ImageView star = premium.findViewById(R.id.open_premium_button);
    assertEquals(R.drawable.ic_star_white, shadowOf(star.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void aboutAndCreditsSheetsShowVersionAndDeviceIdAndClose() throws Exception {
    MenuActivity menu = open();
    for (int button : new int[] {R.id.trouble_shooting_menu_button, R.id.settings_menu_button}) {
      Dialog sheet = click(menu, button);
      String text = text(sheet, R.id.sheet_default_text);
      assertTrue(text, text.startsWith("Version: 1.5.0.1001010\n"));
      assertTrue(text, text.endsWith("Device ID: " + TestDevice.ANDROID_ID));
      sheet.findViewById(R.id.sheet_close).performClick();
      assertFalse(sheet.isShowing());
    }
  }

  @Test
  public void qrSheetShowsTheAppLinkAndSharesIt() throws Exception {
    MenuActivity menu = open();
    Dialog sheet = click(menu, R.id.care_button_menu);
    ImageView view = sheet.findViewById(R.id.sheet_qr_view);
    TestDevice.await(() -> view.getDrawable() != null); // encoded on a background thread
    Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
    int[] pixels = new int[qr.getWidth() * qr.getHeight()];
    qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
    BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
    assertEquals(APP_LINK, new QRCodeReader().decode(image).getText());

    sheet.findViewById(R.id.sheet_qr_share).performClick();
    Intent chooser = shadowOf(menu).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Identify plants with this app: " + APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void linksOpenTheGroupFaqAndDeveloperPages() throws Exception {
    MenuActivity menu = open();
    String faq = "https://developers.plantapp.example/projects/the-plantae/#bloc-faq";
    Object[][] links = {
      {R.id.colors_menu_button, "https://www.facebook.com/groups/theplantae"},
      {R.id.share_button_menu, faq},
      {R.id.most_popular_menu_button, faq},
      {R.id.premium_menu_button, "https://play.google.com/store/apps/dev?id=1234567890123456789"},
    };
    for (Object[] link : links) {
      menu.findViewById((Integer) link[0]).performClick();
      Intent view = shadowOf(menu).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals(link[1], view.getDataString());
    }
  }

  @Test
  public void contactOpensAnEmailToTheDeveloperWithTheDeviceId() throws Exception {
    MenuActivity menu = open();
    menu.findViewById(R.id.about_plants_menu_button).performClick();
    Intent email = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    assertEquals("mailto", email.getData().getScheme());
    assertEquals("contact@plantapp.example", email.getData().getSchemeSpecificPart());
    assertEquals("The Plantae issue - ID " + TestDevice.ANDROID_ID, email.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void unavailableEntriesShowTheOfflineErrorSheet() throws Exception {
    MenuActivity menu = open();
    for (int button : new int[] {R.id.more_menu_button, R.id.plant_details_menu_button, R.id.leaf_health_menu_button, R.id.flower_health_menu_button}) {
      Dialog sheet = click(menu, button);
      assertEquals("An error occurred This feature is not available now", text(sheet, R.id.sheet_text));
      assertEquals(View.GONE, sheet.findViewById(R.id.sheet_no).getVisibility());
      sheet.findViewById(R.id.sheet_yes).performClick();
      assertFalse(sheet.isShowing());
    }
    assertNull(shadowOf(menu).getNextStartedActivity());
  }

  private static Map<?, ?> bugReports() throws InterruptedException {
    Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().document("system/bug_reports").get();
    TestDevice.run(100);
    return (Map<?, ?>) read.getResult().get(TestDevice.ANDROID_ID);
  }

  @Test
  public void feedbackRefusesShortTextAndSendsTheReport() throws Exception {
    MenuActivity menu = open();
    Dialog sheet = click(menu, R.id.plant_groups_menu_button);
    EditText message = sheet.findViewById(R.id.sheet_edit_text);
    View send = sheet.findViewById(R.id.sheet_yes);
    assertFalse(send.isEnabled());
    message.setText("ok");
    assertFalse(send.isEnabled());
    message.setText("The leaf scan\nis great");
    assertTrue(send.isEnabled());
    send.performClick();
    TestDevice.run(300);
    assertFalse(sheet.isShowing());
    assertTrue(shows(menu.getWindow().getDecorView(), "Thank you for your feedback"));
    Map<?, ?> report = (Map<?, ?>) bugReports().values().iterator().next();
    assertEquals("Send feedback", report.get("Type"));
    assertEquals("The leaf scan. is great", report.get("Feedback"));
  }

  @Test
  public void feedbackIsNotUploadedWhenBugReportsAreReduced() throws Exception {
    MainActivity.prefs.edit().putBoolean("reduceLoad_bugReport", true).commit();
    MenuActivity menu = open();
    Dialog sheet = click(menu, R.id.plant_groups_menu_button);
    ((EditText) sheet.findViewById(R.id.sheet_edit_text)).setText("The leaf scan is great");
    sheet.findViewById(R.id.sheet_yes).performClick();
    TestDevice.run(300);
    assertFalse(sheet.isShowing());
    assertNull(bugReports());
  }

  @Test
  public void longPressOnTheDeviceIdCopiesIt() throws Exception {
    MenuActivity menu = open();
    Dialog sheet = click(menu, R.id.plant_groups_menu_button);
    assertEquals("Device ID:\n" + TestDevice.ANDROID_ID, text(sheet, R.id.sheet_sub_text));
    sheet.findViewById(R.id.sheet_sub_text).performLongClick();
    ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(TestDevice.ANDROID_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Copied", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withoutPlantDataADialogSaysSoAndLeavesTheMenu() throws Exception {
    MainActivity.prefs.edit().putBoolean("dataGet_plantDetails", false).commit();
    MenuActivity menu = open();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("No data", text(dialog, 2131362070));
    dialog.findViewById(2131362067).performClick();
    assertFalse(dialog.isShowing());
    assertTrue(menu.isFinishing());
  }

  @Test
  public void aLockedTabOffersTheUpgradeInstead() throws Exception {
    MainActivity.lockedFeatures[1] = true;
    MenuActivity menu = open();
    BottomNavigationView nav = menu.findViewById(R.id.bottom_navbar_sheet);
    nav.setSelectedItemId(R.id.bottomViewAllPlantse);
    TestDevice.run(300);
    Dialog upgrade = ShadowDialog.getLatestDialog();
    assertEquals(menu.getString(R.string.upgradetopro), text(upgrade, R.id.textView1));
    assertNull(shadowOf(menu).getNextStartedActivity());
    assertEquals(R.id.bottomMenuf, nav.getSelectedItemId());
    upgrade.findViewById(R.id.exitButton).performClick();
    assertFalse(upgrade.isShowing());
  }

  @Test
  public void bottomNavigationOpensATabAndGoesBack() throws Exception {
    MenuActivity menu = open();
    BottomNavigationView nav = menu.findViewById(R.id.bottom_navbar_sheet);
    assertEquals(R.id.bottomMenuf, nav.getSelectedItemId());
    nav.setSelectedItemId(R.id.bottomCollectionf);
    TestDevice.run(100);
    assertEquals(CollectionActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    assertTrue(menu.isFinishing());

    MenuActivity again = open();
    ((BottomNavigationView) again.findViewById(R.id.bottom_navbar_sheet)).setSelectedItemId(R.id.bottomback);
    assertNull(shadowOf(again).getNextStartedActivity());
    assertTrue(again.isFinishing());
  }
}
