// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage), written from the callers:
// objects are files in standin.StorageServer.folder(), served by that server on 127.0.0.1.
package com.google.firebase.storage;

import standin.StorageServer;

public class FirebaseStorage {
    static final String BUCKET = "standin.appspot.com";
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            StorageServer.start();
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
