/*
 * Runnable that carries out one of three deferred actions on the object it was built with, chosen
 * by kind. Kind 0 releases a target from a LocalStore, kind 1 sets a state on a StateHost, and any
 * other kind applies a state to a SideSheetBehavior's sheet view. TaskCallback.perform builds kind
 * 2 instances, then either posts them to the sheet view or runs them at once.
 */
package app.sync.targets;

import android.util.SparseArray;
import android.view.View;

import checks.Conditions;
import collections.KeyIterator;
import com.google.android.material.sidesheet.SideSheetBehavior;
import documents.DocumentKey;
import refs.ReferenceDelegate;
import widgets.StateHost;

import java.util.Iterator;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run(); target must have the type that branch casts to, or the cast
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * Read as a target ID for kind 0 and as a state value for every other kind.
     */
    public final int targetId;

    public DeferredTask(Object obj, int targetId, int kind) {
        this.kind = kind;
        this.target = obj;
        this.targetId = targetId;
    }

    public final void run() {
        int id = this.targetId;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                LocalStore localStore = (LocalStore) obj;
                SparseArray sparseArray = localStore.targetDataById;
                TargetData targetData = (TargetData) sparseArray.get(id);
                // Checked before any reference or cache change is made, so an unknown id leaves
                // the store untouched.
                Conditions.require(targetData != null, "Tried to release nonexistent target: %s", id);
                KeyIterator keys = (KeyIterator) localStore.references.keysForTarget(id).iterator();
                Persistence persistence = localStore.persistence;
                // Removes every document reference held for this target through the persistence's
                // reference delegate.
                while (((Iterator) keys.source).hasNext()) {
                    DocumentKey documentKey = (DocumentKey) keys.next();
                    persistence.referenceDelegate().removeReference(documentKey);
                }
                ReferenceDelegate delegate = persistence.referenceDelegate();
                // withSequenceNumber copies every other field, so the cached record changes only
                // in its sequence number.
                TargetData withSequenceNumber = targetData.withSequenceNumber(delegate.currentSequenceNumber());
                ((Persistence) delegate.persistence).targetCache.update(withSequenceNumber);
                // Clears both in-memory lookups; the second map is keyed by the released record's
                // target.
                sparseArray.remove(id);
                localStore.targetIdByTarget.remove(targetData.target);
                return;
            case 1:
                StateHost stateHost = (StateHost) obj;
                stateHost.setState(id);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                View view = (View) sideSheetBehavior.p.get();
                // If the sheet's view is gone, the requested state is dropped and nothing happens.
                if (view != null) {
                    sideSheetBehavior.t(view, id, false);
                    return;
                }
                return;
        }
    }
}
