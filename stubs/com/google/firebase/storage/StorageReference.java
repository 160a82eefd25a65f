// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage), written from the callers.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.StorageServer;

public class StorageReference {
    /** Metadata of the uploaded objects, by object path. */
    private static final Map<String, StorageMetadata> metadata = new HashMap<>();

    private final FirebaseStorage storage;
    private final String path; // object path without a leading slash; "" is the root

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return new StorageReference(storage, sb.toString());
    }

    public StorageReference getParent() {
        if (path.isEmpty()) return null;
        int slash = path.lastIndexOf('/');
        return new StorageReference(storage, slash < 0 ? "" : path.substring(0, slash));
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getBucket() {
        return FirebaseStorage.BUCKET;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public UploadTask putBytes(byte[] bytes) {
        return putBytes(bytes, null);
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata meta) {
        UploadTask task = new UploadTask();
        try {
            File f = StorageServer.file(path);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
            StorageMetadata stored = new StorageMetadata(meta, this);
            synchronized (metadata) {
                metadata.put(path, stored);
            }
            task.source.setResult(new UploadTask.TaskSnapshot(this, stored));
        } catch (IOException e) {
            task.source.setException(new StorageException("Upload failed: " + e.getMessage()));
        }
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        if (!StorageServer.file(path).isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location."));
        }
        return Tasks.forResult(Uri.parse(StorageServer.downloadUrl(getBucket(), path)));
    }

    public Task<StorageMetadata> getMetadata() {
        synchronized (metadata) {
            StorageMetadata m = metadata.get(path);
            return m != null ? Tasks.forResult(m) : Tasks.<StorageMetadata>forException(new StorageException("Object does not exist at location."));
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + getBucket() + "/" + path;
    }
}
