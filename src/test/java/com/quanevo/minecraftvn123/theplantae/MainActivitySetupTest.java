package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.android.billingclient.api.StandInStore;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's start-up jobs: remote configuration, offline mode, the block list and the error dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivitySetupTest {

  // ---- the program's hand-over from Splash (shared with MainActivityUserTest) ----

  /** A fresh process after Splash: MainActivity.init and the prefs Splash writes (seed edits first, through seed()). */
  static void afterSplash() {
    MainActivity.prefs = null;
    MainActivity.collectionDatabase = null;
    Arrays.fill(MainActivity.lockedFeatures, false);
    StandInStore.reset();
    MainActivity.init(RuntimeEnvironment.getApplication());
    String images = "http://127.0.0.1:" + Integer.getInteger("storage.port", 8081) + "/img/";
    MainActivity.prefs.edit().putFloat("starsRated", 3).putLong("dataLink_ClientUpdate", new Date().getTime())
        .putString("dataLink_Tips_scan", "[\"" + images + "e0f2f1.png\",\"" + images + "263238.png\"]").apply();
  }

  /** Starts MainActivity as SearchOpener does and lets it load. */
  static MainActivity startMain() throws InterruptedException {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    TestDevice.run(1500);
    return main;
  }

  /** Reloads the Firestore stand-in from the default seed with the given fields merged into one document. */
  static void seed(String document, String fieldsJson) throws Exception {
    JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/firestore.json")), StandardCharsets.UTF_8));
    JSONObject fields = new JSONObject(fieldsJson);
    JSONObject doc = all.optJSONObject(document) != null ? all.getJSONObject(document) : new JSONObject();
    for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
      String key = it.next();
      doc.put(key, fields.get(key));
    }
    all.put(document, doc);
    File file = File.createTempFile("seed", ".json");
    file.deleteOnExit();
    Files.write(file.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    FirebaseFirestore.resetStandIn(file.getPath());
  }

  static Map<String, Object> stored(String document) {
    return FirebaseFirestore.standInDocuments("system").get(document);
  }

  static View dialogView(int id) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
  }

  static String dialogText(int id) {
    View view = dialogView(id);
    return view == null ? null : ((TextView) view).getText().toString();
  }

  /** The next activity the screen started (the camera's permission request is the system's, not a screen). */
  static Intent nextStarted(Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    while (intent != null && intent.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
      intent = shadowOf(activity).getNextStartedActivity();
    }
    return intent;
  }

  /** Picks an image of one colour through the gallery button, as a user does, and waits until the result is done. */
  static void pickImage(MainActivity main, String colour, BooleanSupplier done) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick-" + colour.substring(1) + ".png");
    Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.parseColor(colour));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    main.findViewById(R.id.fabGallery).performClick();
    Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
    shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    TestDevice.await(done); // identified on the app's threads through the API stand-in
    TestDevice.run(300);
  }

  static String androidId() {
    return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  // ---- remote configuration (ResultHandler 7) ----

  @Test
  public void remoteConfigurationSetsLimitsAndTurnsOfflineModeOn() throws Exception {
    TestDevice.prepare();
    seed("system/identifier", "{\"scanLimit\":7,\"minAccuracy\":25,\"offlineMode\":true,\"offlineMode_interval\":3}");
    afterSplash();
    MainActivity main = startMain();

    assertEquals("k1", main.apiKey);
    assertEquals(25, main.minAccuracy);
    assertEquals("/7", ((TextView) main.findViewById(R.id.scan_limit_text)).getText().toString());
    String today = new SimpleDateFormat("dd/MM/yy").format(new Date());
    assertEquals("[" + today + "] true", MainActivity.prefs.getString("offlineMode", ""));
    assertEquals(3, MainActivity.prefs.getInt("offlineMode_interval", 0));
  }

  @Test
  public void forceStopShowsTheServiceStoppedDialog() throws Exception {
    TestDevice.prepare();
    seed("system/identifier", "{\"forceStop\":true}");
    afterSplash();
    MainActivity main = startMain();

    assertTrue(main.forceStopped);
    assertEquals("non", main.scanState);
    assertEquals(main.getString(2131952026), dialogText(2131362070));
    assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    dialogView(2131362067).performClick(); // its only button ends the stopped app
    assertTrue(main.isFinishing());
  }

  @Test
  public void unreadableConfigurationOffersRetryThroughSplash() throws Exception {
    TestDevice.prepare();
    afterSplash();
    // an earlier run left offline mode on, and nothing is in the cache: the CACHE reads fail
    MainActivity.prefs.edit().putString("offlineMode", "[01/01/26] true").apply();
    TimeZone deviceZone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
    MainActivity main;
    try {
      main = startMain();
    } finally {
      TimeZone.setDefault(deviceZone);
    }

    assertTrue(main.forceStopped);
    assertEquals(main.getString(R.string.server_unable1), dialogText(R.id.title));
    String message = dialogText(R.id.msgAlert);
    assertTrue(message, message.startsWith(main.getString(R.string.server_unable2) + "\n"));
    assertTrue(message, TestDevice.showsTimeLeftUntil23InLosAngeles(message, main.getString(R.string.try_again_in)));
    dialogView(R.id.secondButton).performClick(); // Retry
    TestDevice.run(300);
    Intent restart = nextStarted(main);
    assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    assertTrue(main.isFinishing());
  }

  @Test
  public void aLockedTabOfTheBottomNavigationShowsTheLostConnectionDialog() throws Exception {
    TestDevice.prepare();
    seed("system/identifier", "{\"blockTabs\":{\"collection\":true,\"categories\":false,\"search\":false}}");
    afterSplash();
    MainActivity main = startMain();
    assertTrue(MainActivity.lockedFeatures[0]);

    // on the main screen the locked Collection tab answers with the lost-connection dialog
    main.bottomNavigation.setSelectedItemId(R.id.nav_collection);
    TestDevice.run(300);
    assertNull(nextStarted(main));
    assertEquals(main.getString(R.string.t_lost_connection), dialogText(R.id.dialogTitle));
  }

  // ---- the block list ----

  @Test
  public void aListedDeviceGetsTheExitOnlyBlockedDialogButDonorsAreSkipped() throws Exception {
    TestDevice.prepare();
    seed("system/blacklist", "{\"" + TestDevice.ANDROID_ID + "\":true}");
    afterSplash();
    MainActivity.prefs.edit().putBoolean("hasDonated", true).apply();
    MainActivity donor = startMain();
    assertFalse(donor.deviceBlocked);

    afterSplash();
    MainActivity.prefs.edit().remove("hasDonated").apply();
    MainActivity main = startMain();
    assertTrue(main.deviceBlocked);
    assertEquals("non", main.inputMode);
    assertEquals(main.getString(R.string.your_device_is_blocked), dialogText(R.id.content_title));
    assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    dialogView(R.id.content_cancel).performClick(); // exit
    assertTrue(main.isFinishing());
  }

  @Test
  public void theFiftiethNotAPlantResultWritesTheDeviceToTheBlockList() throws Exception {
    TestDevice.prepare();
    afterSplash();
    MainActivity.prefs.edit().putInt("ready_ban", 49).apply();
    MainActivity main = startMain();

    pickImage(main, "#808080", () -> main.deviceBlocked); // grey: not a plant

    assertEquals(Boolean.TRUE, stored("blacklist").get(TestDevice.ANDROID_ID));
    assertEquals(5, MainActivity.prefs.getInt("ready_ban", 0));
    assertTrue(main.blocked);
    assertTrue(main.deviceBlocked); // the block-list listener answers to the new entry
    assertEquals(main.getString(R.string.your_device_is_blocked), dialogText(R.id.content_title));
  }

  // ---- error dialogs ----

  @Test
  public void aBrokenConfigurationShowsTheErrorDialogWhoseReportRestartsThroughSplash() throws Exception {
    TestDevice.prepare();
    seed("system/identifier", "{\"apiKey_v2_all\":\"not a list\"}");
    afterSplash();
    MainActivity main = startMain();

    assertEquals(main.getString(2131951941), dialogText(2131362070));
    dialogView(2131362065).performClick(); // report
    TestDevice.run(300);
    EditText description = (EditText) dialogView(R.id.bug_report_description);
    description.setText("The scanner does not start");
    assertTrue(dialogView(R.id.bug_report_submit_cancel0).isEnabled());
    dialogView(R.id.bug_report_submit_cancel0).performClick();
    TestDevice.run(500);

    Intent restart = nextStarted(main);
    assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    Map<String, Object> reports = (Map<String, Object>) stored("bug_reports").get(TestDevice.ANDROID_ID);
    assertNotNull(reports);
    Map<String, Object> report = (Map<String, Object>) reports.values().iterator().next();
    assertTrue(report.get("Feedback").toString().contains("The scanner does not start"));
  }

  @Test
  public void theErrorDialogsOwnLogIsWrittenAsTheAppRestarts() throws Exception {
    TestDevice.prepare();
    seed("system/identifier", "{\"apiKey_v2_all\":\"not a list\"}");
    afterSplash();
    MainActivity main = startMain();

    dialogView(2131362065).performClick(); // report
    TestDevice.run(300);
    dialogView(R.id.bug_report_submit).performClick(); // send the error's log without a description
    TestDevice.run(500);

    assertEquals(SplashActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    Map<String, Object> reports = (Map<String, Object>) stored("bug_reports").get(TestDevice.ANDROID_ID);
    assertNotNull(reports);
    assertEquals("App error auto log", ((Map<String, Object>) reports.values().iterator().next()).get("Type"));
  }
}
