/*
 * Passes upload results straight to the owning manager. Log requests become LogEventRunnable posts
 * on the manager's scheduler, and events without an app id are dropped. owner must be set before
 * either callback fires.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import events.LogEventRunnable;

public final class ServiceCallbacks implements UploadListener, SheetHeightAnimatorListener {
    public MeasurementManager owner;

    @Override
    public void onUploadFailed(String appId, int statusCode, IOException exception, byte[] response, Map headers) {
        owner.onUploadResult(appId, statusCode, exception, response, headers);
    }

    @Override
    public void logEvent(String appId, String name, Bundle bundle) {
        // A null or empty appId never posts; it logs the event name as an error if a runtime
        // exists, and otherwise drops the event silently.
        if (TextUtils.isEmpty(appId)) {
            AnalyticsRuntime runtime = owner.runtime;
            if (runtime != null) {
                ConfirmClickListener logger = runtime.logger;
                AnalyticsRuntime.checkInitialized(logger);
                logger.error.log("AppId not known when logging event", name);
                return;
            }
            return;
        }
        // Logging is deferred to the scheduler, and the runnable receives this callback object
        // together with the event data.
        owner.getScheduler().post(new LogEventRunnable(this, appId, name, bundle, 17));
    }
}
