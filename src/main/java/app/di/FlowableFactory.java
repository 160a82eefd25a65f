/*
 * Supplies either a started stream or the session state held by a StateModule. For kind 0 each
 * call wraps the module in a FlagKeys, builds a stream from it and starts it before returning, so
 * repeated calls yield separate live streams; any other kind returns the module's stored state
 * cast to SessionState.
 */
package app.di;

import app.dispatch2.FlagKeys;
import app.dispatch2.SessionState;
import app.inject.Provider;
import app.rx.StreamDefaults;
import app.store.StateModule;
import app.stream.SharedStream;
import app.stream.StreamBuilder;
import app.validate.Validation;

public final class FlowableFactory implements Provider {

    public final int kind;
    public final StateModule source;

    public FlowableFactory(StateModule source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {

        StateModule b2 = this.source;

        switch (this.kind) {

            case 0: {

                FlagKeys value =
                        new FlagKeys(b2);

                int a1 = StreamDefaults.capacity;

                Validation.require(3, "mode is null");

                StreamBuilder source =
                        new StreamBuilder(0, value);

                SharedStream value2 = source.build();
                // start() runs before the stream is handed out, so whoever receives it gets a
                // stream that is already running.
                value2.start();

                return value2;
            }

            default: {

                return (SessionState) b2.state;
            }
        }
    }
}
