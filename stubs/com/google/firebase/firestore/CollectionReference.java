// Stand-in for com.google.firebase.firestore.CollectionReference (Firestore), written from the callers.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return FirebaseFirestore.lastSegment(collectionPath);
    }

    public String getPath() {
        return collectionPath;
    }

    /** The document this sub-collection belongs to, or null for a top-level collection. */
    public DocumentReference getParent() {
        int slash = collectionPath.lastIndexOf('/');
        return slash < 0 ? null : new DocumentReference(firestore, collectionPath.substring(0, slash));
    }

    public DocumentReference document(String documentPath) {
        String path = collectionPath + "/" + FirebaseFirestore.normalize(documentPath);
        if (FirebaseFirestore.segments(path) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + FirebaseFirestore.segments(path));
        }
        return new DocumentReference(firestore, path);
    }
}
