/*
 * Stores, deletes or backfills an app's parameter bundle through the manager's store, depending on
 * kind. Kind 0 deletes stored params for an empty bundle, and otherwise stores them and always
 * backfills them. Any other kind reads two flags and deletes only when the bundle is empty and
 * both flags are on; otherwise it stores the bundle. It then backfills only if a recent '_f' raw
 * event exists and no event whose name lacks a leading underscore exists. Only kind is set by the
 * constructor, so context, params and appId must be assigned before run.
 */
package app.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

public final class BackfillTask implements Runnable {
    /**
     * 0 selects the unconditional path; any other value selects the flag-gated path.
     */
    public final int kind;
    /**
     * Dereferenced in every branch without a null check, so it must be set before run.
     */
    public ErrorReportCallback context;
    public Bundle params;
    public String appId;

    public BackfillTask(int n) {
        kind = n;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                ErrorReportCallback context = this.context;
                // Throws a NullPointerException at once if context was never assigned.
                context.getClass();
                Bundle params = this.params;
                boolean isEmpty = params.isEmpty();
                String appId = this.appId;
                MeasurementManager manager = context.manager;
                // An empty bundle clears the stored params instead of storing an empty set.
                if (isEmpty) {
                    DetailRunnable store = manager.store;
                    MeasurementManager.checkInitialized(store);
                    store.deleteParams(appId);
                } else {
                    DetailRunnable store = manager.store;
                    MeasurementManager.checkInitialized(store);
                    store.storeParams(appId, params);
                    DetailRunnable backfillStore = manager.store;
                    MeasurementManager.checkInitialized(backfillStore);
                    backfillStore.backfillParams(appId, params);
                }
                return;
            }
            default: {
                MeasurementManager manager = this.context.manager;
                FlagsProvider flags = manager.getConfig();
                Flag deleteFlag = FlagKeys.DELETE_ON_EMPTY;
                boolean deleteOnEmpty = flags.isEnabled(null, deleteFlag);
                FlagsProvider backfillFlags = manager.getConfig();
                Flag backfillFlag = FlagKeys.BACKFILL_CHECK;
                boolean backfillCheck = backfillFlags.isEnabled(null, backfillFlag);
                Bundle params = this.params;
                boolean isEmpty = params.isEmpty();
                String appId = this.appId;
                // All three must hold for a delete; for example, an empty bundle with
                // deleteOnEmpty on but backfillCheck off falls to the else branch and stores the
                // empty bundle.
                if (isEmpty && deleteOnEmpty && backfillCheck) {
                    DetailRunnable store = manager.store;
                    MeasurementManager.checkInitialized(store);
                    store.deleteParams(appId);
                } else {
                    DetailRunnable store = manager.store;
                    MeasurementManager.checkInitialized(store);
                    store.storeParams(appId, params);
                    // Only backfillCheck gates the backfill; deleteOnEmpty plays no part here.
                    if (backfillCheck) {
                        DetailRunnable checkStore = manager.store;
                        MeasurementManager.checkInitialized(checkStore);
                        Cursor cursor = null;
                        boolean hasEvents = false;
                        boolean isRecent = false;
                        try {
                            try {
                                // If the app has no '_f' raw event, moveToFirst fails, both
                                // booleans stay false and no backfill happens.
                                cursor = checkStore.getDatabase().rawQuery("select timestamp from raw_events where app_id=? and name = '_f' limit 1;", new String[]{appId});
                                if (cursor.moveToFirst()) {
                                    // For example, with timestamp 1000000 and a current time of
                                    // 1010000, 1010000 < 1015000, so isRecent becomes true.
                                    long timestamp = cursor.getLong(0);
                                    ((AnalyticsRuntime) checkStore.owner).clock.getClass();
                                    // the '_f' event was logged less than 15 seconds ago
                                    isRecent = System.currentTimeMillis() < timestamp + 15000;
                                    // The pattern '!_%' with '!' as escape matches names starting
                                    // with a literal underscore, so this counts events without
                                    // that prefix; any such event sets hasEvents.
                                    if (checkStore.queryLong("select count(*) from raw_events where app_id=? and name not like '!_%' escape '!' limit 1;", new String[]{appId}, 0L) > 0) {
                                        hasEvents = true;
                                    }
                                }
                                cursor.close();
                            } catch (SQLiteException exception) {
                                checkStore.getLogger().error.log("Error checking backfill conditions", exception);
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            // Backfills only when the '_f' event is recent and no event without an
                            // underscore prefix has been recorded.
                            if (isRecent && !hasEvents) {
                                DetailRunnable backfillStore = manager.store;
                                MeasurementManager.checkInitialized(backfillStore);
                                backfillStore.backfillParams(appId, params);
                                return;
                            }
                            return;
                        } catch (Throwable error) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            throw error;
                        }
                    }
                }
                return;
            }
        }
    }
}
