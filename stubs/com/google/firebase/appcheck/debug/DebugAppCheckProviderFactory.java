// Stand-in for com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory (App Check), written from the
// callers.
package com.google.firebase.appcheck.debug;

import com.google.firebase.appcheck.AppCheckProviderFactory;

public class DebugAppCheckProviderFactory implements AppCheckProviderFactory {
    private static final DebugAppCheckProviderFactory INSTANCE = new DebugAppCheckProviderFactory();

    public static DebugAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}
