// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Crashlytics), written from the callers:
// records exceptions and log lines in memory. didCrashOnPreviousExecution() answers the host's
// -Dcrashlytics.didCrash=true (there is no previous run to look at).
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private final List<Throwable> exceptions = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private String userId;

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
        exceptions.add(throwable);
        Log.i("FirebaseCrashlytics", "recorded " + throwable);
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public boolean didCrashOnPreviousExecution() {
        return Boolean.getBoolean("crashlytics.didCrash");
    }

    public void sendUnsentReports() {
    }

    public Task<Boolean> checkForUnsentReports() {
        return Tasks.forResult(false);
    }

    /** Stand-in extra: the exceptions recorded so far. */
    public synchronized List<Throwable> recordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    /** Stand-in extra: the log lines so far. */
    public synchronized List<String> logLines() {
        return new ArrayList<>(logs);
    }

    /** Stand-in extra: the user id last set. */
    public synchronized String userId() {
        return userId;
    }
}
