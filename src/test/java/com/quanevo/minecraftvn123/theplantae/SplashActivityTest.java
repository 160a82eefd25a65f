package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  /**
   * Lets the app run until the splash leaves (it starts the next screen and finishes), then the screen it started.
   * Waiting for the splash itself, not for any started screen, keeps another test's leftover threads out.
   */
  private static Intent nextStarted(Activity activity) throws InterruptedException {
    TestDevice.await(activity::isFinishing);
    return activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
  }

  @Test
  public void firstRunSyncsTheDatabaseThenOpensMain() throws Exception {
    TestDevice.prepare();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

    Intent next = nextStarted(splash);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    SharedPreferences prefs = splash.getSharedPreferences("DATA", 0);
    assertTrue(prefs.getLong("dataLink_ClientUpdate", 0) > 0);
    assertTrue(prefs.getBoolean("dataGet_plantDetails", false));
    assertTrue(prefs.getBoolean("dataGet_categories", false));
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    TestDevice.await(() -> db.document("searchs/top_searchs").get(Source.CACHE).isSuccessful()); // read last, on the plant details' thread
    Task<QuerySnapshot> plants = db.collection("vi").get(Source.CACHE);
    assertTrue(plants.getResult().size() >= 6);
    assertFalse(db.collection("categories/herbs/vi").get(Source.CACHE).getResult().isEmpty());
    Task<DocumentSnapshot> identifier = db.document("system/identifier").get(Source.CACHE);
    assertNotNull(identifier.getResult().getString("api_server"));
    assertTrue(db.document("searchs/top_searchs").get(Source.CACHE).getResult().exists());
  }

  @Test
  public void syncThatCannotReachTheServerShowsServerBusy() throws Exception {
    TestDevice.prepare();
    FirebaseFirestore.standInServerReachable(false);
    TimeZone deviceZone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
    SplashActivity splash;
    try {
      splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the splash's own end (1.5 s) comes first
      TestDevice.await(() -> ShadowDialog.getLatestDialog() != null); // then the sync's retries fail
    } finally {
      TimeZone.setDefault(deviceZone);
    }

    AlertDialog busy = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(busy.isShowing());
    String message = ((TextView) busy.findViewById(R.id.bug_report_message)).getText().toString();
    assertTrue(message, TestDevice.showsTimeLeftUntil23InLosAngeles(message, splash.getString(2131952139)));
    TestDevice.run(3000);
    assertFalse(splash.isFinishing()); // the splash holds behind the dialog
    assertEquals(0, splash.getSharedPreferences("DATA", 0).getLong("dataLink_ClientUpdate", 0));
  }

  @Test
  public void serverBusyAlsoHoldsTheSplashWhenTheSyncFailsBeforeTheSplashEnds() throws Exception {
    TestDevice.prepare();
    FirebaseFirestore.standInServerReachable(false);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    for (int i = 0; i < 6000 && ShadowDialog.getLatestDialog() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle(); // no looper time passes: the retries fail at once
      Thread.sleep(5);
    }
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    TestDevice.run(3000); // the splash's own end (1.5 s) comes and goes
    assertFalse(splash.isFinishing());
  }

  @Test
  public void anExpiredOfflineModeIsStoredSoTheAppGoesOnline() throws Exception {
    TestDevice.prepare();
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0);
    prefs.edit().putString("offlineMode", "[01/01/24] true").putInt("offlineMode_interval", 1).commit();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

    assertEquals("[" + new SimpleDateFormat("dd/MM/yy").format(new Date()) + "] false", prefs.getString("offlineMode", null));
    assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
  }

  @Test
  public void theStartErrorReportEnablesSendOnceTheTextIsLongEnough() throws Exception {
    TestDevice.prepare();
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null); // the set-up fails
    Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_sheet).performClick(); // report

    Dialog report = ShadowDialog.getLatestDialog();
    View send = report.findViewById(R.id.send_button);
    assertFalse(send.isEnabled());
    ((EditText) report.findViewById(R.id.review_field)).setText("It stops at the start");
    assertTrue(send.isEnabled());
  }

  @Test
  public void searchLinkOpensTheSearchWithItsQuery() throws Exception {
    TestDevice.prepare();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://theplantae.links.example/vi-rosa-chinensis"));
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();

    Intent main = nextStarted(splash);
    assertEquals("search", main.getStringExtra("openShortcut"));
    assertEquals("vi-rosa-chinensis", main.getStringExtra("plantUri"));
    MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    Intent search = shadowOf(mainScreen).getNextStartedActivity();
    while (search != null && search.getComponent() == null) search = shadowOf(mainScreen).getNextStartedActivity(); // the camera permission request
    assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    assertEquals("vi-rosa-chinensis", search.getStringExtra("plantUri")); // SearchActivity searches "Rosa chinensis"
  }

  @Test
  public void sharedImageReachesTheMainScreen() throws Exception {
    TestDevice.prepare();
    Uri image = Uri.parse("content://media/external/images/media/7");
    Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, share).setup().get();

    Intent main = nextStarted(splash);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertEquals(image.toString(), main.getStringExtra("imageUri"));
  }

  @Test
  public void previousCrashShowsTheFeedbackSheetThatWritesABugReport() throws Exception {
    TestDevice.prepare();
    System.setProperty("crashlytics.didCrash", "true");
    SplashActivity splash;
    try {
      splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    } finally {
      System.clearProperty("crashlytics.didCrash");
    }
    SharedPreferences prefs = splash.getSharedPreferences("DATA", 0);
    TestDevice.await(() -> prefs.getLong("dataLink_ClientUpdate", 0) > 0); // the first-run sync ends
    TestDevice.run(2000); // and the splash's time runs out
    assertFalse(splash.isFinishing()); // the sheet keeps the splash
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet.isShowing());
    Button submit = sheet.findViewById(R.id.btn_right_sheet);
    assertFalse(submit.isEnabled());
    ((EditText) sheet.findViewById(R.id.bug_report_result)).setText("It closed when I opened the camera");
    assertTrue(submit.isEnabled());
    submit.performClick();
    TestDevice.run(500);

    Map<String, Object> reports = FirebaseFirestore.standInDocuments("system").get("bug_reports");
    Map<String, Map<String, Object>> mine = (Map<String, Map<String, Object>>) reports.get(TestDevice.ANDROID_ID);
    Map<String, Object> report = mine.values().iterator().next();
    assertEquals("App crashed feedback", report.get("Type"));
    assertEquals("It closed when I opened the camera", report.get("Feedback"));
    assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
  }
}
