/*
 * One link of an annotation chain: an annotation type around an inner link or tag, with the tag of
 * its position. Chains built at class load are kept by register.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AnnotationChain {

    public static final CopyOnWriteArrayList<AnnotationChain> registered = new CopyOnWriteArrayList<>();

    public final Class type;
    public final Object inner;
    public final int tag;

    public AnnotationChain(Class type, Object inner, int tag) {
        this.type = type;
        this.inner = inner;
        this.tag = tag;
    }

    public static AnnotationChain wrap(Class type, Object inner) {
        return new AnnotationChain(type, inner, 0);
    }

    public static AnnotationChain withTag(AnnotationChain link, int tag) {
        return new AnnotationChain(link.type, link.inner, tag);
    }

    public static void register(AnnotationChain chain) {
        registered.add(chain);
    }
}
