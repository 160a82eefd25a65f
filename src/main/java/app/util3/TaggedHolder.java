/*
 * Serves several unrelated roles picked by constructor, with the untyped slots primary, secondary
 * and tertiary cast to what each role needs. As a logger, primary is a LogSink, secondary the tag
 * and tertiary a prefix. In the pool role (kind 3), tertiary is the ObjectPool, primary the
 * factory used on a miss and secondary a PoolTracker. In the registry role (kind 0), primary and
 * secondary are class-keyed maps. toString renders kinds 4 and 7 specially. A method meant for
 * another role fails on its casts.
 */
package app.util3;

import android.util.Log;

import app.bounds.RangeBound;
import app.common.ImmutableMap;
import app.config.PoolSink;
import app.encoders.ObjectEncoder;
import app.factory.ObjectFactory;
import app.factory.PoolTracker;
import app.factory.Poolable;
import app.levels.LogLevelComparator;
import app.logging.LogSink;
import app.pool.ObjectPool;
import app.range.RangeSpec;
import app.snap.SnapMode;
import app.snap.SnapToken;
import app.treemap.ValueFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Multi-purpose holder whose behaviour depends on {@code kind}.
 */
public final class TaggedHolder implements PoolSink {
    /**
     * Only toString switches on kind; the other methods cast the slots without checking it.
     */
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    public TaggedHolder(int kind){
        this.kind   = kind;
    }


    public TaggedHolder() {
        this.kind   = 0;
        // Kind 0: register puts encoders in primary and removes the same class from secondary;
        // tertiary starts as EncoderRegistry.EMPTY.
        this.primary = new HashMap<>();
        this.secondary = new HashMap<>();
        this.tertiary = EncoderRegistry.EMPTY;
    }

    public TaggedHolder(String tag1) {
        this.kind   = 4;
        // Kind 4: secondary and tertiary start as the same LinkedNode(2). toString begins at
        // secondary.next, so this head node is never printed.
        this.tertiary = this.secondary = new LinkedNode(2);
        this.primary = tag1;
    }

    public TaggedHolder(ObjectPool pool, ObjectFactory factory, PoolTracker tracker) {
        this.kind   = 3;
        this.tertiary   = pool;
        this.primary    = factory;
        this.secondary  = tracker;
    }

    public TaggedHolder(RangeSpec self) {
        this.kind = 7;
        ArrayList start = self.exclusiveStart;
        // Kind 7: a missing start or end list leaves that slot null, and toString then prints
        // "null" for it.
        this.primary = start != null ? new RangeBound(start) : null;
        ArrayList end = self.inclusiveEnd;
        this.secondary = end != null ? new RangeBound(end) : null;
        SnapToken snap = SnapToken.DEFAULT;
        this.tertiary = ValueFormatter.forSnapMode(self.snap, snap);
    }

    public TaggedHolder(int kind, Object primary, String secondary_str, String tertiary_str) {
        this.kind   = kind;
        this.primary   = primary;
        this.secondary    = secondary_str;
        this.tertiary  = tertiary_str;
    }

    /**
     * Logs at priority 3 with no level check. formatMessage gets no args here, so a '%' in the
     * message is kept as is.
     */
    public void logDebug(String message) {
        String message_formatted = this.formatMessage(message);
        long currentTimeinMilliseconds = System.currentTimeMillis();

        ((LogSink)this.primary).log(3, (String)this.secondary, message_formatted);
    }

    /**
     * Only logFormattedWithThrowable consults this; logDebug and logThrowable always log.
     */
    public boolean isLoggable() {
        return LogLevelComparator.compare(((LogSink)this.primary).level) <= 0;
    }

    public void logThrowable(String message, Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The stack trace is rendered to a string and appended after a newline, then logged at
        // priority 4 (6 - 2).
        throwable.printStackTrace(pw);

        String message_formatted = this.formatMessage(message);
        message = message_formatted + "\n" + sw.toString();
        long currentTimeinMilliseconds = System.currentTimeMillis();

        ((LogSink)this.primary).log(6 - 2, (String)this.secondary, message);
    }

    public String formatMessage(String message, Object... args) {
        // String.format runs only when args are given, so a message with a literal '%' and no args
        // is not parsed; with args, a bad format throws. A non-null tertiary is joined in front
        // with " - ".
        if (args.length > 0) {
            message = String.format(message, args);
        }

        String tag = (String) this.tertiary;
        if (tag != null) {
            message = ImmutableMap.join(tag, " - ", message);
        }

        return message;
    }

    public void logFormattedWithThrowable(String message, Throwable throwable, Object... args) {
        boolean logged_unfiltered = this.isLoggable();
        if (logged_unfiltered) {
            String message_formatted = this.formatMessage(message, args);
            String message_with_stacktrace = "";
            // A null throwable logs just the formatted message; the log goes out at priority 1.
            if (throwable != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);

                message_with_stacktrace = message_formatted + "\n" + sw.toString();
            }
            else {
                message_with_stacktrace = message_formatted;
            }

            long currentTimeinMilliseconds = System.currentTimeMillis();

            ((LogSink)this.primary).log(1, (String)this.secondary, message_with_stacktrace);
        }
    }

    /**
     * Marks a Poolable as in the pool before the tracker sees it, then returns whatever the pool's
     * release reports.
     */
    public boolean release(Object instance) {
        if (instance instanceof Poolable) {
            ((Poolable)instance).getPoolTracker().inPool = true;
        }

        ((PoolTracker)this.secondary).track(instance);
        return ((ObjectPool)this.tertiary).release(instance);
    }

    public Object acquire() {
        Object instance = ((ObjectPool)this.tertiary).acquire();
        // An empty pool falls back to the factory, with a verbose note when the "FactoryPools" tag
        // is loggable at level 2.
        if (instance == null) {
            instance = ((ObjectFactory)this.primary).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(instance.getClass()));
            }
        }

        // Applies to reused and newly created instances alike, so every handed-out Poolable reads
        // as not in the pool.
        if (instance instanceof Poolable) {
            ((Poolable)instance).getPoolTracker().inPool = false;
        }

        return instance;
    }


    @Override
    public String toString() {
        switch(kind){
            case 4: {
                StringBuilder sb = new StringBuilder(0x20);
                sb.append((String)this.primary);
                sb.append('{');
                String sep = "";
                // Walks from the node after the head; the separator is empty for the first entry
                // and ", " after it. A node with a null key prints only its value.
                for (LinkedNode node = (LinkedNode)((LinkedNode)this.secondary).next; node != null; node = (LinkedNode) node.next) {
                    Object o = node.value;
                    sb.append(sep);
                    sep = ", ";
                    String field_name = (String)node.key;
                    if (field_name != null) {
                        sb.append(field_name);
                        sb.append('=');
                    }
                    // Arrays are wrapped in a one-element Object[] for deepToString and the outer
                    // brackets are cut off: int[]{1,2} gives "[[1, 2]]" and prints as "[1, 2]".
                    if (o == null || !o.getClass().isArray()) {
                        sb.append(o);
                    }
                    else {
                        String deepArrayAsString = Arrays.deepToString(new Object[]{o});
                        sb.append(deepArrayAsString, 1, deepArrayAsString.length() - 1);
                    }
                }
                sb.append('}');
                return sb.toString();
            }

            case 7:{
                StringBuilder sb = new StringBuilder();
                sb.append("RangeMerge{optExclusiveStart=");
                sb.append((RangeBound)this.primary);
                sb.append(", optInclusiveEnd=");
                sb.append((RangeBound)this.secondary);
                sb.append(", snap=");
                sb.append((SnapMode)this.tertiary);
                sb.append("}");
                return sb.toString();
            }

            default: {
                return super.toString();
            }
        }
    }

    /**
     * Keeps each class in one map only: adding it to primary removes it from secondary. Returns
     * this so calls can be chained.
     */
    @Override
    public PoolSink register(Class type, ObjectEncoder encoder) {
        ((HashMap)this.primary).put(type, encoder);
        ((HashMap)this.secondary).remove(type);
        return this;
    }
}
