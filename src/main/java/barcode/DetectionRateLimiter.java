/*
 * Limits how often a frame event is handed off for execution, separately for each event type. The
 * constructor records the package name and app signature, schedules two tasks whose results are
 * kept as versionTask and loadTask, and looks up a local module version through a fixed identifier
 * map. runIfDue asks isDue whether 30 seconds have passed for the type, records the new time,
 * pulls a frame from the FrameSource and submits an EventRunnable, with the version string from
 * getVersionString, to DefaultOptions.INSTANCE.
 */
package barcode;

import android.content.Context;
import android.os.SystemClock;

import common.AppSignature;
import common.DefaultOptions;
import common.TaskRunner;
import common.TaskScheduler;
import dispatch.DispatchCallable;
import modules.ModuleVersions;
import runnables.EventRunnable;
import support.TaskCallable;
import tasks.AsyncResult;
import telemetry.LogEvent;
import versioning.LibraryVersions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class DetectionRateLimiter {
    /**
     * Built once from a two-string array; moduleName is only given a real moduleVersion if it is a
     * key here.
     */
    public static final PairMap moduleIdentifiers;
    public static SharedState sharedState;
    public final TaskRunner taskRunner;
    public final DetectorConfig configuration;
    public final String moduleName;
    public final int moduleVersion;
    public final String packageName;
    public final String appSignature;
    public final AsyncResult loadTask;
    public final AsyncResult versionTask;

    public final HashMap keyedCache = new HashMap();
    /**
     * Keyed by EventType; each value is the elapsedRealtime in milliseconds of that type's last
     * accepted run.
     */
    public final HashMap lastRunTimes = new HashMap();

    static {
        Object[] identifiers = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
        Objects.requireNonNull(identifiers[0]);
        Objects.requireNonNull(identifiers[1]);
        moduleIdentifiers = new PairMap(0, identifiers);
    }

    /**
     * Nearest-rank pick: index = max(ceil(percentile / 100 * size) - 1, 0). With 10 values and
     * percentile 90 this gives ceil(9.0) - 1 = 8; percentile 0 gives -1, clamped to 0. The list is
     * not sorted here, so the caller must pass it sorted ascending, and an empty list throws
     * IndexOutOfBoundsException.
     */
    public static long valueAtPercentile(ArrayList values, double percentile) {
        return ((Long) values.get(Math.max(((int) Math.ceil((percentile / 100.0d) * values.size())) - 1, 0))).longValue();
    }

    /**
     * Uses versionTask's result only once it has succeeded; while it is pending or after it fails,
     * the version comes from LibraryVersions by moduleName instead.
     */
    public final String getVersionString() {
        AsyncResult result = this.versionTask;
        if (result.isSuccessful()) {
            return (String) result.getResult();
        }
        LibraryVersions versions = LibraryVersions.INSTANCE;
        String str = this.moduleName;
        return versions.versionOf(str);
    }

    public DetectionRateLimiter(Context context, TaskRunner taskRunner, DetectorConfig configuration, String moduleName) {
        String str;
        this.packageName = context.getPackageName();
        this.appSignature = AppSignature.read(context);
        this.taskRunner = taskRunner;
        this.configuration = configuration;
        Initializer.init();
        this.moduleName = moduleName;
        TaskScheduler scheduler = TaskScheduler.getInstance();
        // The task gets this while the constructor is still running; only the fields assigned
        // above are set then, moduleVersion is not.
        final DispatchCallable checkTask = new DispatchCallable(7, this);
        scheduler.getClass();
        this.versionTask = TaskScheduler.schedule(checkTask);
        TaskScheduler loadScheduler = TaskScheduler.getInstance();
        // taskRunner is already stored above, so a null argument fails here, before the load task
        // is scheduled.
        Objects.requireNonNull(taskRunner);
        final TaskCallable loadAction = new TaskCallable(taskRunner, 2);
        loadScheduler.getClass();
        this.loadTask = TaskScheduler.schedule(loadAction);
        PairMap identifiers = moduleIdentifiers;
        // A moduleName that is not a key gets -1, so callers can tell it apart from a version
        // actually read by ModuleVersions.localVersion.
        if (identifiers.containsKey(moduleName)) {
            str = (String) identifiers.get(moduleName);
            this.moduleVersion = ModuleVersions.localVersion(context, str, false);
        } else {
            this.moduleVersion = -1;
        }
    }

    public final void runIfDue(FrameSource frameSource, EventType eventType) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so setting the device
        // clock cannot shorten or stretch the 30-second window.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (isDue(eventType, elapsedRealtime)) {
            // The time is recorded before getFrame and execute run, so if either throws, the type
            // still stays blocked for the next 30 seconds.
            this.lastRunTimes.put(eventType, Long.valueOf(elapsedRealtime));
            LogEvent frame = frameSource.getFrame();
            String versionString = getVersionString();
            DefaultOptions.INSTANCE.execute(new EventRunnable(this, frame, eventType, versionString, 10, false));
        }
    }

    // Allows a run at most once every 30 seconds per event type.
    public final boolean isDue(EventType eventType, long currentTime) {
        // An event type with no recorded run is always due.
        if (this.lastRunTimes.get(eventType) == null) {
            return true;
        }
        // Strictly greater: with the last run at 1,000 ms, a call at 31,000 ms gives 30,000, which
        // is not over 30,000, so it is refused; 31,001 ms is accepted.
        return currentTime - ((Long) this.lastRunTimes.get(eventType)).longValue() > TimeUnit.SECONDS.toMillis(30L);
    }
}
