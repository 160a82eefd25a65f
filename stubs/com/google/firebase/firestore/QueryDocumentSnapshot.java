// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Firestore), written from the callers:
// a DocumentSnapshot from a query result (it always exists).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, SnapshotMetadata metadata) {
        super(firestore, path, data, metadata);
    }
}
