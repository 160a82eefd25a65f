/*
 * Carries a kind code plus two untyped references and, when run, performs the one UI action that
 * kind selects. Most cases build Spotlight feature tours on the categories, collection or search
 * screens. The steps shown depend on the Guide_collection flags in MainActivity.prefs and on
 * whether a card has non-zero elevation. Other cases fill the result pager or category list, set
 * text, load an image with Glide, or post ScanAction and UiTask runnables through a Handler. The
 * target and payload must match the types the chosen case casts to, and nothing is returned or
 * kept on the task.
 */
package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.BackPressCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Collections;

import app.holder.ActivityHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.helper.ViewHelper;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.RoundedRectangle;
import com.takusemba.spotlight.target.SimpleTarget;
import listeners.TourDismissListener;
import listeners.TourEventListener;
import listeners.TourStepListener;
import callbacks.GuideCallback;
import app.sort.ItemComparator;
import app.util.VibrationUtil;
import app.ui.SheetStateCallback2;
import app.ui.UiTask;
import app.ui.ImageLoadTarget;
import app.ui.ResultPageListener;
import app.ui.ScanAction;
import app.ui.SpeechResultListener;
import app.ui.SearchWatcher;
import app.ui.LayoutInfoListener;
import app.ui.PlantInfoBinder;
import app.ui.CategoryCallbacks;
import app.model.ResultCardAdapter;
import app.model.NameListAdapter;
import app.model.NameDescriptionPair;
import app.model.PlantListAdapter;
import app.model.PlantViewHolder;

/** Runs one of several small tasks; which one is chosen by {@code kind}. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); any value other than 6 to 17 does nothing, so a new kind needs
     * its own case first.
     */
    public final int kind;
    /**
     * Receiver whose type depends on kind: SheetStateCallback2 for 6, 8 and 15; BackPressCallback
     * for 7; MainActivity for 9 and 10; ResultPageListener for 11; SpeechResultListener for 12;
     * SearchWatcher for 13; ActivityHolder for 14; LayoutInfoListener for 16; PlantViewHolder for
     * 17. A mismatch throws ClassCastException when run.
     */
    public final Object target;
    /**
     * Per-kind argument: a Spotlight for 6, 8, 15 and 16; an ArrayList for 7 and 10; a String for
     * 9, 11 and 17; a TextView for 12 to 14.
     */
    public final Object payload;
    /**
     * Argument order is target, kind, payload, which differs from the field order.
     */
    public DispatchTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Each case except default touches views or a Spotlight, which Android allows only on the
     * thread that owns those views. Each case returns right after its work, so no case falls
     * through to the next.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                // The tour runs unless Guide_collection_1 and Guide_collection_3 are both already
                // true. If only Guide_collection_3 is true, the steps are still built below, but
                // neither start branch matches and nothing is shown.
                if (!MainActivity.prefs.getBoolean("Guide_collection_1", false) || !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                    // The screen comes from the callback's activity field and must be a
                    // CategoriesActivity.
                    CategoriesActivity categoriesActivity = (CategoriesActivity) ((SheetStateCallback2) this.target).activity;

                    // The first step highlights the toolbar section. Every button step here uses a
                    // 250 ms decelerating animation and a rounded rectangle of 52 by 52 times
                    // density with corner 19 times density; at density 2 that is 104, 104 and 38.
                    SimpleTarget.Builder CategoriesActivity_GuideInfoCardCategory = new SimpleTarget.Builder(categoriesActivity);
                    CategoriesActivity_GuideInfoCardCategory.setPoint(categoriesActivity.findViewById(R.id.toolbar_section));
                    CategoriesActivity_GuideInfoCardCategory.setTitle(categoriesActivity.getString(R.string.category_btn_tour_title));
                    CategoriesActivity_GuideInfoCardCategory.setDescription(categoriesActivity.getString(R.string.info_btn_tour_content));
                    CategoriesActivity_GuideInfoCardCategory.setAnimation(new DecelerateInterpolator());
                    CategoriesActivity_GuideInfoCardCategory.setDuration(250L);
                    CategoriesActivity_GuideInfoCardCategory.setShape(new RoundedRectangle(52f * MainActivity.density,
                            52f * MainActivity.density,
                            19f * MainActivity.density));
                    // ViewHelper.buildStep turns the configured builder into a SimpleTarget. Every
                    // step in this class passes the same density, 180f and 16-times-density
                    // arguments.
                    SimpleTarget Step5 = ViewHelper.buildStep(MainActivity.density, 180f, CategoriesActivity_GuideInfoCardCategory,
                            MainActivity.density * 16f);

                    // The second step points at the search button and is the only step shown when
                    // the tour is resumed.
                    SimpleTarget.Builder InfoCardTarget2 = new SimpleTarget.Builder(categoriesActivity);
                    InfoCardTarget2.setPoint(categoriesActivity.findViewById(R.id.search_btn));
                    InfoCardTarget2.setTitle(categoriesActivity.getString(R.string.search_btn_tour_title));
                    InfoCardTarget2.setDescription(categoriesActivity.getString(R.string.search_btn_tour_content));
                    InfoCardTarget2.setAnimation(new DecelerateInterpolator());
                    InfoCardTarget2.setDuration(250L);
                    InfoCardTarget2.setShape(new RoundedRectangle(52f * MainActivity.density,
                            52f * MainActivity.density,
                            19f * MainActivity.density));
                    SimpleTarget Step6 = ViewHelper.buildStep(MainActivity.density, 180f, InfoCardTarget2,
                            MainActivity.density * 16f);

                    SimpleTarget.Builder InfoCardTarget3 = new SimpleTarget.Builder(categoriesActivity);
                    InfoCardTarget3.setPoint(categoriesActivity.findViewById(R.id.favorite_btn));
                    InfoCardTarget3.setTitle(categoriesActivity.getString(R.string.fav_btn_tour_title));
                    InfoCardTarget3.setDescription(categoriesActivity.getString(R.string.fav_btn_tour_content));
                    InfoCardTarget3.setAnimation(new DecelerateInterpolator());
                    InfoCardTarget3.setDuration(250L);
                    InfoCardTarget3.setShape(new RoundedRectangle(52f * MainActivity.density,
                            52f * MainActivity.density,
                            19f * MainActivity.density));
                    SimpleTarget Step7 = ViewHelper.buildStep(MainActivity.density, 180f, InfoCardTarget3,
                            MainActivity.density * 16f);

                    // The last step wraps the info card itself rather than using a fixed button
                    // size.
                    SimpleTarget.Builder InfoCardTarget5 = new SimpleTarget.Builder(categoriesActivity);
                    InfoCardTarget5.setPoint(categoriesActivity.infoCard);
                    InfoCardTarget5.setTitle(categoriesActivity.getString(R.string.close_btn_tour_title));
                    InfoCardTarget5.setDescription(categoriesActivity.getString(R.string.imgCard_btn_tour_content));
                    InfoCardTarget5.setAnimation(new DecelerateInterpolator());
                    InfoCardTarget5.setDuration(250L);
                    // The shape is the card's current measured height and width, each plus 8 times
                    // density. At density 2, a card 200 high and 400 wide gives 216 and 416 with
                    // corner 32. A card not yet laid out reads 0, which leaves only the padding.
                    InfoCardTarget5.setShape(new RoundedRectangle((categoriesActivity.infoCard.getHeight() + MainActivity.density * 8f),
                            (categoriesActivity.infoCard.getWidth() + MainActivity.density * 8f),
                            MainActivity.density * 16f));
                    SimpleTarget Step11 = ViewHelper.buildStep((float) MainActivity.density, 180f, InfoCardTarget5,
                            MainActivity.density * 16f);
                    // The flags are read again here rather than reused from the guard above; both
                    // reads come from the same preferences.
                    boolean GuideCheck = MainActivity.prefs.getBoolean("Guide_collection_1", false);
                    // The payload must be a Spotlight; its targets and state listener are set just
                    // before start is called.
                    Spotlight panelState = (Spotlight) payload;
                    // Guide_collection_1 set but Guide_collection_3 not: only the search-button
                    // step is shown, with TourDismissListener(9).
                    if (GuideCheck && !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                        panelState.setTargets(Step6);
                        panelState.setOnSpotlightStateListener(new TourDismissListener(9));
                        panelState.start();
                    } else if ((!MainActivity.prefs.getBoolean("Guide_collection_1", false)) && (!MainActivity.prefs.getBoolean(
                            "Guide_collection_3", false))) {
                        // First-time tour: the info card step is added only when the card has
                        // non-zero elevation. A flat card gives a three-step tour with
                        // GuideCallback(10) instead.
                        if (categoriesActivity.infoCard.getCardElevation() != 0f) {
                            panelState.setTargets(Step5, Step6, Step7, Step11);
                            panelState.setOnSpotlightStateListener(new TourEventListener(9));
                            panelState.start();
                        } else {
                            panelState.setTargets(Step5, Step6, Step7);
                            panelState.setOnSpotlightStateListener(new GuideCallback(10));
                            panelState.start();
                        }
                    }

                }
                return;
            }
            case 7: {
                // The target's activity must be a CategoriesActivity; the payload is the plant
                // list for the category.
                BackPressCallback listener = (BackPressCallback) target;
                ArrayList plants = (ArrayList) payload;
                // The adapter is created before the list is sorted; the plants list is then
                // reordered in place with ItemComparator(28).
                ResultCardAdapter adapter = new ResultCardAdapter(plants, 1);
                CategoriesActivity activity = (CategoriesActivity) listener.activity;
                activity.categoryList.setAdapter(adapter);
                // The fast scroller is attached to the list only after the adapter is set.
                activity.fastScroller.setRecyclerView(activity.categoryList);
                Collections.sort(plants, new ItemComparator(28));
                // The list and the fast scroller fade to full opacity over 150 ms while the scan
                // button fades out over the same time.
                ViewHelper.animateAlpha(activity.categoryList, 1f, 150);
                ViewHelper.animateAlpha(activity.fastScroller, 1f, 150);
                activity.findViewById(R.id.scan_btn).animate().alpha(0f).setDuration(150);
                // Clicks are bound with the listener and the now-sorted list; long clicks go to
                // CategoryCallbacks with code 0.
                adapter.clickListener = new PlantInfoBinder(listener, plants);
                adapter.longClickListener = new CategoryCallbacks(listener, 0);
                return;
            }
            case 8: {
                // The collection tour guard uses Guide_collection_1 and Guide_collection_2. As in
                // case 6, if only Guide_collection_2 is set, nothing is started.
                if (!MainActivity.prefs.getBoolean("Guide_collection_1",
                        false) || !MainActivity.prefs.getBoolean("Guide_collection_2", false)) {
                    // The callback's activity must be a CollectionActivity.
                    CollectionActivity activity = (CollectionActivity) ((SheetStateCallback2) target).activity;

                    SimpleTarget.Builder CollectionActivity_GuideInfoCardCategory = new SimpleTarget.Builder(
                            activity);
                    CollectionActivity_GuideInfoCardCategory.setPoint(activity.findViewById(R.id.toolbar_section));
                    CollectionActivity_GuideInfoCardCategory.setTitle(activity.getString(R.string.category_btn_tour_title));
                    CollectionActivity_GuideInfoCardCategory.setDescription(activity.getString(R.string.info_btn_tour_content));
                    CollectionActivity_GuideInfoCardCategory.setAnimation(new DecelerateInterpolator());
                    CollectionActivity_GuideInfoCardCategory.setDuration(250L);
                    CollectionActivity_GuideInfoCardCategory.setShape(new RoundedRectangle(52f * MainActivity.density,
                                                                               52f * MainActivity.density,
                                               19f * MainActivity.density));
                    SimpleTarget Step5 = ViewHelper.buildStep(MainActivity.density, 180f, CollectionActivity_GuideInfoCardCategory,
                                       MainActivity.density * 16f);

                    SimpleTarget.Builder InfoCardTarget2 = new SimpleTarget.Builder(activity);
                    // The second step points at the share-all button instead of search and is the
                    // only step shown on resume.
                    InfoCardTarget2.setPoint(activity.findViewById(R.id.btn_shareall));
                    InfoCardTarget2.setTitle(activity.getString(R.string.share_all_btn_tour_title));
                    InfoCardTarget2.setDescription(activity.getString(R.string.share_all_btn_tour_content));
                    InfoCardTarget2.setAnimation(new DecelerateInterpolator());
                    InfoCardTarget2.setDuration(250L);
                    InfoCardTarget2.setShape(new RoundedRectangle(52f * MainActivity.density,
                                                      52f * MainActivity.density,
                                 19f * MainActivity.density));
                    SimpleTarget Step6 = ViewHelper.buildStep(MainActivity.density, 180f, InfoCardTarget2,
                                       MainActivity.density * 16f);

                    SimpleTarget.Builder InfoCardTarget3 = new SimpleTarget.Builder(activity);
                    InfoCardTarget3.setPoint(activity.findViewById(R.id.favorite_btn));
                    InfoCardTarget3.setTitle(activity.getString(R.string.fav_btn_tour_title));
                    InfoCardTarget3.setDescription(activity.getString(R.string.fav_btn_tour_content));
                    InfoCardTarget3.setAnimation(new DecelerateInterpolator());
                    InfoCardTarget3.setDuration(250L);
                    InfoCardTarget3.setShape(new RoundedRectangle(52f * MainActivity.density, 52f * MainActivity.density,
                                 19f * MainActivity.density));
                    SimpleTarget Step7 = ViewHelper.buildStep(MainActivity.density, 180f, InfoCardTarget3,
                                       MainActivity.density * 16f);

                    SimpleTarget.Builder InfoCardTarget5 = new SimpleTarget.Builder(activity);
                    // The card step wraps detailCard, sized from its current height and width plus
                    // 8 times density.
                    InfoCardTarget5.setPoint(activity.detailCard);
                    InfoCardTarget5.setTitle(activity.getString(R.string.close_btn_tour_title));
                    InfoCardTarget5.setDescription(activity.getString(R.string.imgCard_btn_tour_content));
                    InfoCardTarget5.setAnimation(new DecelerateInterpolator());
                    InfoCardTarget5.setDuration(250L);
                    InfoCardTarget5.setShape(new RoundedRectangle((activity.detailCard.getHeight() + MainActivity.density * 8f),
                                                      (activity.detailCard.getWidth() + MainActivity.density * 8f),
                                               MainActivity.density * 16f));
                    SimpleTarget Step11 = ViewHelper.buildStep((float) MainActivity.density, 180f, InfoCardTarget5,
                                        MainActivity.density * 16f);

                    boolean GuideCheck = MainActivity.prefs.getBoolean("Guide_collection_1", false);
                    Spotlight panelState = (Spotlight) payload;
                    // Resume path: only the share-all step is shown, with TourStepListener(10).
                    if (GuideCheck && !MainActivity.prefs.getBoolean("Guide_collection_2", false)) {
                        panelState.setTargets(Step6);
                        panelState.setOnSpotlightStateListener(new TourStepListener(10));
                        panelState.start();
                    } else if ((!MainActivity.prefs.getBoolean(
                            "Guide_collection_1",
                            false)) && (!MainActivity.prefs.getBoolean("Guide_collection_2", false))) {
                        // The first-time tour has four shapes. With details and a raised card, all
                        // four steps run. With details and a flat card, the first three run.
                        // Without details, the favorite step is dropped, leaving toolbar,
                        // share-all and card, or just toolbar and share-all. Each branch uses a
                        // different listener code.
                        if (activity.hasDetails) {
                            if (activity.detailCard.getCardElevation() != 0f) {
                                panelState.setTargets(Step5, Step6, Step7, Step11);
                                panelState.setOnSpotlightStateListener(new TourDismissListener(10));
                                panelState.start();
                            } else {
                                panelState.setTargets(Step5, Step6, Step7);
                                panelState.setOnSpotlightStateListener(new TourEventListener(10));
                                panelState.start();
                            }
                        } else {
                            if (activity.detailCard.getCardElevation() != 0f) {
                                panelState.setTargets(Step5, Step6, Step11);
                                panelState.setOnSpotlightStateListener(new GuideCallback(11));
                                panelState.start();
                            } else {
                                panelState.setTargets(Step5, Step6);
                                panelState.setOnSpotlightStateListener(new TourStepListener(11));
                                panelState.start();
                            }
                        }
                    }
                }
                return;
            }
            // The payload string's characters from index 11 onward must parse as an integer, and
            // the shown number is that value plus one. For example, a 12-character string ending
            // in 4 displays 5. A shorter string throws StringIndexOutOfBoundsException, and a
            // non-numeric tail throws NumberFormatException.
            case 9: {
                MainActivity activity = (MainActivity) target;
                String guide = (String) payload;
                ((TextView) activity.findViewById(R.id.guide_num)).setText(String.valueOf(Integer.parseInt(guide.substring(11)) + 1));
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) target;
                // The payload is the list of result headers for the pager. Two views referenced by
                // raw resource ids are shown and hidden before the results are filled in.
                ArrayList headers = (ArrayList) payload;
                activity.findViewById(2131362038).setVisibility(View.VISIBLE);
                activity.findViewById(2131362584).setVisibility(View.GONE);
                // Any exception in the normal path switches to the error layout in the catch block
                // below instead of propagating.
                try {
                    activity.findViewById(R.id.shimmer_section).animate().alpha(0f).setDuration(100);
                    ((ShimmerFrameLayout) activity.findViewById(R.id.plant_header)).animate().alpha(0f).setDuration(150);
                    activity.resultPager.setAdapter(new NameListAdapter(headers));
                    // The dots indicator and a ScanAction(20) posted 650 ms later are used only
                    // when there is more than one header. A single header or an empty list leaves
                    // the indicator untouched.
                    if (headers.size() > 1) {
                        ((WormDotsIndicator) activity.findViewById(R.id.worm_dots_indicator)).setViewPager2(activity.resultPager);
                        activity.findViewById(R.id.worm_dots_indicator).animate().alpha(1f).setDuration(150);
                        // new Handler() binds to the calling thread's Looper, so this must run on
                        // a thread that has one, such as the main thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new ScanAction(activity, 20), 650);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Vibration failures are caught on their own, so the error layout is still
                    // shown.
                    try {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(
                                Context.VIBRATOR_SERVICE);
                        // From API 26 the pattern goes through VibrationUtil.waveform. Older
                        // devices use the long[] overload with repeat index -1, which plays the
                        // pattern once: 15 ms wait, 35 ms on, 65 ms off, 35 ms on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
                        } else {
                            vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ViewHelper.fadeView(activity, R.id.shimmer_section, 0f, 100);
                    ((ShimmerFrameLayout) activity.findViewById(R.id.plant_header)).animate().alpha(0f).setDuration(150);
                    // The pager then shows a single entry that pairs the no-plants message with
                    // the try-again text.
                    ArrayList plantlist_names = new ArrayList();
                    String nothingFoundMsg = activity.getString(R.string.no_recognized_plants_txt_card_msg);
                    String try_again_msg = activity.getString(R.string.no_recognized_plants_txt_card_2_msg);
                    plantlist_names.add(new NameDescriptionPair(nothingFoundMsg, try_again_msg));
                    ViewHelper.showEntries(plantlist_names, activity.resultPager);
                    // The plant list is reset to an adapter over a new empty list.
                    RecyclerView recyclerView = activity.plantList;
                    ArrayList plantlist_pics = new ArrayList();
                    PlantListAdapter plantlistAdapter = new PlantListAdapter(plantlist_pics);
                    ViewHelper.setListAdapter(recyclerView, plantlistAdapter, activity, 2131362038, 4);
                    ((TextView) ViewHelper.setVisibilityAndFind(
                            activity,
                            2131362584,
                            0,
                            2131362585)).setText(activity.getString(R.string.retry_on_error_msg));
                    // After the retry message is set, ScanAction(21) is posted 500 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new ScanAction(activity, 21), 500);
                }
                return;
            }
            case 11: {
                // The payload is the image URL; the ResultPageListener supplies the MainActivity.
                ResultPageListener resultPageListener = (ResultPageListener) target;
                MainActivity activity = resultPageListener.activity;
                // The toolbar and menu updates are best effort: any exception there is swallowed,
                // so the action button and image load still run.
                try {
                    TextView toolbartitle = activity.findViewById(R.id.toolbar_title);
                    toolbartitle.setText(activity.getString(R.string.category_btn_tour_title));
                    activity.bottomNavigation.getMenu().findItem(R.id.Search).setTitle("");
                    activity.bottomNavigation.getMenu().findItem(R.id.Search).setIcon(null);
                } catch(Exception ignored) {}
                activity.actionButton.show();
                activity.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_placeholder_for_refresh));
                // scanState is set to "info" before the image request starts.
                activity.scanState = "info";
                String imgUrl = (String) payload;
                // Glide loads the URL as a bitmap with automatic disk caching and delivers it to
                // an ImageLoadTarget tagged 0 that also holds the URL.
                RequestBuilder glideRequest1 = Glide
                        .with(activity).asBitmap().load(imgUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    glideRequest1.into(new ImageLoadTarget(resultPageListener, 0, imgUrl));
                // UiTask(7) is scheduled 150 ms later only when the URL contains both "http" and
                // "/" and the scan result is neither empty nor "unknown". scanResult must not be
                // null, or equals throws.
                if (imgUrl.contains("http") && imgUrl.contains("/") && !activity.scanResult.equals("") && !activity.scanResult.equals("unknown")) {
                    Handler handler = new Handler();
                    handler.postDelayed(new UiTask(resultPageListener, 7), 150);
                }
                return;
            }
            case 12: {
                SpeechResultListener speechResultListener = (SpeechResultListener) target;
                // The payload is the listen button, which is faded out and made unclickable
                // whatever the input holds.
                TextView listenBtn = (TextView) payload;
                listenBtn.animate().alpha(0f).setDuration(150);
                listenBtn.setClickable(false);
                SearchActivity activity = speechResultListener.activity;
                // Only a non-empty search field is copied into pendingQuery and changes the search
                // button icon; an empty field leaves both as they were.
                if (activity.searchInput.length() > 0) {
                    activity.pendingQuery = activity.searchInput.getText().toString();
                    activity.searchButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.search_btn_for_plant_selection));
                }
                return;
            }
            case 13: {
                // The payload TextView gets a fixed prefix plus the listening message; the
                // activity is reached through the watcher's target field, which must be a
                // SearchActivity.
                SearchWatcher searchWatcher = (SearchWatcher) target;
                String newSpeechRecDelayedTxt = "\uD83D\uDD34 " + ((SearchActivity) searchWatcher.target).getString(R.string.listening_to_user_txt_2_msg);
                TextView newSpeechRecDelayedTxt_TxtView = (TextView) payload;
                newSpeechRecDelayedTxt_TxtView.setText(newSpeechRecDelayedTxt);
                return;
            }
            case 14: {
                // This sets the same text as case 13, but the SearchActivity comes from an
                // ActivityHolder.
                ActivityHolder speechRecognizer = (ActivityHolder) target;
                String newSpeechRecDelayedTxt = "\uD83D\uDD34 " + ((SearchActivity) speechRecognizer.activity).getString(R.string.listening_to_user_txt_2_msg);
                TextView newSpeechRecDelayedTxt_TxtView = (TextView) payload;
                newSpeechRecDelayedTxt_TxtView.setText(newSpeechRecDelayedTxt);
                return;
            }
            case 15: {
                // The search-screen tour reads the same Guide_collection_1 and Guide_collection_3
                // flags as case 6, so the same stored flags decide both tours.
                if (!MainActivity.prefs.getBoolean("Guide_collection_1", false) || !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                    SearchActivity activity = (SearchActivity) ((SheetStateCallback2) target).activity;

                    SimpleTarget.Builder Guide_CategoryBtnTarget = new SimpleTarget.Builder(activity);
                    Guide_CategoryBtnTarget.setPoint(activity.findViewById(R.id.toolbar_section));
                    Guide_CategoryBtnTarget.setTitle(activity.getString(R.string.category_btn_tour_title));
                    Guide_CategoryBtnTarget.setDescription(activity.getString(R.string.info_btn_tour_content));
                    Guide_CategoryBtnTarget.setAnimation(new DecelerateInterpolator());
                    Guide_CategoryBtnTarget.setDuration(250L);
                    Guide_CategoryBtnTarget.setShape(new RoundedRectangle(52f*MainActivity.density,52f * MainActivity.density, 19f * MainActivity.density));
                    SimpleTarget Guide_CategoryBtnStep = ViewHelper.buildStep(MainActivity.density,180f,Guide_CategoryBtnTarget,MainActivity.density * 16f);

                    SimpleTarget.Builder Guide_SearchBtnTarget = new SimpleTarget.Builder(activity);
                    Guide_SearchBtnTarget.setPoint(activity.findViewById(R.id.search_btn));
                    Guide_SearchBtnTarget.setTitle(activity.getString(R.string.search_btn_tour_title));
                    Guide_SearchBtnTarget.setDescription(activity.getString(R.string.search_btn_tour_content));
                    Guide_SearchBtnTarget.setAnimation(new DecelerateInterpolator());
                    Guide_SearchBtnTarget.setDuration(250L);
                    Guide_SearchBtnTarget.setShape(new RoundedRectangle(52f*MainActivity.density,52f * MainActivity.density, 19f * MainActivity.density));
                    SimpleTarget Guide_SearchBtnStep = ViewHelper.buildStep(MainActivity.density,180f,Guide_SearchBtnTarget,MainActivity.density * 16f);

                    SimpleTarget.Builder Guide_FavBtnTarget = new SimpleTarget.Builder(activity);
                    Guide_FavBtnTarget.setPoint(activity.findViewById(R.id.favorite_btn));
                    Guide_FavBtnTarget.setTitle(activity.getString(R.string.fav_btn_tour_title));
                    Guide_FavBtnTarget.setDescription(activity.getString(R.string.fav_btn_tour_content));
                    Guide_FavBtnTarget.setAnimation(new DecelerateInterpolator());
                    Guide_FavBtnTarget.setDuration(250L);
                    Guide_FavBtnTarget.setShape(new RoundedRectangle(52f*MainActivity.density,52f * MainActivity.density, 19f * MainActivity.density));
                    SimpleTarget Guide_FavBtnStep = ViewHelper.buildStep(MainActivity.density,180f,Guide_FavBtnTarget,MainActivity.density * 16f);

                    SimpleTarget.Builder Guide_Scan_Confident_Plants_Target = new SimpleTarget.Builder(activity);
                    // The final step wraps resultCard, sized from its current dimensions plus 8
                    // times density.
                    Guide_Scan_Confident_Plants_Target.setPoint(activity.resultCard);
                    Guide_Scan_Confident_Plants_Target.setTitle(activity.getString(R.string.close_btn_tour_title));
                    Guide_Scan_Confident_Plants_Target.setDescription(activity.getString(R.string.imgCard_btn_tour_content));
                    Guide_Scan_Confident_Plants_Target.setAnimation(new DecelerateInterpolator());
                    Guide_Scan_Confident_Plants_Target.setDuration(250L);
                    Guide_Scan_Confident_Plants_Target.setShape(new RoundedRectangle((activity.resultCard.getHeight() + MainActivity.density * 8f),
                                                                         (activity.resultCard.getWidth() + MainActivity.density * 8f),
                                                         MainActivity.density * 16f));
                    SimpleTarget Guide_Scan_Confident_Plants_Step = ViewHelper.buildStep((float) MainActivity.density, 180f, Guide_Scan_Confident_Plants_Target,
                                                                  MainActivity.density * 16f);

                    boolean GuideCheck = MainActivity.prefs.getBoolean("Guide_collection_1", false);
                    Spotlight panelState = (Spotlight) payload;
                    // The resume path shows only the search-button step with
                    // TourEventListener(11). The full tour below drops the card step when
                    // resultCard has zero elevation.
                    if (GuideCheck && !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                        panelState.setTargets(Guide_SearchBtnStep);
                        panelState.setOnSpotlightStateListener(new TourEventListener(11));
                        panelState.start();
                    } else if ((!MainActivity.prefs.getBoolean("Guide_collection_1", false)) && (!MainActivity.prefs.getBoolean("Guide_collection_3", false))) {
                        if (activity.resultCard.getCardElevation() != 0f) {
                            panelState.setTargets(Guide_CategoryBtnStep, Guide_SearchBtnStep,Guide_FavBtnStep,Guide_Scan_Confident_Plants_Step);
                            panelState.setOnSpotlightStateListener(new GuideCallback(12));
                            panelState.start();
                        } else {
                            panelState.setTargets(Guide_CategoryBtnStep, Guide_SearchBtnStep,Guide_FavBtnStep);
                            panelState.setOnSpotlightStateListener(new TourStepListener(12));
                            panelState.start();
                        }
                    }
                }
                return;
            }
            case 16: {
                // This tour runs without any preference check; the listener's host must be a
                // SearchActivity.
                LayoutInfoListener listener = (LayoutInfoListener) target;
                SearchActivity activity = (SearchActivity) listener.host;

                SimpleTarget.Builder Guide2_1_scrollCard_target = new SimpleTarget.Builder(activity);
                Guide2_1_scrollCard_target.setPoint(activity.findViewById(R.id.scrollFromSearch));
                Guide2_1_scrollCard_target.setTitle(activity.getString(R.string.main_scroll_card_tour_title));
                Guide2_1_scrollCard_target.setDescription(activity.getString(R.string.main_scroll_card_tour_text));
                Guide2_1_scrollCard_target.setAnimation(new DecelerateInterpolator());
                Guide2_1_scrollCard_target.setDuration(250L);
                // findViewById is called once for the height and again for the width. At density
                // 2, a view 300 high and 600 wide gives 316 and 616 with corner 32.
                Guide2_1_scrollCard_target.setShape(new RoundedRectangle((activity.findViewById(R.id.scrollFromSearch).getHeight() + MainActivity.density * 8f),
                                      (activity.findViewById(R.id.scrollFromSearch).getWidth() + MainActivity.density * 8f),
                                     MainActivity.density * 16f));
                SimpleTarget Guide2_1_scrollCard_TourStep = ViewHelper.buildStep(MainActivity.density,180f,Guide2_1_scrollCard_target,MainActivity.density * 16f);

                SimpleTarget.Builder Guide2_2_scrollCard_target = new SimpleTarget.Builder(activity);
                Guide2_2_scrollCard_target.setPoint(activity.findViewById(R.id.btn_search));
                Guide2_2_scrollCard_target.setTitle(activity.getString(R.string.search_screen_search_btn_tour_title));
                Guide2_2_scrollCard_target.setDescription(activity.getString(R.string.search_screen_search_btn_tour_text));
                Guide2_2_scrollCard_target.setAnimation(new DecelerateInterpolator());
                Guide2_2_scrollCard_target.setDuration(250L);
                // The search-button step is a circle of 20 times density, which is 60 at density
                // 3.
                Guide2_2_scrollCard_target.setShape(new Circle(20f * MainActivity.density));
                SimpleTarget Guide2_2_scrollCard_TourStep = ViewHelper.buildStep(MainActivity.density,180f,Guide2_2_scrollCard_target,MainActivity.density * 16f);

                // Steps run in array order: the scroll card first, then the search button.
                SimpleTarget[] steps = {Guide2_1_scrollCard_TourStep, Guide2_2_scrollCard_TourStep};
                Spotlight panelState = (Spotlight) payload;
                panelState.setTargets(steps);
                panelState.setOnSpotlightStateListener(new TourDismissListener(12));
                panelState.start();
                return;
            }
            // The payload text uses " | " as a separator, which is turned into line breaks, so
            // "Leaf | Flower" becomes two lines. The description then fades to full opacity over
            // 100 ms.
            case 17:
                ((PlantViewHolder) target).descriptionView.setText(((String) payload).replace(
                        " | ", "\n"));
                ((PlantViewHolder) target).descriptionView.animate().alpha(1f)
                        .setDuration(100);
                return;
            default: {
                return;
            }
        }
    }
}
