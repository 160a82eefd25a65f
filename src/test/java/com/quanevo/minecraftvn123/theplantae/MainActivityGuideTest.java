package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's one-time guides (the drawer's tour) and its permission prompts at start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityGuideTest {

  @Before
  public void prepare() {
    TestDevice.prepare();
    MainActivitySetupTest.afterSplash();
  }

  /** The drawer's tour item opens the tour dialog; closing it opens the drawer and plays the tour from its first step. */
  @Test
  public void tourItemOpensTheDialogAndItsDismissalRunsTheTour() throws Exception {
    MainActivity main = MainActivitySetupTest.startMain();
    assertTrue(main.navigationView.getMenu().performIdentifierAction(R.id.navTour, 0));
    AlertDialog tour = shown(R.string.mainActivity_tour_message);
    assertNotNull(tour);
    assertTrue(main.tourDialogShowing);

    tour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestDevice.run(3000);
    assertFalse(main.tourDialogShowing);
    assertEquals("", main.navigationView.getMenu().findItem(R.id.navTour).getTitle().toString());
    assertTrue(hasText(main.getWindow().getDecorView(), main.getString(R.string.mainActivity_tutorial_home_message)));
  }

  /** Missing permissions at start: each prompt stays until its permission is given, then its waiter closes it. */
  @Test
  public void permissionPromptsCloseOnceThePermissionsAreGiven() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    shadowOf(notifications).setNotificationsEnabled(false);
    MainActivity main = MainActivitySetupTest.startMain();

    AlertDialog camera = shown(R.string.mainActivity_camera_permission_message);
    AlertDialog notification = shown(R.string.mainActivity_notification_permission_message);
    assertTrue(camera.isShowing() && notification.isShowing() && main.dialogShown && main.notificationsPending);
    assertTrue(asked(main, Manifest.permission.ACCESS_FINE_LOCATION));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    TestDevice.await(() -> !camera.isShowing() && !main.dialogShown); // its waiter thread closes it
    assertFalse(camera.isShowing() || main.dialogShown);

    notification.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    assertTrue(notification.isShowing());
    shadowOf(notifications).setNotificationsEnabled(true);
    TestDevice.await(() -> !notification.isShowing()); // its waiter thread closes it
    assertFalse(notification.isShowing());
  }

  /** Whether the screen asked (through the system's request screen) the system for the permission since the last look. */
  private static boolean asked(MainActivity main, String permission) {
    boolean asked = false;
    for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
      String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
      asked |= names != null && Arrays.asList(names).contains(permission);
    }
    return asked;
  }

  private static AlertDialog shown(int messageId) {
    String message = RuntimeEnvironment.getApplication().getString(messageId);
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      TextView text = dialog.findViewById(android.R.id.message);
      if (dialog instanceof AlertDialog && text != null && message.contentEquals(text.getText())) return (AlertDialog) dialog;
    }
    return null;
  }

  private static boolean hasText(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return true;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }
}
