// Stand-in for com.google.firebase.storage.StorageException (Firebase Storage), written from the callers.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    StorageException(String message) {
        super(message);
    }
}
