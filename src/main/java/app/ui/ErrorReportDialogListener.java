/*
 * Replaces an existing dialog with a bug-report dialog for a caught exception when the user
 * clicks. Each click gives a short vibration, inflates the report layout, fills in the title, the
 * message and the device's Android ID, and disables the submit button. It then shows a new
 * non-cancelable AlertDialog, wires its description field and buttons to other listeners with the
 * exception and the new dialog, and dismisses the dialog this listener was built with. The mode
 * field only picks which integer variants those child listeners receive. activity.dialogShown is
 * the shared flag this class writes.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import app.helper.ViewHelper;
import app.util.VibrationUtil;

/**
 * Built with the dialog it will replace; the click must come from a view whose handler is this
 * object.
 */
public final class ErrorReportDialogListener implements View.OnClickListener {
	
	/**
	 * Picks the branch below: 0 and 1 have their own cases, and any other value takes the default
	 * case.
	 */
	public final int mode;
	public final MainActivity activity;
	public final LayoutInflater inflater;
	/**
	 * Not used while building the layout; it is only passed on to the submit and cancel listeners
	 * of the new dialog.
	 */
	public final Exception error;
	/**
	 * The dialog being replaced, dismissed only after the new one has been shown.
	 */
	public final AlertDialog dialog;
	
	public ErrorReportDialogListener(MainActivity activity, LayoutInflater inflater, Exception error, AlertDialog dialog, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.inflater = inflater;
		this.error = error;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		
		// Copied to locals once so that all three branches share the same references.
		LayoutInflater inflater = this.inflater;
		Exception error = this.error;
		
		// Every mode opens the same report dialog; only the listener variants differ
		switch(mode) {
			
			// Differs from the other branches only in the variant numbers passed to the child
			// listeners and in not logging a vibration failure.
			case 0:
			{
				MainActivity activity = this.activity;
				
				// Short haptic feedback
				try {
					// The string "vibrator" is the value of Context.VIBRATOR_SERVICE; failures are
					// swallowed so that a missing vibrator cannot stop the dialog from opening.
					Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
					// VibrationEffect exists only from API 26, so older devices fall back to the
					// plain 35 ms duration overload.
					if (Build.VERSION.SDK_INT >= 26) {
						vibrator.vibrate(VibrationUtil.createEffect());
					} else {
						vibrator.vibrate(35L);
					}
				} catch (Exception ignored) {}
				
				// Inflated with a null parent because the AlertDialog below becomes its container
				// through setView.
				View customLayout = inflater.inflate(R.layout.dialog_bug_report, null);
				
				((ImageView) customLayout.findViewById(R.id.bug_report_icon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.error_state_icon));
				
				((TextView) ViewHelper.setTextAndFind(activity, R.string.bug_report_message, (TextView) ViewHelper.setTextAndFind(activity, R.string.bug_report_title, (TextView) customLayout.findViewById(R.id.bug_report_title), customLayout, R.id.bug_report_message), customLayout, R.id.android_id_title)).setText(activity.getString(R.string.error_dialog_id) + ":\n" + Settings.Secure.getString(activity.getContentResolver(), "android_id"));
				
				((Button) customLayout.findViewById(R.id.bug_report_submit_cancel0)).setText(activity.getString(R.string.bug_report_submit));
				
				// The submit button starts disabled and at alpha 0.5, so it looks inactive until
				// some listener changes it.
				ViewHelper.setEnabledAndAlpha(customLayout.findViewById(R.id.bug_report_submit_cancel0), false, customLayout, R.id.bug_report_submit_cancel0, 0.5F);
				
				((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) customLayout.findViewById(R.id.bug_report_dialog_id_layout), 4, customLayout, R.id.bug_report_dialog_id_layout), 4, customLayout, R.id.bug_report_dialog_id_layout)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
				
				// The builder needs the activity as its Context so the dialog is attached to that
				// activity's window.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
				dialogBuilder.setView(customLayout);
				AlertDialog dialog = dialogBuilder.create();
				// With cancelable false, neither back nor an outside tap closes the dialog; only
				// the button listeners wired below can.
				dialog.setCancelable(false);
				
				// The animation style must be set before show(), because the window reads it when
				// it first appears.
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				
				// show() can throw, for example WindowManager.BadTokenException when the
				// activity's window is gone, and that is swallowed here; the rest of the setup
				// still runs on the unshown dialog.
				try {
					dialog.show();
				} catch (Exception ignored) {}
				
				// Set after show(); by the end of this branch it has been set back to false.
				activity.dialogShown = true;
				
				// Configured after show(); the view already lives in the dialog's window, so these
				// changes apply in place.
				EditText bugDescView = customLayout.findViewById(R.id.bug_report_description);
				bugDescView.setVisibility(View.VISIBLE);
				bugDescView.setHint(activity.getString(R.string.collection_bug_report_description));
				bugDescView.setSingleLine(false);
				// Multi-line input is capped at five visible lines, and longer text scrolls inside
				// the field.
				bugDescView.setMaxLines(5);
				// Focus goes to the description so that typing starts there.
				bugDescView.requestFocus();
				
				// The watcher gets the whole layout rather than only the field, so it can reach
				// other views in it such as the disabled submit button.
				bugDescView.addTextChangedListener(new InputLengthWatcher(activity, customLayout, 1));
				
				customLayout.findViewById(R.id.android_id_title).setOnLongClickListener(new CopyIdLongClickListener(activity, 2));
				// These listeners receive the new dialog, not this.dialog, so they close the
				// dialog the user is looking at.
				customLayout.findViewById(R.id.bug_report_submit_cancel0).setOnClickListener(new OfflineModeClickListener(activity, bugDescView, dialog, error, 1));
				customLayout.findViewById(R.id.bug_report_submit).setOnClickListener(new BugReportClickListener2(activity, dialog, error, 2));
				
				// The old dialog is dismissed only after the new one is shown, so there is no gap
				// with no dialog on screen.
				this.dialog.dismiss();
				
				// Cleared after the old dialog is dismissed, even though the new one is still
				// showing.
				activity.dialogShown = false;
				break;
			}
			
			// Same setup as case 0, but it logs a vibration failure and passes different variant
			// numbers to the child listeners.
			case 1:
			{
				MainActivity activity = this.activity;
				
				// Short haptic feedback
				try {
					Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
					if (Build.VERSION.SDK_INT >= 26) {
						vibrator.vibrate(VibrationUtil.createEffect());
					} else {
						vibrator.vibrate(35L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				View customLayout = inflater.inflate(R.layout.dialog_bug_report, null);
				
				((ImageView) customLayout.findViewById(R.id.bug_report_icon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.error_state_icon));
				
				((TextView) ViewHelper.setTextAndFind(activity, R.string.bug_report_message, (TextView) ViewHelper.setTextAndFind(activity, R.string.bug_report_title, (TextView) customLayout.findViewById(R.id.bug_report_title), customLayout, R.id.bug_report_message), customLayout, R.id.android_id_title)).setText(activity.getString(R.string.error_dialog_id) + ":\n" + Settings.Secure.getString(activity.getContentResolver(), "android_id"));
				
				((Button) customLayout.findViewById(R.id.bug_report_submit_cancel0)).setText(activity.getString(R.string.bug_report_submit));
				ViewHelper.setEnabledAndAlpha(customLayout.findViewById(R.id.bug_report_submit_cancel0), false, customLayout, R.id.bug_report_submit_cancel0, 0.5F);
				
				((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) customLayout.findViewById(R.id.bug_report_dialog_id_layout), 4, customLayout, R.id.bug_report_dialog_id_layout), 4, customLayout, R.id.bug_report_dialog_id_layout)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
				
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
				dialogBuilder.setView(customLayout);
				AlertDialog dialog = dialogBuilder.create();
				dialog.setCancelable(false);
				
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				try {
					dialog.show();
				} catch (Exception ignored) {}
				
				activity.dialogShown = true;
				
				EditText bugDescView = customLayout.findViewById(R.id.bug_report_description);
				bugDescView.setVisibility(View.VISIBLE);
				bugDescView.setHint(activity.getString(R.string.collection_bug_report_description));
				bugDescView.setSingleLine(false);
				bugDescView.setMaxLines(5);
				bugDescView.requestFocus();
				
				bugDescView.addTextChangedListener(new InputLengthWatcher(activity, customLayout, 0));
				
				customLayout.findViewById(R.id.android_id_title).setOnLongClickListener(new CopyIdLongClickListener(activity, 6));
				customLayout.findViewById(R.id.bug_report_submit_cancel0).setOnClickListener(new OfflineModeClickListener(activity, bugDescView, dialog, error, 2));
				customLayout.findViewById(R.id.bug_report_submit).setOnClickListener(new BugReportClickListener2(activity, dialog, error, 3));
				
				this.dialog.dismiss();
				activity.dialogShown = false;
				break;
			}
			
			// Reached for every mode other than 0 and 1, with its own set of variant numbers for
			// the child listeners.
			default:
			{
				MainActivity activity = this.activity;
				
				// Short haptic feedback
				try {
					Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
					if (Build.VERSION.SDK_INT >= 26) {
						vibrator.vibrate(VibrationUtil.createEffect());
					} else {
						vibrator.vibrate(35L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				View customLayout = inflater.inflate(R.layout.dialog_bug_report, null);
				
				((ImageView) customLayout.findViewById(R.id.bug_report_icon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.error_state_icon));
				
				((TextView) ViewHelper.setTextAndFind(activity, R.string.bug_report_message, (TextView) ViewHelper.setTextAndFind(activity, R.string.bug_report_title, (TextView) customLayout.findViewById(R.id.bug_report_title), customLayout, R.id.bug_report_message), customLayout, R.id.android_id_title)).setText(activity.getString(R.string.error_dialog_id) + ":\n" + Settings.Secure.getString(activity.getContentResolver(), "android_id"));
				
				((Button) customLayout.findViewById(R.id.bug_report_submit_cancel0)).setText(activity.getString(R.string.bug_report_submit));
				ViewHelper.setEnabledAndAlpha(customLayout.findViewById(R.id.bug_report_submit_cancel0), false, customLayout, R.id.bug_report_submit_cancel0, 0.5F);
				
				((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) customLayout.findViewById(R.id.bug_report_dialog_id_layout), 4, customLayout, R.id.bug_report_dialog_id_layout), 4, customLayout, R.id.bug_report_dialog_id_layout)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
				
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
				dialogBuilder.setView(customLayout);
				AlertDialog dialog = dialogBuilder.create();
				dialog.setCancelable(false);
				
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				try {
					dialog.show();
				} catch (Exception ignored) {}
				
				activity.dialogShown = true;
				
				EditText bugDescView = customLayout.findViewById(R.id.bug_report_description);
				bugDescView.setVisibility(View.VISIBLE);
				bugDescView.setHint(activity.getString(R.string.collection_bug_report_description));
				bugDescView.setSingleLine(false);
				bugDescView.setMaxLines(5);
				bugDescView.requestFocus();
				
				bugDescView.addTextChangedListener(new InputLengthWatcher(activity, customLayout, 2));
				
				customLayout.findViewById(R.id.android_id_title).setOnLongClickListener(new CopyIdLongClickListener(activity, 0));
				customLayout.findViewById(R.id.bug_report_submit_cancel0).setOnClickListener(new OfflineModeClickListener(activity, bugDescView, dialog, error, 0));
				customLayout.findViewById(R.id.bug_report_submit).setOnClickListener(new BugReportClickListener2(activity, dialog, error, 0));
				
				this.dialog.dismiss();
				
				activity.dialogShown = false;
				break;
			}
			
		}
		
	}
	
}
