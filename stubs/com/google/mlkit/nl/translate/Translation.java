// Stand-in for ML Kit translation (com.google.mlkit.nl.translate), written from the app's callers.
// A plain stand-in for the translation model: it returns the text unchanged; model downloads
// succeed at once.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

public final class Translation {
    private Translation() {}

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            private boolean closed;

            @Override
            public Task<String> translate(String input) {
                if (closed) {
                    return Tasks.forException(new MlKitException("Translator has been closed.", MlKitException.UNAVAILABLE));
                }
                return Tasks.forResult(input);
            }

            @Override
            public Task<Void> downloadModelIfNeeded() {
                return downloadModelIfNeeded(new DownloadConditions.Builder().build());
            }

            @Override
            public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
                RemoteModelManager.getInstance().download(new TranslateRemoteModel.Builder(options.getSourceLanguage()).build(), conditions);
                return RemoteModelManager.getInstance().download(new TranslateRemoteModel.Builder(options.getTargetLanguage()).build(), conditions);
            }

            @Override
            public void close() { closed = true; }
        };
    }
}
