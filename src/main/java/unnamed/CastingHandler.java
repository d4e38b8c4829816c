/*
 * Action handler singleton. Loading the class registers an annotation chain of three nested
 * FieldSpec wrappers tagged 1, 2 and 3, and handle never completes normally.
 */
package unnamed;

public final class CastingHandler implements ActionHandler {

    public static final CastingHandler INSTANCE = new CastingHandler();

    static {
        AnnotationChain.register(AnnotationChain.wrap(FieldSpec.class, AnnotationChain.withTag(AnnotationChain.wrap(FieldSpec.class, AnnotationChain.withTag(AnnotationChain.wrap(FieldSpec.class, new IntTag(1)), 2)), 3)));
    }

    // Always throws: a NullPointerException for a null value, else a ClassCastException.
    @Override
    public final void handle(Object fun, Object dataNode) {
        if (fun != null) {
            throw new ClassCastException();
        } else {
            // If dataNode is not a HandlerContext, this cast throws a ClassCastException before
            // the NullPointerException is reached.
            HandlerContext caster = (HandlerContext) dataNode;
            throw null;
        }
    }
}
