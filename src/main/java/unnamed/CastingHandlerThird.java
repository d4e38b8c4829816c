/*
 * Action handler singleton whose class load registers a FieldOrder annotation tagged with
 * NumberTag 1; handle never returns normally.
 */
package unnamed;

public final class CastingHandlerThird implements ActionHandler {

    public static final CastingHandlerThird INSTANCE = new CastingHandlerThird();

    static {
        AnnotationChain.register(AnnotationBuilder.of(FieldOrder.class, new NumberTag(1)));
    }

    // Always throws: a NullPointerException for a null value, else a ClassCastException.
    @Override
    public final void handle(Object fun, Object dataNode) {
        if (fun != null) {
            throw new ClassCastException();
        } else {
            // A dataNode that is not a HandlerContext makes this cast throw a ClassCastException
            // first.
            HandlerContext caster = (HandlerContext) dataNode;
            throw null;
        }
    }
}
