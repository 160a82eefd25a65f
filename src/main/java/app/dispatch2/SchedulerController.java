/*
 * Builds a shared EventStream over an EmitterSource bound to this controller and connects it
 * inside the constructor. Emission can therefore begin while callback is still null, because the
 * constructor never assigns it.
 */
package app.dispatch2;

import checks.Preconditions;
import emitters.EmitterSource;
import streams.EventStream;
import streams.SharedStream;
import triggers.TriggerListener;
import triggers.TriggerSource;

public final class SchedulerController {
    public TriggerListener callback;
    public final TriggerSource source;
    public final SharedStream observable;

    public SchedulerController(TriggerSource source)
{
        this.source = source;
        Preconditions.requireNonNull(3, "mode is null");
        observable = new EventStream(0, new EmitterSource(19, this)).share();
        observable.connect();
    }

}
