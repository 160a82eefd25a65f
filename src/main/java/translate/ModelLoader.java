/*
 * Starts loading a translation model once per ModelLoader, after a configured delay. loadModel
 * must be called on the main thread. The first call posts a delayed action that completes a
 * pending task, chains the loading continuations onto it and caches the chain in loadTask. Every
 * call returns a new continuation of that cached chain, so later callers share one load and their
 * downloadConditions are not used.
 */
package translate;

import android.os.Handler;

import com.google.android.gms.internal.measurement.N1_2;

import conditions.DownloadConditions;

import continuations.LoaderContinuation;

import handlers.IndexedCallback;

import internal.ImmediateExecutor;

import mlcommon.MainThread;

import runnables.DelayedAction;

import support.TranslationHelper;

import task.PendingTask;
import task.TaskResult;

import tokens.CancelToken;

public final class ModelLoader {
	public static final N1_2 LOGGER = new N1_2("TranslateModelLoader", "");
	public final ModelDownloader modelStore;
	public final LoaderConfig downloadManager;
	/**
	 * Written only from loadModel, which checks the main thread first, so no lock guards it;
	 * nothing here resets it.
	 */
	public TaskResult loadTask;

	public ModelLoader(ModelDownloader modelStore, LoaderConfig downloadManager) {
		this.modelStore = modelStore;
		this.downloadManager = downloadManager;
	}

	public final TaskResult loadModel(DownloadConditions downloadConditions) {
		TranslationHelper.checkHandler(MainThread.getInstance().handler);
		TaskResult taskResult = this.loadTask;
		ImmediateExecutor executor = ImmediateExecutor.INSTANCE;
		if (taskResult == null) {
			LOGGER.p("TranslateModelLoader", "Initial loading, check for model updates.");
			CancelToken cancelToken = new CancelToken(4);
			PendingTask pendingTask = new PendingTask(cancelToken);
			// The configured delay is in seconds; the handler expects milliseconds.
			double delayMillis = this.downloadManager.initialDelaySeconds * 1000.0;
			MainThread mainThread = MainThread.getInstance();
			DelayedAction delayedAction = new DelayedAction(pendingTask, 1);
			Handler handler = mainThread.handler;
			// For example, 2.5 seconds becomes 2500 ms; the cast drops any fraction of a
			// millisecond.
			handler.postDelayed(delayedAction, (long) delayMillis);
			// The continuations run only after the delayed action completes the pending task.
			this.loadTask = pendingTask.task.thenTask(executor, new N1_2(this, 28, downloadConditions)).thenApply(executor, new LoaderContinuation(14, this));
		}
		// A new IndexedCallback continuation is added on each call, so each caller gets its own
		// result task.
		return this.loadTask.thenApply(executor, new IndexedCallback(13, this));
	}
}
