/*
 * Callable whose kind chooses either a measurement store query or a sync-state lookup. Kinds 0 and
 * 1 return queryRows, and kinds 2 and 3 return queryValues. For these four kinds, owner is cast to
 * ErrorReportCallback and arg1, arg2 and arg3 are cast to strings. Any other kind treats owner as
 * SyncState, arg1 as a query tag, arg2 as a changed path and arg3 as a HashMap. A mismatch between
 * the arguments and the kind ends in a ClassCastException.
 */
package app.analytics;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import database.NodePath;
import database.PendingWrites;
import database.QueryTag;
import database.ValueMerge;
import guards.Guard;
import operations.ChangeOrigin;
import storage.CacheStore;
import sync.SyncState;
import utils.Assertions;
import utils.PathTree;
import view.QueryOptions;
import view.TaggedQuery;

public final class QueryCallable implements Callable {
    /**
     * The runtime types of arg1, arg2, arg3 and owner depend on kind.
     */
    public final Object arg1;
    public final Object owner;
    public final Comparable arg2;
    public final java.io.Serializable arg3;
    public final int kind;

    public final Object call() {
        switch (kind) {
            case 0: {
                // All four query kinds prepare the manager before reaching its store.
                ErrorReportCallback callback = (ErrorReportCallback) owner;
                callback.manager.prepare();
                DetailRunnable store = callback.manager.store;
                MeasurementManager.checkInitialized(store);
                String third = (String) arg3;
                return store.queryRows((String) arg1, (String) arg2, third);
            }
            case 1: {
                ErrorReportCallback callback = (ErrorReportCallback) owner;
                callback.manager.prepare();
                DetailRunnable store = callback.manager.store;
                MeasurementManager.checkInitialized(store);
                String third = (String) arg3;
                return store.queryRows((String) arg1, (String) arg2, third);
            }
            case 2: {
                ErrorReportCallback callback = (ErrorReportCallback) owner;
                callback.manager.prepare();
                DetailRunnable store = callback.manager.store;
                MeasurementManager.checkInitialized(store);
                String third = (String) arg3;
                return store.queryValues((String) arg1, (String) arg2, third);
            }
            case 3: {
                ErrorReportCallback callback = (ErrorReportCallback) owner;
                callback.manager.prepare();
                DetailRunnable store = callback.manager.store;
                MeasurementManager.checkInitialized(store);
                String third = (String) arg3;
                return store.queryValues((String) arg1, (String) arg2, third);
            }
            default: {
                QueryTag tag = (QueryTag) arg1;
                SyncState state = (SyncState) owner;
                TaggedQuery query = (TaggedQuery) ((HashMap) state.tagToQuery).get(tag);
                // An untracked tag returns an empty list before storage or sync points are
                // touched.
                if (query == null) return Collections.emptyList();
                NodePath changedPath = (NodePath) arg2;
                NodePath path = query.path;
                NodePath.relative(path, changedPath);
                ValueMerge.fromMap((HashMap) arg3);
                ((CacheStore) state.storage).check();
                QueryOptions options = query.options;
                new ChangeOrigin(2, options, true);
                Guard.check(((PathTree) state.syncPoints).get(path));
                Assertions.require("Missing sync point for query tag that we're tracking", false);
                ((PendingWrites) state.writeTracker).getClass();
                throw null;
            }
        }
    }

    /**
     * Owner comes first here, though it is declared after the arguments.
     */
    public QueryCallable(Object owner, Object arg1, Comparable arg2, Serializable arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.owner = owner;
    }
}
