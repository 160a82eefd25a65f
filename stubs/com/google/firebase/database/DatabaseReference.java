// Stand-in for com.google.firebase.database.DatabaseReference (Realtime Database), written from the callers.
package com.google.firebase.database;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path; // "" is the root, otherwise "/a/b"

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) sb.append('/').append(segment);
        }
        return new DatabaseReference(database, sb.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        synchronized (database.values) {
            String key = path.isEmpty() ? "/" : path;
            database.values.remove(key);
            if (value != null) database.values.put(key, value);
        }
        Log.i("RealtimeDatabase", "set " + (path.isEmpty() ? "/" : path) + " = " + value);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "https://standin-default-rtdb.firebaseio.com" + path;
    }
}
