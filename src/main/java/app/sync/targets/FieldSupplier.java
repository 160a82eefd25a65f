/*
 * Supplies one field of a LocalStore each time get() is called: selector 0 yields its indexer and
 * any other selector yields its localDocuments.
 */
package app.sync.targets;

import providers.ValueProvider;

public final class FieldSupplier implements ValueProvider {
    public final int selector;
    public final LocalStore owner;

    public FieldSupplier(LocalStore store, int selector) {
        this.selector = selector;
        this.owner = store;
    }

    @Override
    public Object get() {
        switch (this.selector) {
            case 0:
                return this.owner.indexer;
            default:
                return this.owner.localDocuments;
        }
    }
}
