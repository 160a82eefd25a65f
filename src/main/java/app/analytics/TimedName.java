/*
 * Pairs a name with the elapsed-realtime clock reading, in milliseconds, taken at construction;
 * this clock keeps counting through deep sleep and ignores wall-clock changes.
 */
package app.analytics;

import android.os.SystemClock;

public final class TimedName {
    public final String name;
    public final long startMillis;

    public TimedName(MeasurementManager appMeasurementManager, String name) {
        this.name = name;
        appMeasurementManager.getClock().getClass();
        startMillis = SystemClock.elapsedRealtime();
    }
}
