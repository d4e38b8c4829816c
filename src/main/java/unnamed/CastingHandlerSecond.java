/*
 * Second action handler singleton, with the same three-level FieldSpec registration at class load
 * and a handle method that never completes normally.
 */
package unnamed;

public final class CastingHandlerSecond implements ActionHandler {

    public static final CastingHandlerSecond INSTANCE = new CastingHandlerSecond();

    static {
        AnnotationChain.register(AnnotationChain.wrap(FieldSpec.class, AnnotationChain.withTag(AnnotationChain.wrap(FieldSpec.class, AnnotationChain.withTag(AnnotationChain.wrap(FieldSpec.class, new IntTag(1)), 2)), 3)));
    }

    // Always throws: a NullPointerException for a null value, else a ClassCastException.
    @Override
    public final void handle(Object fun, Object dataNode) {
        if (fun != null) {
            throw new ClassCastException();
        } else {
            // A dataNode that is not a HandlerContext fails this cast first, so a
            // ClassCastException is thrown instead of the NullPointerException.
            HandlerContext caster = (HandlerContext) dataNode;
            throw null;
        }
    }
}
