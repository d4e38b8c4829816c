/*
 * A read-only ProtoList over an array; EMPTY is the shared empty list new messages start with.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class ProtoArrayList extends AbstractList implements ProtoList, RandomAccess {

    public static final ProtoArrayList EMPTY = new ProtoArrayList(new Object[0]);

    private final Object[] elements;

    private ProtoArrayList(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public Object get(int index) {
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.elements.length;
    }
}
