// Stand-in for com.google.firebase.storage.StorageMetadata (Firebase Storage), written from the callers.
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class StorageMetadata {
    private final Map<String, String> custom = new LinkedHashMap<>();
    private StorageReference reference;

    public StorageMetadata() {
    }

    /** The metadata the "server" keeps for an uploaded object. */
    StorageMetadata(StorageMetadata given, StorageReference reference) {
        if (given != null) {
            custom.putAll(given.custom);
        }
        this.reference = reference;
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

        public StorageMetadata build() {
            return metadata;
        }
    }
}
