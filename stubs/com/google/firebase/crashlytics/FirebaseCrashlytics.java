// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Crashlytics), written from the callers:
// writes recorded exceptions and log lines to the device log. didCrashOnPreviousExecution() answers the host's
// -Dcrashlytics.didCrash=true (there is no previous run to look at).
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.i("FirebaseCrashlytics", "recorded " + throwable);
    }

    public synchronized void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }

    public void setUserId(String identifier) {
    }

    public boolean didCrashOnPreviousExecution() {
        return Boolean.getBoolean("crashlytics.didCrash");
    }

    public void sendUnsentReports() {
    }
}
