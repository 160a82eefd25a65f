package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.model.InfoRow;
import app.model.PlantItem;
import app.model.PlantItem2;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import sellania.qrutils.qrview.QRView;

/** The Search screen's jobs, driven through SearchActivity on the seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {

  @Test
  public void buildsTheIndexAndListsPopularThenRecentPlants() throws Exception {
    SearchActivity a = open(new Intent(), "vi/aloe vera\n01/02/24 - 10:00:00", "vi/mentha arvensis\n03/02/24 - 10:00:00");

    assertEquals("vi/rosa chinensis", a.plantNamesById.get("rosa chinensis"));
    assertEquals("vi/rosa chinensis", a.plantNamesById.get("hoa hồng"));
    assertFalse(a.plantNamesById.containsKey("%system%"));
    assertEquals(Arrays.asList("vi/mentha arvensis", "vi/aloe vera"), a.plantCache.get("cây thuốc"));
    assertEquals(a.plantCache.get("cây thuốc"), a.plantCache.get("cây dùng làm thuốc"));

    List<String> shown = shownEntries(a);
    assertEquals(new HashSet<>(Arrays.asList("Top Nha đam", "Top Bạc hà", "Top Hoa hồng")), new HashSet<>(shown.subList(0, 3)));
    assertEquals(Arrays.asList("Recent Bạc hà", "Recent Nha đam"), shown.subList(3, 5));
    assertEquals(1f, a.resultsRecycler.getAlpha(), 0f);
    assertTrue(visibleTexts(a.resultsRecycler).contains("03/02/24 - 10:00:00"));
  }

  @Test
  public void recentHistoryKeepsAtMost15AndOneEntryPerPlant() throws Exception {
    String[] history = new String[18];
    history[0] = "vi/rosa chinensis\n01/01/23 - 10:00:00";
    for (int d = 1; d < 18; d++) history[d] = String.format("vi/nelumbo nucifera\n%02d/01/24 - 10:00:00", d);
    ActivityController<SearchActivity> c = controller(new Intent(), history);
    SearchActivity a = c.get();
    assertEquals(15, a.searchHistory.size());

    search(a, "Hoa hồng");
    c.pause();
    Set<String> stored = MainActivity.prefs.getStringSet("searchData", null);
    assertEquals(1, stored.stream().filter(e -> e.startsWith("vi/rosa chinensis\n")).count());
    assertEquals(1, a.recentList.stream().filter(p -> p.key.equals("rosa chinensis") && p.section.equals("Recent")).count());
  }

  @Test
  public void textSearchFindsExactNameAccentlessNameWordAndCategory() throws Exception {
    SearchActivity a = open(new Intent());

    search(a, "Hoa hồng");
    assertEquals(Arrays.asList("Hoa hồng"), resultNames(a));
    assertEquals("Hoa hồng", text(a, R.id.p_name));

    enter(a, "hoa huong duong");
    assertEquals(Arrays.asList("Hoa hướng dương"), resultNames(a));

    search(a, "thanh");
    assertEquals(Arrays.asList("Vạn niên thanh"), resultNames(a));

    enter(a, "Cây thuốc");
    assertEquals(Arrays.asList("Bạc hà", "Nha đam"), resultNames(a));
  }

  @Test
  public void popularEntriesThatAreNoDocumentLinksLeaveTheEmptyView() throws Exception {
    prepare();
    FirebaseFirestore.getInstance().collection("searchs").document("top_searchs")
        .set(java.util.Collections.singletonMap("vi", java.util.Collections.singletonMap("Hoa hồng", "vi/rosa chinensis")));
    SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();

    TestDevice.await(() -> a.findViewById(R.id.emptyView).getAlpha() == 1f);
    assertEquals(1f, a.findViewById(R.id.emptyView).getAlpha(), 0f);
    assertEquals(0f, a.findViewById(R.id.loading_layout).getAlpha(), 0f);
  }

  @Test
  public void textSearchRefusesOneLetterShowsNotFoundAndClearsOnRepeat() throws Exception {
    SearchActivity a = open(new Intent());

    search(a, "a");
    assertEquals("", a.pendingQuery);
    assertEquals(3, shownEntries(a).size());

    search(a, "xyz");
    TextView message = a.findViewById(R.id.message_result);
    assertEquals("\"xyz\" " + a.getString(R.string.search_not_found), message.getText().toString());
    assertEquals(1f, message.getAlpha(), 0f);
    assertEquals(0f, a.findViewById(R.id.search_loading).getAlpha(), 0f);
    assertEquals(0, a.resultsRecycler.getAdapter().getItemCount());

    search(a, "xyz");
    assertEquals("", a.searchInput.getText().toString());

    search(a, "Hoa hồng"); // the next search takes the not-found text away
    assertEquals(0f, message.getAlpha(), 0f);
    assertEquals(Arrays.asList("Hoa hồng"), resultNames(a));
  }

  @Test
  public void voiceSearchAsksForTheMicrophoneThenSearchesWhatWasSaid() throws Exception {
    SearchActivity a = open(new Intent());

    a.findViewById(R.id.arrow_back_button).performClick();
    TestDevice.run(300);
    Dialog ask = ShadowDialog.getLatestDialog();
    assertTrue(ask.isShowing());
    ask.findViewById(R.id.allow_microphone_permission_action).performClick();
    assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    TestDevice.await(() -> !ask.isShowing()); // its waiter thread goes on once the microphone is allowed
    assertFalse(ask.isShowing());
    SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
    Intent listening = shadowOf(recognizer).getLastRecognizerIntent();
    assertEquals("en", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    assertEquals(1, listening.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
    assertEquals("\ud83d\udd34 " + a.getString(R.string.global_recording), text(a, R.id.voiceStatus));

    Bundle said = new Bundle();
    said.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("nha đam")));
    shadowOf(recognizer).triggerOnResults(said);
    TestDevice.run(1500);
    assertEquals("Nha đam", a.searchInput.getText().toString());
    assertEquals(Arrays.asList("Nha đam"), resultNames(a));
    assertEquals("Nha đam", text(a, R.id.p_name));
  }

  @Test
  public void detailsSheetShowsTheRowsAndSavesToTheCollection() throws Exception {
    SearchActivity a = open(new Intent());
    search(a, "Hoa hồng");

    assertEquals(4, a.bottomSheet.getState());
    assertEquals("Hoa hồng", text(a, R.id.p_name));
    assertEquals("Rosa chinensis", text(a, R.id.p_info));
    List<String> titles = new ArrayList<>();
    for (InfoRow row : rows(a)) titles.add(row.name);
    assertEquals(Arrays.asList("Species", "Description", "Distribution map", "Toxicity", "Characteristics", "Features",
        "Uses", "Medicine", "Care", "Diseases", "Note", "Tip"), titles);
    assertEquals("green", rows(a).get(3).status);
    assertTrue(visibleTexts(a.detailsRecycler).contains("Cây bụi lâu năm, hoa nhiều màu, thơm nhẹ, nở quanh năm."));

    int before = collectionRows();
    View save = a.findViewById(R.id.collection_button);
    assertTrue(save.isShown());
    save.performClick();
    TestDevice.run(500);
    assertEquals(before + 1, collectionRows());
    assertTrue(visibleTexts(a.getWindow().getDecorView()).contains(a.getString(R.string.ResultActivity_savedDescription)));
  }

  @Test
  public void aListedPlantOpensItsSheetToSaveAndReport() throws Exception {
    SearchActivity a = open(new Intent());
    String name = shownEntries(a).get(0).substring("Top ".length());
    a.resultsRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
    TestDevice.run(500);
    assertEquals(4, a.bottomSheet.getState());
    assertEquals(name, text(a, R.id.p_name));
    assertEquals("Species", rows(a).get(0).name);

    int before = collectionRows();
    a.findViewById(R.id.collection_button).performClick();
    TestDevice.run(500);
    assertEquals(before + 1, collectionRows());
    assertTrue(visibleTexts(a.getWindow().getDecorView()).contains(a.getString(R.string.info_saved)));

    a.resultCard.performLongClick();
    TestDevice.run(300);
    AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
    ((TextView) report.findViewById(R.id.releaseNotesBugInput)).setText("Wrong picture");
    View send = report.findViewById(R.id.releaseNotesGotIt);
    assertTrue(send.isEnabled());
    send.performClick();
    TestDevice.run(500);
    assertTrue(bugReports().containsKey(TestDevice.ANDROID_ID));
  }

  @Test
  public void aRecentPlantsReportEnablesItsSendButtonOnceTheTextIsLongEnough() throws Exception {
    SearchActivity a = open(new Intent(), "vi/aloe vera\n01/02/24 - 10:00:00");
    search(a, "Hoa hồng");
    a.searchInput.setText(""); // an emptied search shows the popular and recent plants again
    TestDevice.run(500);
    a.resultRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
    TestDevice.run(500);

    a.resultCard.performLongClick();
    TestDevice.run(300);
    AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
    View send = report.findViewById(R.id.dialogLeftButton);
    assertFalse(send.isEnabled());
    ((TextView) report.findViewById(R.id.bug_report_input)).setText("Wrong name");
    assertTrue(send.isEnabled());
  }

  @Test
  public void reportingADataMistakeNeedsTextThenWritesABugReport() throws Exception {
    SearchActivity a = open(new Intent());
    search(a, "Hoa hồng");

    a.resultCard.performLongClick();
    TestDevice.run(300);
    AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
    View send = report.findViewById(R.id.releaseNotesGotIt);
    assertFalse(send.isEnabled());
    send.performClick();
    TestDevice.run(300);
    assertTrue(report.isShowing());
    assertTrue(bugReports().isEmpty());

    ((TextView) report.findViewById(R.id.releaseNotesBugInput)).setText("The flower colour is wrong");
    assertTrue(send.isEnabled());
    send.performClick();
    TestDevice.run(500);
    assertFalse(report.isShowing());
    Map<String, Object> reports = (Map<String, Object>) bugReports().get(TestDevice.ANDROID_ID);
    Map<String, Object> entry = (Map<String, Object>) reports.values().iterator().next();
    assertEquals("Plant saved data mistake", entry.get("Type"));
    assertEquals("ID: rosa chinensis | The flower colour is wrong", entry.get("Feedback"));
  }

  @Test
  public void sharesTheLinkAsQrOpensWikipediaAndShowsAbout() throws Exception {
    SearchActivity a = open(new Intent());
    search(a, "Hoa hồng");

    a.findViewById(R.id.share_button).performClick();
    TestDevice.run(300);
    Dialog qr = ShadowDialog.getLatestDialog();
    assertEquals("https://links.example/vi-rosa-chinensis", ((QRView) qr.findViewById(R.id.qr_code_view)).data);
    qr.findViewById(R.id.share_external_bt).performClick();
    Intent chooser = shadowOf(a).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Look at this plant: Hoa hồng. Share the app with friends: https://links.example/vi-rosa-chinensis",
        send.getStringExtra(Intent.EXTRA_TEXT));

    a.findViewById(R.id.more_info_button).performClick();
    Intent wiki = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, wiki.getAction());
    assertEquals("https://en.wikipedia.org/w/index.php?title=Rosa_chinensis", wiki.getDataString());

    a.findViewById(R.id.fab_home).performClick();
    TestDevice.run(300);
    String about = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_sys_det)).getText().toString();
    assertTrue(about.contains("1.5.0.1001010"));
    assertTrue(about.endsWith(TestDevice.ANDROID_ID));
  }

  @Test
  public void aPlantLinkSearchesAtOnce() throws Exception {
    // As the main screen's QR handlers start it (MainResultsListener, LabelResultListener).
    SearchActivity a = open(new Intent().putExtra("plantUri", "vi-rosa-chinensis"));

    assertEquals("Rosa chinensis", a.searchInput.getText().toString());
    assertEquals(Arrays.asList("Hoa hồng"), resultNames(a));
    assertEquals("Hoa hồng", text(a, R.id.p_name));
  }

  @Test
  public void lockedOrMissingDataShowTheNoPlantsDialog() throws Exception {
    prepare();
    MainActivity.lockedFeatures[2] = true;
    try {
      Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
      TestDevice.run(500);
      assertNoPlantsDialog();
    } finally {
      MainActivity.lockedFeatures[2] = false;
    }
    ShadowDialog.reset();

    MainActivity.prefs.edit().putBoolean("dataGet_plantDetails", false).commit();
    Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
    TestDevice.run(500);
    assertNoPlantsDialog();
  }

  @Test
  public void bottomNavigationOpensTheOtherScreensAndGoesBack() throws Exception {
    Object[][] tabs = {
        {R.id.bottomViewAllPlantse, CategoriesActivity.class},
        {R.id.bottomCollectionf, CollectionActivity.class},
        {R.id.bottomMenuf, MenuActivity.class}};
    for (Object[] tab : tabs) {
      SearchActivity a = open(new Intent());
      a.findViewById(R.id.bottomNav).findViewById((Integer) tab[0]).performClick();
      TestDevice.run(300);
      assertEquals(((Class<?>) tab[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
      assertTrue(a.isFinishing());
    }

    SearchActivity a = open(new Intent());
    a.findViewById(R.id.bottomNav).findViewById(R.id.bottomback).performClick();
    TestDevice.run(300);
    assertTrue(a.isFinishing());
  }


  // ---- helpers ----

  /** The host's part, then the program's start: the splash syncs and caches the data and opens the main screen. */
  private static Intent prepare(String... history) throws Exception {
    Intent toMain = start(new Intent(Intent.ACTION_MAIN));
    MainActivity.prefs.edit().putStringSet("searchData", new HashSet<>(Arrays.asList(history))).commit();
    return toMain;
  }

  private static Intent start(Intent launch) throws Exception {
    TestDevice.prepare();
    MainActivity.prefs = null;
    MainActivity.collectionDatabase = null;
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    TestDevice.await(splash::isFinishing); // the first-run sync runs on its own thread
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    return next;
  }

  private static ActivityController<SearchActivity> controller(Intent intent, String... history) throws Exception {
    prepare(history);
    ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, intent).setup();
    TestDevice.await(() -> c.get().resultsRecycler.getAdapter() != null); // the popular and recent plants, or a plant link's results
    return c;
  }

  private static SearchActivity open(Intent intent, String... history) throws Exception {
    return controller(intent, history).get();
  }

  private static void search(SearchActivity a, String query) throws Exception {
    a.searchInput.setText(query);
    Object shown = a.resultsRecycler.getAdapter();
    a.findViewById(R.id.go_button).performClick();
    answered(a, query, shown);
  }

  private static void enter(SearchActivity a, String query) throws Exception {
    a.searchInput.setText(query);
    Object shown = a.resultsRecycler.getAdapter();
    a.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    answered(a, query, shown);
  }

  /** A search that started (not refused, nor a repeat that clears the field) is answered by a new results list, empty when nothing is found. */
  private static void answered(SearchActivity a, String query, Object shown) throws Exception {
    if (query.equals(a.pendingQuery) && query.equals(a.searchInput.getText().toString())) {
      TestDevice.await(() -> a.resultsRecycler.getAdapter() != shown);
    }
  }

  /** The plant names in the results list, in the order shown. */
  private static List<String> resultNames(SearchActivity a) {
    List<String> names = new ArrayList<>();
    for (Object item : ((app.model.ResultCardAdapter) a.resultsRecycler.getAdapter()).items) names.add(((PlantItem) item).name);
    return names;
  }

  /** "section name" of each entry of the popular/recent list, in the order shown. */
  private static List<String> shownEntries(SearchActivity a) {
    List<String> entries = new ArrayList<>();
    for (Object item : ((app.model.ResultCardAdapter) a.resultsRecycler.getAdapter()).items) {
      entries.add(((PlantItem2) item).section + " " + ((PlantItem2) item).plantName);
    }
    return entries;
  }

  private static List<InfoRow> rows(SearchActivity a) {
    List<InfoRow> rows = new ArrayList<>();
    for (int i = 0; i < a.plantListAdapter.getItemCount(); i++) rows.add((InfoRow) a.plantListAdapter.items.get(i));
    return rows;
  }

  private static String text(SearchActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static List<String> visibleTexts(View v) {
    List<String> out = new ArrayList<>();
    if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) return out;
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(visibleTexts(((ViewGroup) v).getChildAt(i)));
    return out;
  }

  private static int collectionRows() {
    try (Cursor c = MainActivity.collectionDatabase.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM collection_table", null)) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }

  private static Map<String, Object> bugReports() {
    return FirebaseFirestore.standInDocuments("system").get("bug_reports");
  }

  /** The latest dialog with a title (the translation notice may show over it). */
  private static void assertNoPlantsDialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    Dialog dialog = null;
    for (Dialog d : shown) if (d.findViewById(R.id.content_title) != null) dialog = d;
    assertTrue(dialog.isShowing());
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_plants_here_title),
        ((TextView) dialog.findViewById(R.id.content_title)).getText().toString());
  }

}
