/*
 * Innermost level of a binding, with its index.
 */
package unnamed;

public final class BindingRoot {

    public final int index;

    public BindingRoot(int index) {
        this.index = index;
    }
}
