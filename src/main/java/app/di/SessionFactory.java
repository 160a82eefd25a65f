/*
 * Builds a new AppComponents on every get() from five inputs: the CoreModule's app instance and
 * clock, the resolved Application and MessagingConfig, and the session provider itself.
 */
package app.di;

import android.app.Application;

import app.binding.ScopedProvider;
import app.dispatch2.AppComponents;
import app.dispatch2.MessagingConfig;
import app.firebase.AppInstance;
import app.inject.Provider;
import app.instance.AppContextProvider;
import app.module.CoreModule;
import app.time.WallClock;

public final class SessionFactory implements Provider {

    public final CoreModule module;
    public final AppContextProvider sessionProvider;
    public final ScopedProvider applicationProvider;
    public final ScopedProvider configProvider;

    public SessionFactory(
            CoreModule module,
            AppContextProvider sessionProvider,
            ScopedProvider applicationProvider,
            ScopedProvider configProvider
    ) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        Application app = (Application) applicationProvider.get();
        MessagingConfig config = (MessagingConfig) configProvider.get();

        // sessionProvider is passed without calling get(), unlike applicationProvider and
        // configProvider, which are resolved here on each call.
        return new AppComponents(
                sessionProvider,
                (AppInstance) module.firebaseApp,
                app,
                (WallClock) module.clock,
                config
        );
    }
}
