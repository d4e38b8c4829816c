/*
 * Builds a one-link annotation chain: an annotation type around its tag.
 */
package unnamed;

public abstract class AnnotationBuilder {

    public static AnnotationChain of(Class type, Object tag) {
        return AnnotationChain.wrap(type, tag);
    }
}
