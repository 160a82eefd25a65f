package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  /** Runs the looper until the activity starts another one (at most about 15 s of looper time). */
  private static Intent nextStarted(Activity activity) throws InterruptedException {
    for (int i = 0; i < 150; i++) {
      TestDevice.run(100);
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) return next;
    }
    return null;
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
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

    Intent next = nextStarted(splash);
    AlertDialog busy = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(busy.isShowing());
    TextView message = busy.findViewById(R.id.bug_report_message);
    assertTrue(message.getText().toString(), message.getText().toString().contains(splash.getString(2131952139)));
    assertNull(next);
    assertEquals(0, splash.getSharedPreferences("DATA", 0).getLong("dataLink_ClientUpdate", 0));
  }

  @Test
  public void serverBusyAlsoHoldsTheSplashWhenTheSyncFailsBeforeTheSplashEnds() throws Exception {
    TestDevice.prepare();
    FirebaseFirestore.standInServerReachable(false);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle(); // no looper time passes: the retries fail at once
      Thread.sleep(5);
    }
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    TestDevice.run(3000); // the splash's own end (1.5 s) comes and goes
    assertNull(shadowOf(splash).getNextStartedActivity());
  }
}
