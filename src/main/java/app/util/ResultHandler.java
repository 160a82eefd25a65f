/*
 * Routes the outcome of a finished Google Play services Task to one of many screen-specific
 * handlers, chosen by an integer kind fixed at construction. Each instance carries an owner (an
 * activity, or a holder that exposes one) and an extra payload, and onComplete casts both to the
 * types its kind expects, so whoever creates a handler must pair the kind with matching owner and
 * extra types or a ClassCastException follows. Most branches read a Firestore document or query
 * result and then update the owner's fields and views, write an entry back to a document in the
 * "system" collection keyed by the device's Android ID, or open a browser tab. The bug-report
 * branches share one sequence: read the existing per-device map, add a report keyed by a
 * timestamp, send the whole map back, and attach a further callback to that write. Kinds 12 to 18
 * are handled in private methods, and any kind outside 0 to 18 falls through to the splash
 * update-info branch.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.BackPressCallback;

import com.android.billingclient.api.Purchase;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.willy.ratingbar.BaseRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.dispatch2.DispatchTask;
import app.helper.ViewHelper;
import app.model.CollectionDatabase;
import app.model.CollectionRecord;
import app.model.PlantItem;
import app.model.PlantItem2;
import app.model.ResultCardAdapter;
import app.sort.ItemComparator;
import app.time.TimeUtils;
import action.ActionCallback;
import app.holder.ActivityHolder;
import app.ui.BugReportClickListener2;
import app.ui.CategoriesListener;
import app.ui.CategoriesLoadCallback;
import app.ui.CategoryDrawableTarget;
import app.ui.CollectionCallback;
import app.ui.CopyIdLongClickListener;
import app.ui.DialogButtonListener;
import app.ui.DrawableTarget;
import app.ui.ErrorReportDialogListener;
import app.ui.LayoutInfoListener;
import app.ui.MainActivityTaskCallback;
import app.ui.MainDialogClickListener;
import app.ui.MenuTaskCallback;
import app.ui.RatingResultListener;
import app.ui.ResultPageListener;
import app.ui.SearchDialogClickListener;
import app.ui.SearchResultListener;
import app.ui.SearchUiRunnable;
import app.ui.SheetStateCallback;
import app.ui.SplashButtonListener;
import app.ui.SplashCallback;

/**
 * Task completion listener whose whole behaviour is selected by kind; a single class serves
 * categories, collection, main, menu, purchase, search and splash screens, so the meaning of owner
 * and extra differs per branch.
 */
public final class ResultHandler implements OnCompleteListener {
    /**
     * Selects the switch branch in onComplete; values 12 to 18 go to the private helpers, and
     * every other value not in 0 to 18 reaches the default branch.
     */
    public final int kind;
    /**
     * Screen or holder that receives results; each branch casts it to one concrete type, such as
     * CategoriesActivity for kinds 1 and 2 or SearchActivity for kinds 15 to 17.
     */
    public final Object owner;
    /**
     * Branch-specific payload: an Intent for kind 0, an Exception for the error-log kinds, an
     * EditText for user-typed reports, a Purchase for donation kinds, a JSONObject or JSON string
     * for the disease lookups, and so on.
     */
    public final Object extra;

    /**
     * Stores the three values unchanged; nothing is validated here, so a wrong pairing only fails
     * when the task completes and onComplete casts.
     */
    public ResultHandler(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Called once the Task finishes, whether it succeeded or failed; each branch checks
     * task.isSuccessful() itself where it needs to, and kinds 0 and 9 ignore the task result
     * entirely.
     */
    @Override
    public final void onComplete(Task task) {
        // Local copies so each branch can cast them without repeating the field access.
        Object extra = this.extra;
        Object owner = this.owner;
        switch (this.kind) {
            // Passes the Intent in extra to the owner's callback; the task's result and success
            // state play no part.
            case 0:
                ((IntentCallback) owner).onIntent((Intent) extra);
                return;
            case 1: {
                // Builds the category list from the query result
                DocumentSnapshot category = (QueryDocumentSnapshot) extra;
                CategoriesActivity activity = (CategoriesActivity) owner;
                // The activity's list is appended to in place and not cleared here, so each run of
                // this branch adds one record per returned document on top of whatever the list
                // already held.
                ArrayList items = activity.items;
                if (task.isSuccessful()) {
                    try {
                        // Each query document stands for one sub-category; its fields other than
                        // "%system%" are expected to be references to the items inside it.
                        Iterator it = ((QuerySnapshot) task.getResult()).iterator();
                        while (it.hasNext()) {
                            QueryDocumentSnapshot document = (QueryDocumentSnapshot) it.next();
                            // Gathers the path of every referenced item; a field that is not a
                            // DocumentReference makes the cast throw, which skips to the outer
                            // catch and stops the rest of the load.
                            ArrayList entries = new ArrayList<>();
                            Iterator entryIterator = document.getData().entrySet().iterator();
                            while (entryIterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) entryIterator.next();
                                // "%system%" holds metadata (content and image), not an item
                                // reference, so it is left out of both the path list and the item
                                // count.
                                if (!((String) entry.getKey()).equals("%system%")) {
                                    entries.add(((DocumentReference) entry.getValue()).getPath());
                                }
                            }
                            // For the "common" category the activity's scrollPosition goes up by
                            // one per returned document, e.g. 12 sub-categories raise it by 12.
                            if (category.getId().equals("common")) {
                                activity.scrollPosition++;
                            }
                            String content;
                            // Assumes the "%system%" field exists, so it is subtracted from the
                            // field count below; the catch resets it to 0 when reading content
                            // throws, which happens when "%system%" is absent.
                            int systemCount = 1;
                            try {
                                // Reads %system%.content; a missing map or key throws (null cast
                                // or null toString) and drops into the catch.
                                content = ((Map) document.get("%system%")).get("content").toString();
                            } catch (Exception e) {
                                content = "";
                                systemCount = 0;
                            }
                            // Stays empty when %system%.image is missing, since the catch below
                            // leaves it untouched.
                            String image = "";
                            try {
                                image = ((Map) document.get("%system%")).get("image").toString();
                            } catch (Exception e) {
                            }
                            try {
                                String name = document.getId();
                                String parent = category.getId();
                                // Number of items in the sub-category, e.g. a document with 8
                                // fields including "%system%" gives "7", while one with 8 fields
                                // and no "%system%" gives "8".
                                String count = String.valueOf(document.getData().size() - systemCount);
                                // The record's fields are filled as follows: name takes the
                                // document id, data the image, image the content text, url the
                                // parent category id and time the item count; code reading these
                                // records must use this mapping.
                                CollectionRecord collectionRecord = new CollectionRecord();
                                collectionRecord.name = name;
                                collectionRecord.data = image;
                                collectionRecord.image = content;
                                collectionRecord.url = parent;
                                collectionRecord.time = count;
                                items.add(collectionRecord);
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            // Caches the item paths under the sub-category id, so a later lookup
                            // by that id can find the items without another query; a repeated id
                            // replaces the earlier list.
                            activity.cache.put(document.getId(), entries);
                            // A new adapter over the shared list is created and attached on every
                            // pass, so after the last document the attached adapter wraps the full
                            // list.
                            ResultCardAdapter adapter = activity.adapter = new ResultCardAdapter(items, 0);
                            activity.categoryList.setAdapter(adapter);
                            activity.fastScroller.setRecyclerView(activity.categoryList);
                            // Collections.sort is stable, so sorting by comparator 17 and then by
                            // 18 makes 18 the primary order, with ties keeping the order from 17;
                            // the list is sorted in place after the adapter is attached, so the
                            // adapter shows the sorted order.
                            Collections.sort(items, new ItemComparator(17));
                            Collections.sort(items, new ItemComparator(18));
                        }
                        // Runs after the loop; the offset is 64 dp turned into pixels, e.g. with
                        // density 3.0 the view moves up 192 px.
                        activity.findViewById(2131362020).animate().setDuration(250).translationY(((float) -64) * MainActivity.density);
                        activity.findViewById(2131362019).animate().alpha(1.0f).setDuration(250);
                        activity.findViewById(2131361975).animate().alpha(0.0f).setDuration(150);
                        activity.categoryList.animate().alpha(1.0f).setDuration(250);
                        activity.fastScroller.animate().alpha(1.0f).setDuration(250);
                        // With an empty result the loop never assigns activity.adapter, so these
                        // listeners go on whatever adapter the activity already held, and a null
                        // one throws into the catch below.
                        activity.adapter.clickListener = new CategoriesListener(activity, 1);
                        activity.adapter.longClickListener = new CategoriesListener(activity, 2);
                        return;
                    } catch (Exception e) {
                        // Any failure in parsing, sorting or animating ends here, so the views
                        // above may be left partly updated.
                        ViewHelper.logError(e, e);
                        return;
                    }
                }
                // Failure path: reveals the error view, loads an error icon from a URL held in
                // preferences, and shows a blocking dialog.
                activity.findViewById(2131361872).animate().alpha(1.0f).setDuration(150);
                // Glide loads the icon asynchronously into CategoryDrawableTarget; with no stored
                // URL the load uses an empty string.
                com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity).as(Drawable.class)
                        .load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
                request.into(new CategoryDrawableTarget(activity, 1));
                View view = LayoutInflater.from(activity).inflate(2131558467, null);
                ((ImageView) view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230940));
                ((Button) ViewHelper.setTextAndFind(activity, 2131952111, (TextView) ViewHelper.setTextAndFind(activity, 2131951941, (TextView) view.findViewById(2131362070), view, 2131362069), view, 2131362065)).setText(activity.getString(2131951836));
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view.findViewById(2131362059), 4, view, 2131362059), 4, view, 2131362059)).getLayoutTransition().enableTransitionType(4);
                // The dialog is not cancelable, so it can only be closed through the two buttons
                // wired below.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                // A failing show() is swallowed, and the button listeners are still attached to
                // the dialog's view afterwards.
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                view.findViewById(2131362067).setOnClickListener(new DialogButtonListener(activity, dialog, 14));
                view.findViewById(2131362065).setOnClickListener(new DialogButtonListener(activity, dialog, 15));
                return;
            }
            // Error auto-log for the categories screen: extra is the Exception to report, and the
            // task result is the current bug-report document.
            case 2: {
                int state = CategoriesActivity.ZERO;
                CategoriesActivity activity = (CategoriesActivity) owner;
                // Dereferences the owner, so a null owner fails here before any Firestore work.
                activity.getClass();
                if (task.isSuccessful()) {
                    HashMap hashMap = new HashMap();
                    // Reports are grouped per device under its Android ID; a device with no
                    // earlier reports gets a fresh map.
                    Map map = (Map) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (map == null) {
                        map = new HashMap();
                    }
                    // Each report records its type, current time, a constant version label, device
                    // language, the exception message with a fixed tag, and the manufacturer,
                    // model and Android release.
                    HashMap report = ViewHelper.mapOf("Type", "App error auto log");
                    report.put("Time", TimeUtils.now());
                    report.put("Version", "1.5.0.1001010");
                    report.put("Language", Locale.getDefault().getLanguage());
                    report.put("Feedback", "Line: 2893 CaA | Log: " + ((Exception) extra).getMessage());
                    report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                    // The key has one-second resolution, so two reports from the same device in
                    // the same second share a key and the later one replaces the earlier.
                    map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
                    // The whole per-device map read above is sent back, so earlier reports are
                    // kept by being written again along with the new one.
                    hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
                    // Writes to system/bug_reports and chains CategoriesLoadCallback with code 4
                    // for the write result.
                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", hashMap).addOnCompleteListener(new CategoriesLoadCallback(activity, 4));
                    return;
                }
                // A failed read leaves the report unsent and only logs the task's error.
                ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                return;
            }
            // Fetch of one plant document: the owner is a BackPressCallback whose activity is the
            // categories screen, and extra is the list the new item goes into.
            case 3: {
                ArrayList list = (ArrayList) extra;
                BackPressCallback fragmentHost = (BackPressCallback) owner;
                CategoriesActivity activity = (CategoriesActivity) fragmentHost.activity;
                try {
                    if (task.isSuccessful()) {
                        // The FAB and search field are moved only when the read succeeded; a
                        // failed task returns without touching the UI.
                        activity.fab.animate().setDuration(250).translationX(0.0f);
                        activity.searchField.animate().setDuration(250).translationX(((float) 36) * MainActivity.density);
                        String name = ((DocumentSnapshot) task.getResult()).getString("name");
                        String image = ((DocumentSnapshot) task.getResult()).getString("image");
                        String sciName = ((DocumentSnapshot) task.getResult()).getString("sciName");
                        Map data = ((DocumentSnapshot) task.getResult()).getData();
                        // The details string is the scientific name, a newline, then every field
                        // of the document as JSON; a missing sciName makes the StringBuilder
                        // constructor throw into the catch, so no item is added.
                        StringBuilder stringBuilder = new StringBuilder(sciName);
                        stringBuilder.append("\n");
                        stringBuilder.append(new JSONObject(data).toString());
                        String details = stringBuilder.toString();
                        String id = ((DocumentSnapshot) task.getResult()).getId();
                        list.add(new PlantItem(name, image, details, id, ""));
                        // After 150 ms DispatchTask with code 7 receives the owner and the updated
                        // list; the Handler uses the looper of the thread this runs on.
                        new Handler().postDelayed(new DispatchTask(fragmentHost, 7, list), 150);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Errors are only reported to Crashlytics, with no message shown to the user.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            }
            // Same error auto-log sequence as kind 2, for the collection screen, with its own tag
            // and CollectionCallback code 1 chained to the write.
            case 4: {
                int index = CollectionActivity.initialIndex;
                CollectionActivity activity = (CollectionActivity) owner;
                activity.getClass();
                if (task.isSuccessful()) {
                    HashMap hashMap = new HashMap();
                    Map map = (Map) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (map == null) {
                        map = new HashMap();
                    }
                    HashMap report = ViewHelper.mapOf("Type", "App error auto log");
                    report.put("Time", TimeUtils.now());
                    report.put("Version", "1.5.0.1001010");
                    report.put("Language", Locale.getDefault().getLanguage());
                    report.put("Feedback", "Line: 1543 CoA | Log: " + ((Exception) extra).getMessage());
                    report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                    map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
                    hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", hashMap).addOnCompleteListener(new CollectionCallback(activity, 1));
                    return;
                }
                ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                return;
            }
            // Disease lookup for the collection screen: extra is the identification JSON, and the
            // task result lists documents whose ids are disease names with a "link" field.
            case 5: {
                int index = CollectionActivity.initialIndex;
                CollectionActivity activity = (CollectionActivity) owner;
                activity.getClass();
                boolean successful = task.isSuccessful();
                JSONObject object = (JSONObject) extra;
                if (successful) {
                    // Opens the first document whose id equals the top suggestion's name;
                    // documents are checked in query order.
                    for (DocumentSnapshot document : ((QuerySnapshot) task.getResult()).getDocuments()) {
                        try {
                            // Reads disease.suggestions[0].name; a JSON missing any part of that
                            // path throws on each document.
                            if (object.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name").equals(document.getId())) {
                                CustomTabsIntent.Builder browserBuilder = new CustomTabsIntent.Builder();
                                browserBuilder.setShowTitle(true);
                                // A matching document without "link" gives a null string,
                                // Uri.parse throws, and the catch below falls back to a web
                                // search.
                                browserBuilder.build().launchUrl(activity, Uri.parse(document.getString("link")));
                                return;
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            try {
                                String string = object.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name");
                                CustomTabsIntent.Builder browserBuilder = new CustomTabsIntent.Builder();
                                browserBuilder.setShowTitle(true);
                                // Spaces become plus signs in the query, e.g. "Leaf spot" is
                                // searched as "Leaf+spot".
                                browserBuilder.build().launchUrl(activity, Uri.parse("https://www.google.com/search?q=" + string.replaceAll(" ", "+")));
                                return;
                            } catch (Exception ex) {
                                ViewHelper.logError(ex, ex);
                            }
                        }
                    }
                    // No document matched and nothing threw, so no tab is opened.
                    return;
                }
                // When the query failed, falls back to a Wikipedia article in the device language.
                try {
                    String string = object.getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name");
                    CustomTabsIntent.Builder browserBuilder = new CustomTabsIntent.Builder();
                    browserBuilder.setShowTitle(true);
                    // The title replaces spaces with underscores, e.g. "Leaf spot" becomes
                    // "Leaf_spot" on the site for the device's language code.
                    browserBuilder.build().launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + string.replaceAll(" ", "_")));
                } catch (Exception ex) {
                    ViewHelper.logError(ex, ex);
                }
                return;
            }
            // Donation record after a purchase on the main screen: extra is the Purchase, and the
            // task result is the system/donation document.
            case 6: {
                Purchase purchase = (Purchase) extra;
                CollectionDatabase database = MainActivity.collectionDatabase;
                MainActivity activity = (MainActivity) owner;
                activity.getClass();
                if (task.isSuccessful()) {
                    try {
                        DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                        HashMap hashMap = new HashMap();
                        Map map = (Map) document.get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                        if (map == null) {
                            map = new HashMap();
                        }
                        int count;
                        // Per-device count of how often each product was bought, keyed by the
                        // first product id; Firestore hands back whole numbers as Long.
                        if (map.get(purchase.getProducts().get(0)) != null) {
                            count = ((Long) map.get(purchase.getProducts().get(0))).intValue();
                        } else {
                            count = 0;
                        }
                        // A first purchase of a product stores 1, a later one adds 1 to the stored
                        // count.
                        map.put((String) purchase.getProducts().get(0), count + 1);
                        map.put("Latest time", TimeUtils.now());
                        // Stores the device name from global settings next to the counts.
                        map.put("Name", Settings.Global.getString(activity.getContentResolver(), "device_name"));
                        // The document must already hold "#Total"; without it getLong gives null
                        // and the unboxing throws into the catch, so nothing is written.
                        int total = document.getLong("#Total").intValue();
                        // Takes the product id from index 9 up to but not including its last
                        // character, parses it as an integer and adds that times 1000 to the
                        // total, e.g. a slice of "20" adds 20000; a non-numeric slice throws and
                        // nothing is written.
                        hashMap.put("#Total", Integer.parseInt(((String) purchase.getProducts().get(0)).substring(9, ((String) purchase.getProducts().get(0)).length() - 1)) * 1000 + total);
                        hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
                        // Merge writes only "#Total" and this device's field, leaving other
                        // devices' entries in the document as they are.
                        activity.firestore.collection("system").document("donation").set(hashMap, SetOptions.merge()).addOnCompleteListener(new MainActivityTaskCallback(activity, 1));
                    } catch (Exception e) {
                        // Failures are only printed; the user sees nothing and the donation is not
                        // recorded.
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 7: {
                // Applies the remote app configuration
                CollectionDatabase database = MainActivity.collectionDatabase;
                MainActivity activity = (MainActivity) owner;
                activity.getClass();
                if (task.isSuccessful()) {
                    if (((String) extra).substring(11).equals("false")) {
                        MainActivity.prefs.edit().putString("offlineMode", "[" + new SimpleDateFormat("dd/MM/yy").format(new Date()) + "] true").apply();
                    }
                    Log.e("Database", "API data ready.");
                    // The remote config document; each setting below is read in its own try, so
                    // one missing or mistyped field only skips its own block.
                    DocumentSnapshot config = (DocumentSnapshot) task.getResult();
                    try {
                        // Allow-listed devices get the VIP key and no scan limits
                        if (!Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                            activity.apiKey = config.getString("apiKey");
                        } else {
                            activity.apiKey = config.getString("apiKey_VIP");
                        }
                        // Unchecked cast; a missing field leaves the list null.
                        activity.apiKeysV2 = (ArrayList) config.get("apiKey_v2_all");
                        activity.apiServer = config.getString("api_server");
                        activity.apiV2Server = config.getString("api_v2_server");
                        try {
                            // getBoolean returns a Boolean, so a missing field throws on unboxing
                            // and every override after it in this block is skipped, leaving
                            // useApiV2 as it was.
                            activity.useApiV2 = config.getBoolean("use_v2");
                            if (Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") || Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                activity.useApiV2 = false;
                            }
                            // The && reads use_v1_VN only for Vietnamese, so for other languages a
                            // missing field does no harm here.
                            if (MainActivity.getAppLanguage().equals("vi") && config.getBoolean("use_v1_VN")) {
                                activity.useApiV2 = false;
                            }
                            // Each of these checks can only switch V2 off, so their order does not
                            // change the outcome, except when a missing field throws partway
                            // through.
                            if (MainActivity.prefs.getBoolean("hasDonated", false) && config.getBoolean("use_v1_Vip")) {
                                activity.useApiV2 = false;
                            }
                            if (MainActivity.prefs.getBoolean("subscribe_scanHealth", false)) {
                                activity.useApiV2 = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            // If the first field is missing, the second is not read either, since
                            // both share one try.
                            activity.fallbackLimitApiV2 = config.getBoolean("fallback_limit_api_v2");
                            activity.fallbackErrorApiV2 = config.getBoolean("fallback_error_api_v2");
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            // Precedence for the scan limit: the base value, then the donor value,
                            // then the scan-health subscription value or, failing that, the
                            // Vietnamese value; e.g. a donor using Vietnamese without the
                            // subscription ends with scanLimit_VN.
                            activity.scanLimit = config.getLong("scanLimit").intValue();
                            if (MainActivity.prefs.getBoolean("hasDonated", false)) {
                                activity.scanLimit = config.getLong("scanLimit_VIP").intValue();
                            }
                            if (MainActivity.prefs.getBoolean("subscribe_scanHealth", false)) {
                                activity.scanLimit = config.getLong("scanLimit_scanHealth").intValue();
                            } else if (MainActivity.getAppLanguage().equals("vi")) {
                                activity.scanLimit = config.getLong("scanLimit_VN").intValue();
                            }
                            // A negative limit is shown as unlimited: a limit of 20 shows "/20", a
                            // limit of -1 shows "/∞".
                            if (activity.scanLimit >= 0 && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                ((TextView) activity.findViewById(2131362439)).setText("/" + activity.scanLimit);
                            } else {
                                ((TextView) activity.findViewById(2131362439)).setText("/\u221e");
                            }
                            // When V2 is not in use but fallback is enabled, and the base limit is
                            // above the chosen one or negative, the label shows the base limit
                            // instead; e.g. a chosen limit of 5 with a base of 20 shows "/20".
                            if (!activity.useApiV2 && activity.fallbackLimitApiV2
                                    && (config.getLong("scanLimit").intValue() > activity.scanLimit || config.getLong("scanLimit").intValue() < 0)
                                    && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                // fallbackScanLimit is assigned only on this branch; on every
                                // other path it keeps its earlier value.
                                if ((activity.fallbackScanLimit = config.getLong("scanLimit").intValue()) < 0) {
                                    ((TextView) activity.findViewById(2131362439)).setText("/\u221e");
                                } else {
                                    ((TextView) activity.findViewById(2131362439)).setText("/" + activity.fallbackScanLimit);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            // A missing field throws on unboxing and leaves the previous value in
                            // place, as with the settings below.
                            activity.minAccuracy = config.getLong("minAccuracy").intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            activity.alwaysExpand = config.getBoolean("alwaysExpand");
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            activity.imageQuality = config.getLong("imageQuality").intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            activity.verifyImageLimit = config.getLong("verifyImageLimit").intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            // Writes into the static MainActivity.lockedFeatures array at index 0
                            // for collection, 1 for categories and 2 for search; if one key is
                            // missing, the indices before it are already written and the later
                            // ones are not.
                            Map blockTabs = (Map) config.get("blockTabs");
                            boolean[] blockedTabs = MainActivity.lockedFeatures;
                            blockedTabs[0] = ((Boolean) blockTabs.get("collection")).booleanValue();
                            blockedTabs[1] = ((Boolean) blockTabs.get("categories")).booleanValue();
                            blockedTabs[2] = ((Boolean) blockTabs.get("search")).booleanValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            boolean offlineMode = config.getBoolean("offlineMode");
                            if (offlineMode && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                MainActivity.prefs.edit().putString("offlineMode", "[" + new SimpleDateFormat("dd/MM/yy").format(new Date()) + "] true").apply();
                                try {
                                    if (config.getLong("offlineMode_interval").intValue() > 1) {
                                        MainActivity.prefs.edit().putInt("offlineMode_interval", config.getLong("offlineMode_interval").intValue()).apply();
                                    } else {
                                        MainActivity.prefs.edit().putInt("offlineMode_interval", 1).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            } else {
                                MainActivity.prefs.edit().putString("offlineMode", "[**/**/**] false").apply();
                                MainActivity.prefs.edit().putInt("offlineMode_interval", 1).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        try {
                            // Force stop blocks scanning: the camera is closed, the scan state is
                            // cleared, the device vibrates, and a dialog that cannot be dismissed
                            // is shown.
                            if (config.getBoolean("forceStop") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                activity.forceStopped = true;
                                if (activity.cameraView.isOpened()) {
                                    activity.cameraView.close();
                                }
                                activity.scanState = "non";
                                try {
                                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                                    // The API 26 branch uses VibrationUtil; on older releases the
                                    // array alternates wait and vibrate durations in milliseconds,
                                    // and -1 plays the pattern once.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        vibrator.vibrate(VibrationUtil.createWaveform(new long[]{15L, 35L, 65L, 35L}));
                                    } else {
                                        vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                                    }
                                } catch (Exception e) {
                                }
                                View view = LayoutInflater.from(activity).inflate(2131558467, null);
                                ((ImageView) view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230946));
                                ((TextView) view.findViewById(2131362070)).setText(activity.getString(2131952026));
                                ((TextView) view.findViewById(2131362069)).setText(activity.getString(2131951985));
                                // 8 is View.GONE, so this dialog has no second button, only the
                                // one wired below.
                                view.findViewById(2131362065).setVisibility(8);
                                ((LinearLayout) view.findViewById(2131362059)).getLayoutTransition().enableTransitionType(4);
                                ((ScrollView) view.findViewById(2131362059).getParent()).getLayoutTransition().enableTransitionType(4);
                                ((RelativeLayout) view.findViewById(2131362059).getParent().getParent()).getLayoutTransition().enableTransitionType(4);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(view);
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                                try {
                                    dialog.show();
                                } catch (Exception e) {
                                }
                                // Marks that a blocking dialog is up; the listener gets the
                                // activity through an ActivityHolder.
                                activity.dialogShown = true;
                                view.findViewById(2131362067).setOnClickListener(new MainDialogClickListener(new ActivityHolder(activity), dialog, 17));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Runs after the offline preference was written; disableNetwork makes
                            // later Firestore reads in this process come from the local cache.
                            if (config.getBoolean("offlineMode") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                activity.firestore.disableNetwork();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View view = inflater.inflate(2131558467, null);
                        ((ImageView) view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230940));
                        ((TextView) ViewHelper.setTextAndFind(activity, 2131951942, (TextView) ViewHelper.setTextAndFind(activity, 2131951941, (TextView) view.findViewById(2131362070), view, 2131362069), view, 2131362066))
                                .setText(activity.getString(2131951938) + ":\n" + Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                        ((Button) view.findViewById(2131362065)).setText(activity.getString(2131951676));
                        ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view.findViewById(2131362059), 4, view, 2131362059), 4, view, 2131362059)).getLayoutTransition().enableTransitionType(4);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(view);
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                        try {
                            dialog.show();
                        } catch (Exception ex) {
                        }
                        activity.dialogShown = true;
                        // Long-clicking the ID text view goes to CopyIdLongClickListener code 8;
                        // the two buttons get listeners that are handed the caught exception.
                        view.findViewById(2131362066).setOnLongClickListener(new CopyIdLongClickListener(activity, 8));
                        view.findViewById(2131362065).setOnClickListener(new ErrorReportDialogListener(activity, inflater, e, dialog, 2));
                        view.findViewById(2131362067).setOnClickListener(new BugReportClickListener2(activity, dialog, e, 4));
                    }
                } else {
                    // Config read failed: access is checked, scanning is stopped as with a force
                    // stop, and the system/identifier document is read with
                    // MainActivityTaskCallback code 16 handling it.
                    MainActivity.checkAccess(activity, true, false);
                    activity.forceStopped = true;
                    if (activity.cameraView.isOpened()) {
                        activity.cameraView.close();
                    }
                    activity.scanState = "non";
                    ViewHelper.getDocument(activity.firestore, "system", "identifier", 3).addOnCompleteListener(new MainActivityTaskCallback(activity, 16));
                }
                return;
            }
            // In-app review: the task result is the ReviewInfo, and extra is the ReviewManager
            // that requested it.
            case 8: {
                CollectionDatabase database = MainActivity.collectionDatabase;
                Activity activity = (MainActivity) owner;
                activity.getClass();
                if (task.isSuccessful()) {
                    Log.e("Rating system", "Result: " + task.getResult());
                    ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                    ReviewManager reviewManager = (ReviewManager) extra;
                    // Starts the Play review flow on the main activity; RatingResultListener code
                    // 0 handles its completion.
                    reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(new RatingResultListener(0));
                    return;
                }
                ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Rating system");
                return;
            }
            // Ignores the task result; when the offline preference differs from the fixed false
            // value and the rating is strictly above 3, Firestore goes offline, e.g. 4.0 disables
            // the network and 3.0 does not.
            case 9: {
                CollectionDatabase database = MainActivity.collectionDatabase;
                MainActivity activity = (MainActivity) owner;
                activity.getClass();
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")
                        && ((BaseRatingBar) extra).getRating() > 3.0F) {
                    activity.firestore.disableNetwork();
                }
                return;
            }
            // Disease lookup for the result page: the owner is a ResultPageListener holding the
            // main activity, and extra is the identification JSON as a string, parsed again on
            // every use.
            case 10: {
                ResultPageListener resultPageListener = (ResultPageListener) owner;
                resultPageListener.getClass();
                boolean successful = task.isSuccessful();
                String json = (String) extra;
                MainActivity activity = resultPageListener.activity;
                if (successful) {
                    // Same matching as kind 5: opens the "link" of the document whose id equals
                    // the top suggestion's name.
                    for (DocumentSnapshot document : ((QuerySnapshot) task.getResult()).getDocuments()) {
                        try {
                            if (new JSONObject(json).getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name").equals(document.getId())) {
                                CustomTabsIntent.Builder browserBuilder = new CustomTabsIntent.Builder();
                                browserBuilder.setShowTitle(true);
                                browserBuilder.build().launchUrl(activity, Uri.parse(document.getString("link")));
                                return;
                            }
                        } catch (Exception e) {
                            // Falls back to a web search when reading or opening fails; errors
                            // here are only printed, not reported to Crashlytics.
                            try {
                                String string = new JSONObject(json).getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name");
                                CustomTabsIntent.Builder browserBuilder = new CustomTabsIntent.Builder();
                                browserBuilder.setShowTitle(true);
                                browserBuilder.build().launchUrl(activity, Uri.parse("https://www.google.com/search?q=" + string.replaceAll(" ", "+")));
                                return;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    return;
                }
                // Query failed: opens a Wikipedia article, choosing the language site by app
                // language first.
                try {
                    String string = new JSONObject(json).getJSONObject("disease").getJSONArray("suggestions").getJSONObject(0).getString("name");
                    CustomTabsIntent.Builder browserBuilder = new CustomTabsIntent.Builder();
                    browserBuilder.setShowTitle(true);
                    CustomTabsIntent browserIntent = browserBuilder.build();
                    // An app language of "vi" always uses the Vietnamese site; otherwise the
                    // device locale's language code picks the site.
                    if (MainActivity.getAppLanguage().equals("vi")) {
                        browserIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + string.replaceAll(" ", "_")));
                    } else {
                        browserIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + string.replaceAll(" ", "_")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // User report of a wrong scan result: the owner is an ActivityHolder for the main
            // activity, and extra is the EditText with the user's text.
            case 11: {
                ActivityHolder sheetCallback = (ActivityHolder) owner;
                sheetCallback.getClass();
                if (task.isSuccessful()) {
                    HashMap hashMap = new HashMap();
                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                    MainActivity host = (MainActivity) sheetCallback.activity;
                    Map map = (Map) document.get(Settings.Secure.getString(host.getContentResolver(), "android_id"));
                    if (map == null) {
                        map = new HashMap();
                    }
                    HashMap report = ViewHelper.mapOf("Type", "Plant scan data mistake");
                    report.put("Time", TimeUtils.now());
                    report.put("Version", "1.5.0.1001010");
                    report.put("Language", Locale.getDefault().getLanguage());
                    // The feedback starts with the current scan id, and newlines in the user's
                    // text become ". ", e.g. "wrong\nplant" becomes "wrong. plant".
                    report.put("Feedback", "ID: " + host.scanId + " | " + ((EditText) extra).getText().toString().replace("\n", ". "));
                    report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                    map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
                    hashMap.put(Settings.Secure.getString(host.getContentResolver(), "android_id"), map);
                    // Same bug-report write as the error-log kinds; TextChangeWatcher code 4 gets
                    // the holder when the write completes.
                    ViewHelper.setDocument(host.firestore, "system", "bug_reports", hashMap).addOnCompleteListener(new TextChangeWatcher(4, sheetCallback));
                    return;
                }
                ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                return;
            }
            // Kinds 12 to 18 are delegated to the private helpers below, which read owner and
            // extra from the fields.
            case 12:
                sendMenuErrorLog(task);
                return;
            case 13:
                sendMenuFeedback(task);
                return;
            case 14:
                recordPurchaseDonation(task);
                return;
            case 15:
                loadSearchIndex(task);
                return;
            case 16:
                addRecentSearchItem(task);
                return;
            case 17:
                sendSearchErrorLog(task);
                return;
            case 18:
                sendSplashErrorLog(task);
                return;
            // Splash update info: extra is the dialog view, and the task result holds the update
            // flags and text.
            default: {
                ActionCallback splashHelper = (ActionCallback) owner;
                splashHelper.getClass();
                if (task.isSuccessful()) {
                    // showOnlineDes must be present; its unboxing is outside any try, so a missing
                    // field throws out of onComplete.
                    boolean showOnline = ((DocumentSnapshot) task.getResult()).getBoolean("showOnlineDes");
                    View view = (View) extra;
                    Context context = (SplashActivity) splashHelper.activity;
                    if (showOnline) {
                        // Descriptions are keyed by app language, and " | " inside the text marks
                        // a line break; a missing language entry is ignored and leaves the text
                        // unchanged.
                        Map description = (Map) ((DocumentSnapshot) task.getResult()).get("description");
                        try {
                            ((TextView) view.findViewById(2131362069)).setText(((String) description.get(MainActivity.getAppLanguage())).replace(" | ", "\n"));
                        } catch (Exception e) {
                        }
                    }
                    try {
                        // Without a forced update the button is made visible (0 is View.VISIBLE),
                        // labelled and wired to SplashButtonListener code 1; a missing forceUpdate
                        // field throws into the empty catch and leaves the button as it was.
                        if (!((DocumentSnapshot) task.getResult()).getBoolean("forceUpdate")) {
                            view.findViewById(2131362065).setVisibility(0);
                            ((Button) view.findViewById(2131362065)).setText(context.getString(2131951671));
                            view.findViewById(2131362065).setOnClickListener(new SplashButtonListener((SplashActivity) splashHelper.activity, 1));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // getException is non-null for a failed task, so the message can be read here.
                    Log.e("Database", "Error getting documents: " + task.getException().getMessage());
                }
                return;
            }
        }
    }

    /**
     * Kind 12: error auto-log for the menu screen, with the Exception in extra; the write result
     * goes to MenuTaskCallback code 2.
     */
    private final void sendMenuErrorLog(Task task) {
        int tab = MenuActivity.NO_VALUE;
        MenuActivity activity = (MenuActivity) this.owner;
        activity.getClass();
        // Same read, add and write sequence as the other bug-report branches, keyed by Android ID
        // and a one-second timestamp.
        if (task.isSuccessful()) {
            HashMap hashMap = new HashMap();
            Map map = (Map) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
            if (map == null) {
                map = new HashMap();
            }
            HashMap report = ViewHelper.mapOf("Type", "App error auto log");
            report.put("Time", TimeUtils.now());
            report.put("Version", "1.5.0.1001010");
            report.put("Language", Locale.getDefault().getLanguage());
            report.put("Feedback", "Line: 4777 SeA | Log: " + ((Exception) this.extra).getMessage());
            report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
            map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
            hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
            ViewHelper.setDocument(activity.firestore, "system", "bug_reports", hashMap).addOnCompleteListener(new MenuTaskCallback(activity, 2));
        } else {
            ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
        }
    }

    /**
     * Kind 13: user feedback from the menu, with the EditText in extra; the write result goes to
     * MenuTaskCallback code 0.
     */
    private final void sendMenuFeedback(Task task) {
        int tab = MenuActivity.NO_VALUE;
        MenuActivity activity = (MenuActivity) this.owner;
        activity.getClass();
        if (task.isSuccessful()) {
            HashMap hashMap = new HashMap();
            Map map = (Map) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
            if (map == null) {
                map = new HashMap();
            }
            HashMap report = ViewHelper.mapOf("Type", "Send feedback");
            report.put("Time", TimeUtils.now());
            report.put("Version", "1.5.0.1001010");
            report.put("Language", Locale.getDefault().getLanguage());
            // The feedback is the raw text with newlines turned into ". " so each report stays on
            // one line.
            report.put("Feedback", ((EditText) this.extra).getText().toString().replace("\n", ". "));
            report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
            map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
            hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
            ViewHelper.setDocument(activity.firestore, "system", "bug_reports", hashMap).addOnCompleteListener(new MenuTaskCallback(activity, 0));
        } else {
            ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
        }
    }

    /**
     * Kind 14: donation record from the purchase screen; it follows kind 6, but the final write is
     * chained to TextChangeWatcher code 5.
     */
    private final void recordPurchaseDonation(Task task) {
        Purchase purchase = (Purchase) this.extra;
        int plan = PurchaseActivity.NO_VALUE;
        PurchaseActivity activity = (PurchaseActivity) this.owner;
        activity.getClass();
        if (task.isSuccessful()) {
            try {
                DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                HashMap hashMap = new HashMap();
                Map map = (Map) document.get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                if (map == null) {
                    map = new HashMap();
                }
                int count;
                if (map.get(purchase.getProducts().get(0)) != null) {
                    count = ((Long) map.get(purchase.getProducts().get(0))).intValue();
                } else {
                    count = 0;
                }
                String product = (String) purchase.getProducts().get(0);
                // Stores the incremented per-product count under the first product id.
                count++;
                map.put(product, count);
                map.put("Latest time", TimeUtils.now());
                map.put("Name", Settings.Global.getString(activity.getContentResolver(), "device_name"));
                int total = document.getLong("#Total").intValue();
                // The total gains the number taken from the product id slice times 1000, as in
                // kind 6; a missing "#Total" or a non-numeric slice throws into the catch and
                // nothing is written.
                hashMap.put("#Total", Integer.parseInt(((String) purchase.getProducts().get(0)).substring(9, ((String) purchase.getProducts().get(0)).length() - 1)) * 1000 + total);
                hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
                activity.firestore.collection("system").document("donation").set(hashMap, SetOptions.merge()).addOnCompleteListener(new TextChangeWatcher(5, activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kind 15: builds the search index from a query result, mapping lowercase keys to document
     * paths; extra is the view passed on to the first-run guide.
     */
    private final void loadSearchIndex(Task task) {
        Object guideTarget = this.extra;
        SearchActivity activity = (SearchActivity) this.owner;
        HashMap nameIndex = activity.nameIndex;
        if (task.isSuccessful()) {
            try {
                Iterator it = ((QuerySnapshot) task.getResult()).iterator();
                while (it.hasNext()) {
                    DocumentSnapshot document = (QueryDocumentSnapshot) it.next();
                    // The "%system%" metadata document is kept out of the index.
                    if (!document.getId().equals("%system%")) {
                        try {
                            // Each document is indexed under its lowercase id, name and scientific
                            // name, each in its own try, so a missing name still leaves the other
                            // keys; e.g. an id "rose" with name "Rose" gives the same key twice
                            // and the same path.
                            nameIndex.put(document.getId().toLowerCase(), document.getReference().getPath());
                        } catch (Exception e) {
                        }
                        try {
                            // When two documents share a key, the one seen later wins.
                            nameIndex.put(document.getString("name").toLowerCase(), document.getReference().getPath());
                        } catch (Exception e) {
                        }
                        try {
                            nameIndex.put(document.getString("sciName").toLowerCase(), document.getReference().getPath());
                        } catch (Exception e) {
                        }
                    }
                }
                // The index is complete at this point; fades in the search UI.
                activity.findViewById(2131362456).animate().alpha(1.0F).setDuration(250L);
                // The first-run guide is attached as a layout listener only until the
                // "Guide_search_1" preference is true.
                if (!MainActivity.prefs.getBoolean("Guide_search_1", false)) {
                    activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutInfoListener(activity, guideTarget, 2));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ((TextView) activity.findViewById(2131361872)).setText(activity.getString(2131952024));
                ((TextView) activity.findViewById(2131361872)).setTextSize(0, MainActivity.density * 16.0F);
                activity.findViewById(2131361872).animate().alpha(1.0F).setDuration(150L);
                com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity).as(Drawable.class)
                        .load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
                request.into(new DrawableTarget(activity, 4));
                ViewHelper.animateAlpha(activity.recyclerView, 0.0F, 150L);
                ViewHelper.animateAlpha(activity.fastScroller, 0.0F, 150L);
                activity.findViewById(2131362470).animate().alpha(0.0F).setDuration(150L);
                activity.findViewById(2131362457).animate().alpha(1.0F).setDuration(100L);
                ((TextView) activity.findViewById(2131361872)).setText(activity.getString(2131952024));
                ((TextView) activity.findViewById(2131361872)).setTextSize(0, MainActivity.density * 16.0F);
                activity.findViewById(2131361872).animate().alpha(1.0F).setDuration(150L);
                com.bumptech.glide.RequestBuilder retryRequest = com.bumptech.glide.Glide.with(activity).as(Drawable.class)
                        .load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
                retryRequest.into(new DrawableTarget(activity, 5));
                View view = LayoutInflater.from(activity).inflate(2131558467, null);
                ((ImageView) view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230940));
                ((Button) ViewHelper.setTextAndFind(activity, 2131952111, (TextView) ViewHelper.setTextAndFind(activity, 2131951941, (TextView) view.findViewById(2131362070), view, 2131362069), view, 2131362065)).setText(activity.getString(2131951836));
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view.findViewById(2131362059), 4, view, 2131362059), 4, view, 2131362059)).getLayoutTransition().enableTransitionType(4);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                try {
                    dialog.show();
                } catch (Exception ex) {
                }
                // This dialog's buttons use SearchDialogClickListener codes 13 and 14, unlike the
                // failed-read dialog below.
                view.findViewById(2131362067).setOnClickListener(new SearchDialogClickListener(activity, dialog, 13));
                view.findViewById(2131362065).setOnClickListener(new SearchDialogClickListener(activity, dialog, 14));
            }
        } else {
            Log.e("Database", "Error getting documents: " + task.getException());
            FirebaseCrashlytics.getInstance().recordException(task.getException());
            ((TextView) activity.findViewById(2131361872)).setText(activity.getString(2131952024));
            ((TextView) activity.findViewById(2131361872)).setTextSize(0, MainActivity.density * 16.0F);
            activity.findViewById(2131361872).animate().alpha(1.0F).setDuration(150L);
            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity).as(Drawable.class)
                    .load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
            request.into(new DrawableTarget(activity, 6));
            View view = LayoutInflater.from(activity).inflate(2131558467, null);
            ((ImageView) view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230940));
            ((Button) ViewHelper.setTextAndFind(activity, 2131952111, (TextView) ViewHelper.setTextAndFind(activity, 2131951941, (TextView) view.findViewById(2131362070), view, 2131362069), view, 2131362065)).setText(activity.getString(2131951836));
            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view.findViewById(2131362059), 4, view, 2131362059), 4, view, 2131362059)).getLayoutTransition().enableTransitionType(4);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = 2132017456;
            try {
                dialog.show();
            } catch (Exception e) {
            }
            view.findViewById(2131362067).setOnClickListener(new SearchDialogClickListener(activity, dialog, 15));
            view.findViewById(2131362065).setOnClickListener(new SearchDialogClickListener(activity, dialog, 16));
        }
    }

    /**
     * Kind 16: adds a document to the recent search list; extra is a string whose second line is
     * stored with the item.
     */
    private final void addRecentSearchItem(Task task) {
        String query = (String) this.extra;
        int mode = SearchActivity.DEFAULT_STATE;
        SearchActivity activity = (SearchActivity) this.owner;
        activity.getClass();
        try {
            if (task.isSuccessful()) {
                // The item is marked "Recent" and takes the second line of the query, e.g. "a\nb"
                // gives "b"; a query without a newline throws ArrayIndexOutOfBoundsException,
                // which is caught and printed, and no item is added.
                activity.recentItems.add(new PlantItem2(((DocumentSnapshot) task.getResult()).getString("name"), ((DocumentSnapshot) task.getResult()).getString("image"),
                        ((DocumentSnapshot) task.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) task.getResult()).getData()).toString(),
                        ((DocumentSnapshot) task.getResult()).getId(), "Recent", query.split("\n")[1]));
                // After 150 ms SearchUiRunnable code 4 runs against the activity; on a failed task
                // nothing is added or scheduled.
                new Handler().postDelayed(new SearchUiRunnable(activity, 4), 150L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 17: error auto-log for the search screen, with the Exception in extra;
     * SearchResultListener code 7 handles the write result.
     */
    private final void sendSearchErrorLog(Task task) {
        int mode = SearchActivity.DEFAULT_STATE;
        SearchActivity activity = (SearchActivity) this.owner;
        activity.getClass();
        if (task.isSuccessful()) {
            HashMap hashMap = new HashMap();
            Map map = (Map) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
            if (map == null) {
                map = new HashMap();
            }
            HashMap report = ViewHelper.mapOf("Type", "App error auto log");
            report.put("Time", TimeUtils.now());
            report.put("Version", "1.5.0.1001010");
            report.put("Language", Locale.getDefault().getLanguage());
            report.put("Feedback", "Line: 4777 SeA | Log: " + ((Exception) this.extra).getMessage());
            report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
            map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
            hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
            ViewHelper.setDocument(activity.firestore, "system", "bug_reports", hashMap).addOnCompleteListener(new SearchResultListener(activity, 7));
        } else {
            ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
        }
    }

    /**
     * Kind 18: error auto-log for the splash screen, with the Exception in extra; SplashCallback
     * code 12 handles the write result.
     */
    private final void sendSplashErrorLog(Task task) {
        int state = SplashActivity.splashState;
        SplashActivity activity = (SplashActivity) this.owner;
        activity.getClass();
        if (task.isSuccessful()) {
            HashMap hashMap = new HashMap();
            Map map = (Map) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
            if (map == null) {
                map = new HashMap();
            }
            HashMap report = ViewHelper.mapOf("Type", "App error auto log");
            report.put("Time", TimeUtils.now());
            report.put("Version", "1.5.0.1001010");
            report.put("Language", Locale.getDefault().getLanguage());
            report.put("Feedback", "Line: 4225 MA | Log: " + ((Exception) this.extra).getMessage());
            report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
            map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
            hashMap.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), map);
            // The per-device map, including every earlier report, is written back to
            // system/bug_reports in one call.
            ViewHelper.setDocument(activity.firestore, "system", "bug_reports", hashMap).addOnCompleteListener(new SplashCallback(activity, 12));
        } else {
            ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
        }
    }
}
