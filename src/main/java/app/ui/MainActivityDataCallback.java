/*
 * Receives Firestore snapshot events for MainActivity and routes them by the type given at
 * construction. Type 0 passes the document snapshot and the error straight to handleDocument. Type
 * 1 stores a non-empty query result in the activity's documents field. Any other type reads the
 * result as a block list keyed by this device's Android ID. When that entry is true and the user
 * has neither donated nor subscribed, the activity is marked blocked, the camera is closed,
 * inputMode becomes "non" and a non-cancelable dialog is shown. A false entry sets the ready_ban
 * preference to 0.
 */
package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.util.VibrationUtil;

public final class MainActivityDataCallback implements EventListener {
	public final int type;
	public final MainActivity activity;

	public MainActivityDataCallback(MainActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void onEvent(Object result, FirebaseFirestoreException error) {
		MainActivity activity = this.activity;
		// The listener is raw, so the result is cast per type. Types 0 and default expect a
		// DocumentSnapshot and type 1 expects a QuerySnapshot; a listener registered on the other
		// kind of query throws ClassCastException here.
		switch (type) {
			case 0: {
				DocumentSnapshot document = (DocumentSnapshot) result;

				activity.handleDocument(document, error);
			} break;

			case 1: {
				QuerySnapshot documentSnapshot = (QuerySnapshot) result;

				if (error != null) {
					Log.e("Database", "Error getting documents: " + error);
				} else {
					// An empty snapshot keeps the previous documents rather than overwriting them.
					if (documentSnapshot != null && !documentSnapshot.isEmpty()) {
						// Guardar el resultado de la consulta
						activity.documents = documentSnapshot;
					}
				}
			} break;

			default: {
				DocumentSnapshot document = (DocumentSnapshot) result;

				if (error != null) {
					Log.e("Database", "Error getting documents: " + error);
					// After a read error the block list cannot be consulted, so the decision goes
					// to MainActivity.checkAccess with both flags false.
					MainActivity.checkAccess(activity, false, false);
				} else {
					if (document != null && document.exists()) {
						// Verificar si el identificador de este dispositivo aparece en la lista o cuál de ellos.
						try {
							// Donors and scan-health subscribers are exempt: the lookup runs only
							// when both preferences are false or absent. The field read is named
							// after this device's Android ID; a missing field yields null, and
							// nothing changes.
							if (!MainActivity.prefs.getBoolean("hasDonated", false) && !MainActivity.prefs.getBoolean("subscribe_scanHealth", false)) {
								if (document.getBoolean(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)) != null) {
									if (document.getBoolean(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).equals(true)) {
										Log.e("System", "This device is blocked!");
										activity.deviceBlocked = true;

										// The camera is closed only if it is open, so it is not
										// left running behind the dialog.
										if (activity.cameraView.isOpened()) {
											activity.cameraView.close();
										}

										activity.inputMode = "non";

										// Vibrar el dispositivo, ignorando cualquier error.
										try {
											Vibrator Vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
												// Both paths play the same four-step pattern. On
												// releases before API 26, the -1 makes the pattern
												// play once without repeating.
												Vibrator.vibrate(VibrationUtil.createPattern(new long[]{15, 35, 65, 35}));
											} else {
												Vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
											}
										} catch (Exception ignored) {}

										// Crear un cuadro de diálogo que indique que el dispositivo ha sido bloqueado.
										View contentViewDialog = LayoutInflater.from(activity).inflate(R.layout.bottomsheet, null);
										((ImageView) contentViewDialog.findViewById(R.id.content_image)).setImageDrawable(activity.getResources().getDrawable(R.drawable.error_image));
										((TextView) contentViewDialog.findViewById(R.id.content_title)).setText(activity.getString(R.string.your_device_is_blocked));
										((TextView) contentViewDialog.findViewById(R.id.content_text)).setText(activity.getString(R.string.your_device_is_blocked_contact));
										((TextView) contentViewDialog.findViewById(2131362066)).setText(activity.getString(R.string.device_id) + ":\n" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
										contentViewDialog.findViewById(R.id.dialog_badge_text).setVisibility(View.GONE);
										((Button) contentViewDialog.findViewById(R.id.content_cancel)).setText(activity.getString(R.string.exit));
										((LinearLayout) contentViewDialog.findViewById(R.id.linearlayout)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
										((ScrollView) ((LinearLayout) contentViewDialog.findViewById(R.id.linearlayout)).getParent()).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
										((RelativeLayout) ((LinearLayout) contentViewDialog.findViewById(R.id.linearlayout)).getParent().getParent()).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
										AlertDialog.Builder builder_bottom = new AlertDialog.Builder(activity);
										builder_bottom.setView(contentViewDialog);
										// Back presses and outside touches cannot dismiss the
										// dialog; closing it depends on the button listener
										// attached below.
										builder_bottom.setCancelable(false);
										AlertDialog bottom_dialog = builder_bottom.create();
										bottom_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations_SlideFromBottom;
										// A failure in show(), for example when the window token
										// is no longer valid, is swallowed rather than thrown.
										// dialogShown is still set to true in that case.
										try {
											bottom_dialog.show();
										} catch (Exception ignored) {}
										activity.dialogShown = true;
										contentViewDialog.findViewById(2131362066).setOnLongClickListener(new CopyIdLongClickListener(activity, 1));
										contentViewDialog.findViewById(R.id.content_cancel).setOnClickListener(new DialogClickListener2(activity, bottom_dialog, 8));
									} else if (document.getBoolean(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).equals(false)) {
										MainActivity.prefs.edit().putInt("ready_ban", 0).apply();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} break;
		}
	}
}
