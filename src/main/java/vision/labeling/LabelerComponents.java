/*
 * Groups the labeler factory, a core component and a logger taken from LoggerRegistry at
 * construction, so labeler clients get all three from one object.
 */
package vision.labeling;

import core.CoreComponent;

import telemetry.EventLogger;
import telemetry.LoggerRegistry;

public final class LabelerComponents {
    public final LabelerFactory labelerFactory;
    public final CoreComponent component;
    public final EventLogger logger;

    public LabelerComponents(LabelerFactory labelerFactory, CoreComponent component) {
        EventLogger logger = LoggerRegistry.getLogger();
        this.labelerFactory = labelerFactory;
        this.component = component;
        this.logger = logger;
    }
}
