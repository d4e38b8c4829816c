/*
 * List view over an ImmutableEntrySet: the first size entries of its array, in order.
 */
package unnamed;

import java.util.Objects;

public final class EntryListView extends ImmutableListBase {

    private final ImmutableEntrySet set;

    public EntryListView(ImmutableEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        return this.set.entries[Objects.checkIndex(index, this.set.size)];
    }

    @Override
    public int size() {
        return this.set.size;
    }
}
