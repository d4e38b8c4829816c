/*
 * Entry-set view over an immutable map, backed by an entries array and a fixed size. Iteration and
 * array copying share one lazily built EntryListView, while membership is answered by looking up
 * the key in the map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends ImmutableCollectionBase {

    public ImmutableEntrySet(final ImmutableMapBase map, final Object[] entries, final int size) {
        super(1);
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public boolean contains(final Object obj) {
        // An entry counts as contained only when its value is non-null and equals the map's value
        // for that key, so an entry with a null value never matches.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Iterator iterator() {
        // The list view is created lazily and cached.
        ImmutableListBase list = this.cachedList;
        if (list == null) {
            list = new EntryListView(this);
            this.cachedList = list;
        }
        return list.listIterator(0);
    }

    @Override
    public int copyIntoArray(final Object[] array) {
        // Uses the same lazy creation as iterator, so whichever call comes first builds the shared
        // view.
        ImmutableListBase list = this.cachedList;
        if (list == null) {
            list = new EntryListView(this);
            this.cachedList = list;
        }
        return list.copyIntoArray(array);
    }

    public final transient ImmutableMapBase map;
    public final transient Object[] entries;
    public final transient int size;
}
