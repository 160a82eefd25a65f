/*
 * Sends LogEvents through one of two transports held in LazyValue wrappers and chosen by
 * options.format. The constructor initializes TransportHost, gets a factory for
 * Destination.INSTANCE, and builds the json transport only when the destination lists a json
 * Encoding; the default transport is always built. log encodes the event with the chosen format
 * and wraps it as data or telemetry according to payloadKind, with SendCallback(4) attached.
 */
package barcode;

import android.content.Context;

import callbacks.SendCallback;
import events.Encoding;
import events.Event;
import lazy.LazyValue;
import runtime.Transport;
import runtime.TransportFactory;
import runtime.TransportHost;
import support.TransportSupplier;
import telemetry.LogEvent;
import transport.Destination;

public final class TransportEventLogger implements EventLogger {
    public final LazyValue defaultTransport;
    public LazyValue jsonTransport;
    public final LoggerOptions options;

    public TransportEventLogger(Context context, LoggerOptions options) {
        LazyValue jsonLazy, defaultLazy;
        this.options = options;
        Destination destination = Destination.INSTANCE;
        // getInstance is called only after initialize has run with this context.
        TransportHost.initialize(context);
        TransportFactory factory = TransportHost.getInstance().newFactory(destination);
        // When json is not among the supported encodings, jsonTransport stays null and every
        // format-0 event is skipped in log.
        if (Destination.SUPPORTED_ENCODINGS.contains(new Encoding("json"))) {
            jsonLazy = new LazyValue(new TransportSupplier(factory, 4));
        } else {
            jsonLazy = null;
        }
        this.jsonTransport = jsonLazy;
        defaultLazy = new LazyValue(new TransportSupplier(factory, 5));
        this.defaultTransport = defaultLazy;
    }

    @Override
    public final void log(LogEvent event) {
        int format = this.options.format;
        // Format 0 goes only to the json transport and never falls back to the default one; any
        // other format value goes to the default.
        if (format == 0) {
            LazyValue lazy = this.jsonTransport;
            if (lazy != null) {
                Transport transport = (Transport) lazy.get();
                // A nonzero payloadKind becomes a data event and zero becomes a telemetry event;
                // both carry the same bytes from encode(format).
                transport.schedule(event.payloadKind != 0 ? Event.ofData(event.encode(format)) : Event.ofTelemetry(event.encode(format)), new SendCallback(4));
            }
            return;
        }
        Transport transport = (Transport) this.defaultTransport.get();
        transport.schedule(event.payloadKind != 0 ? Event.ofData(event.encode(format)) : Event.ofTelemetry(event.encode(format)), new SendCallback(4));
    }
}
