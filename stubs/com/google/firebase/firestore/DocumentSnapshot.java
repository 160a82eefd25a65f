// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Firestore), written from the callers.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> data; // stored form; null when the document does not exist
    private final SnapshotMetadata metadata;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, SnapshotMetadata metadata) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
        this.metadata = metadata;
    }

    Map<String, Object> rawData() {
        return data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return FirebaseFirestore.lastSegment(path);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    /** A copy of the fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) firestore.toUser(data);
    }

    public boolean contains(String field) {
        return contains(FieldPath.fromDotted(field));
    }

    public boolean contains(FieldPath fieldPath) {
        return raw(fieldPath) != null || (data != null && parentHas(fieldPath));
    }

    public Object get(String field) {
        return get(FieldPath.fromDotted(field));
    }

    public Object get(FieldPath fieldPath) {
        return firestore.toUser(raw(fieldPath));
    }

    public String getString(String field) {
        return typed(field, String.class);
    }

    public Boolean getBoolean(String field) {
        return typed(field, Boolean.class);
    }

    public Long getLong(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.longValue();
    }

    public Double getDouble(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.doubleValue();
    }

    public Timestamp getTimestamp(String field) {
        return typed(field, Timestamp.class);
    }

    private <T> T typed(String field, Class<T> type) {
        Object v = get(field);
        if (v == null || type.isInstance(v)) return (T) v;
        throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
    }

    private Object raw(FieldPath fieldPath) {
        Object v = data;
        for (String s : fieldPath.segments) {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(s);
        }
        return v;
    }

    private boolean parentHas(FieldPath fieldPath) {
        Object v = data;
        for (int i = 0; i < fieldPath.segments.length; i++) {
            if (!(v instanceof Map)) return false;
            if (i == fieldPath.segments.length - 1) return ((Map<?, ?>) v).containsKey(fieldPath.segments[i]);
            v = ((Map<?, ?>) v).get(fieldPath.segments[i]);
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DocumentSnapshot)) return false;
        DocumentSnapshot d = (DocumentSnapshot) o;
        return d.firestore == firestore && d.path.equals(path) && d.metadata.equals(metadata)
                && (d.data == null ? data == null : d.data.equals(data));
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", metadata=" + metadata.isFromCache() + ", doc=" + data + "}";
    }
}
