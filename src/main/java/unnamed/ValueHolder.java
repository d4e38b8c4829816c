/*
 * Serializable mutable box for one object; toString prints the value, or null when none is set.
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder implements Serializable {

    public Object value;

    public ValueHolder() {}

    public final String toString() {
        return String.valueOf(this.value);
    }

    public ValueHolder(int i) {}
}
