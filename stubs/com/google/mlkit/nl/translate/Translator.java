// Stand-in for ML Kit translation (com.google.mlkit.nl.translate), written from the app's callers.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;

import java.io.Closeable;

public interface Translator extends Closeable {
    Task<String> translate(String input);

    Task<Void> downloadModelIfNeeded();

    Task<Void> downloadModelIfNeeded(DownloadConditions conditions);

    @Override
    void close();
}
