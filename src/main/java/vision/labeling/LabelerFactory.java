/*
 * Cache-backed factory that builds an ImageLabelerImpl2 for each options value it is asked for.
 * The backend is picked by the installed services version and the wrapper gets the registry
 * logger.
 */
package vision.labeling;

import legacy.LegacyLabeler;

import cache.InstanceCache;

import core.MlKitContext;

import android.content.Context;

import availability.ServicesAvailability;

import config.ImageLabelerOptions;

import telemetry.EventLogger;
import telemetry.LoggerRegistry;

public final class LabelerFactory extends InstanceCache {
    public final MlKitContext mlKitContext;

    public LabelerFactory(MlKitContext mlKitContext) {
        super(2);
        this.mlKitContext = mlKitContext;
    }

    @Override
    public final Object create(Object o) {
        // Keys reaching create must be ImageLabelerOptions, or this cast throws
        // ClassCastException.
        ImageLabelerOptions options = (ImageLabelerOptions) o;
        Context context = this.mlKitContext.getApplicationContext();
        ServicesAvailability.INSTANCE.getClass();
        // The backend is chosen by the installed services version.
        LabelerBackend backend = ServicesAvailability.getApkVersion(context) >= 204700000 ? new CardClickListener(context, options) : new LegacyLabeler(context, options);
        EventLogger logger = LoggerRegistry.getLogger();
        // Each created wrapper gets its own backend instance built from the same options.
        return new ImageLabelerImpl2(options, backend, logger);
    }
}
