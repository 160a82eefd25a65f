package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.z_2;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import logging.DebugLog;

import campaign.ExperimentData;
import experiments.ExperimentInfo;
import experiments.ExperimentException;
import experiments.ExperimentReporter;
import executors.SequentialExecutor;
import priorities.SendPriority;
import uploads.SendHandle;
import uploads.SendContext;
import uploads.UploadRuntime;
import reports.ReportSender;
import client.ApiClient;
import inbox.DataEvent;
import tasks.ResultSink;
import speech.SpeechHandler;
import caching.CacheStrategy;
import metrics.TraceRecord;
import metrics.TraceRecordBuilder;
import metrics.AppProcessState;
import perfprefs.PrefsHolder;
import helpers.UiHelper;
import guide.PanelState;
import tour.TourTargetBuilder;
import tour.TourStep;
import shapes.TourShape;
import circles.CircleShape;
import listeners.TourDismissListener;
import listeners.TourEventListener;
import listeners.TourStepListener;
import callbacks.GuideCallback;
import sorting.PlantComparator;
import support.IntentHandler;
import support.ResultSupplier;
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
     * Selects the branch in run(); any value other than 0 to 18 falls through to the app-start
     * trace branch, so a new kind needs its own case first.
     */
    public final int kind;
    /**
     * Cast per branch to a different type, so the kind passed to the constructor must match what
     * target really is or run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Also cast per branch; several branches dereference it without a null check.
     */
    public final Object payload;
    public DispatchTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ExperimentData exp = (ExperimentData) payload;
                // Only the reporter is used here; the executor in the same holder is not touched
                // by this branch.
                ExperimentReporter promotions = ((AnalyticsExecutorHolder) this.target).controller;
                try {
                    DebugLog.log("Updating active experiment: " + exp.toString());
                    // Start time is turned into a Date from epoch milliseconds, so a value of 1000
                    // becomes one second after the epoch.
                    ExperimentInfo experimentInfo = new ExperimentInfo(exp.getExperimentId(), exp.getVariantId(), exp.getTriggerEvent(), new Date(exp.getStartTimeMillis()), exp.getTriggerTimeoutMillis(), exp.getTimeToLiveMillis());
                    // Throws ExperimentException when the reporter cannot be used, which skips the
                    // whole update and only logs.
                    promotions.ensureAvailable();
                    // Validates the full map, trigger event included, before that key is stripped
                    // below.
                    ExperimentInfo.validateMap(experimentInfo.toMap());
                    ArrayList updatedExperiments = new ArrayList();
                    HashMap experimentPayload = experimentInfo.toMap();
                    // The trigger event is dropped so the experiment is recorded as already active
                    // rather than waiting on an event.
                    experimentPayload.remove("triggerEvent");
                    ExperimentInfo updatedExperiment = ExperimentInfo.fromMap(experimentPayload);
                    updatedExperiments.add(updatedExperiment);
                    promotions.addExperiments(updatedExperiments);
                } catch (ExperimentException e) {
                    // Failure is logged and swallowed; the caller never learns the experiment was
                    // not set.
                    Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.getMessage());
                }
                return;
            }
            case 1: {
                Runnable command = (Runnable) payload;
                SequentialExecutor sequentialExecutor = (SequentialExecutor) target;
                try {
                    // The next queued command is scheduled even when this one throws, so one
                    // failing command never stalls the queue.
                    command.run();
                } finally {
                    sequentialExecutor.scheduleNext();
                }
                return;
            }
            case 2: {
                ReportSender sender = (ReportSender) target;
                try {
                    SendHandle transport = sender.transport;
                    // Pending reports are pushed with the highest priority.
                    SendPriority priority = SendPriority.HIGHEST;
                    SendContext sendContext = transport.context.withPriority(priority);
                    UploadRuntime.getInstance().uploader.upload(sendContext, 1);
                } catch(Exception ignored) {}
                ((CountDownLatch) payload).countDown();
                return;
            }
            case 3: {
                ApiClient clientApi = (ApiClient) target;
                DataEvent model = (DataEvent) payload;
                clientApi.onData(model.value);
                return;
            }
            case 4: {
                Intent intent = (Intent) payload;
                IntentHandler handler = (IntentHandler) target;
                handler.handle(intent);
                return;
            }
            case 5: {
                ResultSink listener = (ResultSink) payload;
                ResultSupplier supplier = (ResultSupplier) target;
                try {
                    // Whatever the supplier throws is routed to setError, so the sink receives
                    // exactly one of result or error.
                    listener.setResult(supplier.get());
                } catch (Exception exception) {
                    listener.setError(exception);
                }
                return;
            }
            case 6: {
                // Runs only while at least one of the two guide flags is still unset; when both
                // are true nothing is built.
                if (!MainActivity.prefs.getBoolean("Guide_collection_1", false) || !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                    CategoriesActivity categoriesActivity = (CategoriesActivity) ((SheetStateCallback2) this.target).host;

                    TourTargetBuilder CategoriesActivity_GuideInfoCardCategory = new TourTargetBuilder(categoriesActivity);
                    CategoriesActivity_GuideInfoCardCategory.setTarget(categoriesActivity.findViewById(R.id.toolbar_section));
                    CategoriesActivity_GuideInfoCardCategory.title = categoriesActivity.getString(R.string.category_btn_tour_title);
                    CategoriesActivity_GuideInfoCardCategory.description = categoriesActivity.getString(R.string.info_btn_tour_content);
                    CategoriesActivity_GuideInfoCardCategory.interpolator = new DecelerateInterpolator();
                    CategoriesActivity_GuideInfoCardCategory.duration = 250L;
                    // Sizes are given in dp and scaled by density; on a density of 2 this gives
                    // 104 by 104 px with a 38 px corner.
                    CategoriesActivity_GuideInfoCardCategory.shape = new TourShape(52f * MainActivity.density,
                            52f * MainActivity.density,
                            19f * MainActivity.density);
                    TourStep Step5 = UiHelper.buildStep(MainActivity.density, 180f, CategoriesActivity_GuideInfoCardCategory,
                            MainActivity.density * 16f);

                    TourTargetBuilder InfoCardTarget2 = new TourTargetBuilder(categoriesActivity);
                    InfoCardTarget2.setTarget(categoriesActivity.findViewById(R.id.search_btn));
                    InfoCardTarget2.title = categoriesActivity.getString(R.string.search_btn_tour_title);
                    InfoCardTarget2.description = categoriesActivity.getString(R.string.search_btn_tour_content);
                    InfoCardTarget2.interpolator = new DecelerateInterpolator();
                    InfoCardTarget2.duration = 250L;
                    InfoCardTarget2.shape = new TourShape(52f * MainActivity.density,
                            52f * MainActivity.density,
                            19f * MainActivity.density);
                    TourStep Step6 = UiHelper.buildStep(MainActivity.density, 180f, InfoCardTarget2,
                            MainActivity.density * 16f);

                    TourTargetBuilder InfoCardTarget3 = new TourTargetBuilder(categoriesActivity);
                    InfoCardTarget3.setTarget(categoriesActivity.findViewById(R.id.favorite_btn));
                    InfoCardTarget3.title = categoriesActivity.getString(R.string.fav_btn_tour_title);
                    InfoCardTarget3.description = categoriesActivity.getString(R.string.fav_btn_tour_content);
                    InfoCardTarget3.interpolator = new DecelerateInterpolator();
                    InfoCardTarget3.duration = 250L;
                    InfoCardTarget3.shape = new TourShape(52f * MainActivity.density,
                            52f * MainActivity.density,
                            19f * MainActivity.density);
                    TourStep Step7 = UiHelper.buildStep(MainActivity.density, 180f, InfoCardTarget3,
                            MainActivity.density * 16f);

                    TourTargetBuilder InfoCardTarget5 = new TourTargetBuilder(categoriesActivity);
                    InfoCardTarget5.setTarget(categoriesActivity.infoCard);
                    InfoCardTarget5.title = categoriesActivity.getString(R.string.close_btn_tour_title);
                    InfoCardTarget5.description = categoriesActivity.getString(R.string.imgCard_btn_tour_content);
                    InfoCardTarget5.interpolator = new DecelerateInterpolator();
                    InfoCardTarget5.duration = 250L;
                    // Follows the card's measured size plus 8 dp, so on density 2 a 300 by 100 px
                    // card gives a 316 by 116 px shape; a card not yet laid out gives only the
                    // padding.
                    InfoCardTarget5.shape = new TourShape((categoriesActivity.infoCard.getHeight() + MainActivity.density * 8f),
                            (categoriesActivity.infoCard.getWidth() + MainActivity.density * 8f),
                            MainActivity.density * 16f);
                    TourStep Step11 = UiHelper.buildStep((float) MainActivity.density, 180f, InfoCardTarget5,
                            MainActivity.density * 16f);
                    // Flag 1 set and flag 3 unset replays just the search button step; both unset
                    // runs the full tour.
                    boolean GuideCheck = MainActivity.prefs.getBoolean("Guide_collection_1", false);
                    PanelState panelState = (PanelState) payload;
                    if (GuideCheck && !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                        panelState.setSteps(Step6);
                        panelState.listener = new TourDismissListener(9);
                        panelState.start();
                    } else if ((!MainActivity.prefs.getBoolean("Guide_collection_1", false)) && (!MainActivity.prefs.getBoolean(
                            "Guide_collection_3", false))) {
                        // Zero elevation is treated as the info card being hidden, so its step is
                        // left out.
                        if (categoriesActivity.infoCard.getCardElevation() != 0f) {
                            panelState.setSteps(Step5, Step6, Step7, Step11);
                            panelState.listener = new TourEventListener(9);
                            panelState.start();
                        } else {
                            panelState.setSteps(Step5, Step6, Step7);
                            panelState.listener = new GuideCallback(10);
                            panelState.start();
                        }
                    }

                }
                return;
            }
            case 7: {
                z_2 listener = (z_2) target;
                ArrayList plants = (ArrayList) payload;
                ResultCardAdapter adapter = new ResultCardAdapter(plants, 1);
                // Field e of the listener is assumed to hold the categories screen.
                CategoriesActivity activity = (CategoriesActivity) listener.e;
                activity.categoryList.setAdapter(adapter);
                activity.fastScroller.setRecyclerView(activity.categoryList);
                // Sorting happens after the adapter is attached and on the same list, so the
                // adapter shows the sorted order only once it rebinds.
                Collections.sort(plants, new PlantComparator(28));
                UiHelper.fadeList(activity.categoryList, 1f, 150);
                UiHelper.fadeScroller(activity.fastScroller, 1f, 150);
                // The scan button fades out while the list fades in.
                activity.findViewById(R.id.scan_btn).animate().alpha(0f).setDuration(150);
                // Both click handlers get the same list instance that was sorted above.
                adapter.clickListener = new PlantInfoBinder(listener, plants);
                adapter.longClickListener = new CategoryCallbacks(listener, 0);
                return;
            }
            case 8: {
                // Same gating as the categories tour, but with guide flag 2 instead of 3.
                if (!MainActivity.prefs.getBoolean("Guide_collection_1",
                        false) || !MainActivity.prefs.getBoolean("Guide_collection_2", false)) {
                    CollectionActivity activity = (CollectionActivity) ((SheetStateCallback2) target).host;

                    TourTargetBuilder CollectionActivity_GuideInfoCardCategory = new TourTargetBuilder(
                            activity);
                    CollectionActivity_GuideInfoCardCategory.setTarget(activity.findViewById(R.id.toolbar_section));
                    CollectionActivity_GuideInfoCardCategory.title = activity.getString(R.string.category_btn_tour_title);
                    CollectionActivity_GuideInfoCardCategory.description = activity.getString(R.string.info_btn_tour_content);
                    CollectionActivity_GuideInfoCardCategory.interpolator = new DecelerateInterpolator();
                    CollectionActivity_GuideInfoCardCategory.duration = 250L;
                    CollectionActivity_GuideInfoCardCategory.shape = new TourShape(52f * MainActivity.density,
                                                                               52f * MainActivity.density,
                                               19f * MainActivity.density);
                    TourStep Step5 = UiHelper.buildStep(MainActivity.density, 180f, CollectionActivity_GuideInfoCardCategory,
                                       MainActivity.density * 16f);

                    TourTargetBuilder InfoCardTarget2 = new TourTargetBuilder(activity);
                    InfoCardTarget2.setTarget(activity.findViewById(R.id.btn_shareall));
                    InfoCardTarget2.title = activity.getString(R.string.share_all_btn_tour_title);
                    InfoCardTarget2.description = activity.getString(R.string.share_all_btn_tour_content);
                    InfoCardTarget2.interpolator = new DecelerateInterpolator();
                    InfoCardTarget2.duration = 250L;
                    InfoCardTarget2.shape = new TourShape(52f * MainActivity.density,
                                                      52f * MainActivity.density,
                                 19f * MainActivity.density);
                    TourStep Step6 = UiHelper.buildStep(MainActivity.density, 180f, InfoCardTarget2,
                                       MainActivity.density * 16f);

                    TourTargetBuilder InfoCardTarget3 = new TourTargetBuilder(activity);
                    InfoCardTarget3.setTarget(activity.findViewById(R.id.favorite_btn));
                    InfoCardTarget3.title = activity.getString(R.string.fav_btn_tour_title);
                    InfoCardTarget3.description = activity.getString(R.string.fav_btn_tour_content);
                    InfoCardTarget3.interpolator = new DecelerateInterpolator();
                    InfoCardTarget3.duration = 250L;
                    InfoCardTarget3.shape = new TourShape(52f * MainActivity.density, 52f * MainActivity.density,
                                 19f * MainActivity.density);
                    TourStep Step7 = UiHelper.buildStep(MainActivity.density, 180f, InfoCardTarget3,
                                       MainActivity.density * 16f);

                    TourTargetBuilder InfoCardTarget5 = new TourTargetBuilder(activity);
                    InfoCardTarget5.setTarget(activity.detailCard);
                    InfoCardTarget5.title = activity.getString(R.string.close_btn_tour_title);
                    InfoCardTarget5.description = activity.getString(R.string.imgCard_btn_tour_content);
                    InfoCardTarget5.interpolator = new DecelerateInterpolator();
                    InfoCardTarget5.duration = 250L;
                    InfoCardTarget5.shape = new TourShape((activity.detailCard.getHeight() + MainActivity.density * 8f),
                                                      (activity.detailCard.getWidth() + MainActivity.density * 8f),
                                               MainActivity.density * 16f);
                    TourStep Step11 = UiHelper.buildStep((float) MainActivity.density, 180f, InfoCardTarget5,
                                        MainActivity.density * 16f);

                    boolean GuideCheck = MainActivity.prefs.getBoolean("Guide_collection_1", false);
                    PanelState panelState = (PanelState) payload;
                    // Flag 1 set and flag 2 unset replays only the share-all step.
                    if (GuideCheck && !MainActivity.prefs.getBoolean("Guide_collection_2", false)) {
                        panelState.setSteps(Step6);
                        panelState.listener = new TourStepListener(10);
                        panelState.start();
                    } else if ((!MainActivity.prefs.getBoolean(
                            "Guide_collection_1",
                            false)) && (!MainActivity.prefs.getBoolean("Guide_collection_2", false))) {
                        // Without details the favorite step is skipped; elevation then decides
                        // whether the detail card step is added.
                        if (activity.hasDetails) {
                            if (activity.detailCard.getCardElevation() != 0f) {
                                panelState.setSteps(Step5, Step6, Step7, Step11);
                                panelState.listener = new TourDismissListener(10);
                                panelState.start();
                            } else {
                                panelState.setSteps(Step5, Step6, Step7);
                                panelState.listener = new TourEventListener(10);
                                panelState.start();
                            }
                        } else {
                            if (activity.detailCard.getCardElevation() != 0f) {
                                panelState.setSteps(Step5, Step6, Step11);
                                panelState.listener = new GuideCallback(11);
                                panelState.start();
                            } else {
                                panelState.setSteps(Step5, Step6);
                                panelState.listener = new TourStepListener(11);
                                panelState.start();
                            }
                        }
                    }
                }
                return;
            }
            case 9: {
                MainActivity activity = (MainActivity) target;
                String guide = (String) payload;
                ((TextView) activity.findViewById(R.id.guide_num)).setText(String.valueOf(Integer.parseInt(guide.substring(11)) + 1));
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) target;
                ArrayList headers = (ArrayList) payload;
                // These raw ids are also used by the error path below, so they must stay in step
                // with it.
                activity.findViewById(2131362038).setVisibility(View.VISIBLE);
                activity.findViewById(2131362584).setVisibility(View.GONE);
                try {
                    activity.findViewById(R.id.shimmer_section).animate().alpha(0f).setDuration(100);
                    ((ShimmerFrameLayout) activity.findViewById(R.id.plant_header)).animate().alpha(0f).setDuration(150);
                    activity.pager.setAdapter(new NameListAdapter(headers));
                    // The dots indicator and follow-up action only appear when there is more than
                    // one page.
                    if (headers.size() > 1) {
                        ((WormDotsIndicator) activity.findViewById(R.id.worm_dots_indicator)).setViewPager2(activity.pager);
                        activity.findViewById(R.id.worm_dots_indicator).animate().alpha(1f).setDuration(150);
                        Handler handler = new Handler();
                        handler.postDelayed(new ScanAction(activity, 20), 650);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(
                                Context.VIBRATOR_SERVICE);
                        // From API 26 the vibration goes through a waveform effect; older releases
                        // use the pattern directly, with -1 meaning no repeat.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Pattern in ms alternates wait and buzz: wait 15, buzz 35, wait 65,
                            // buzz 35.
                            vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
                        } else {
                            vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    UiHelper.fadeViewById(activity, R.id.shimmer_section, 0f, 100);
                    ((ShimmerFrameLayout) activity.findViewById(R.id.plant_header)).animate().alpha(0f).setDuration(150);
                    ArrayList plantlist_names = new ArrayList();
                    String nothingFoundMsg = activity.getString(R.string.no_recognized_plants_txt_card_msg);
                    String try_again_msg = activity.getString(R.string.no_recognized_plants_txt_card_2_msg);
                    // A single placeholder page carries the nothing-found and try-again texts.
                    plantlist_names.add(new NameDescriptionPair(nothingFoundMsg, try_again_msg));
                    UiHelper.showPagerItems(plantlist_names, activity.pager);
                    RecyclerView recyclerView = activity.plantList;
                    ArrayList plantlist_pics = new ArrayList();
                    // An empty list clears any previous plant pictures.
                    PlantListAdapter plantlistAdapter = new PlantListAdapter(plantlist_pics);
                    UiHelper.showList(recyclerView, plantlistAdapter, activity, 2131362038, 4);
                    ((TextView) UiHelper.showAndFind(
                            activity,
                            2131362584,
                            0,
                            2131362585)).setText(activity.getString(R.string.retry_on_error_msg));
                    Handler handler = new Handler();
                    // Scheduled on a Handler of the calling thread, so this task must run on a
                    // looper thread.
                    handler.postDelayed(new ScanAction(activity, 21), 500);
                }
                return;
            }
            case 11: {
                ResultPageListener resultPageListener = (ResultPageListener) target;
                MainActivity activity = resultPageListener.activity;
                try {
                    TextView toolbartitle = activity.findViewById(R.id.toolbar_title);
                    toolbartitle.setText(activity.getString(R.string.category_btn_tour_title));
                    activity.menuBar.getMenu().findItem(R.id.Search).setTitle("");
                    activity.menuBar.getMenu().findItem(R.id.Search).setIcon(null);
                } catch(Exception ignored) {}
                activity.actionButton.l();
                activity.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_placeholder_for_refresh));
                // Set before the image request so later callbacks see the info mode.
                activity.screenMode = "info";
                String imgUrl = (String) payload;
                com.bumptech.glide.j_2 glideRequest1 = (com.bumptech.glide.j_2) com.bumptech.glide.b_2
                        .b(activity).c(activity).m().F(imgUrl).d(CacheStrategy.PRESET);
                    glideRequest1.D(new ImageLoadTarget(resultPageListener, 0, imgUrl),
                                      glideRequest1);
                // The follow-up task runs only for a URL-like string and a real result name, one
                // not empty and not "unknown".
                if (imgUrl.contains("http") && imgUrl.contains("/") && !activity.resultName.equals("") && !activity.resultName.equals("unknown")) {
                    Handler handler = new Handler();
                    handler.postDelayed(new UiTask(resultPageListener, 7), 150);
                }
                return;
            }
            case 12: {
                SpeechResultListener speechResultListener = (SpeechResultListener) target;
                TextView listenBtn = (TextView) payload;
                listenBtn.animate().alpha(0f).setDuration(150);
                // Disabled right away so the button cannot be tapped again while it fades.
                listenBtn.setClickable(false);
                SearchActivity activity = speechResultListener.activity;
                // pendingQuery is only set for non-empty input; otherwise it keeps its last value.
                if (activity.searchInput.length() > 0) {
                    activity.pendingQuery = activity.searchInput.getText().toString();
                    activity.searchButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.search_btn_for_plant_selection));
                }
                return;
            }
            case 13: {
                SearchWatcher searchWatcher = (SearchWatcher) target;
                // The text is prefixed with a red-circle emoji before the localized message.
                String newSpeechRecDelayedTxt = "\uD83D\uDD34 " + ((SearchActivity) searchWatcher.target).getString(R.string.listening_to_user_txt_2_msg);
                TextView newSpeechRecDelayedTxt_TxtView = (TextView) payload;
                newSpeechRecDelayedTxt_TxtView.setText(newSpeechRecDelayedTxt);
                return;
            }
            case 14: {
                SpeechHandler speechRecognizer = (SpeechHandler) target;
                // Same text as the search watcher branch, reached from the speech handler owner.
                String newSpeechRecDelayedTxt = "\uD83D\uDD34 " + ((SearchActivity) speechRecognizer.owner).getString(R.string.listening_to_user_txt_2_msg);
                TextView newSpeechRecDelayedTxt_TxtView = (TextView) payload;
                newSpeechRecDelayedTxt_TxtView.setText(newSpeechRecDelayedTxt);
                return;
            }
            case 15: {
                // Same flag gating as the categories tour, using guide flags 1 and 3.
                if (!MainActivity.prefs.getBoolean("Guide_collection_1", false) || !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                    SearchActivity activity = (SearchActivity) ((SheetStateCallback2) target).host;

                    TourTargetBuilder Guide_CategoryBtnTarget = new TourTargetBuilder(activity);
                    Guide_CategoryBtnTarget.setTarget(activity.findViewById(R.id.toolbar_section));
                    Guide_CategoryBtnTarget.title = activity.getString(R.string.category_btn_tour_title);
                    Guide_CategoryBtnTarget.description = activity.getString(R.string.info_btn_tour_content);
                    Guide_CategoryBtnTarget.interpolator = new DecelerateInterpolator();
                    Guide_CategoryBtnTarget.duration = 250L;
                    Guide_CategoryBtnTarget.shape = new TourShape(52f*MainActivity.density,52f * MainActivity.density, 19f * MainActivity.density);
                    TourStep Guide_CategoryBtnStep = UiHelper.buildStep(MainActivity.density,180f,Guide_CategoryBtnTarget,MainActivity.density * 16f);

                    TourTargetBuilder Guide_SearchBtnTarget = new TourTargetBuilder(activity);
                    Guide_SearchBtnTarget.setTarget(activity.findViewById(R.id.search_btn));
                    Guide_SearchBtnTarget.title = activity.getString(R.string.search_btn_tour_title);
                    Guide_SearchBtnTarget.description = activity.getString(R.string.search_btn_tour_content);
                    Guide_SearchBtnTarget.interpolator = new DecelerateInterpolator();
                    Guide_SearchBtnTarget.duration = 250L;
                    Guide_SearchBtnTarget.shape = new TourShape(52f*MainActivity.density,52f * MainActivity.density, 19f * MainActivity.density);
                    TourStep Guide_SearchBtnStep = UiHelper.buildStep(MainActivity.density,180f,Guide_SearchBtnTarget,MainActivity.density * 16f);

                    TourTargetBuilder Guide_FavBtnTarget = new TourTargetBuilder(activity);
                    Guide_FavBtnTarget.setTarget(activity.findViewById(R.id.favorite_btn));
                    Guide_FavBtnTarget.title = activity.getString(R.string.fav_btn_tour_title);
                    Guide_FavBtnTarget.description = activity.getString(R.string.fav_btn_tour_content);
                    Guide_FavBtnTarget.interpolator = new DecelerateInterpolator();
                    Guide_FavBtnTarget.duration = 250L;
                    Guide_FavBtnTarget.shape = new TourShape(52f*MainActivity.density,52f * MainActivity.density, 19f * MainActivity.density);
                    TourStep Guide_FavBtnStep = UiHelper.buildStep(MainActivity.density,180f,Guide_FavBtnTarget,MainActivity.density * 16f);

                    TourTargetBuilder Guide_Scan_Confident_Plants_Target = new TourTargetBuilder(activity);
                    Guide_Scan_Confident_Plants_Target.setTarget(activity.resultCard);
                    Guide_Scan_Confident_Plants_Target.title = activity.getString(R.string.close_btn_tour_title);
                    Guide_Scan_Confident_Plants_Target.description = activity.getString(R.string.imgCard_btn_tour_content);
                    Guide_Scan_Confident_Plants_Target.interpolator = new DecelerateInterpolator();
                    Guide_Scan_Confident_Plants_Target.duration = 250L;
                    Guide_Scan_Confident_Plants_Target.shape = new TourShape((activity.resultCard.getHeight() + MainActivity.density * 8f),
                                                                         (activity.resultCard.getWidth() + MainActivity.density * 8f),
                                                         MainActivity.density * 16f);
                    TourStep Guide_Scan_Confident_Plants_Step = UiHelper.buildStep((float) MainActivity.density, 180f, Guide_Scan_Confident_Plants_Target,
                                                                  MainActivity.density * 16f);

                    boolean GuideCheck = MainActivity.prefs.getBoolean("Guide_collection_1", false);
                    PanelState panelState = (PanelState) payload;
                    // Flag 1 set and flag 3 unset replays only the search button step.
                    if (GuideCheck && !MainActivity.prefs.getBoolean("Guide_collection_3", false)) {
                        panelState.setSteps(Guide_SearchBtnStep);
                        panelState.listener = new TourEventListener(11);
                        panelState.start();
                    } else if ((!MainActivity.prefs.getBoolean("Guide_collection_1", false)) && (!MainActivity.prefs.getBoolean("Guide_collection_3", false))) {
                        // Zero elevation on the result card means its step is left out.
                        if (activity.resultCard.getCardElevation() != 0f) {
                            panelState.setSteps(Guide_CategoryBtnStep, Guide_SearchBtnStep,Guide_FavBtnStep,Guide_Scan_Confident_Plants_Step);
                            panelState.listener = new GuideCallback(12);
                            panelState.start();
                        } else {
                            panelState.setSteps(Guide_CategoryBtnStep, Guide_SearchBtnStep,Guide_FavBtnStep);
                            panelState.listener = new TourStepListener(12);
                            panelState.start();
                        }
                    }
                }
                return;
            }
            case 16: {
                LayoutInfoListener listener = (LayoutInfoListener) target;
                SearchActivity activity = (SearchActivity) listener.host;

                TourTargetBuilder Guide2_1_scrollCard_target = new TourTargetBuilder(activity);
                Guide2_1_scrollCard_target.setTarget(activity.findViewById(R.id.scrollFromSearch));
                Guide2_1_scrollCard_target.title = activity.getString(R.string.main_scroll_card_tour_title);
                Guide2_1_scrollCard_target.description = activity.getString(R.string.main_scroll_card_tour_text);
                Guide2_1_scrollCard_target.interpolator = new DecelerateInterpolator();
                Guide2_1_scrollCard_target.duration = 250L;
                // Sized from the scroll view's laid-out size plus 8 dp; before layout this is only
                // the padding.
                Guide2_1_scrollCard_target.shape = new TourShape((activity.findViewById(R.id.scrollFromSearch).getHeight() + MainActivity.density * 8f),
                                      (activity.findViewById(R.id.scrollFromSearch).getWidth() + MainActivity.density * 8f),
                                     MainActivity.density * 16f);
                TourStep Guide2_1_scrollCard_TourStep = UiHelper.buildStep(MainActivity.density,180f,Guide2_1_scrollCard_target,MainActivity.density * 16f);

                TourTargetBuilder Guide2_2_scrollCard_target = new TourTargetBuilder(activity);
                Guide2_2_scrollCard_target.setTarget(activity.findViewById(R.id.btn_search));
                Guide2_2_scrollCard_target.title = activity.getString(R.string.search_screen_search_btn_tour_title);
                Guide2_2_scrollCard_target.description = activity.getString(R.string.search_screen_search_btn_tour_text);
                Guide2_2_scrollCard_target.interpolator = new DecelerateInterpolator();
                Guide2_2_scrollCard_target.duration = 250L;
                // A circle of radius 20 dp, 40 px on density 2.
                Guide2_2_scrollCard_target.shape = new CircleShape(20f * MainActivity.density);
                TourStep Guide2_2_scrollCard_TourStep = UiHelper.buildStep(MainActivity.density,180f,Guide2_2_scrollCard_target,MainActivity.density * 16f);

                TourStep[] steps = {Guide2_1_scrollCard_TourStep, Guide2_2_scrollCard_TourStep};
                PanelState panelState = (PanelState) payload;
                // This tour has no flag check and always starts when the task runs.
                panelState.setSteps(steps);
                panelState.listener = new TourDismissListener(12);
                panelState.start();
                return;
            }
            case 17:
                ((PlantViewHolder) target).descriptionView.setText(((String) payload).replace(
                        " | ", "\n"));
                ((PlantViewHolder) target).descriptionView.animate().alpha(1f)
                        .setDuration(100);
                return;
            case 18: {
                PrefsHolder prefsHolder = (PrefsHolder) target;
                Context context = (Context) payload;
                // Prefs are created once; a null context leaves them null and a later run can fill
                // them.
                if (prefsHolder.prefs == null && context != null) {
                    prefsHolder.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
                }
                return;
            }
            // Every kind not matched above lands here.
            default: {
                ((AppStartTrace) target).s.c((TraceRecord) ((TraceRecordBuilder) payload).build(), AppProcessState.FOREGROUND_BACKGROUND);
                return;
            }
        }
    }
}
