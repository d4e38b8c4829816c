/*
 * One level of a binding: a target type around an inner binding or root, with the index of its
 * level.
 */
package unnamed;

public final class Bindings {

    public final Class type;
    public final Object inner;
    public final int index;

    public Bindings(Class type, Object inner, int index) {
        this.type = type;
        this.inner = inner;
        this.index = index;
    }

    public static Bindings bind(Class type, Object inner) {
        return new Bindings(type, inner, 0);
    }

    public static Bindings indexed(Bindings binding, int index) {
        return new Bindings(binding.type, binding.inner, index);
    }
}
