/*
 * Groups a Persistence, a TaskRunner built from this holder and the given work queue, and two
 * FieldSuppliers over the given LocalStore. The suppliers read the store's fields at each get(),
 * not at construction.
 */
package app.sync.targets;

import util.WorkQueue;
import work.TaskRunner;

import java.util.concurrent.TimeUnit;

public final class RemoteStateHolder {

    /**
     * 15 seconds, i.e. 15000 ms; the long timeout below is 60000 ms.
     */
    public static final long shortTimeoutMillis = TimeUnit.SECONDS.toMillis(15);
    public static final long longTimeoutMillis = TimeUnit.MINUTES.toMillis(1);

    public final Persistence datastore;
    public final TaskRunner streamHelper;
    public final FieldSupplier idSupplier;
    public final FieldSupplier versionSupplier;
    public final int maxBatchSize = 50;

    public RemoteStateHolder(Persistence persistence, WorkQueue listener, LocalStore localStore) {
        // Selector 0 supplies the store's indexer; selector 1 supplies its localDocuments.
        FieldSupplier idSupplier_1 = new FieldSupplier(localStore, 0);
        FieldSupplier versionSupplier_1 = new FieldSupplier(localStore, 1);
        this.datastore = persistence;
        // Passing this before the constructor finishes hands the runner a holder whose later
        // fields are still unset.
        this.streamHelper = new TaskRunner(this, listener);
        this.idSupplier = idSupplier_1;
        this.versionSupplier = versionSupplier_1;
    }


}
