// Stand-in for com.google.firebase.storage.StorageMetadata (Firebase Storage), written from the callers.
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StorageMetadata {
    private final Map<String, String> custom = new LinkedHashMap<>();
    private String contentType;
    private StorageReference reference;
    private long sizeBytes;

    public StorageMetadata() {
    }

    /** The metadata the "server" keeps for an uploaded object. */
    StorageMetadata(StorageMetadata given, StorageReference reference, long sizeBytes) {
        if (given != null) {
            custom.putAll(given.custom);
            contentType = given.contentType;
        }
        this.reference = reference;
        this.sizeBytes = sizeBytes;
    }

    public String getCustomMetadata(String key) {
        return custom.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return custom.keySet();
    }

    public String getContentType() {
        return contentType;
    }

    /** The object path, e.g. "Images/<id>/<name>" (no leading slash). */
    public String getPath() {
        return reference == null ? "" : reference.getPath().substring(1);
    }

    public String getName() {
        return reference == null ? null : reference.getName();
    }

    public String getBucket() {
        return reference == null ? null : reference.getBucket();
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public StorageReference getReference() {
        return reference;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder() {
        }

        public Builder setCustomMetadata(String key, String value) {
            metadata.custom.put(key, value);
            return this;
        }

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
