// Stand-in for com.google.firebase.appcheck.FirebaseAppCheck (App Check), written from the callers: no
// attestation happens, so no token is ever obtained and no listener is told of one.
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
    /** Told when a new App Check token is obtained (never, here: no attestation happens). */
    public interface AppCheckListener {
        void onAppCheckTokenChanged(AppCheckToken token);
    }

    private static FirebaseAppCheck instance;

    private FirebaseAppCheck() {
    }

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) instance = new FirebaseAppCheck();
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory, boolean isTokenAutoRefreshEnabled) {
    }

    public void addAppCheckListener(AppCheckListener listener) {
    }
}
