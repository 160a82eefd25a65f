package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.zxing.BarcodeFormat;
import com.otaliastudios.cameraview.CameraHost;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * "Identify a plant" on the main screen, driven as the app joins it: MainActivity started with the Intent the splash
 * screen uses, the gallery button, the picker's answer, the result sheet and the bottom navigation. Images are real
 * PNG files of plain colours: the identification API stand-in ranks the seed plants by the mean colour.
 *
 * <p>The camera cannot take a picture under Robolectric (the camera view finds no camera device): the host's part,
 * CameraHost, hands the camera view a taken picture for its own checks (ImageProcessor: at least 300 x 300, no
 * screenshot, then QR code and labeling). A picked image goes, as in the app, straight to the identification, with its
 * own QR check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityIdentifyTest {
  private static final int ROSE = 0xc62828;
  private static final int SUNFLOWER = 0xf9a825;
  private static final int GREY = 0x808080;
  private static final int BLUE = 0x1565c0;

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void pickedImagesAreIdentifiedAndHidingTheSheetSavesTheScan() throws Exception {
    TestDevice.prepare();
    MainActivity activity = open();

    pick(activity, image(400, 400, ROSE));
    TestDevice.await(() -> rows(activity).contains("Cắt tỉa cành già sau mỗi đợt hoa"));
    assertEquals("Hoa hồng", page(activity).get(0));
    assertTrue(page(activity).get(1), page(activity).get(1).matches("Rosa chinensis \\(Found \\d+%\\)"));
    List<String> rows = rows(activity);
    assertTrue(rows.toString(), rows.contains("Thân có gai\nLá kép lông chim, mép có răng cưa"));
    assertTrue(rows.toString(), rows.contains("Cắt tỉa cành già sau mỗi đợt hoa"));

    int saved = MainActivity.collectionDatabase.getCollectionCount();
    activity.findViewById(R.id.clearWrap).performClick();
    TestDevice.run(500);
    assertEquals(saved + 1, MainActivity.collectionDatabase.getCollectionCount());

    pick(activity, image(400, 400, SUNFLOWER));
    TestDevice.await(() -> page(activity).get(1).startsWith("Helianthus"));
    assertEquals("Hoa hướng dương", page(activity).get(0));
    assertTrue(page(activity).get(1), page(activity).get(1).startsWith("Helianthus annuus (Found "));
  }

  @Test
  public void anImageTheApiCallsNotAPlantShowsScanDisabled() throws Exception {
    TestDevice.prepare();
    MainActivity activity = open();

    pick(activity, image(400, 400, GREY)); // grey is no plant colour
    TestDevice.await(() -> text(activity, R.id.stub_des).length() > 0);
    assertEquals(activity.getString(R.string.title_oops_structure), page(activity).get(0));
    assertEquals(activity.getString(R.string.scan_is_disable), text(activity, R.id.stub_des));
    assertEquals(1, MainActivity.prefs.getInt("ready_ban", 0));
  }

  @Test
  public void aPickedPlantQrLinkOpensSearch() throws Exception {
    TestDevice.prepare();
    MainActivity activity = open();

    pick(activity, qr("https://plants.example/App-ThePlantae/vi-rosa-chinensis"));
    TestDevice.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent search = shadowOf(activity).getNextStartedActivity();
    assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    assertEquals("vi-rosa-chinensis", search.getStringExtra("plantUri"));
  }

  @Test
  public void aPickedQrOfPlainTextIsIdentifiedAsAnImage() throws Exception {
    TestDevice.prepare();
    MainActivity activity = open();

    pick(activity, qr("Rosa chinensis")); // a code that is no link
    TestDevice.await(() -> text(activity, R.id.stub_des).length() > 0);
    assertEquals(activity.getString(R.string.scan_is_disable), text(activity, R.id.stub_des)); // black and white: no plant
    assertNull(shadowOf(activity).peekNextStartedActivity());
  }

  @Test
  public void aFailingV1FallsBackToV2() throws Exception {
    TestDevice.prepare();
    // the v1 server refuses the key (401); the seed allows the fallback (fallback_error_api_v2)
    FirebaseFirestore.getInstance().collection("system").document("identifier")
        .set(Collections.singletonMap("apiKey", "revoked"), SetOptions.merge());
    TestDevice.run(200);
    MainActivity activity = open();

    pick(activity, image(400, 400, ROSE));
    TestDevice.await(() -> page(activity).get(1).startsWith("Rosa"));
    assertTrue(activity.fallbackUsed);
    assertEquals("Hoa hồng", page(activity).get(0));
    assertTrue(page(activity).get(1), page(activity).get(1).matches("Rosa chinensis \\(Probability \\d+%\\)"));
  }

  @Test
  public void aCameraPictureUnder300x300IsRefusedAndNotSentLater() throws Exception {
    TestDevice.prepare();
    FirebaseFirestore.getInstance().collection("system").document("identifier")
        .set(Collections.singletonMap("verifyImageLimit", 1), SetOptions.merge());
    TestDevice.run(200);
    MainActivity activity = open();

    CameraHost.deliverPicture(activity.cameraView, jpeg(image(200, 200, ROSE)), 200, 200);
    TestDevice.await(() -> text(activity, R.id.lowerbar_feedbackTextView).length() > 0);
    assertEquals(activity.getString(R.string.image_too_small_feedback), text(activity, R.id.lowerbar_feedbackTextView));
    Thread.sleep(2000); // past the verification's time limit: the refused picture is not identified after all
    TestDevice.run(1000);
    assertEquals(activity.getString(R.string.image_too_small_title), page(activity).get(0));
  }

  @Test
  public void scansAreCountedAndTheScanLimitStopsTheNextOne() throws Exception {
    TestDevice.prepare();
    FirebaseFirestore.getInstance().collection("system").document("identifier")
        .set(Collections.singletonMap("scanLimit", 1), SetOptions.merge());
    TestDevice.run(200);
    MainActivity activity = open();
    assertEquals("0", text(activity, R.id.scan_count_text));
    assertEquals("/1", text(activity, R.id.scan_limit_text));
    assertCounterColour(activity, R.color.scan_count_normal);

    pick(activity, image(400, 400, ROSE));
    TestDevice.await(() -> page(activity).get(1).startsWith("Rosa"));
    assertEquals("1", text(activity, R.id.scan_count_text));
    assertCounterColour(activity, R.color.scan_limit_reached);
    assertEquals("1", text(activity, R.id.counterLabel)); // scans made
    assertEquals("1", text(activity, R.id.collectionCount)); // identified plants: the rating interval counts these

    pick(activity, image(400, 400, SUNFLOWER)); // over the limit: not sent
    TestDevice.await(() -> page(activity).get(0).equals(activity.getString(R.string.scan_limit_title)));
    assertEquals(activity.getString(R.string.scan_limit_title), page(activity).get(0));
    assertEquals("1", text(activity, R.id.scan_count_text));
    assertFalse(activity.findViewById(R.id.fabGallery).isEnabled());
    // opened again today: the limit comes after the count and keeps the colour
    assertCounterColour(open(), R.color.scan_limit_reached);
  }

  @Test
  public void pastItsOwnLimitADonorGoesOnWithV2UpToTheGeneralLimit() throws Exception {
    TestDevice.prepare();
    // a donor's v1 limit (scanLimit_VIP) is used up; the general limit (scanLimit 10) is left for v2 (fallback_limit_api_v2)
    FirebaseFirestore.getInstance().collection("system").document("identifier")
        .set(Collections.singletonMap("scanLimit_VIP", 0), SetOptions.merge());
    RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0).edit().putBoolean("hasDonated", true).commit();
    TestDevice.run(200);
    MainActivity activity = open();
    assertEquals("/10", text(activity, R.id.scan_limit_text));

    pick(activity, image(400, 400, ROSE));
    TestDevice.await(() -> page(activity).get(1).startsWith("Rosa"));
    assertTrue(activity.fallbackUsed);
    assertTrue(page(activity).get(1), page(activity).get(1).matches("Rosa chinensis \\(Probability \\d+%\\)"));
    assertCounterColour(activity, R.color.scan_count_normal); // 1 of the 10 left for v2
    // the scan keeps the uploaded picture's download URL (Storage), which Collection loads
    String image = MainActivity.getResultData(activity)[1];
    assertTrue(image, image.startsWith("http://127.0.0.1:" + Integer.getInteger("storage.port", 8081) + "/v0/b/"));
  }

  @Test
  public void aScanAfterTheSheetWasClosedShowsItsPage() throws Exception {
    TestDevice.prepare();
    MainActivity activity = open();
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState()); // no result yet
    pick(activity, image(400, 400, ROSE));
    TestDevice.await(() -> page(activity).get(1).startsWith("Rosa"));
    activity.findViewById(R.id.clearWrap).performClick();
    TestDevice.run(500);
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());

    pick(activity, image(400, 400, GREY)); // not a plant: the sheet comes back with that page
    TestDevice.await(() -> page(activity).get(0).equals(activity.getString(R.string.title_oops_structure)));
    assertEquals(activity.getString(R.string.title_oops_structure), page(activity).get(0));
    assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
  }

  @Test
  public void aCameraPictureTheLabelingRefusesShowsNoPlant() throws Exception {
    TestDevice.prepare();
    MainActivity activity = open();
    MainActivity.prefs.edit().putBoolean("Guide_scan_6", true).putBoolean("Guide_scan_7", true).apply();
    activity.actionButton.performClick(); // the scan button: the camera takes the picture
    CameraHost.deliverPicture(activity.cameraView, jpeg(image(400, 400, BLUE)), 400, 400);
    TestDevice.await(() -> page(activity).get(0).equals(activity.getString(R.string.no_plant_title)));
    assertEquals(activity.getString(R.string.no_plant_title), page(activity).get(0));
    assertEquals(activity.getString(R.string.no_plant_feedback), text(activity, R.id.lowerbar_feedbackTextView));
  }

  @Test
  public void bottomNavigationOpensTheOtherScreens() throws Exception {
    TestDevice.prepare();
    MainActivity activity = open();
    pick(activity, image(400, 400, ROSE));
    TestDevice.await(() -> page(activity).get(1).startsWith("Rosa"));
    activity.findViewById(R.id.clearWrap).performClick();
    TestDevice.run(500);

    int[] items = {R.id.nav_search, R.id.nav_categories, R.id.nav_collection, R.id.nav_settings};
    Class<?>[] screens = {SearchActivity.class, CategoriesActivity.class, CollectionActivity.class, MenuActivity.class};
    for (int i = 0; i < items.length; i++) {
      activity.findViewById(items[i]).performClick();
      TestDevice.run(200);
      Intent next = shadowOf(activity).getNextStartedActivity();
      assertNotNull(screens[i].getSimpleName(), next);
      assertEquals(screens[i].getName(), next.getComponent().getClassName());
    }
    controller.pause().stop().restart().start().resume(); // back from Menu: its tab opens it again
    activity.findViewById(R.id.nav_settings).performClick();
    assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  // ---- the screen as the app joins it ----

  /** The last screen open() started, to take it through the lifecycle. */
  private static ActivityController<MainActivity> controller;

  /** MainActivity as the splash screen starts it (K1.SearchOpener), the camera permission allowed, once its configuration is read. */
  private static MainActivity open() throws InterruptedException {
    // MainActivity.init keeps its preferences and database in statics, which outlive a test: bind them to this one's
    MainActivity.prefs = null;
    MainActivity.collectionDatabase = null;
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    MainActivity activity = controller.get();
    TestDevice.await(() -> activity.findViewById(R.id.application_is_loading).getVisibility() == View.GONE); // the loading note goes
    return activity;
  }

  /** The gallery button, then the picker's answer with the image, as the system picker gives it. */
  private static void pick(MainActivity activity, File image) throws InterruptedException {
    activity.findViewById(R.id.fabGallery).performClick();
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertNotNull("the gallery picker was not launched", picker);
    assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
    shadowOf(activity).getNextStartedActivity(); // the picker itself, answered here
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
  }

  /** The name and the description of the result pager's current page (blank without a page). */
  private static List<String> page(MainActivity activity) {
    View page = activity.resultPager.findViewById(R.id.nameKey);
    if (page == null) return Arrays.asList("", "");
    return Arrays.asList(((TextView) page).getText().toString(),
        ((TextView) ((View) page.getParent()).findViewById(R.id.text2)).getText().toString());
  }

  /** The texts shown in the result rows, scrolling the list to each row. */
  private static List<String> rows(MainActivity activity) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; activity.plantList.getAdapter() != null && i < activity.plantList.getAdapter().getItemCount(); i++) {
      activity.plantList.scrollToPosition(i);
      shadowOf(Looper.getMainLooper()).idle();
      activity.plantList.measure(
          View.MeasureSpec.makeMeasureSpec(activity.plantList.getWidth(), View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(activity.plantList.getHeight(), View.MeasureSpec.EXACTLY));
      activity.plantList.layout(activity.plantList.getLeft(), activity.plantList.getTop(), activity.plantList.getRight(), activity.plantList.getBottom());
      RecyclerView.ViewHolder row = activity.plantList.findViewHolderForAdapterPosition(i);
      if (row != null) collect(row.itemView, texts);
    }
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }

  private static String text(MainActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The colour of both counter views: today's scans and the limit. */
  private static void assertCounterColour(MainActivity activity, int colour) {
    assertEquals(activity.getColor(colour), ((TextView) activity.findViewById(R.id.scan_count_text)).getCurrentTextColor());
    assertEquals(activity.getColor(colour), ((TextView) activity.findViewById(R.id.scan_limit_text)).getCurrentTextColor());
  }

  // ---- images ----

  /** A PNG of one colour. */
  private File image(int width, int height, int colour) throws Exception {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) image.setRGB(x, y, colour);
    }
    File file = folder.newFile();
    ImageIO.write(image, "png", file);
    return file;
  }

  private static byte[] jpeg(File png) throws Exception {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    ImageIO.write(ImageIO.read(png), "jpg", out);
    return out.toByteArray();
  }

  /** A PNG holding a QR code of the text. */
  private File qr(String text) throws Exception {
    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
    BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 400; x++) {
      for (int y = 0; y < 400; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
    }
    File file = folder.newFile();
    ImageIO.write(image, "png", file);
    return file;
  }
}
