/*
 * Deferred main-screen steps for the result page, each a Runnable posted to a Handler and chosen
 * by mode. The numbered modes update the result list and bottom sheet, show a translation notice,
 * reset the search item, reveal or hide the description, or decide whether to request rating data.
 * The default mode puts the page into a loading state and then posts modes 3 and 4 on the same
 * listener, 150 ms and 500 ms later, so one run chains into two more.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.model.CollectionDatabase;
import app.model.NameDescriptionPair;
import app.model.PlantListAdapter;
import app.util.VibrationUtil;
import androidx.appcompat.app.AppCompatActivity;
import app.helper.ViewHelper;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;

public final class UiTask implements Runnable {
    public final int mode;
    public final ResultPageListener owner;

    public UiTask(ResultPageListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ResultPageListener listener = owner;
        switch (mode) {
            case 0:
                MainActivity main = listener.activity;
                main.plantList.setAdapter(main.resultAdapter);
                // expandSheet picks between expanding the sheet now and letting
                // refreshSheet(false) settle it.
                if (main.expandSheet) {
                    main.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    return;
                } else {
                    main.refreshSheet(false);
                    return;
                }
            case 1:
                String language = Locale.getDefault().getLanguage();
                // A device language missing from ML Kit's supported list is replaced by "en"
                // before the check below.
                if (!TranslateLanguage.getAllLanguages().contains(language))
                    language = "en";

                if (TranslateLanguage.getAllLanguages().contains(language)) {
                    MainActivity activity = listener.activity;
                    // Duration -1 is Snackbar's short length; anchoring keeps the message above
                    // the action button.
                    Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), "The botanical information will be translated automatically from Vietnamese into " + Locale.getDefault().getDisplayLanguage() + ".", -1);
                    bar.setAnchorView(activity.actionButton);
                    bar.show();
                    return;
                } else {
                    MainActivity activity = listener.activity;
                    Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), "The botanical information will be translated automatically from Vietnamese into English.", -1);
                    bar.setAnchorView(activity.actionButton);
                    bar.show();
                    return;
                }
            case 2:
                MainActivity activity = listener.activity;
                activity.resultAdapter.notifyDataSetChanged();
                // The sheet's peek handle is dimmed to 75% opacity as the sheet is expanded.
                activity.findViewById(R.id.bottom_sheet).findViewById(R.id.peek).animate().alpha(0.75f).setDuration(100);
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            case 3:
                ((TextView) listener.activity.findViewById(R.id.query)).setText("");
                // The search item of the bottom navigation goes back to its identify title and
                // edit icon.
                listener.activity.bottomNavigation.getMenu().findItem(R.id.searchPlant).setTitle(listener.activity.getString(R.string.identify));
                listener.activity.bottomNavigation.getMenu().findItem(R.id.searchPlant).setIcon(listener.activity.getResources().getDrawable(R.drawable.icon_edit));
                return;
            case 4:
                BottomSheetBehavior behavior = listener.activity.bottomSheetBehavior;
                // Only a collapsed sheet is expanded, so a sheet that is already expanded, hidden
                // or being dragged is left alone when this runs after its delay.
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            case 5:
                listener.activity.resultAdapter.notifyDataSetChanged();
                return;
            case 6:
                listener.activity.resultAdapter.notifyDataSetChanged();
                return;
            case 7:
                AppCompatActivity activityContext = listener.activity;
                activityContext.findViewById(R.id.description).setVisibility(View.VISIBLE);
                activityContext.findViewById(R.id.description).animate().scaleX(1).scaleY(1).alpha(1).setDuration(150);
                return;
            case 8:
                activity = listener.activity;

                activity.findViewById(R.id.description).animate().scaleX(1).scaleY(1).alpha(0).setDuration(150);

                // Replacing the adapter with an empty one clears the list, and the peek handle is
                // made unclickable and faded out so it cannot be tapped while empty.
                activity.plantList.setAdapter(new PlantListAdapter(new ArrayList<>()));
                activity.findViewById(R.id.bottom_sheet).findViewById(R.id.peek).setClickable(false);
                activity.findViewById(R.id.bottom_sheet).findViewById(R.id.peek).animate().alpha(0f).setDuration(100);
                return;
            case 9:
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                activity = listener.activity;
                // Ask for a rating only if not rated above three stars and something has been collected
                try {
                    // Every condition must hold: starsRated of at most 3.0 (3.0 qualifies, 3.5
                    // does not), and either a non-zero collection count or a counterLabel above
                    // zero. The label is parsed only when the count is 0. A non-numeric label or a
                    // null ANDROID_ID throws, and the catch resets starsRated to 0.
                    if (!Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("1146d9016685e2ad") &&
                            !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("1146d9016685e2ad") &&
                            MainActivity.prefs.getFloat("starsRated", 0) <= 3.0f && (MainActivity.collectionDatabase.getCollectionCount() > 0 || Integer.parseInt(((TextView) activity.findViewById(R.id.counterLabel)).getText().toString()) > 0)) {
                        // Completion of the request is handled by MainActivityTaskCallback with
                        // mode 14.
                        ViewHelper.getDocument(activity.firestore, "system", "rating", 1).addOnCompleteListener(new MainActivityTaskCallback(activity, 14));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.prefs.edit().putFloat("starsRated", 0).apply();
                }
                return;
            default:
                activity = listener.activity;
                // Get Instance of Vibrator from current Context
                try {
                    Vibrator v_w = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The pattern alternates off and on times in milliseconds, starting with a
                        // 15 ms pause; on older releases the repeat index -1 plays it once.
                        v_w.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
                    } else {
                        v_w.vibrate(new long[]{15, 35, 65, 35}, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ViewHelper.fadeView(activity, R.id.previewContainer, 0, 100);

                ((ShimmerFrameLayout) activity.findViewById(R.id.shimmerViewContainer)).animate().alpha(0f).setDuration(150);

                ArrayList<NameDescriptionPair> arrayList = new ArrayList<>();
                // A single row pairs the scientific-name label with the loading text in the result
                // pager.
                arrayList.add(new NameDescriptionPair(activity.getString(R.string.scientificName), activity.getString(R.string.loadingEllipsis)));
                ViewHelper.showEntries(arrayList, activity.resultPager);
                ViewHelper.setListAdapter(activity.plantList, new PlantListAdapter(new ArrayList<>()), activity, R.id.listContainer, 4);
                ((TextView) ViewHelper.setVisibilityAndFind(activity, R.id.relatedImages, 0, R.id.leftLabel)).setText(activity.getString(R.string.relatedImages));
                activity.actionButton.hide();
                try {
                    Handler handler = new Handler();
                    // Mode 3 runs 150 ms later to clear the query and reset the search item; its
                    // posting is wrapped so a failure there does not stop the mode 4 posting
                    // below.
                    handler.postDelayed(new UiTask(listener, 3), 150);
                } catch (Exception ignored) {
                }
                Handler handler = new Handler();
                // Mode 4 follows at 500 ms and expands the sheet only if it is still collapsed.
                handler.postDelayed(new UiTask(listener, 4), 500);
                break;
        }
    }
}
