/*
 * Base of the read-only sets: AbstractSet gives equality and hash and rejects changes; subclasses
 * copy themselves into an array and keep the list view they iterate through in cachedList.
 */
package unnamed;

import java.util.AbstractSet;

public abstract class ImmutableCollectionBase extends AbstractSet {

    transient ImmutableListBase cachedList;

    // The int is the merged-class tag the decompiled subclasses pass; it selects nothing here.
    public ImmutableCollectionBase(int tag) {
    }

    /** Copies the elements into array from index 0 and returns how many were copied. */
    public abstract int copyIntoArray(Object[] array);
}
