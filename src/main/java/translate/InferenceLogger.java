/*
 * Records the outcome of one translation once its task completes. The creator captures the source
 * text, whether the translation ran on device, and a start time. logInference turns these and the
 * task result into a latency sample and a translate event sent through the translator's logger. At
 * most once per 30 minutes, it also sends a usage event through the rate-limited telemetry client.
 */
package translate;

import android.os.SystemClock;

import com.google.mlkit.nl.translate.internal.TranslatorImpl;

import events.TranslateEventBuilder;

import internal.ErrorCode;
import internal.EventType;
import internal.InferenceStats;
import internal.InferenceStatsBuilder;
import internal.LanguagePair;
import internal.LatencyStats;
import internal.LogSentListener;
import internal.RateLimitedLogger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import logging.TranslateLogger;

import support.UsageEvent;
import support.UsageEventBatch;

import task.ResultCallback;
import task.TaskResult;

import telemetry.TelemetryClient;

public final class InferenceLogger implements ResultCallback {
	public final TranslatorImpl translator;
	public final String sourceText;
	public final boolean isOnDevice;
	/**
	 * Must come from SystemClock.elapsedRealtime, since latency is measured as the difference from
	 * that clock at completion.
	 */
	public final long startTimeMillis;

	public InferenceLogger(TranslatorImpl translatorImpl, String sourceText, boolean isOnDevice, long startTimeMillis) {
		this.translator = translatorImpl;
		this.sourceText = sourceText;
		this.isOnDevice = isOnDevice;
		this.startTimeMillis = startTimeMillis;
	}

	@Override // task.ResultCallback
	public final void logInference(TaskResult task) {
		TranslatorImpl translatorImpl = this.translator;
		String text = this.sourceText;
		boolean onDevice = this.isOnDevice;
		long startTime = this.startTimeMillis;
		// For example, a task started at 10_000 and finished at 10_250 gives 250 ms.
		long latency = SystemClock.elapsedRealtime() - startTime;
		TranslateLogger logger = translatorImpl.u;
		LatencyStats.forName("translate-inference").record(latency);
		ErrorCode errorCode;
		if (task.isSuccessful()) {
			errorCode = ErrorCode.NO_ERROR;
		} else {
			// Any failure maps to UNKNOWN_ERROR; the specific cause goes into the event's error
			// fields below.
			errorCode = ErrorCode.UNKNOWN_ERROR;
		}
		InferenceStatsBuilder statsBuilder = new InferenceStatsBuilder();
		// Clearing the sign bit keeps the stored duration from being negative.
		statsBuilder.durationMs = latency & Long.MAX_VALUE;
		statsBuilder.onDevice = onDevice;
		statsBuilder.errorCode = errorCode;
		InferenceStats inferenceStats = new InferenceStats(statsBuilder);
		TranslateEventBuilder event = new TranslateEventBuilder(0);
		event.languagePair = (LanguagePair) logger.languagePair;
		event.inferenceStats = inferenceStats;
		event.inputLength = text.length();
		// -1 marks a failed task, which has no result string to measure.
		event.outputLength = task.isSuccessful() ? ((String) task.getResult()).length() : -1;
		Throwable exception = task.getException();
		if (exception != null) {
			// Only the exception's direct cause is inspected; a cause of any other type leaves
			// both error fields unset.
			if (exception.getCause() instanceof TranslationException) {
				event.translationError = ((TranslationException) exception.getCause()).errorCode;
			} else if (exception.getCause() instanceof ModelException) {
				event.modelError = ((ModelException) exception.getCause()).errorCode;
			}
		}
		logger.logEvent(event, EventType.ON_DEVICE_TRANSLATOR_TRANSLATE);
		RateLimitedLogger statsLogger = (RateLimitedLogger) logger.rateLimitedLogger;
		long currentTimeMillis = System.currentTimeMillis();
		int code = errorCode.value;
		// Converts the start time to wall-clock time for the usage event; for example, now
		// 1_000_000 with 250 ms latency gives 999_750.
		long eventStart = currentTimeMillis - latency;
		// The check of lastSent and the send happen under the lock of the shared
		// RateLimitedLogger.
		synchronized (statsLogger) {
			AtomicLong lastSent = statsLogger.lastSent;
			// A lastSent of -1 means nothing was sent yet, so the first completion always sends;
			// after that, more than 1_800_000 ms of elapsed realtime must pass.
			long elapsedRealtime = SystemClock.elapsedRealtime();
			// Send at most one usage event every 30 minutes.
			if (lastSent.get() == -1L || elapsedRealtime - statsLogger.lastSent.get() > TimeUnit.MINUTES.toMillis(30L)) {
				TelemetryClient client = statsLogger.client;
				List events = Arrays.asList(new UsageEvent[]{new UsageEvent(24605, code, 0, eventStart, currentTimeMillis, null, null, 0, -1)});
				// The listener receives the elapsed-realtime time of this send attempt.
				client.log(new UsageEventBatch(0, events)).addListener(new LogSentListener(statsLogger, elapsedRealtime, 0));
			}
		}
	}
}
