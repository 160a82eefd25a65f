package com.quanevo.minecraftvn123.theplantae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric, its host here (run with mvn -q test -Dtest=Start; plain mvn test skips
 * it). It does the host's part: starts the stand-in servers on 127.0.0.1, launches the manifest's launcher
 * activity, lets the main looper run, follows each activity the app starts, prints each screen's visible texts
 * (and those of a dialog it shows) and saves a screenshot of each to target/screens/ when Robolectric's NATIVE
 * graphics is on (-Drobolectric.graphicsMode=NATIVE).
 *
 * <p>When the app asks for runtime permissions (the camera view asks on the main screen), the host answers as a
 * user allowing them: they are granted and the app gets the answer back on the same screen.
 *
 * <p>-Dimage=PATH: on the main screen, the host taps the gallery button and answers the picker with that image
 * file, then prints the result sheet (its page and all its rows). Under Robolectric the camera view cannot
 * deliver a picture (it finds no camera device), so an image is identified through the picker; that path has
 * the QR check and the identification, not the camera picture's size, screenshot and labeling checks.
 * -Dimage=PATH;PATH...: each in turn, the result sheet swiped down (a screen) before the next pick.
 *
 * <p>-Dtaps=ID,ID...: where the app stops on a screen, the host taps the view of the next id there (as a user
 * would) and follows what the app does, e.g. -Dtaps=nav_settings,scan_health_scanner_button opens Menu, then (its premium entry) Purchase,
 * and -Dtaps=nav_search opens Search. A view not shown is not tapped (a user cannot reach it); a tap that starts
 * nothing prints the screen again (and its screenshot, -tapN-ID). The id "screen" taps the middle of the screen, as a
 * user taps through a first-run tour's overlay. An id that a list repeats in its rows taps the first shown
 * one (e.g. row_action_button, the result sheet's first row button); a name that is no id taps the shown button with
 * that text, in the dialog on top first.
 * -Dlaunches=N: the user opened the app N times before (the splash, the main screen, closed each time).
 * -Dsearch=WORD;WORD: on Search, types each word and taps the search button (a screen after each).
 * -Dgroup=N: on Categories, opens the N-th group (from 0) and its first plant; the taps go on from there.
 * -Dscreen=NAME: starts that exported screen instead of the launcher, as another app opens it (GalleryChooseActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
  private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
  private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

  @Test
  public void start() throws Exception {
    TestDevice.prepare();
    // A first launch: the camera and the location are not allowed yet (the main screen's prompt asks for them).
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION);
    String image = System.getProperty("image");
    ArrayDeque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
    taps.remove("");
    for (int i = 0; i < Integer.getInteger("launches", 0); i++) { // the user opened the app before: the splash, then the main screen, closed
      ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
      Intent main = await(splash);
      splash.pause().stop().destroy();
      ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, main).setup();
      settle(1000);
      opened.pause().stop().destroy();
    }
    Intent intent = new Intent(Intent.ACTION_MAIN);
    Class<? extends Activity> screen = System.getProperty("screen") == null ? SplashActivity.class // else an exported screen, as another app opens it
        : Class.forName(Start.class.getPackage().getName() + "." + System.getProperty("screen")).asSubclass(Activity.class);
    int tapped = 0;
    for (int step = 0; screen != null && step < 8; step++) {
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
      Activity activity = controller.get();
      Intent next = await(controller);
      show(activity, step + "-" + activity.getClass().getSimpleName());
      String[] images = image == null ? new String[0] : image.split(";");
      for (int i = 0; next == null && i < images.length && (activity instanceof MainActivity || activity instanceof GalleryChooseActivity); i++) {
        if (i > 0 && activity instanceof MainActivity) { // the user swipes the result sheet down before picking the next image
          ((MainActivity) activity).bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
          settle(1000);
          show(activity, step + "-" + activity.getClass().getSimpleName() + "-image" + i + "-closed");
        }
        pick(activity, new File(images[i]));
        image = null;
        next = await(controller);
        show(activity, step + "-" + activity.getClass().getSimpleName() + "-image" + (images.length > 1 ? i + 1 : ""));
        if (activity instanceof MainActivity) printSheet((MainActivity) activity);
      }
      if (next == null) use(activity, step + "-" + activity.getClass().getSimpleName());
      while (next == null && !taps.isEmpty()) {
        String name = taps.poll();
        View view = name.equals("screen") ? activity.getWindow().getDecorView() // the user taps the screen's middle (a tour's overlay)
            : shown(activity, name);
        System.out.println("tap: " + name + (view == null ? " (not on this screen)" : view.isShown() ? "" : " (not shown)"));
        if (view == null) break;
        if (!view.isShown()) continue;
        if (view == activity.getWindow().getDecorView()) touchMiddle(view);
        else view.performClick();
        next = await(controller);
        if (next == null) show(activity, step + "-" + activity.getClass().getSimpleName() + "-tap" + (++tapped) + "-" + name);
      }
      if (next == null || next.getComponent() == null) {
        if (next != null) System.out.println("started: " + next);
        break;
      }
      System.out.println("started: " + next.getComponent().getClassName());
      screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      intent = next;
    }
  }

  /** Lets the app run until it starts another activity (about 20 s of its time and 10 s of real time at most); answers permission requests. */
  private static Intent await(ActivityController<? extends Activity> controller) throws InterruptedException {
    Activity activity = controller.get();
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null && REQUEST_PERMISSIONS.equals(next.getAction())) {
        allow(controller, next);
      } else if (next != null) {
        return next;
      }
    }
    return null;
  }

  /** The user allows the asked permissions: they are granted, and the app gets the answer back on the same screen. */
  private static void allow(ActivityController<? extends Activity> controller, Intent request) {
    Activity activity = controller.get();
    String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
    System.out.println("permission request: " + Arrays.toString(names) + " -> allowed");
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    shadowOf(activity).getNextStartedActivityForResult(); // the request, answered here
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
    int[] granted = new int[names.length];
    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
    controller.pause();
    activity.onRequestPermissionsResult(asked == null ? 0 : asked.requestCode, names, granted);
    controller.resume();
  }

  /** The user's steps on the reached screen (-Dsearch, -Dgroup). */
  private static void use(Activity activity, String name) throws InterruptedException {
    int shown = 0;
    if (activity instanceof SearchActivity && System.getProperty("search") != null) {
      for (String word : System.getProperty("search").split(";")) {
        System.out.println("search: " + word);
        ((SearchActivity) activity).searchInput.setText(word);
        activity.findViewById(R.id.go_button).performClick();
        settle(2000);
        show(activity, name + "-" + (++shown));
      }
    }
    if (activity instanceof CategoriesActivity && System.getProperty("group") != null) {
      RecyclerView list = ((CategoriesActivity) activity).categoryList;
      list.getChildAt(Integer.parseInt(System.getProperty("group"))).findViewById(R.id.card_item).performClick();
      settle(1500);
      show(activity, name + "-" + (++shown));
      list.getChildAt(0).findViewById(R.id.card).performClick();
      settle(1500);
      show(activity, name + "-" + (++shown));
    }
  }

  /** A real touch at the middle of the view: what is drawn on top there takes it. */
  private static void touchMiddle(View root) {
    long t = SystemClock.uptimeMillis();
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, 0));
  }

  /** Lets the app run for about the given time of its own and a fifth of it in real time. */
  private static void settle(long millis) throws InterruptedException {
    for (long t = 0; t < millis; t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  /** The gallery button, then the picker's answer with the image file. */
  private static void pick(Activity activity, File image) {
    System.out.println("gallery: " + image.getAbsolutePath());
    activity.findViewById(activity instanceof MainActivity ? R.id.fabGallery : R.id.gallery_button).performClick();
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    while (picker != null && !Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction())) {
      picker = shadowOf(activity).getNextStartedActivityForResult();
    }
    shadowOf(activity).getNextStartedActivity(); // the picker itself, answered here
    if (picker == null) {
      System.out.println("(the gallery picker was not launched)");
      return;
    }
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
  }

  /**
   * The first shown view of the id (a list's rows repeat their ids), else the first one; a name that is no id is a
   * button's text. The dialog on top is looked at first.
   */
  private static View shown(Activity activity, String name) {
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    Dialog dialog = showing();
    ArrayDeque<View> views = new ArrayDeque<>();
    if (dialog != null) views.add(dialog.getWindow().getDecorView());
    views.add(activity.getWindow().getDecorView());
    while (!views.isEmpty()) {
      View view = views.poll();
      if (view.isShown() && (id != 0 ? view.getId() == id : view instanceof TextView && ((TextView) view).getText().toString().equals(name))) return view;
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
    }
    return id == 0 ? null : activity.findViewById(id);
  }

  /** The result sheet: the pager's page and every row of the list (scrolled to each). */
  private static void printSheet(MainActivity activity) {
    System.out.println("== result sheet");
    View page = activity.resultPager.findViewById(R.id.nameKey);
    if (page != null) printTexts((View) page.getParent());
    RecyclerView list = activity.plantList;
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
      list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
      RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
      if (row != null) {
        System.out.println("  -- row " + i);
        printTexts(row.itemView);
      }
    }
    list.scrollToPosition(0); // back at the top, as the user sees the sheet
    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
  }

  private static void show(Activity activity, String name) {
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + activity.getClass().getSimpleName());
    printTexts(root);
    Dialog dialog = showing();
    if (dialog != null) {
      System.out.println("== dialog");
      printTexts(dialog.getWindow().getDecorView());
    }
    screenshot(root, name);
    if (dialog != null) screenshot(dialog.getWindow().getDecorView(), name + "-dialog");
  }

  /** The dialog on top: the latest shown that still shows (closing one shows the one under it again). */
  private static Dialog showing() {
    Dialog top = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) top = dialog;
    return top;
  }

  private static void screenshot(View root, String name) {
    if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
      System.out.println("(no screenshot: run with -Drobolectric.graphicsMode=NATIVE where its native library loads)");
      return;
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File(dir, name + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      System.out.println("screenshot: " + file);
    } catch (Exception e) {
      System.out.println("no screenshot: " + e);
    }
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
  }
}
