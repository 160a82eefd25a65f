/*
 * Exposes parts of a CoreModule by kind: 0 returns the app instance as stored, with no null check;
 * 1 returns the installation ids after Checks.notNull; any other kind wraps the app instance in a
 * new AppScope, a fresh object on each call.
 */
package app.di;

import app.check.Checks;
import app.dispatch2.AppScope;
import app.firebase.AppInstance;
import app.ids.InstallationIds;
import app.inject.Provider;
import app.module.CoreModule;

public final class ModuleProvider implements Provider {

    public final int kind;
    public final CoreModule module;

    public ModuleProvider(CoreModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                return (AppInstance) this.module.firebaseApp;
            }
            case 1: {
                InstallationIds installations = (InstallationIds) this.module.installations;
                Checks.notNull(installations);
                return installations;
            }
            default: {
                return new AppScope((AppInstance) this.module.firebaseApp);
            }
        }
    }
}
