/*
 * Pairs a document key with an int index; the two shared comparators order pairs by key then
 * index, or by index then key.
 */
package app.sync.targets;

import documents.DocumentKey;

public final class KeyIdPair {

    public static final SortComparator keyThenIdOrder = new SortComparator(0);
    public static final SortComparator idThenKeyOrder = new SortComparator(1);


    public final DocumentKey key;
    public final int index;

    public KeyIdPair(DocumentKey key, int index) {
        this.key = key;
        this.index = index;
    }

}
