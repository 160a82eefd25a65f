// Stand-in for ML Kit model management (com.google.mlkit.common.model), written from the app's callers.
// Downloads succeed at once: the stand-in models need no files.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<RemoteModel> downloaded = new HashSet<>();

    private RemoteModelManager() {}

    public static RemoteModelManager getInstance() { return INSTANCE; }

    public synchronized Task<Void> download(RemoteModel remoteModel, DownloadConditions conditions) {
        downloaded.add(remoteModel);
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> isModelDownloaded(RemoteModel remoteModel) {
        return Tasks.forResult(downloaded.contains(remoteModel));
    }

    public synchronized Task<Void> deleteDownloadedModel(RemoteModel remoteModel) {
        downloaded.remove(remoteModel);
        return Tasks.forResult(null);
    }
}
