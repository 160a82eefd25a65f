/*
 * Holds an event name, an integer type and an optional parameter map; the two-argument constructor
 * leaves params null.
 */
package app.analytics;

import java.util.HashMap;

public final class EventEntry {
    public final String name;
    public final int type;
    public HashMap params;

    public EventEntry(String name, HashMap params, int type) {
        this.name = name;
        this.params = params;
        this.type = type;
    }

    public EventEntry(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
