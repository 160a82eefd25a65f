/*
 * Captures the arguments of a MainActivity.appendEntries call so the call can run later as a
 * Runnable. kind records which of two argument layouts was captured: the constructor taking a
 * String second sets kind 1, and the one taking a StringBuilder second sets kind 0. run then
 * passes the stored values to appendEntries in the order that layout needs.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.model.CollectionDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredCallRunnable implements Runnable {

    public final int kind;
    public final ArrayList ccb;
    public final StringBuilder concatBuilderSnippet;
    public final AtomicReference js;
    public final MainActivity mainActivity;
    public final String name;
    /**
     * Holds a String under kind 0 and an AtomicReference under kind 1; run casts it to the type
     * stored by that kind's constructor.
     */
    public final Serializable scOpcode;

    public DeferredCallRunnable(MainActivity mainActivity2, String str, StringBuilder sb, ArrayList arrayList, AtomicReference atomicReference, AtomicReference atomicReference2) {
        this.kind = 1;
        this.mainActivity = mainActivity2;
        this.concatBuilderSnippet = sb;
        this.ccb = arrayList;
        this.js = atomicReference;
        this.scOpcode = atomicReference2;
        this.name = str;
    }

    @Override
    public final void run() {
        // Kind 0 hands over the js reference itself, while kind 1 reads js's value only when run
        // executes, so anything set on it before then is what gets passed.
        switch (this.kind) {
            case 0:
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                this.mainActivity.appendEntries(this.concatBuilderSnippet, this.ccb, this.name, this.js, (String) this.scOpcode);
                return;
            default:
                CollectionDatabase collectionDatabase2 = MainActivity.collectionDatabase;
                this.mainActivity.appendEntries(this.concatBuilderSnippet, this.ccb, (String) this.js.get(), (AtomicReference) this.scOpcode, this.name);
                return;
        }
    }

    public DeferredCallRunnable(MainActivity mainActivity2, StringBuilder sb, ArrayList arrayList, String str, AtomicReference atomicReference, String str2) {
        this.kind = 0;
        this.mainActivity = mainActivity2;
        this.js = atomicReference;
        this.name = str;
        this.concatBuilderSnippet = sb;
        this.scOpcode = str2;
        this.ccb = arrayList;
    }
}
