// Stand-in for com.google.firebase.firestore.Source (Firestore), written from the callers.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT, SERVER, CACHE
}
