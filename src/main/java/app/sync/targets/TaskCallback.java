/*
 * Callback whose meaning depends on the interface method called. onReady stores a billing product
 * list on a PurchaseSession's MainActivity; perform requests a SideSheetBehavior state; get
 * rejects a mutation batch held in a LocalStore. The constructor's int is read by each method in
 * its own way (a launch-count divisor, a sheet state or a batch id), and the owner must have the
 * type that method casts to.
 */
package app.sync.targets;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import accessibility.ViewCommand;
import billing.BillingCallback;
import checks.Conditions;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;
import compat.ViewRegistry;
import database.Statement;
import mutation.MutationBatch;
import purchases.PurchaseSession;
import queue.MutationQueue;
import text.Strings;
import util.Supplier;
import work.TaskRunner;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class TaskCallback implements Supplier, ViewCommand, BillingCallback {
    public final Object owner;
    public final int kind;

    public TaskCallback(int kind, Object obj) {
        this.owner = obj;
        this.kind = kind;
    }

    @Override
    public void onReady(ArrayList arrayList) {
        // The owner is a PurchaseSession whose own owner is the activity receiving the products.
        MainActivity mainActivity = (MainActivity) ((PurchaseSession) this.owner).owner;
        mainActivity.products = arrayList;
        if (!MainActivity.preferences.getBoolean("hasDonated", false) && MainActivity.launchCounter.getCount() > 5 && (MainActivity.launchCounter.getCount() % this.kind) == 0 && mainActivity.products != arrayList) {
            mainActivity.promptDonation(false);
        }
        Log.i("Billing system", "Donation Billing system ready.");
    }

    @Override
    public boolean perform(View view) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
        int state = this.kind;
        // States 1 and 2 are rejected with a message naming DRAGGING or SETTLING respectively.
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(Strings.join(new StringBuilder("STATE_"), state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference reference = sideSheetBehavior.p;
        // Without a sheet view, the state is handed straight to the behavior rather than applied
        // to a view.
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.r(state);
            return true;
        }
        View sheetView = (View) sideSheetBehavior.p.get();
        // Kind 2 reaches DeferredTask's default branch, which applies this state to the sheet
        // view.
        DeferredTask deferredTask = new DeferredTask(sideSheetBehavior, state, 2);
        ViewParent parent = sheetView.getParent();
        // While the parent has a layout pending and the view is attached, the task is posted to
        // the view's message queue so it runs after that layout; otherwise it runs immediately
        // below.
        if (parent != null && parent.isLayoutRequested()) {
            WeakHashMap weakHashMap = ViewRegistry.views;
            if (sheetView.isAttachedToWindow()) {
                sheetView.post(deferredTask);
                return true;
            }
        }
        deferredTask.run();
        return true;
    }

    @Override
    public Object get() {
        LocalStore localStore = (LocalStore) this.owner;
        MutationQueue mutationQueue = localStore.mutationQueue;
        int batchId = this.kind;
        // SUBSTR caps the blob read at the first bound parameter's number of bytes.
        Statement statement = ((Persistence) mutationQueue.persistence).query("SELECT SUBSTR(mutations, 1, ?) FROM mutations WHERE uid = ? AND batch_id = ?");
        // Bind order follows the placeholders: byte limit 1000000, then the queue's uid, then this
        // batch id.
        statement.bind(1000000, (String) mutationQueue.uid, batchId);
        Cursor cursor = statement.run();
        MutationBatch batch = null;
        try {
            if (cursor.moveToFirst()) {
                batch = mutationQueue.decodeBatch(batchId, cursor.getBlob(0));
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        cursor.close();
        // An id with no stored row leaves batch null and is stopped here, before any removal.
        Conditions.require(batch != null, "Attempt to reject nonexistent batch!");
        localStore.mutationQueue.removeBatch(batch);
        localStore.mutationQueue.checkState();
        // After the batch leaves the queue, its record is also removed from batchRecords, keyed by
        // the same id.
        localStore.batchRecords.removeBatch(batchId);
        Statement localDocuments = localStore.localDocuments;
        HashSet keys = batch.keys();
        TaskRunner runner = (TaskRunner) localDocuments.delegate;
        // The delegate runner's process result for the batch's keys is passed to apply, so those
        // documents are rebuilt without the rejected batch.
        localDocuments.apply(runner.process(keys));
        // Returns the local documents looked up for the rejected batch's keys.
        return localStore.localDocuments.lookup(batch.keys());
    }
}
