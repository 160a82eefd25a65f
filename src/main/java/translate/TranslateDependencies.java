/*
 * Holds, in final fields set once, the translator options, download coordinator, loggers, file
 * writer, client settings, ready state and state store.
 */
package translate;

import mlcommon.ClientSettings;
import mlcommon.StateStore;

import options.TranslatorConfig;

public final class TranslateDependencies {
	public final ClientSettings clientSettings;
	public final ReadyState remoteConfig;
	public final TranslatorConfig translatorOptions;
	public final TranslateLoggers modelStore;
	public final DownloadCoordinator modelDownloader;
	public final ModelFileWriter modelFileManager;
	public final StateStore translatorState;

	/**
	 * The parameter order differs from the field order, so callers must follow the constructor's
	 * order; remoteConfig holds a ReadyState and modelStore holds TranslateLoggers.
	 */
	public TranslateDependencies(TranslatorConfig translatorOptions, DownloadCoordinator modelDownloader, TranslateLoggers modelStore, ModelFileWriter modelFileManager, ClientSettings clientSettings, ReadyState remoteConfig, StateStore translatorState) {
		this.clientSettings = clientSettings;
		this.remoteConfig = remoteConfig;
		this.translatorOptions = translatorOptions;
		this.modelStore = modelStore;
		this.modelDownloader = modelDownloader;
		this.modelFileManager = modelFileManager;
		this.translatorState = translatorState;
	}
}
