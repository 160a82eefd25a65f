// Stand-in for com.google.firebase.firestore.FieldPath (Firestore), written from the callers.
package com.google.firebase.firestore;

import java.util.Arrays;

public final class FieldPath {
    static final String DOCUMENT_ID = "__name__";

    final String[] segments;

    private FieldPath(String... segments) {
        this.segments = segments;
    }

    public static FieldPath of(String... fieldNames) {
        if (fieldNames.length == 0) throw new IllegalArgumentException("Invalid field path. Provided path must not be empty.");
        return new FieldPath(fieldNames.clone());
    }

    public static FieldPath documentId() {
        return new FieldPath(DOCUMENT_ID);
    }

    static FieldPath fromDotted(String path) {
        if (path.isEmpty() || path.startsWith(".") || path.endsWith(".") || path.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + path + ").");
        }
        return new FieldPath(path.split("\\."));
    }

    boolean isDocumentId() {
        return segments.length == 1 && DOCUMENT_ID.equals(segments[0]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPath && Arrays.equals(segments, ((FieldPath) o).segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments);
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
