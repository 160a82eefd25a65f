/*
 * Holds shared static helper instances and two argument checks that throw on bad input.
 */
package app.billing;

import app.handlers.IndexedHandler;
import app.mapping.IndexedMapper;
import app.listeners.IndexedListener;
import app.checks.IndexedChecker;

public abstract class Preconditions {

    public static final IndexedHandler zeroHolder = new IndexedHandler(2);
    public static final TaskRunnable emptyRunnable = new TaskRunnable(0);
    public static final IndexedMapper mapper = new IndexedMapper(1);
    public static final IndexedListener listener = new IndexedListener(1);
    public static final IndexedChecker checker = new IndexedChecker(2);

    /**
     * Throws NullPointerException with name as its message when param is null.
     */
    public static void requireNonNull(String name, Object param)
    {
        if (param == null) throw new NullPointerException(name);
    }

    /**
     * Accepts only values of 1 or more. Example: param 0 with name "count" throws "count > 0
     * required but it was 0".
     */
    public static void requirePositive(int param, String name)
    {
        if (param <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + param);
        }
    }
}
