/*
 * Runs translation requests once a readiness task has completed. The constructor registers the
 * "translate" library and keeps the completion task of the given ReadyState. translate finishes at
 * once for "en" and otherwise queues the request behind that task on the background executor.
 */
package translate;

import callables.IndexedCallable;

import conditions.DownloadConditions;

import internal.LibraryDescriptor;
import internal.LibraryRegistry;

import language.LanguageModel;

import mlcommon.BackgroundExecutor;

import model.TranslateHandler;

import task.TaskImpl;
import task.TaskResult;

import taskutil.TaskFactory;

public final class TranslationRunner implements TranslateHandler {
	public final TranslatorBridge client;
	public final TaskImpl scheduler;

	public TranslationRunner(TranslatorBridge translatorBridge, ReadyState readyState) {
		// Registration happens under the registry's class lock, so concurrent constructors do not
		// register at the same time.
		synchronized (LibraryRegistry.class) {
			LibraryRegistry.register(LibraryDescriptor.named("translate").build());
		}
		this.client = translatorBridge;
		// Each translate call chains onto this task, so no translation work starts before the
		// ReadyState completes.
		this.scheduler = readyState.completion.task;
	}

	@Override // model.TranslateHandler
	public final TaskResult translate(LanguageModel request, DownloadConditions downloadModelIfNeeded) {
		TaskImpl translation;
		// The match is exact, so "EN" or "en-US" take the chained path; a null languageCode throws
		// NullPointerException.
		if (request.languageCode.equals("en")) {
			translation = TaskFactory.completed(null);
		} else {
			BackgroundExecutor executor = BackgroundExecutor.INSTANCE;
			IndexedCallable callable = new IndexedCallable(this, request, downloadModelIfNeeded, 15);
			// The callable receives this runner, the request and the download conditions, and runs
			// on BackgroundExecutor after the ready task completes.
			translation = this.scheduler.thenTask(executor, callable);
		}
		return translation;
	}
}
