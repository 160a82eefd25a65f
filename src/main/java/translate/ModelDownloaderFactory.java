/*
 * Builds a ModelDownloader for a LanguageModel from the SDK context, Android context, loggers,
 * model storage and settings held since construction. createDownloader derives a source/target
 * LanguagePair from the model's pair name. It gives the downloader its own TranslateLogger built
 * on the shared event sink and rate-limited logger. It also wires in a ModelFileSource over that
 * model's ModelFiles and the system DownloadManager.
 */
package translate;

import android.app.DownloadManager;
import android.content.Context;

import builders.LanguagePairBuilder;

import handlers.IndexedCallback;

import internal.EventLogSink;
import internal.LanguagePair;
import internal.RateLimitedLogger;

import language.LanguageModel;

import logging.TranslateLogger;

import mlcommon.ModelSettings;
import mlcommon.SdkContext;

import model.ModelFileSource;
import model.ModelStorage;

public final class ModelDownloaderFactory {
	public final SdkContext scheduler;
	public final Context context;
	public final TranslateLoggers modelStore;
	public final ModelStorage downloadStore;
	public final ModelSettings settings;

	public ModelDownloaderFactory(SdkContext sdkContext, Context context, TranslateLoggers loggers, ModelFileWriter modelFileWriter, ModelStorage modelStorage, ModelSettings modelSettings) {
		this.scheduler = sdkContext;
		this.context = context;
		this.modelStore = loggers;
		this.downloadStore = modelStorage;
		this.settings = modelSettings;
	}

	public final ModelDownloader createDownloader(LanguageModel languageModel) {
		// The pair name must contain "_": "en_de" gives source "en" and target "de". A name
		// without an underscore makes split[1] throw ArrayIndexOutOfBoundsException, and any parts
		// after the second are ignored.
		String[] split = languageModel.getPairName().split("_");
		LanguagePairBuilder pairBuilder = new LanguagePairBuilder();
		pairBuilder.source = split[0];
		pairBuilder.target = split[1];
		LanguagePair languagePair = new LanguagePair(pairBuilder);
		TranslateLoggers loggers = this.modelStore;
		RateLimitedLogger statsLogger = loggers.statsLogger;
		EventLogSink eventLogger = loggers.eventLogger;
		// Each downloader gets a new TranslateLogger, but all of them share the same EventLogSink
		// and RateLimitedLogger taken from the loggers given at construction.
		TranslateLogger translateLogger = new TranslateLogger(eventLogger, statsLogger, languagePair, 15);
		Object downloaderShared = ModelDownloader.SHARED;
		Object fileSourceShared = ModelFileSource.SHARED;
		Object modelFilesShared = ModelFiles.SHARED;
		// The model files are named from the language code alone, not from the pair.
		String modelName = ModelNames.forLanguage(languageModel.languageCode);
		SdkContext sdkContext = this.scheduler;
		ModelFiles modelFiles = new ModelFiles(sdkContext, modelName);
		ModelStorage storage = this.downloadStore;
		// "download" is the DownloadManager system service name; the same TranslateLogger goes to
		// the downloader both directly and wrapped in IndexedCallback.
		return new ModelDownloader(this.context, new ModelFileSource(sdkContext, languageModel, storage, modelFiles), languageModel, translateLogger, new IndexedCallback(12, translateLogger), (DownloadManager) this.context.getSystemService("download"), this.downloadStore, this.settings);
	}
}
