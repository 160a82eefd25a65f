package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The gallery chooser. Nothing in the app starts it: the host (Robolectric) does, with a plain Intent, after
 * putting the device's photos into MediaStore (Robolectric's media provider) and granting or denying access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryChooseActivityTest {
  private static final String IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
  private static final String SELECTED = Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;

  @Before
  public void prepare() {
    TestDevice.prepare();
  }

  @Test
  public void gridListsTheDeviceImagesAndATapPreviewsOne() throws Exception {
    Uri first = addImage("a.png", png(3000, 2000));
    Uri second = addImage("b.png", png(800, 600));
    GalleryChooseActivity a = open(IMAGES).get();
    GridView grid = a.findViewById(R.id.image_grid);
    assertEquals(2, grid.getAdapter().getCount());
    assertEquals(new HashSet<>(Arrays.asList(first.toString(), second.toString())), new HashSet<>(a.items));
    assertEquals(View.INVISIBLE, a.findViewById(R.id.image_cont).getVisibility());

    grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
    TestDevice.run(500);
    assertEquals(a.items.get(1), a.imageUri);
    assertEquals(1, a.selectedIndex);
    assertEquals(View.VISIBLE, a.findViewById(R.id.image_cont).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.gallery_button_cont).getVisibility());
    assertNotNull(a.previewImage.getDrawable());
  }

  @Test
  public void thePickersImageIsScaledToAtMost2560pxAndHandedOn() throws Exception {
    GalleryChooseActivity a = open(IMAGES).get();
    a.findViewById(R.id.gallery_button).performClick();
    ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(12, picker.requestCode);
    assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
    assertEquals("image/*", picker.intent.getType());

    Uri photo = addImage("big.png", png(4000, 3000));
    shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
    assertEquals("", a.imageUri);
    shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
    TestDevice.run(500);
    assertEquals(photo.toString(), a.imageUri);
    assertEquals(2560, a.currentBitmap.getWidth());
    assertEquals(1920, a.currentBitmap.getHeight());
    assertEquals(View.VISIBLE, a.findViewById(R.id.image_cont).getVisibility());
    File kept = new File(a.getCacheDir(), "ThePlantae_gallery_image");
    TestDevice.await(kept::exists); // written on its own thread
    assertTrue(kept.exists());
  }

  @Test
  public void aPickThatCannotBeDecodedIsMarkedErr() throws Exception {
    ShadowBitmapFactory.setAllowInvalidImageData(false); // as a real decoder: no bitmap from bytes that are no image
    GalleryChooseActivity a = open(IMAGES).get();
    a.findViewById(R.id.gallery_button).performClick();
    Uri broken = addImage("broken.png", "not an image".getBytes("UTF-8"));
    shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(broken));
    TestDevice.run(200);
    assertEquals("err", a.imageUri);
    assertNull(a.currentBitmap);
    assertEquals(View.INVISIBLE, a.findViewById(R.id.image_cont).getVisibility());
  }

  @Test
  public void missingPhotoAccessShowsABarThatAsksAgainUntilGranted() throws Exception {
    ActivityController<GalleryChooseActivity> screen = open();
    GalleryChooseActivity a = screen.get();
    GridView grid = a.findViewById(R.id.image_grid);
    assertBar(a, "Allow access to photos to choose an image", "OK", IMAGES, SELECTED);
    assertEquals(296, grid.getPaddingBottom());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SELECTED);
    screen.pause().resume();
    TestDevice.run(300);
    assertBar(a, "Only some photos are accessible", "Manage", IMAGES, SELECTED);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(IMAGES);
    screen.pause().resume();
    TestDevice.run(300);
    assertNull(a.snackbar);
    assertEquals(140, grid.getPaddingBottom());
  }

  @Test
  public void olderSystemsAskForTheirOwnPhotoPermission() throws Exception {
    int sdk = Build.VERSION.SDK_INT;
    try {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
      assertBar(open().get(), "Allow access to photos to choose an image", "OK", IMAGES);
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
      assertBar(open().get(), "Allow access to photos to choose an image", "OK", Manifest.permission.READ_EXTERNAL_STORAGE);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  @Test
  public void editShareDownloadAndIdentifyTheChosenImage() throws Exception {
    Uri photo = addImage("a.png", png(1000, 800));
    GalleryChooseActivity a = open(IMAGES).get();
    GridView grid = a.findViewById(R.id.image_grid);
    grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
    TestDevice.run(300);

    a.findViewById(R.id.edit_button).performClick();
    Intent edit = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_EDIT, edit.getAction());
    assertEquals(photo, edit.getData());

    a.findViewById(R.id.share_button).performClick();
    Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));

    a.findViewById(R.id.download_button).performClick();
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    try (Cursor saved = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
        MediaStore.Images.Media.TITLE + " = ?", new String[] {"Plant photo"}, null)) {
      assertEquals(1, saved.getCount());
    }

    a.findViewById(R.id.image_button).performClick();
    Intent identify = shadowOf(a).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), identify.getComponent().getClassName());
    assertEquals(photo.toString(), identify.getStringExtra("imageUri"));
    assertTrue(a.isFinishing());
  }

  private static ActivityController<GalleryChooseActivity> open(String... granted) throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
    ActivityController<GalleryChooseActivity> screen =
        Robolectric.buildActivity(GalleryChooseActivity.class, new Intent()).setup();
    TestDevice.run(300);
    return screen;
  }

  /** The bar shows the text and action; its action asks for exactly these permissions. */
  private static void assertBar(GalleryChooseActivity a, String text, String action, String... asked) {
    assertTrue(a.snackbar.isShownOrQueued());
    assertEquals(text, ((TextView) a.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    TextView button = a.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
    assertEquals(action, button.getText().toString());
    button.performClick();
    assertEquals(Arrays.asList(asked), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
  }

  /** The host's part: a photo on the device, in MediaStore. */
  private static Uri addImage(String name, byte[] bytes) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ContentResolver resolver = app.getContentResolver();
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    try (OutputStream out = resolver.openOutputStream(uri)) {
      out.write(bytes);
    }
    return uri;
  }

  private static byte[] png(int width, int height) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
    return out.toByteArray();
  }
}
