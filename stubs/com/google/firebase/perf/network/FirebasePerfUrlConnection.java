// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Performance Monitoring), written
// from the callers: it measures nothing and hands the connection back.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
