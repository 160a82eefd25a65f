/*
 * Returns one of two objects held by a ComponentHolder: kind 0 gives first as a
 * DialogDismissCallback, and any other kind gives second as an ApiClient. Each is passed through
 * Checks.notNull before it is returned, and a stored object of another type fails the cast with
 * ClassCastException.
 */
package app.di;

import app.api.ApiClient;
import app.check.Checks;
import app.components.ComponentHolder;
import app.dispatch2.DialogDismissCallback;
import app.inject.Provider;

public final class ServiceFactory implements Provider {

    public final int kind;
    public final ComponentHolder module;

    public ServiceFactory(ComponentHolder module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                DialogDismissCallback service = (DialogDismissCallback) this.module.first;
                Checks.notNull(service);

                return service;
            }
            default: {
                ApiClient client = (ApiClient) this.module.second;
                Checks.notNull(client);

                return client;
            }
        }
    }
}
