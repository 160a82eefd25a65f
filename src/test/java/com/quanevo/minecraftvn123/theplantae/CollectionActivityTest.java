package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.model.InfoRow;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import sellania.qrutils.qrview.QRView;

/** The Collection screen on rows saved the way the categories/search screens and the main scan save them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectionActivityTest {
  // Categories / Search: "<sciName>\n<JSON of the vi document>".
  private static final String ROSE = "Rosa chinensis\n{\"species\":\"- Họ: Rosaceae\",\"description\":\"Cây bụi\","
      + "\"gbif_id\":\"3003233\",\"toxicity\":\"Không độc [false]\",\"characteristic\":\"Thân có gai | Lá kép\","
      + "\"medicine\":\"Trà\",\"tip\":\"Cắt tỉa\"}";

  // Main: "<Sci> (Accuracy N%)\n{species, description, gbif_id, health}", health as the identification API gives it.
  private static String scan(boolean healthy) {
    return "Aloe vera (Accuracy 87%)\n{\"species\":\"- Họ: Asphodelaceae\",\"description\":\"Succulent\",\"gbif_id\":\"\","
        + "\"health\":\"{\\\"is_healthy\\\":{\\\"binary\\\":" + healthy + ",\\\"probability\\\":" + (healthy ? 0.93 : 0.2)
        + "},\\\"disease\\\":{\\\"suggestions\\\":[{\\\"name\\\":\\\"Fungi\\\",\\\"probability\\\":0.81}]}}\"}";
  }

  @Before
  public void setUp() {
    TestDevice.prepare();
    MainActivity.prefs = null;
    MainActivity.collectionDatabase = null;
    MainActivity.lockedFeatures = new boolean[4];
    MainActivity.init(RuntimeEnvironment.getApplication());
  }

  private static void save(String name, String data, String time) {
    MainActivity.collectionDatabase.saveCollection(name, "http://127.0.0.1:" + standin.StorageServer.port() + "/img/c62828.png", data, time, "");
  }

  /** Main's bottom navigation starts the screen with a plain Intent. */
  private static CollectionActivity open() throws Exception {
    CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup().get();
    TestDevice.run(400);
    return a;
  }

  private static CollectionActivity openPlant(int position) throws Exception {
    CollectionActivity a = open();
    card(a, position).performClick();
    TestDevice.run(400);
    return a;
  }

  private static View card(CollectionActivity a, int i) {
    return a.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card);
  }

  private static void click(View v) throws Exception {
    v.performClick();
    TestDevice.run(300);
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static String text(CollectionActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static List<String> rowNames(CollectionActivity a) {
    List<String> out = new ArrayList<>();
    for (Object r : a.detailAdapter.items) out.add(((InfoRow) r).name);
    return out;
  }

  /** The detail row on screen with this title. */
  private static View row(CollectionActivity a, String name) {
    RecyclerView list = a.findViewById(R.id.detail_recycler);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (text(list.getChildAt(i), R.id.row_name).equals(name)) return list.getChildAt(i);
    }
    throw new AssertionError("no row " + name + " in " + rowNames(a));
  }

  private static InfoRow info(CollectionActivity a, String name) {
    for (Object r : a.detailAdapter.items) if (((InfoRow) r).name.equals(name)) return (InfoRow) r;
    throw new AssertionError("no row " + name + " in " + rowNames(a));
  }

  private static boolean shows(View root, String s) {
    if (root.getVisibility() != View.VISIBLE) return false;
    if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) return true;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), s)) return true;
    }
    return false;
  }

  private static Dialog dialog() {
    return ShadowDialog.getLatestDialog();
  }

  private static View dialogView() {
    return dialog().getWindow().getDecorView();
  }

  private static String opened(CollectionActivity a) {
    Intent i = shadowOf(a).getNextStartedActivity();
    return i == null ? null : i.getDataString();
  }

  private static Map<String, Object> bugReports() throws Exception {
    Map<String, Object> doc = FirebaseFirestore.getInstance().document("system/bug_reports").get(Source.SERVER).getResult().getData();
    return (Map<String, Object>) doc.get(TestDevice.ANDROID_ID);
  }

  @Test
  public void listsSavedPlantsNewestFirstWithTheCount() throws Exception {
    save("Hoa hồng", ROSE, "05/02/24 - 10:00:00");
    save("", ROSE, "03/03/24 - 10:00:00");
    save("Lô hội", scan(true), "02/03/24 - 09:00:00"); // newer, though its text sorts first
    CollectionActivity a = open();
    assertEquals(2, a.recyclerView.getAdapter().getItemCount());
    assertEquals("Lô hội", text(a.recyclerView.getChildAt(0), R.id.card_plant_name));
    assertEquals("Hoa hồng", text(a.recyclerView.getChildAt(1), R.id.card_plant_name));
    assertEquals("2 plants", text(a, R.id.text_num_images));
    assertEquals(0f, a.findViewById(R.id.empty_view).getAlpha(), 0f);
  }

  @Test
  public void anEmptyCollectionShowsItsEmptyImage() throws Exception {
    // the splash copies system/database Icons.add_collection into the preferences
    Map icons = (Map) FirebaseFirestore.getInstance().document("system/database").get(Source.SERVER).getResult().get("Icons");
    MainActivity.prefs.edit().putString("dataLink_Icons_add_collection", (String) icons.get("add_collection")).apply();
    CollectionActivity a = open();
    TextView icon = a.findViewById(R.id.txtCon);
    TestDevice.await(() -> icon.getCompoundDrawables()[1] != null); // loaded by Glide on its threads
    assertNotNull(icon.getCompoundDrawables()[1]);
    assertTrue(icon.isShown());
    assertEquals(1f, icon.getAlpha(), 0f);
    assertEquals(1f, a.findViewById(R.id.empty_view).getAlpha(), 0f);
    assertEquals(0f, a.findViewById(R.id.text_num_images).getAlpha(), 0f);
  }

  @Test
  public void openingASavedPlantShowsItsSubtitleAndRows() throws Exception {
    save("Hoa hồng", ROSE, "01/02/24 - 10:00:00");
    CollectionActivity a = openPlant(0);
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, a.bottomSheet.getState());
    assertEquals("Hoa hồng", text(a, R.id.detail_name));
    assertEquals("Rosa chinensis", text(a, R.id.detail_description));
    assertEquals(List.of("Species information", "Information", "Distribution map", "Toxicity", "Characteristics",
        "Medicine", "Tip"), rowNames(a));
    assertEquals("- Họ: Rosaceae", text(row(a, "Species information"), R.id.row_description));
    assertEquals("Không độc ", info(a, "Toxicity").text);
    assertEquals("green", info(a, "Toxicity").status);
    assertTrue(a.findViewById(R.id.share_button).isShown());
  }

  @Test
  public void aScannedPlantShowsItsHealthRow() throws Exception {
    // the splash's sync reads health/scan_v1/<lang> from the server, so the screen's cache read finds it
    FirebaseFirestore.getInstance().collection("health/scan_v1/en").get(Source.SERVER);
    save("Lô hội", scan(true), "01/02/24 - 10:00:00");
    save("Nha đam", scan(false), "02/02/24 - 10:00:00");
    CollectionActivity a = openPlant(1);
    assertEquals("Aloe vera (Accuracy 87%)", text(a, R.id.detail_description));
    assertEquals(List.of("Species information", "Healthy", "Information"), rowNames(a));
    assertEquals("Healthy, probability\nConfirmed: 93%.", text(row(a, "Healthy"), R.id.row_description));
    assertEquals("green", info(a, "Healthy").status);
    assertFalse(a.findViewById(R.id.share_button).isShown());

    click(card(a, 0));
    assertEquals(List.of("Species information", "Health", "Information"), rowNames(a));
    String sick = text(row(a, "Health"), R.id.row_description);
    assertTrue(sick, sick.startsWith("Health check result\nHealthy probability: 20%.\nDisease: Fungi (probability 81%)."));
    assertTrue(sick, sick.contains("Fungal infection of leaves or stems."));
    assertEquals("red", info(a, "Health").status);
  }

  @Test
  public void deleteAsksFirstThenRemovesTheRowAndShowsTheSnackbar() throws Exception {
    save("Hoa hồng", ROSE, "01/02/24 - 10:00:00");
    save("Lô hội", scan(true), "02/02/24 - 10:00:00");
    CollectionActivity a = openPlant(1);
    click(a.findViewById(R.id.fab_usage_manual));
    assertEquals("Delete this plant?", text(dialogView(), R.id.releaseNotesBody));
    click(dialogView().findViewById(R.id.dialog_button_secondary));
    assertFalse(dialog().isShowing());
    assertEquals(2, a.recyclerView.getAdapter().getItemCount());

    click(a.findViewById(R.id.fab_usage_manual));
    click(dialogView().findViewById(R.id.releaseNotesGotIt));
    assertFalse(dialog().isShowing());
    Cursor c = MainActivity.collectionDatabase.getReadableDatabase().query("collection_table", new String[] {"collection_name"}, null, null, null, null, null);
    assertEquals(1, c.getCount());
    c.moveToFirst();
    assertEquals("Lô hội", c.getString(0));
    c.close();
    assertEquals(1, a.recyclerView.getAdapter().getItemCount());
    assertEquals("1 plant", text(a, R.id.text_num_images));
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, a.bottomSheet.getState());
    assertTrue(shows(a.getWindow().getDecorView(), "Deleted from your collection"));
  }

  @Test
  public void wikipediaOpensTheArticleOfTheShownName() throws Exception {
    save("Hoa hồng", ROSE, "01/02/24 - 10:00:00");
    save("Lô hội", scan(true), "02/02/24 - 10:00:00");
    CollectionActivity a = openPlant(1);
    assertTrue(a.findViewById(R.id.more_info_button).isShown());
    click(a.findViewById(R.id.more_info_button));
    assertEquals("https://en.wikipedia.org/w/index.php?title=Rosa_chinensis", opened(a));
    click(card(a, 0));
    // the species row's button goes the same way; a scan's title loses its " (Accuracy …)"
    click(row(a, "Species information").findViewById(R.id.row_action_button));
    assertEquals("https://en.wikipedia.org/w/index.php?title=Aloe_vera", opened(a));
  }

  @Test
  public void qrAndShareCarryThePlantLink() throws Exception {
    save("Hoa hồng", ROSE, "01/02/24 - 10:00:00");
    CollectionActivity a = openPlant(0);
    click(a.findViewById(R.id.share_button));
    assertEquals("https://links.example/vi-rosa-chinensis", ((QRView) dialogView().findViewById(R.id.qr_code)).data);
    click(dialogView().findViewById(R.id.shareQR));
    Intent chooser = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(body, body.startsWith("Look at this plant: Rosa chinensis") && body.endsWith(" https://links.example/vi-rosa-chinensis"));
  }

  @Test
  public void theCardsShareAndDeleteTakeATapOnScreen() throws Exception {
    MainActivity.prefs.edit().putBoolean("Guide_collection_1", true).putBoolean("Guide_collection_2", true).apply(); // tour seen
    save("Hoa hồng", ROSE, "01/02/24 - 10:00:00");
    CollectionActivity a = openPlant(0);
    tap(a, a.findViewById(R.id.share_button));
    assertEquals("https://links.example/vi-rosa-chinensis", ((QRView) dialogView().findViewById(R.id.qr_code)).data);
    dialog().dismiss();
    click(a.detailCard); // the card grows to 320 dp, its buttons stay
    tap(a, a.findViewById(R.id.fab_usage_manual));
    assertEquals("Delete this plant?", text(dialogView(), R.id.releaseNotesBody));
  }

  /** A user's tap: a touch where the view shows on the screen, taken by whatever is on top there. */
  private static void tap(CollectionActivity a, View v) throws Exception {
    View screen = a.getWindow().getDecorView();
    int[] at = new int[2];
    v.getLocationInWindow(at);
    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
    assertTrue(v.isShown() && y < screen.getHeight() && x < screen.getWidth());
    long t = SystemClock.uptimeMillis();
    screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    TestDevice.run(300);
  }

  @Test
  public void aboutShowsVersionDataDateAndDeviceId() throws Exception {
    CollectionActivity a = open();
    click(a.findViewById(R.id.tutorial));
    String about = text(dialogView(), R.id.aboutText);
    assertTrue(about, about.startsWith("Version: 1.5.0.1001010\nData date: "));
    assertTrue(about, about.endsWith("Device ID: " + TestDevice.ANDROID_ID));
    click(dialogView().findViewById(R.id.close));
    assertFalse(dialog().isShowing());
  }

  @Test
  public void tappingTheCardResizesIt() throws Exception {
    save("Hoa hồng", ROSE, "01/02/24 - 10:00:00");
    CollectionActivity a = openPlant(0);
    float dp = MainActivity.density;
    assertEquals(Math.round(250 * dp), a.detailCard.getLayoutParams().height);
    click(a.detailCard);
    assertEquals(Math.round(320 * dp), a.detailCard.getLayoutParams().height);
    click(a.detailCard);
    assertEquals(Math.round(150 * dp), a.detailCard.getLayoutParams().height);
    assertFalse(a.findViewById(R.id.more_info_button).isShown());
    click(a.detailCard);
    assertEquals(Math.round(320 * dp), a.detailCard.getLayoutParams().height);
    assertTrue(a.findViewById(R.id.more_info_button).isShown());
  }

  @Test
  public void theDiseaseRowOpensTheDiseaseLink() throws Exception {
    FirebaseFirestore.getInstance().collection("health/scan_v1/en").get(Source.SERVER);
    save("Nha đam", scan(false), "02/02/24 - 10:00:00");
    CollectionActivity a = openPlant(0);
    click(row(a, "Health").findViewById(R.id.row_action_button));
    String link = FirebaseFirestore.getInstance().document("health/scan_v1/en/Fungi").get(Source.SERVER).getResult().getString("link");
    assertEquals(link, opened(a));
  }

  @Test
  public void longPressReportsAMistakeAsSavedOrScan() throws Exception {
    save("Hoa hồng", ROSE, "01/02/24 - 10:00:00");
    save("Lô hội", scan(true), "02/02/24 - 10:00:00");
    CollectionActivity a = open();
    card(a, 1).performLongClick();
    TestDevice.run(400);
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, a.bottomSheet.getState());
    a.detailCard.performLongClick();
    TestDevice.run(300);
    View send = dialogView().findViewById(R.id.dialogLeftButton);
    assertFalse(send.isEnabled());
    click(send); // empty text: refused, the dialog stays
    assertTrue(dialog().isShowing());
    assertNull(bugReports());
    ((EditText) dialogView().findViewById(R.id.bug_report_input)).setText("Wrong name");
    assertTrue(send.isEnabled());
    click(send);
    assertFalse(dialog().isShowing());
    assertTrue(shows(a.getWindow().getDecorView(), "Feedback"));
    assertTrue(bugReports().toString(), bugReports().toString().contains("Type=Plant saved data mistake"));
    assertTrue(bugReports().toString(), bugReports().toString().contains("Feedback=ID: Rosa chinensis | Wrong name"));

    click(card(a, 0));
    a.detailCard.performLongClick();
    TestDevice.run(300);
    ((EditText) dialogView().findViewById(R.id.bug_report_input)).setText("Not an aloe");
    click(dialogView().findViewById(R.id.dialogLeftButton));
    assertTrue(bugReports().toString(), bugReports().toString().contains("Type=Plant scan data mistake"));
    assertTrue(bugReports().toString(), bugReports().toString().contains("Feedback=ID: Aloe vera | Not an aloe"));
  }

  @Test
  public void bottomNavigationOpensTheOtherTabsUnlessLocked() throws Exception {
    MainActivity.lockedFeatures[1] = true; // system/identifier blockTabs.categories
    CollectionActivity a = open();
    click(a.findViewById(R.id.bottomViewAllPlantse));
    assertTrue(shows(dialogView(), "Upgrade to premium to use this feature"));
    assertNull(shadowOf(a).getNextStartedActivity());
    click(dialogView().findViewById(R.id.exitButton));

    click(a.findViewById(R.id.bottomSearchf));
    assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertTrue(a.isFinishing());

    CollectionActivity b = open();
    click(b.findViewById(R.id.bottomback));
    assertNull(shadowOf(b).getNextStartedActivity());
    assertTrue(b.isFinishing());
  }
}
