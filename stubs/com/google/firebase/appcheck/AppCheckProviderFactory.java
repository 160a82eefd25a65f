// Stand-in for com.google.firebase.appcheck.AppCheckProviderFactory (App Check), written from the callers:
// only installed, never asked for tokens here.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
