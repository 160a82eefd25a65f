package com.quanevo.minecraftvn123.theplantae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start under Robolectric, its host here (run with mvn -q test -Dtest=Start; plain mvn test skips
 * it). It does the host's part: starts the stand-in servers on 127.0.0.1, launches the manifest's launcher
 * activity, lets the main looper run, follows each activity the app starts, prints each screen's visible texts
 * and saves a screenshot of each to target/screens/ when Robolectric's NATIVE graphics is on
 * (-Drobolectric.graphicsMode=NATIVE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
  @Test
  public void start() throws Exception {
    TestDevice.prepare();
    Intent intent = new Intent(Intent.ACTION_MAIN);
    Class<? extends Activity> screen = SplashActivity.class;
    for (int step = 0; screen != null && step < 8; step++) {
      Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
      Intent next = null;
      for (int i = 0; i < 200 && next == null; i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        next = shadowOf(activity).getNextStartedActivity();
      }
      show(activity, step);
      if (next == null || next.getComponent() == null) {
        if (next != null) System.out.println("started: " + next);
        break;
      }
      System.out.println("started: " + next.getComponent().getClassName());
      screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      intent = next;
    }
  }

  private static void show(Activity activity, int step) {
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + activity.getClass().getSimpleName());
    printTexts(root);
    if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
      System.out.println("(no screenshot: run with -Drobolectric.graphicsMode=NATIVE where its native library loads)");
      return;
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      System.out.println("screenshot: " + file);
    } catch (Exception e) {
      System.out.println("no screenshot: " + e);
    }
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
  }
}
