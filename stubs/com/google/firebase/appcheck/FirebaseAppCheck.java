// Stand-in for com.google.firebase.appcheck.FirebaseAppCheck (App Check), written from the callers: remembers
// the installed provider factory; no attestation happens.
package com.google.firebase.appcheck;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAppCheck {
    /** Told when a new App Check token is obtained (never, here: no attestation happens). */
    public interface AppCheckListener {
        void onAppCheckTokenChanged(AppCheckToken token);
    }

    private final List<AppCheckListener> listeners = new ArrayList<>();
    private static FirebaseAppCheck instance;
    private AppCheckProviderFactory factory;
    private boolean tokenAutoRefreshEnabled;

    private FirebaseAppCheck() {
    }

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) instance = new FirebaseAppCheck();
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        installAppCheckProviderFactory(factory, false);
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory, boolean isTokenAutoRefreshEnabled) {
        this.factory = factory;
        this.tokenAutoRefreshEnabled = isTokenAutoRefreshEnabled;
    }

    public void setTokenAutoRefreshEnabled(boolean isTokenAutoRefreshEnabled) {
        this.tokenAutoRefreshEnabled = isTokenAutoRefreshEnabled;
    }

    public void addAppCheckListener(AppCheckListener listener) {
        listeners.add(listener);
    }

    public void removeAppCheckListener(AppCheckListener listener) {
        listeners.remove(listener);
    }

    /** Stand-in extra: the factory installed last. */
    public AppCheckProviderFactory installedFactory() {
        return factory;
    }
}
