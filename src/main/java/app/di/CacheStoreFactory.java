/*
 * Supplies one of three file-backed stores and picks the file name from kind: 0 gives the
 * eligible-campaigns cache file, 1 the impressions store file, and any other value the rate-limit
 * store file. Each get() resolves the Application through the context provider and builds a new
 * FileStore, so callers that need one shared store must keep the result themselves.
 */
package app.di;

import android.app.Application;

import app.dispatch2.FileStore;
import app.inject.Provider;
import app.instance.AppContextProvider;
import app.storage.StorageModule;

public final class CacheStoreFactory implements Provider {

    /**
     * Fixed at construction; every value other than 0 and 1 falls to the rate-limit file.
     */
    public final int kind;
    public final StorageModule dependency;
    public final AppContextProvider applicationProvider;

    public CacheStoreFactory(
            StorageModule dependency,
            AppContextProvider applicationProvider,
            int kind
    ) {

        this.kind = kind;
        this.dependency = dependency;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public final Object get() {

        switch (this.kind) {

            case 0: {
                // fiam_eligible_campaigns_cache_file

                Application app =
                        (Application) this.applicationProvider.get();

                // getClass() throws NullPointerException when the module is null, so a missing
                // module fails here before any store is built; each branch repeats this check.
                this.dependency.getClass();

                return new FileStore(
                        app,
                        "fiam_eligible_campaigns_cache_file"
                );
            }

            case 1: {
                // fiam_impressions_store_file

                Application app =
                        (Application) this.applicationProvider.get();

                this.dependency.getClass();

                return new FileStore(
                        app,
                        "fiam_impressions_store_file"
                );
            }

            default: {
                // rate_limit_store_file

                Application app =
                        (Application) this.applicationProvider.get();

                this.dependency.getClass();

                return new FileStore(
                        app,
                        "rate_limit_store_file"
                );
            }
        }
    }
}
