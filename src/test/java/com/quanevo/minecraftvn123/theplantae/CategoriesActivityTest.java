package com.quanevo.minecraftvn123.theplantae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.Source;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import sellania.qrutils.qrview.QRView;

/** The Categories screen, opened as the main screen's bottom navigation opens it, on the seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoriesActivityTest {
  private Application app;

  /** The splash's part: the static state, and a sync that reads the groups and plants from the server (so they are cached). */
  @Before
  public void splash() {
    TestDevice.prepare();
    app = RuntimeEnvironment.getApplication();
    MainActivity.prefs = null; // statics of an earlier test's application
    MainActivity.collectionDatabase = null;
    MainActivity.lockedFeatures = new boolean[4];
    MainActivity.init(app);
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    for (QueryDocumentSnapshot category : firestore.collection("categories").get(Source.SERVER).getResult()) {
      category.getReference().collection("vi").get(Source.SERVER);
    }
    firestore.collection("vi").get(Source.SERVER);
    MainActivity.prefs.edit().putBoolean("dataGet_categories", true).apply(); // as SplashDataCallback 0 records it
  }

  /** MainActivityCallbacks (nav_categories) starts the screen with this Intent; it has loaded when it lists the groups or shows a dialog. */
  private CategoriesActivity open() throws Exception {
    CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class, new Intent(app, CategoriesActivity.class)).setup().get();
    TestDevice.await(() -> lists(activity, R.id.card_item) || dialog() != null && dialog().isShowing());
    return activity;
  }

  /** Whether the list shows rows with a view of the id (card_item: groups, card: plants). */
  private static boolean lists(CategoriesActivity activity, int id) {
    return activity.categoryList.getChildCount() > 0 && activity.categoryList.getChildAt(0).findViewById(id) != null;
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** "title | subtitle | count" of each laid-out row of the list. */
  private static List<String> rows(CategoriesActivity activity, int title, int subtitle, int info) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < activity.categoryList.getChildCount(); i++) {
      View row = activity.categoryList.getChildAt(i);
      rows.add(text(row, title) + " | " + text(row, subtitle) + (info == 0 ? "" : " | " + text(row, info)));
    }
    return rows;
  }

  private static boolean shows(View root, String wanted) {
    if (root.getVisibility() != View.VISIBLE) return false;
    if (root instanceof TextView && ((TextView) root).getText().toString().equals(wanted)) return true;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), wanted)) return true;
    }
    return false;
  }

  private static AlertDialog dialog() {
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  /** Opens the first group (common: "Cây trong nhà") and its first plant (Nha đam, aloe vera). */
  private CategoriesActivity openPlant() throws Exception {
    CategoriesActivity activity = open();
    activity.categoryList.getChildAt(0).findViewById(R.id.card_item).performClick();
    TestDevice.await(() -> lists(activity, R.id.card));
    activity.categoryList.getChildAt(0).findViewById(R.id.card).performClick();
    TestDevice.await(() -> activity.findViewById(R.id.share_button).getVisibility() == View.VISIBLE); // shown with the plant's sheet
    return activity;
  }

  @Test
  public void browseShowsTheGroupsOfEveryCategory() throws Exception {
    CategoriesActivity activity = open();
    List<String> groups = List.of("Cây trong nhà | Cây dễ trồng trong nhà | 2 found", "Cây thủy sinh | Cây sống dưới nước | 1 found",
        "Hoa cảnh | Hoa trồng làm cảnh | 2 found", "Cây thuốc | Cây dùng làm thuốc | 2 found");
    TestDevice.await(() -> groups.equals(rows(activity, R.id.card_layout_title, R.id.card_layout_species, R.id.card_layout_info))
        && ((ImageView) activity.categoryList.getChildAt(0).findViewById(R.id.card_layout_image)).getDrawable() != null);
    assertEquals(groups, rows(activity, R.id.card_layout_title, R.id.card_layout_species, R.id.card_layout_info));
    assertEquals("Unclassified", text(activity.categoryList.getChildAt(0), R.id.peekmounttv)); // the common category
    assertNotNull(((ImageView) activity.categoryList.getChildAt(0).findViewById(R.id.card_layout_image)).getDrawable());
  }

  @Test
  public void failedReadsShowTheErrorDialogs() throws Exception {
    FirebaseFirestore.failNextRead("categories");
    CategoriesActivity activity = open();
    AlertDialog dialog = dialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.loading_error), text(dialog.getWindow().getDecorView(), R.id.textSubtitlePopup));
    View message = activity.findViewById(R.id.message_result);
    TestDevice.await(() -> message.getAlpha() == 1f); // faded in
    assertEquals(1f, message.getAlpha(), 0f);
    dialog.findViewById(R.id.negative_button).performClick(); // close
    assertFalse(dialog.isShowing());
    assertTrue(activity.isFinishing());

    // A group read that fails: the server data error dialog; its button opens the notice link.
    FirebaseFirestore.failNextRead("categories/herbs/vi");
    CategoriesActivity again = open();
    TestDevice.await(() -> again.items.size() == 3 && dialog().isShowing());
    assertEquals(3, again.items.size());
    dialog = dialog();
    assertEquals(app.getString(2131951941), text(dialog.getWindow().getDecorView(), 2131362070));
    dialog.findViewById(2131362065).performClick();
    assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
    assertTrue(again.isFinishing());
  }

  @Test
  public void openGroupShowsTheBreadcrumbAndItsPlantsFromTheCache() throws Exception {
    CategoriesActivity activity = open();
    activity.categoryList.getChildAt(0).findViewById(R.id.card_item).performClick();
    TestDevice.await(() -> lists(activity, R.id.card));
    assertEquals("Unclassified > Cây trong nhà", activity.searchField.getText().toString());
    assertEquals(List.of("Nha đam | - Order: Asparagales\n- Family: Asphodelaceae\n- Genus: Aloe",
            "Vạn niên thanh | - Order: Alismatales\n- Family: Araceae\n- Genus: Dieffenbachia"),
        rows(activity, R.id.card_plant_name, R.id.card_latin, 0));

    activity.fab.performClick(); // back to the groups
    TestDevice.run(500);
    assertEquals(4, activity.categoryList.getAdapter().getItemCount());
    activity.categoryList.getChildAt(2).findViewById(R.id.card_item).performClick();
    TestDevice.await(() -> lists(activity, R.id.card));
    assertEquals("Categories > Hoa cảnh", activity.searchField.getText().toString());
    assertEquals(2, activity.categoryList.getAdapter().getItemCount());
  }

  @Test
  public void plantSheetSavesAndOpensWikipediaQrAndShare() throws Exception {
    CategoriesActivity activity = openPlant();
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet.getState());
    assertEquals("Nha đam", text(activity.getWindow().getDecorView(), R.id.plantName));
    assertEquals("Aloe vera", text(activity.getWindow().getDecorView(), R.id.plantDetailsTitle));
    for (int fab : new int[] {R.id.collection_button, R.id.more_info_button, R.id.share_button}) {
      assertEquals(View.VISIBLE, activity.findViewById(fab).getVisibility());
    }

    int saved = MainActivity.collectionDatabase.getCollectionCount();
    activity.findViewById(R.id.collection_button).performClick();
    TestDevice.run(300);
    assertEquals(saved + 1, MainActivity.collectionDatabase.getCollectionCount());
    assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.saving_plant0)));

    activity.findViewById(R.id.more_info_button).performClick();
    assertEquals("https://en.wikipedia.org/w/index.php?title=Aloe_vera", shadowOf(activity).getNextStartedActivity().getDataString());

    activity.findViewById(R.id.share_button).performClick();
    AlertDialog qr = dialog();
    assertEquals("https://share.example/vi-aloe-vera", ((QRView) qr.findViewById(R.id.qr_code)).data);
    qr.findViewById(R.id.shareQR).performClick();
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://share.example/vi-aloe-vera"));
  }

  /** Whether the view is drawn: visible, no ancestor at alpha 0, and its top inside the screen. */
  private static boolean onScreen(View view) {
    int[] at = new int[2];
    view.getLocationOnScreen(at);
    for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) if (v.getAlpha() == 0f) return false;
    return view.isShown() && at[1] < view.getRootView().getHeight();
  }

  @Test
  public void expandedSheetShowsTheDetailRowsWhoseMedicineRowSavesThePlant() throws Exception {
    CategoriesActivity activity = openPlant();
    activity.findViewById(R.id.panel_expand_button).performClick(); // Details
    TestDevice.await(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
    TestDevice.run(500);
    assertTrue(onScreen(activity.resultList.getChildAt(0)));

    activity.resultList.scrollToPosition(activity.resultList.getAdapter().getItemCount() - 1);
    TestDevice.run(300);
    View medicine = null;
    for (int i = 0; i < activity.resultList.getChildCount(); i++) {
      View row = activity.resultList.getChildAt(i);
      if (text(row, R.id.row_name).equals(app.getString(R.string.plant_medicine))) medicine = row;
    }
    assertTrue(onScreen(medicine));
    assertEquals(app.getString(R.string.action_add_to_collection), text(medicine, R.id.row_action_button));
    int saved = MainActivity.collectionDatabase.getCollectionCount();
    medicine.findViewById(R.id.row_action_button).performClick();
    TestDevice.run(300);
    assertEquals(saved + 1, MainActivity.collectionDatabase.getCollectionCount());
  }

  @Test
  public void plantSheetResizesHidesShowsAboutAndGoesBack() throws Exception {
    CategoriesActivity activity = openPlant();
    float density = MainActivity.density;
    assertEquals(Math.round(250 * density), activity.infoCard.getLayoutParams().height);
    activity.infoCard.performClick(); // resize: 250 dp -> 320 dp
    TestDevice.run(500);
    assertEquals(Math.round(320 * density), activity.infoCard.getLayoutParams().height);
    activity.infoCard.performClick(); // 320 dp -> 150 dp
    TestDevice.run(500);
    assertEquals(Math.round(150 * density), activity.infoCard.getLayoutParams().height);

    activity.findViewById(R.id.resultTopHandle).performClick(); // hide
    TestDevice.run(500);
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheet.getState());

    activity.findViewById(R.id.bottomHandle).performClick(); // about
    AlertDialog about = dialog();
    assertTrue(text(about.getWindow().getDecorView(), R.id.aboutText).endsWith(": " + TestDevice.ANDROID_ID));
    about.findViewById(R.id.close).performClick();
    assertFalse(about.isShowing());

    activity.fab.performClick(); // back to the groups
    TestDevice.run(500);
    assertEquals("Cây trong nhà", text(activity.categoryList.getChildAt(0), R.id.card_layout_title));
  }

  @Test
  public void longPressReportsADataMistakeButRefusesAnEmptyText() throws Exception {
    CategoriesActivity activity = openPlant();
    activity.infoCard.performLongClick();
    AlertDialog dialog = dialog();
    View send = dialog.findViewById(R.id.dialogPositiveButton);
    assertFalse(send.isEnabled());
    send.performClick(); // empty text: refused
    assertTrue(dialog.isShowing());

    ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Tên sai");
    assertTrue(send.isEnabled());
    send.performClick();
    TestDevice.run(300);
    assertFalse(dialog.isShowing());
    assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.feedback_sent)));
    Map<?, ?> reports = (Map<?, ?>) FirebaseFirestore.standInDocuments("system").get("bug_reports").get(TestDevice.ANDROID_ID);
    Map<?, ?> report = (Map<?, ?>) reports.values().iterator().next();
    assertEquals("Plant saved data mistake", report.get("Type"));
    assertEquals("ID: aloe vera | Tên sai", report.get("Feedback"));
  }

  @Test
  public void categoriesNotFetchedShowsTheDataMissingNotice() throws Exception {
    MainActivity.prefs.edit().putBoolean("dataGet_categories", false).apply();
    CategoriesActivity activity = open();
    assertEquals(app.getString(2131952024), text(activity.getWindow().getDecorView(), R.id.message_result));
    AlertDialog dialog = dialog();
    assertTrue(text(dialog.getWindow().getDecorView(), 2131362069).startsWith(app.getString(R.string.categories_data_missing)));
    dialog.findViewById(2131362067).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void lockedTabShowsTheUpgradeDialog() throws Exception {
    MainActivity.lockedFeatures[0] = true; // blockTabs.collection
    CategoriesActivity activity = open();
    activity.findViewById(R.id.bottomCollectionf).performClick();
    AlertDialog dialog = dialog();
    assertEquals(app.getString(R.string.upgradetopro), text(dialog.getWindow().getDecorView(), R.id.textView1));
    assertNull(shadowOf(activity).getNextStartedActivity());
    dialog.findViewById(R.id.exitButton).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void bottomNavigationHidesTheSheetAndOpensTheOtherTabs() throws Exception {
    CategoriesActivity activity = openPlant();
    activity.findViewById(R.id.bottomViewAllPlantse).performClick(); // this tab again: hides the sheet
    TestDevice.run(500);
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheet.getState());
    activity.findViewById(R.id.bottomSearchf).performClick();
    TestDevice.run(100);
    assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());

    activity = open();
    activity.findViewById(R.id.bottomMenuf).performClick();
    assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    activity = open();
    activity.findViewById(R.id.bottomCollectionf).performClick();
    assertEquals(CollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    activity = open();
    activity.findViewById(R.id.bottomback).performClick();
    assertTrue(activity.isFinishing());
  }
}
