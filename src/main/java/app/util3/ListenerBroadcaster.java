package app.util3;

import android.content.Context;

import app.events.EventData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fans one event out to ListenerImpl targets derived from a single ListenerConfig.
 */
public final class ListenerBroadcaster implements EventListener {
    public final ArrayList listeners = new ArrayList();

    public ListenerBroadcaster(Context context, ListenerConfig config) {
        // Calling getClass forces a NullPointerException on a null config before any listener is
        // built.
        config.getClass();
        this.listeners.add(new ListenerImpl(context, config));
    }

    /**
     * Forwards the event to all stored listeners.
     */
    @Override
    public final void onEvent(EventData event) {
        // Listeners run in insertion order on the caller's thread. One that throws stops the rest
        // from receiving the event.
        Iterator iterator = this.listeners.iterator();
        while (true) {
            boolean nextValue = iterator.hasNext();
            if (nextValue) {
                EventListener listener = (EventListener) iterator.next();
                listener.onEvent(event);
            } else {
                break;
            }
        }
    }
}
