/*
 * Runs one of several deferred jobs picked by the mode set at construction: call() switches on
 * mode and treats target as the object that job needs, while apply() just returns target. The
 * largest jobs talk to a billing service client. Mode 3 probes which API levels the service
 * supports, stores them as flags on BillingClientCore, moves its connection state and reports the
 * setup outcome. Mode 2 pages through purchase history. Mode 4 trims and rebuilds a JournalCache
 * journal, and modes 5 to 9 load a module by name through ModuleLoader.shared. Connection state
 * and the service handle are read under client.lock, so each read agrees with writers that hold
 * the same lock.
 */
package app.billing;

import app.analytics.ActivityActionRunnable;
import app.analytics.AnalyticsHost;
import app.analytics.ErrorReportCallback;
import app.analytics.MeasurementManager;
import app.analytics.ReportRequest;
import app.analytics.SheetHeightUpdater;
import app.cache.JournalCache;
import app.common.BillingResponses;
import app.common.RecognizerTask;
import app.connection.ConnectionStateListener;
import app.detection.DetectorTask;
import app.dispatch2.ResultDispatcher;
import app.encoding.EncoderTask;
import app.functions.ValueFunction;
import app.history.HistoryResult;
import app.labels.LabelerTask;
import app.modules.ModuleLoader;
import app.playbilling.BillingClientCore;
import app.playbilling.BillingEvents;
import app.playbilling.BillingOutcome;
import app.playbilling.BillingResults;
import app.playbilling.BillingSetupTask;
import app.playbilling.ParsedResponse;
import app.results.ResultTasks;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import barcode.DetectionRateLimiter;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.internal.measurement.G;
import com.google.android.gms.internal.measurement.N1_2;
import com.google.android.gms.internal.measurement.r2_2;
import com.google.android.gms.internal.play_billing.Z1_2;
import com.google.android.gms.internal.play_billing.a2_2;
import com.google.android.gms.internal.play_billing.j1_2;
import com.google.android.gms.internal.play_billing.q0_2;
import com.google.android.gms.internal.play_billing.q2_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each case casts target without checking its type, so mode must match target's runtime type or
 * call() throws ClassCastException.
 */
public final class BillingCallable implements Callable, ValueFunction {
    /**
     * Selects the case in call(): values 0 to 10 have their own case, and any other value reaches
     * the default branch.
     */
    public final int mode;
    /**
     * Job input whose type depends on mode; it is also the value returned by apply() and by mode
     * 0.
     */
    public Object target;

    /**
     * Mode 10 with no target; case 10 reads target's payload, so target must be assigned before
     * call().
     */
    public BillingCallable()
    {
        this.mode = 10;
    }

    /**
     * General form, where the caller pairs mode with a target of the type that mode's case casts
     * to.
     */
    public BillingCallable(int mode, Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 2 job that queries in-app purchase history through the given client.
     */
    public BillingCallable(BillingClientCore client, ResultDispatcher dispatcher)
    {
        this.mode = 2;
        this.target = client;
    }

    /**
     * Mode 11 job, handled by call()'s default branch with callback as target.
     */
    public BillingCallable(ErrorReportCallback callback, ReportRequest request, String name)
    {
        this.mode = 11;
        this.target = callback;
    }

    /**
     * Setup probe run for mode 3; target must be a BillingSetupTask. It ends in one of four ways.
     * It returns early with no result when the state is 3 at the start or just before the
     * connection would be marked 2. It calls finish(SERVICE_DISCONNECTED) when no service is
     * bound. Otherwise, after the probes, it calls finish(OK) or finish(SETUP_FAILED) and logs
     * that result. It always returns null, so the outcome travels only through setupTask.finish.
     */
    private final Object checkBillingSupport() {
        BillingSetupTask setupTask = (BillingSetupTask) this.target;
        int previousState;
        // The state is read under client.lock, so another thread's change cannot fall between the
        // state-3 check and the copy into previousState.
        synchronized (setupTask.client.lock) {
            if (setupTask.client.connectionState == 3) {
                return null;
            }
            previousState = setupTask.client.connectionState;
        }

        Bundle bundle;
        if (!TextUtils.isEmpty(null)) {
            bundle = new Bundle();
            bundle.putString("accountName", null);
            BillingClientCore client = setupTask.client;
            q0_2.b(bundle, client.clientVersion, client.clientTimestamp);
        } else {
            bundle = null;
        }

        // Chooses how the setup result gets logged below
        boolean logDirectly = previousState != 1;

        // These three feed the logging after the try. Both the try and the catch assign all three,
        // so they are set on every path that reaches that logging.
        int responseCode;
        int failureReason;
        String failureDetail;
        try {
            com.google.android.gms.internal.play_billing.d_2 service;
            // The service reference is taken under the lock and then used outside it, so the
            // binder calls below run without holding client.lock.
            synchronized (setupTask.client.lock) {
                service = setupTask.client.service;
            }

            // With no bound service the state drops to 0, reason 119 is logged with
            // SERVICE_DISCONNECTED, and setup finishes with that result rather than SETUP_FAILED.
            if (service == null) {
                setupTask.client.setConnectionState(0);
                BillingClientCore client = setupTask.client;
                BillingOutcome disconnected = BillingResults.SERVICE_DISCONNECTED;
                client.logFailure(119, 6, disconnected);
                setupTask.finish(disconnected);
                return null;
            }

            String packageName = setupTask.client.context.getPackageName();

            // Find the highest API level that supports subscriptions
            int subsLevel = 23;
            // The in-app loop below always runs at least once, so the responseCode tested after
            // the loops always comes from its last probe.
            responseCode = 3;
            while (true) {
                // Probing stops below level 3. If no level answered 0, subsLevel ends as 0 and
                // subscriptions count as unsupported.
                if (subsLevel < 3) {
                    subsLevel = 0;
                    break;
                }
                if (bundle == null) {
                    G binder = (com.google.android.gms.internal.play_billing.b_2) service;
                    Parcel parcel = binder.K();
                    parcel.writeInt(subsLevel);
                    parcel.writeString(packageName);
                    parcel.writeString("subs");
                    Parcel reply = binder.L(parcel, 1);
                    responseCode = reply.readInt();
                    reply.recycle();
                } else {
                    responseCode = ((com.google.android.gms.internal.play_billing.b_2) service)
                            .M(subsLevel, packageName, "subs", bundle);
                }
                // A response of 0 means that level is supported. Because probing runs downward
                // from 23, the first 0 is the highest supported level. Example: levels 23 to 10
                // answer nonzero and 9 answers 0, so subsLevel is 9 and subscriptionsSupported
                // becomes true.
                if (responseCode == 0) {
                    q0_2.f("BillingClient", "highestLevelSupportedForSubs: " + subsLevel);
                    break;
                }
                subsLevel--;
            }

            setupTask.client.getClass();
            setupTask.client.subscriptionsSupported = subsLevel >= 3;

            // Reason 9 marks missing subscription support and 1 the normal case; the reason is
            // logged only if the overall result ends as a failure.
            if (subsLevel < 3) {
                q0_2.f("BillingClient", "In-app billing API does not support subscription on this device.");
                failureReason = 9;
            } else {
                failureReason = 1;
            }

            // Find the highest API level that supports in-app items
            for (int inAppLevel = 23; inAppLevel >= 3; inAppLevel--) {
                // Same downward probe for "inapp"; a 0 stores the level in inAppApiLevel and stops
                // the loop. If no level from 23 to 3 answers 0, inAppApiLevel keeps its earlier
                // value and responseCode holds the nonzero answer for level 3.
                if (bundle == null) {
                    G binder = (com.google.android.gms.internal.play_billing.b_2) service;
                    Parcel parcel = binder.K();
                    parcel.writeInt(inAppLevel);
                    parcel.writeString(packageName);
                    parcel.writeString("inapp");
                    Parcel reply = binder.L(parcel, 1);
                    responseCode = reply.readInt();
                    reply.recycle();
                } else {
                    responseCode = ((com.google.android.gms.internal.play_billing.b_2) service)
                            .M(inAppLevel, packageName, "inapp", bundle);
                }
                if (responseCode == 0) {
                    setupTask.client.inAppApiLevel = inAppLevel;
                    q0_2.f("BillingClient", "mHighestLevelSupportedForInApp: " + inAppLevel);
                    break;
                }
            }

            // Each flag is true when the in-app level reaches its threshold. Example: level 17
            // makes supportsApi17, 16, 15, 14, 9 and 6 true, and supportsApi19, 20 and 21 false.
            BillingClientCore client = setupTask.client;
            int level = client.inAppApiLevel;
            client.supportsApi21 = level >= 21;
            client.supportsApi20 = level >= 20;
            client.supportsApi19 = level >= 19;
            client.supportsApi17 = level >= 17;
            client.supportsApi16 = level >= 16;
            client.supportsApi15 = level >= 15;
            client.supportsApi14 = level >= 14;
            client.supportsApi9 = level >= 9;
            client.supportsApi6 = level >= 6;

            // Reason 36 replaces 9 or 1 whenever the in-app level is below 3.
            if (level < 3) {
                q0_2.g("BillingClient", "In-app billing API version 3 is not supported on this device.");
                failureReason = 36;
            }

            // Only the in-app probe's last response decides success here; a subscription probe
            // that never answered 0 does not by itself fail setup.
            if (responseCode != 0) {
                setupTask.client.setConnectionState(0);
            } else {
                ConnectionStateListener listener;
                // State 3 is rechecked under the lock before the connection is marked 2, so a
                // state 3 set during the probes wins and setup ends without calling finish. The
                // listener is captured inside the lock but called only after the lock is released.
                synchronized (setupTask.client.lock) {
                    if (setupTask.client.connectionState == 3) {
                        return null;
                    }
                    setupTask.client.setConnectionState(2);
                    if (setupTask.client.connectionListener != null) {
                        listener = setupTask.client.connectionListener;
                    } else {
                        listener = null;
                    }
                }
                if (listener != null) {
                    listener.onSetupFinished(setupTask.client.supportsApi21);
                }
            }
            failureDetail = null;
        } catch (Exception e) {
            q0_2.h("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
            // DeadObjectException is tested first because it is a subclass of RemoteException and
            // would otherwise be counted as 100. Any other exception gets 42, the only reason for
            // which the exception's description is kept as failureDetail.
            if (e instanceof DeadObjectException) {
                failureReason = 101;
            } else if (e instanceof RemoteException) {
                failureReason = 100;
            } else if (e instanceof SecurityException) {
                failureReason = 102;
            } else {
                failureReason = 42;
            }
            failureDetail = failureReason == 42 ? BillingEvents.describeException(e) : null;
            // A caught exception always leads to SETUP_FAILED, with the connection state reset to
            // 0.
            setupTask.client.setConnectionState(0);
            responseCode = 6;
        }

        // Success and failure are each logged by one of two routes chosen by logDirectly. Logging
        // errors are caught separately, so a logging failure never keeps setupTask.finish from
        // being called.
        if (responseCode == 0) {
            // When the previous state was 1, success is logged through client.logEvent with
            // BillingEvents.connectionEvent(6).
            if (!logDirectly) {
                try {
                    BillingClientCore client = setupTask.client;
                    client.getClass();
                    client.logEvent(BillingEvents.connectionEvent(6));
                } catch (Throwable e) {
                    q0_2.h("BillingClient", "Unable to log.", e);
                }
            } else {
                // On the other route the entry is built here from the a2_2 and q2_2 builders and
                // handed straight to client.eventLogger.
                try {
                    N1_2 eventLogger = setupTask.client.eventLogger;
                    j1_2 logEntry = q2_2.o();
                    j1_2 resultEntry = a2_2.r();
                    resultEntry.d();
                    a2_2.p((a2_2) resultEntry.s, 0);
                    logEntry.d();
                    q2_2.n((q2_2) logEntry.s, (a2_2) resultEntry.b());
                    eventLogger.g0((q2_2) logEntry.b());
                } catch (Throwable e) {
                    q0_2.h("BillingClient", "Unable to log.", e);
                }
            }
            setupTask.finish(BillingResults.OK);
        } else {
            BillingOutcome failure = BillingResults.SETUP_FAILED;
            // When the previous state was 1, client.logDetailedFailure receives the reason, the
            // value 6 and failureDetail, which stays null unless the exception reason was 42.
            if (!logDirectly) {
                try {
                    setupTask.client.logDetailedFailure(failureReason, 6, failure, failureDetail);
                } catch (Throwable e) {
                    q0_2.h("BillingClient", "Unable to log.", e);
                }
            } else {
                // The direct-route entry is given SETUP_FAILED's responseCode and debugMessage,
                // then failureReason, then failureDetail only when it is non-null.
                try {
                    Z1_2 resultEntry = a2_2.r();
                    int code = failure.responseCode;
                    resultEntry.d();
                    a2_2.p((a2_2) resultEntry.s, code);
                    String message = failure.debugMessage;
                    resultEntry.d();
                    a2_2.o((a2_2) resultEntry.s, message);
                    resultEntry.e(failureReason);
                    if (failureDetail != null) {
                        resultEntry.d();
                        a2_2.n((a2_2) resultEntry.s, failureDetail);
                    }
                    N1_2 eventLogger = setupTask.client.eventLogger;
                    j1_2 logEntry = q2_2.o();
                    a2_2 entry = (a2_2) resultEntry.b();
                    logEntry.d();
                    q2_2.n((q2_2) logEntry.s, entry);
                    eventLogger.g0((q2_2) logEntry.b());
                } catch (Throwable e) {
                    q0_2.h("BillingClient", "Unable to log.", e);
                }
            }
            setupTask.finish(BillingResults.SETUP_FAILED);
        }
        return null;
    }

    /**
     * Mode 4 job on a JournalCache target. Synchronizing on the cache instance serializes this job
     * with any other code that locks the same object. It does nothing while journalWriter is null.
     * When it rebuilds the journal it also sets redundantOpCount back to 0.
     */
    private final Object flushPending() throws IOException {
        synchronized (this.target) {
            if (((JournalCache) this.target).journalWriter != null) {
                ((JournalCache) this.target).trimToSize();
                if (((JournalCache) this.target).journalRebuildRequired()) {
                    ((JournalCache) this.target).rebuildJournal();
                    ((JournalCache) this.target).redundantOpCount = 0;
                }
            }
        }
        return null;
    }

    /**
     * Ignores its argument and returns target, so an instance acts as a constant function.
     */
    @Override
    public final Object apply(Object obj) {
        return this.target;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.mode) {
            case 0:
                return this.target;
            // Runs the Runnable on the calling thread, then returns ResultTasks.completed(null).
            case 1:
                ((Runnable) this.target).run();
                return ResultTasks.completed(null);
            // Pages through in-app purchase history. Each round sends the previous continuation
            // token, starting with null, and appends that page's records to arrayList until the
            // service returns an empty token. Any failure ends the loop with a HistoryResult
            // holding that outcome.
            case 2: {
                BillingClientCore client = (BillingClientCore) this.target;
                client.getClass();
                q0_2.f("BillingClient", "Querying purchase history, item type: ".concat("inapp"));
                ArrayList arrayList = new ArrayList();
                boolean supportsApi9 = client.supportsApi9;
                boolean supportsApi19 = client.supportsApi19;
                client.config.getClass();
                client.config.getClass();
                Long timestamp = client.clientTimestamp;
                // The request extras are built once and reused for every page.
                Bundle requestExtras = q0_2.c(supportsApi9, supportsApi19, client.clientVersion, timestamp);
                String continuationToken = null;
                HistoryResult historyResult;
                history:
                while (true) {
                    // Without supportsApi6 the query ends at once with FEATURE_NOT_SUPPORTED, and
                    // nothing is logged.
                    if (!client.supportsApi6) {
                        q0_2.g("BillingClient", "getPurchaseHistory is not supported on current device");
                        historyResult = new HistoryResult(BillingResults.FEATURE_NOT_SUPPORTED, null);
                        break;
                    }
                    Bundle response;
                    try {
                        com.google.android.gms.internal.play_billing.d_2 service;
                        synchronized (client.lock) {
                            service = client.service;
                        }
                        // A null service ends the query with SERVICE_DISCONNECTED and reason 119.
                        // A DeadObjectException maps to SERVICE_DISCONNECTED and any other
                        // exception to INTERNAL_ERROR, both with reason 59.
                        if (service == null) {
                            historyResult = client.historyFailure(BillingResults.SERVICE_DISCONNECTED, 119, "Service reset to null", null);
                            break;
                        }
                        String packageName = client.context.getPackageName();
                        response = ((com.google.android.gms.internal.play_billing.b_2) service)
                                .R(packageName, continuationToken, requestExtras);
                    } catch (DeadObjectException e) {
                        historyResult = client.historyFailure(BillingResults.SERVICE_DISCONNECTED, 59, "Got exception trying to get purchase history", e);
                        break;
                    } catch (Exception e) {
                        historyResult = client.historyFailure(BillingResults.INTERNAL_ERROR, 59, "Got exception trying to get purchase history", e);
                        break;
                    }
                    // A non-OK parsed outcome is logged with the parser's error code and 11, then
                    // returned without records.
                    ParsedResponse parsed = BillingResponses.parse("getPurchaseHistory()", response);
                    BillingOutcome outcome = (BillingOutcome) parsed.outcome;
                    if (outcome != BillingResults.OK) {
                        client.logFailure(parsed.errorCode, 11, outcome);
                        historyResult = new HistoryResult(outcome, null);
                        break;
                    }
                    // The three lists are read in parallel up to the data list's size. The item
                    // and signature lists must be at least as long, or get() throws
                    // IndexOutOfBoundsException, and a missing data list makes size() throw
                    // NullPointerException.
                    ArrayList<String> stringArrayList = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> stringArrayList2 = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> stringArrayList3 = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean emptyToken = false;
                    for (int index = 0; index < stringArrayList2.size(); index++) {
                        String str = stringArrayList2.get(index);
                        String str2 = stringArrayList3.get(index);
                        q0_2.f("BillingClient", "Purchase record found for sku : ".concat(String.valueOf(stringArrayList.get(index))));
                        PurchaseHistoryRecord purr;
                        try {
                            purr = new PurchaseHistoryRecord(str, str2);
                        } catch (JSONException e) {
                            historyResult = client.historyFailure(BillingResults.INTERNAL_ERROR, 51, "Got an exception trying to decode the purchase!", e);
                            // A record whose JSON cannot be parsed stops the whole query, not only
                            // this page, with INTERNAL_ERROR and reason 51.
                            break history;
                        }
                        JSONObject purr1 = purr.c;
                        // The token comes from "token", falling back to "purchaseToken", and
                        // optString yields "" when both are missing. Example:
                        // {"purchaseToken":"abc"} gives "abc", while an object with neither key is
                        // flagged but still added.
                        if (TextUtils.isEmpty(purr1.optString("token", purr1.optString("purchaseToken")))) {
                            q0_2.g("BillingClient", "BUG: empty/null token!");
                            emptyToken = true;
                        }
                        arrayList.add(purr);
                    }
                    // Empty tokens are logged once per page with reason 26, however many records
                    // on that page lacked one.
                    if (emptyToken) {
                        client.logFailure(26, 11, BillingResults.INTERNAL_ERROR);
                    }
                    continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
                    q0_2.f("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
                    // An empty or null continuation token marks the last page; the result then
                    // carries OK and every record gathered across all pages.
                    if (TextUtils.isEmpty(continuationToken)) {
                        historyResult = new HistoryResult(BillingResults.OK, arrayList);
                        break;
                    }
                }
                // Whichever route ended the loop, its outcome is passed to
                // ResultDispatcher.dispatch and the job returns null.
                ResultDispatcher.dispatch(historyResult.outcome);
                return null;
            }
            case 3:
                return checkBillingSupport();
            case 4:
                return flushPending();
            // Modes 5 to 9 differ only in the target type cast before its moduleName is passed to
            // ModuleLoader.shared.load.
            case 5:
                return ModuleLoader.shared.load(((RecognizerTask) this.target).moduleName);
            case 6:
                return ModuleLoader.shared.load(((LabelerTask) this.target).moduleName);
            case 7:
                return ModuleLoader.shared.load(((DetectionRateLimiter) this.target).moduleName);
            case 8:
                return ModuleLoader.shared.load(((EncoderTask) this.target).moduleName);
            case 9:
                return ModuleLoader.shared.load(((DetectorTask) this.target).moduleName);
            case 10:
                return new r2_2(((ActivityActionRunnable) this.target).payload);
            // Handles mode 11 and any unlisted mode. It runs the worker-thread and initialization
            // checks on the target's service, then throws IllegalStateException whenever those
            // checks return normally.
            default: {
                ErrorReportCallback target = (ErrorReportCallback) this.target;
                target.service.checkOnWorker();
                SheetHeightUpdater updater = target.service.sheetUpdater;
                MeasurementManager.checkInitialized(updater);
                updater.checkState();
                ((AnalyticsHost) updater.host).getClass();
                throw new IllegalStateException("Unexpected call on client side");
            }
        }
    }
}
