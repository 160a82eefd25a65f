// Stand-in for com.google.firebase.firestore.SnapshotMetadata (Firestore), written from the callers.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean hasPendingWrites;
    private final boolean isFromCache;

    SnapshotMetadata(boolean hasPendingWrites, boolean isFromCache) {
        this.hasPendingWrites = hasPendingWrites;
        this.isFromCache = isFromCache;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SnapshotMetadata && ((SnapshotMetadata) o).hasPendingWrites == hasPendingWrites
                && ((SnapshotMetadata) o).isFromCache == isFromCache;
    }

    @Override
    public int hashCode() {
        return (hasPendingWrites ? 2 : 0) + (isFromCache ? 1 : 0);
    }
}
