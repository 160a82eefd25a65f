package com.quanevo.minecraftvn123.theplantae;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** The host's part for tests: a device id, the stand-in servers and a fresh seed. */
public final class TestDevice {
  public static final String ANDROID_ID = "5f3a9c1e7b2d4a60";

  private TestDevice() {}

  /** Call first in each test (or its @Before). */
  public static void prepare() {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    FirebaseFirestore.resetStandIn(null);
    standin.IdentificationServer.start();
    // The user allowed the camera and the location on an earlier launch (the main screen's prompt otherwise waits for them).
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * Lets the main looper and the app's background threads run until done holds (at most 3000 rounds of 50 ms of
   * looper time and 10 ms of real time, so a slow or loaded machine only takes longer). Work on the app's own
   * threads is waited for this way, not for a fixed time.
   */
  public static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  /**
   * Whether a "server busy" message ends with "label: HH:mm." giving the time left until 23:00 in Los Angeles
   * (as now or a minute ago), which the app shows in hours and minutes whatever the device's zone.
   */
  public static boolean showsTimeLeftUntil23InLosAngeles(String message, String label) {
    Calendar deadline = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
    deadline.set(Calendar.HOUR_OF_DAY, 23);
    deadline.set(Calendar.MINUTE, 0);
    deadline.set(Calendar.SECOND, 0);
    deadline.set(Calendar.MILLISECOND, 0);
    SimpleDateFormat hoursAndMinutes = new SimpleDateFormat("HH:mm");
    hoursAndMinutes.setTimeZone(TimeZone.getTimeZone("UTC"));
    long left = deadline.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
    return message.endsWith("\n" + label + ": " + hoursAndMinutes.format(left) + ".")
        || message.endsWith("\n" + label + ": " + hoursAndMinutes.format(left + 60_000) + ".");
  }

  /** Lets the main looper and the app's background threads run for about the given time. */
  public static void run(long millis) throws InterruptedException {
    for (long t = 0; t < millis; t += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }
}
