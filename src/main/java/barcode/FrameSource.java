/*
 * Supplies the LogEvent that DetectionRateLimiter.runIfDue fetches once an event type is due.
 */
package barcode;

import telemetry.LogEvent;

public interface FrameSource {
    LogEvent getFrame();
}
