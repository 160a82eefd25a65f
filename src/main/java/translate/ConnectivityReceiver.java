/*
 * Receives broadcasts and routes each one, by the mode fixed at construction, to the object held
 * in target. Mode 3, set by the no-argument constructor, serves connectivity changes for a
 * SyncTask. registerReceiver must run after target is set; once the device is connected, the
 * receiver starts the sync, unregisters itself and clears target. Mode 0 posts a ModelDownloader
 * update to the main thread. Mode 4, set by the MeasurementService constructor, falls into the
 * default branch, which checks the intent's action and schedules a job when triggers are
 * available.
 */
package translate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.internal.measurement.h4_2;
import com.google.firebase.messaging.FirebaseMessaging;

import jobs.IndexedJob;

import measurement.FeatureFlags;
import measurement.MeasurementLog;
import measurement.MeasurementService;
import measurement.WorkScheduler;

import messaging.SyncTask;

import mlcommon.MainThread;

public final class ConnectivityReceiver extends BroadcastReceiver {
	/**
	 * Chooses the branch of onReceive; any value other than 0 to 3 takes the default branch, which
	 * expects a MeasurementService target.
	 */
	public final int mode;
	/**
	 * Its type depends on mode; in mode 3 it is set to null after the first sync starts, so later
	 * broadcasts do nothing.
	 */
	public Object target;

	/**
	 * Leaves target null, so a SyncTask must be assigned before registerReceiver or onReceive can
	 * start a sync.
	 */
	public ConnectivityReceiver() {
		this.mode = 3;
	}

	/**
	 * Casts target to SyncTask and registers through its owner's context, so this works only in
	 * mode 3 with target already set.
	 */
	public void registerReceiver() {
		if (Log.isLoggable("FirebaseMessaging", 3) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
			Log.d("FirebaseMessaging", "Connectivity change received registered");
		}
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		((FirebaseMessaging) ((SyncTask) this.target).owner).b.registerReceiver(this, intentFilter);
	}

	@Override // android.content.BroadcastReceiver
	public final void onReceive(Context context, Intent intent) {
		switch (this.mode) {
			// Moves the work to the main thread, where TaskRunnable with mode 1 calls
			// ModelDownloader.update.
			case 0:
				Handler handler = MainThread.getInstance().handler;
				ModelDownloader downloader = (ModelDownloader) this.target;
				handler.post(new TaskRunnable(downloader, 1));
				return;
			case 1:
				com.bumptech.glide.manager.p_2 glideMonitor = (com.bumptech.glide.manager.p_2) this.target;
				com.bumptech.glide.manager.o_2 glideTask = new com.bumptech.glide.manager.o_2(glideMonitor, 2);
				com.bumptech.glide.manager.p_2.x.execute(glideTask);
				return;
			case 2:
				((androidx.fragment.app.e) this.target).i();
				return;
			case 3:
				SyncTask syncTask = (SyncTask) this.target;
				// A null target means the sync already started and the receiver was unregistered;
				// while the device is offline, the receiver stays registered and waits for the
				// next change.
				if (syncTask != null && syncTask.isDeviceConnected()) {
					if (Log.isLoggable("FirebaseMessaging", 3) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
						Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
					}
					SyncTask currentTask = (SyncTask) this.target;
					FirebaseMessaging.b(currentTask, 0L);
					((FirebaseMessaging) ((SyncTask) this.target).owner).b.unregisterReceiver(this);
					// Clearing the reference after unregistering makes the sync start only once
					// per registration.
					this.target = null;
					return;
				}
				return;
			// An intent that is null, has no action or has any action other than the trigger one
			// is only logged as a warning.
			default:
				MeasurementService service = (MeasurementService) this.target;
				if (intent == null) {
					MeasurementLog nullIntentLog = service.logger;
					MeasurementService.checkInitialized(nullIntentLog);
					nullIntentLog.warning.log("App receiver called with null intent");
					return;
				}
				String action = intent.getAction();
				if (action == null) {
					MeasurementLog nullActionLog = service.logger;
					MeasurementService.checkInitialized(nullActionLog);
					nullActionLog.warning.log("App receiver called with null action");
					return;
				} else if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
					MeasurementLog unknownActionLog = service.logger;
					MeasurementService.checkInitialized(unknownActionLog);
					unknownActionLog.warning.log("App receiver called with unknown action");
					return;
				} else {
					h4_2.a();
					// When the trigger-notification flag is off, a matching broadcast is dropped
					// without logging.
					if (!service.config.isEnabled(null, FeatureFlags.TRIGGER_NOTIFICATIONS)) {
						return;
					}
					MeasurementLog triggerLog = service.logger;
					MeasurementService.checkInitialized(triggerLog);
					triggerLog.verbose.log("App receiver notified triggers are available");
					WorkScheduler scheduler = service.scheduler;
					MeasurementService.checkInitialized(scheduler);
					// The job gets the service as its owner before it is posted to the service's
					// scheduler.
					IndexedJob job = new IndexedJob(28);
					job.owner = service;
					scheduler.post(job);
					return;
				}
		}
	}

	/**
	 * General form used for modes 0 to 2, or for any caller that supplies its own mode.
	 */
	public ConnectivityReceiver(int i, Object obj) {
		this.mode = i;
		this.target = obj;
	}

	public ConnectivityReceiver(MeasurementService service) {
		this.mode = 4;
		this.target = service;
	}
}
