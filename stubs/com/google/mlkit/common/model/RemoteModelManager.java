// Stand-in for ML Kit model management (com.google.mlkit.common.model), written from the app's callers.
// Downloads succeed at once: the stand-in models need no files.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private RemoteModelManager() {}

    public static RemoteModelManager getInstance() { return INSTANCE; }

    public Task<Void> download(RemoteModel remoteModel, DownloadConditions conditions) {
        return Tasks.forResult(null);
    }
}
