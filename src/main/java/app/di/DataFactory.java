/*
 * Assembles an EventLogger from injected sources plus a new clock. get() reads the app instance
 * and transport hub straight from their holders' fields, resolves the cache, installation ids,
 * dispatcher and executor through their providers, then opens a transport and wraps it in a
 * MultiHandler of kind 0 before passing everything to the logger. Each call makes a new logger,
 * clock, transport and handler.
 */
package app.di;

import app.binding.ScopedProvider;
import app.dispatch2.EventDispatcher;
import app.dispatch2.EventLogger;
import app.dispatch2.FlagKeys;
import app.events.PayloadFormat;
import app.events.TransportHub;
import app.firebase.AppInstance;
import app.ids.InstallationIds;
import app.inject.Provider;
import app.inject.ValueHolder;
import app.metrics.AnalyticsSink;
import app.store.QueueModule;
import app.time.WallClock;
import app.transport.Transport;
import app.transport.TransportFactory;

import java.util.concurrent.Executor;

public final class DataFactory implements Provider {

    public final ModuleProvider moduleProvider;
    public final ValueHolder clientProvider;
    public final ScopedProvider cacheProvider;
    public final ModuleProvider analyticsProvider;
    public final ScopedProvider executorProvider;
    public final ScopedProvider schedulerProvider;

    public DataFactory(
            ModuleProvider moduleProvider,
            ValueHolder clientProvider,
            ScopedProvider cacheProvider,
            ModuleProvider analyticsProvider,
            QueueModule executionQueueProvider,
            ScopedProvider executorProvider,
            ScopedProvider schedulerProvider
    ) {

        this.moduleProvider = moduleProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
        this.analyticsProvider = analyticsProvider;
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final Object get() {

        // Reads the module's field directly instead of calling get(), so no kind selection or null
        // check applies to this value.
        AppInstance impressionAggregator =
                (AppInstance) this.moduleProvider.module.firebaseApp;

        // The hub must also be a TransportFactory for the cast below; otherwise a
        // ClassCastException is thrown there.
        TransportHub firebaseClient =
                (TransportHub) this.clientProvider.instance;

        AnalyticsSink cacheClient =
                (AnalyticsSink) this.cacheProvider.get();

        InstallationIds metricsLogger =
                (InstallationIds) this.analyticsProvider.get();

        WallClock clock =
                new WallClock();

        EventDispatcher executionQueue =
                (EventDispatcher) this.executorProvider.get();

        Executor measurementScheduler =
                (Executor) this.schedulerProvider.get();

        FlagKeys threadExecutor =
                new FlagKeys(15);

        // The transport is opened under the in-app messaging name, with payloads in the "proto"
        // format and a new FlagKeys(15) as its third argument.
        final Transport value =
                ((TransportFactory) firebaseClient).create(
            "FIREBASE_INAPPMESSAGING",
            new PayloadFormat("proto"),
            threadExecutor
    );
        final MultiHandler multiHandler = new MultiHandler(0, value);

        // The constructor is positional, so the handler, cache, app instance, ids, clock,
        // dispatcher and executor must stay in this order.
        return new EventLogger(
                multiHandler,
                cacheClient,
                impressionAggregator,
                metricsLogger,
                clock,
                executionQueue,
                measurementScheduler
        );
    }
}
