// Stand-in for com.google.firebase.firestore.ListenerRegistration (Firestore), written from the callers.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
