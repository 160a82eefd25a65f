/*
 * Runs one step of the main screen's UI flow on the MainActivity it was built with, choosing the
 * step by an integer code. Steps hide or collapse the bottom sheet, vibrate, replace the result
 * pager with a single message entry and an empty plant list, restart at SplashActivity, or call
 * reset(). Multi-step flows chain through a Handler: a step posts another ActionTask or a
 * ScanAction 500 ms later. For example, code 0 hides the sheet and then code 27 restarts the app,
 * and code 11 collapses the sheet and then code 25 expands it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.helper.ViewHelper;
import app.model.NameDescriptionPair;
import app.model.PlantListAdapter;
import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Being a Runnable, a task can be run directly or passed to Handler.postDelayed. Its code is fixed
 * at construction, so each step in a chain is a separate instance.
 */
public final class ActionTask implements Runnable {
    /**
     * Picks the branch in run(). Codes 5, 6, 7, 12, 20, 23 and 26, and any value outside 0 to 28,
     * all end in instance.reset().
     */
    public final int action;
    /**
     * Every branch reads or changes this activity's public fields (bottomSheetBehavior,
     * resultPager, plantList, toolbar, actionButton) or its views.
     */
    public final MainActivity activity;

    public ActionTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Must run on a thread that has a Looper, because the no-argument Handler constructor used by
     * the chaining steps binds to the calling thread's Looper. The view calls also require the UI
     * thread.
     */
    @Override
    public final void run() {
		MainActivity instance = this.activity;
		switch (this.action) {
			case 0:
				// State 5 is the bottom sheet library's hidden state. The sheet slides away first,
				// and the activity is replaced 500 ms later by code 27.
				instance.bottomSheetBehavior.setState(5);
				new Handler().postDelayed(new ActionTask(instance, 27), 500);
				break;

			case 1:
				instance.bottomSheetBehavior.setState(5);
				// Same hide-then-restart pattern as code 0, but code 19 restarts SplashActivity
				// without attaching the rescan image.
				new Handler().postDelayed(new ActionTask(instance, 19), 500);
				break;

			case 2:
				// Duration -1 is Snackbar's short length. Anchoring to actionButton places the
				// message above that button instead of over it.
				Snackbar snackbar = Snackbar.make(instance.getWindow().getDecorView(), instance.getString(2131952154), -1);
				snackbar.setAnchorView(instance.actionButton);
				snackbar.show();
				break;
			case 3:
				Snackbar snackbar2 = Snackbar.make(instance.getWindow().getDecorView(), instance.getString(2131952153), -1);
				snackbar2.setAnchorView(instance.actionButton);
				snackbar2.show();
				// Shows the same text twice, as an anchored Snackbar and as a Toast.
				Toast.makeText(instance, instance.getString(2131952153), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// Fades out the lower bar and its shimmer layer before the message replaces the
				// results.
				ViewHelper.fadeView(instance, R.id.lowerbar_view, 0f, 100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue = new ArrayList();
				dataqueue.add(new NameDescriptionPair(instance.getString(2131951965), instance.getString(2131951966)));
				// The pager receives a one-item list, so it shows a single name and description
				// entry instead of scan results.
				ViewHelper.showEntries(dataqueue, instance.resultPager);
				// An adapter over an empty list clears any plant rows left from an earlier scan.
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText("");
				// Code 24 hides the bottom sheet once the 500 ms delay has passed and the new
				// content is in place.
				new Handler().postDelayed(new ActionTask(instance, 24), 500);
				break;

			case 5:
				instance.reset();
				break;
			case 6:
				instance.reset();
				break;
			case 7:
				instance.reset();
				break;
			case 8:
				((TextView) instance.findViewById(R.id.cam_capturedImgNameText)).setText("");
				instance.toolbar.getMenu().findItem(R.id.menu_checkbox).setTitle(instance.getString(2131951837));
				instance.toolbar.getMenu().findItem(R.id.menu_checkbox).setIcon(instance.getResources().getDrawable(R.drawable.checkbox_off_icon));
				break;
			case 9: {
				try {
					// Exceptions from the service lookup or the vibrate call are only printed. The
					// UI update below still runs even when vibration fails.
					Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
					// From API 26 the timings go through VibrationUtil.waveform. Older releases
					// use the pattern overload, where -1 means play once without repeating. Every
					// vibrating code uses the same {15, 35, 65, 35} ms pattern.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
						vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
					else
						vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ViewHelper.fadeView(instance, R.id.lowerbar_view, 0f, 100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue2 = new ArrayList();
				dataqueue2.add(new NameDescriptionPair(instance.getString(2131952121), instance.getString(2131952122)));
				ViewHelper.showEntries(dataqueue2, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131952123));
				// Only codes 9 and 10 reveal the tips panel.
				instance.findViewById(R.id.lowerbar_tips).setVisibility(View.VISIBLE);

				// Any exception in this block, whether a missing preference, a bad index or a
				// Glide error, is swallowed. The message stays on screen without a tips image.
				try {
					RequestManager glide = Glide.with(instance);
					// index 0 for day mode, 1 for night mode
					int data_n = (instance.getResources().getConfiguration().uiMode - 1) / 16 - 1;
					// The empty default is not valid JSON, so this constructor throws and no image
					// is loaded until the preference holds an array.
					JSONArray response = new JSONArray(MainActivity.prefs.getString("dataLink_Tips_scan", ""));
					RequestBuilder<Drawable> request = glide.as(Drawable.class)
						.load(response.get(data_n));
					RequestOptions options = new RequestOptions();
					// lock() freezes these default options so they cannot be changed after they
					// are applied.
					options.lock();
					// MainActivityImageCallback with code 1 receives the load outcome. The target
					// ImageView is searched only inside the view found by the first lookup, not
					// across the whole window.
					request.apply(options)
								.listener(new MainActivityImageCallback(instance, 1))
								.into((ImageView) instance.findViewById(2131361915)
									.findViewById(R.id.tips_imageview));

				} catch (Exception ignored) { }
				break;
			}
			// Same steps and pattern as code 9 with its own strings, but it loads no tips image.
			case 10: {
				try {
					Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
						vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
					else
						vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ViewHelper.fadeView(instance, R.id.lowerbar_view, 0f, 100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue2 = new ArrayList();
				dataqueue2.add(new NameDescriptionPair(instance.getString(2131952118), instance.getString(2131952119)));
				ViewHelper.showEntries(dataqueue2, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131952120));
				instance.findViewById(R.id.lowerbar_tips).setVisibility(View.VISIBLE);
				break;
			}
			case 11: {
				try {
					Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
						vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
					else
						vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Collapses the sheet rather than hiding it. The chained code 25 then opens it
				// fully.
				instance.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				// Uses a plain 100 ms alpha animation on the lower bar here instead of
				// ViewHelper.fadeView.
				instance.findViewById(R.id.lowerbar_view).animate().alpha(0).setDuration(100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue2 = new ArrayList();
				dataqueue2.add(new NameDescriptionPair(instance.getString(2131951975), instance.getString(2131951976)));
				ViewHelper.showEntries(dataqueue2, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131951977));
				new Handler().postDelayed(new ActionTask(instance, 25), 500);
				break;
			}
			case 12:
				instance.reset();
				break;
			case 13: {
				try {
					Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
						vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
					else
						vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ViewHelper.fadeView(instance, R.id.lowerbar_view, 0f, 100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue2 = new ArrayList();
				dataqueue2.add(new NameDescriptionPair(instance.getString(2131952013), instance.getString(2131952014)));
				ViewHelper.showEntries(dataqueue2, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131952015));
				// ScanAction code 2 runs after the delay. setLoading(false) on the next line runs
				// immediately, before it.
				new Handler().postDelayed(new ScanAction(instance, 2), 500);
				instance.setLoading(false);
				break;
			}
			case 14: {
				try {
					Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
						vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
					else
						vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ViewHelper.fadeView(instance, R.id.lowerbar_view, 0f, 100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue2 = new ArrayList();
				// The same string is both the entry description and the feedback text. Code 16
				// rewrites that feedback as this string plus a second line.
				dataqueue2.add(new NameDescriptionPair(instance.getString(2131952019), instance.getString(2131952020)));
				ViewHelper.showEntries(dataqueue2, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131952020));
				// Codes 14 and 17 disable the controls and do not re-enable them in this class.
				instance.setControlsEnabled(false);
				break;
			}
			case 15:
				// Codes 15 and 21 both only hide the camera settings panel.
				instance.findViewById(R.id.cam_settingsview).setVisibility(View.GONE);
				break;
			case 16:
				((TextView) instance.findViewById(R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131952020) + "\n" + instance.getString(2131952021));
				break;
			case 17: {
				try {
					Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
						vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
					else
						vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ViewHelper.fadeView(instance, R.id.lowerbar_view, 0f, 100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue2 = new ArrayList();
				// The entry gets only the first line of the message, while the feedback view below
				// shows the full multi-line text.
				dataqueue2.add(new NameDescriptionPair(instance.getString(2131952126), instance.getString(2131951985).split("\n")[0]));
				ViewHelper.showEntries(dataqueue2, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131951985));
				instance.setControlsEnabled(false);
				break;
			}
			case 18: {
				try {
					Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
						vibrator.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
					else
						vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Same as code 11, but it chains to code 28, whose body matches code 25.
				instance.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				instance.findViewById(R.id.lowerbar_view).animate().alpha(0).setDuration(100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue2 = new ArrayList();
				dataqueue2.add(new NameDescriptionPair(instance.getString(2131951975), instance.getString(2131951976)));
				ViewHelper.showEntries(dataqueue2, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText(instance.getString(2131951977));
				new Handler().postDelayed(new ActionTask(instance, 28), 500);
				break;
			}
			case 19:
				// The flags clear the existing task, so the splash screen becomes its only
				// activity. finish() then closes this one.
				Intent intent = new Intent(instance, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(intent);
				instance.finish();
				// Called right after startActivity and finish so these enter and exit animations
				// replace the default transition.
				instance.overridePendingTransition(2132148224, 2132148227);
				break;
			case 20: {
				instance.reset();
				break;
			}
			case 21: {
				instance.findViewById(R.id.cam_settingsview).setVisibility(View.GONE);
				break;
			}
			case 22: {
				ViewHelper.fadeView(instance, R.id.lowerbar_view, 0f, 100);
				((ShimmerFrameLayout) instance.findViewById(R.id.lowerbar_shimmerLayout)).animate().alpha(0).setDuration(150);
				ArrayList<NameDescriptionPair> dataqueue3 = new ArrayList();
				dataqueue3.add(new NameDescriptionPair(instance.getString(2131951965), instance.getString(2131951966)));
				ViewHelper.showEntries(dataqueue3, instance.resultPager);
				ViewHelper.setListAdapter(instance.plantList, new PlantListAdapter(new ArrayList()), instance, 2131362038, 4);
				((TextView) ViewHelper.setVisibilityAndFind(instance, R.id.lowerbar_feedbackview,0,R.id.lowerbar_feedbackTextView)).setText("");
				// Shows the same message as code 4 but hands over to ScanAction code 7 instead of
				// hiding the sheet.
				new Handler().postDelayed(new ScanAction(instance, 7), 500);
				break;
			}
			case 23: {
				instance.reset();
				break;
			}
			case 24: {
				instance.bottomSheetBehavior.setState(5);
				break;
			}
			case 25: {
				// Expands the sheet (state 3) only from the collapsed state. A sheet that was
				// hidden or dragged during the 500 ms delay is left as the user set it.
				BottomSheetBehavior behavior = instance.bottomSheetBehavior;
				if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
					behavior.setState(3);
				break;
			}
			case 26: {
				instance.reset();
				break;
			}
			case 27: {
				Intent intent2 = new Intent(instance, SplashActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				// Passes a file URI for the cached rescan image as the intent data. Only the path
				// is built here.
				intent2.setData(Uri.fromFile(new File(instance.getCacheDir().getAbsolutePath(), "ThePlantae_rescan_image")));
				instance.startActivity(intent2);
				instance.finish();
				instance.overridePendingTransition(2132148224, 2132148227);
				break;
			}
			case 28: {
				BottomSheetBehavior behavior = instance.bottomSheetBehavior;
				if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
					behavior.setState(3);
				break;
			}
			default:
				instance.reset();
		}

    }
}
