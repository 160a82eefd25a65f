/*
 * Mutable holder for a run count and start, end, last, minimum, maximum and summed times.
 */
package app.analytics;

public final class RunStats {
    public long totalCount;
    public long startTime;
    public long endTime;
    public long lastTime;
    public long minTime;
    public long maxTime;
    public long sumTime;
}
