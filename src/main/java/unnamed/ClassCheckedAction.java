/*
 * Registers a nested TargetType binding when the class loads, and exposes a shared handler whose
 * handle call always ends in an exception.
 */
package unnamed;

public final class ClassCheckedAction implements ActionHandler{
    public ClassCheckedAction() {}

    public static final ClassCheckedAction INSTANCE = new ClassCheckedAction();

    static {
        // Builds four TargetType bindings, each wrapping the previous through Bindings.indexed
        // with indices 2, 3 and 4, around a BindingRoot of 1.
        BindingRegistry.register(Bindings.bind(TargetType.class, Bindings.indexed(Bindings.bind(
                TargetType.class, Bindings.indexed(Bindings.bind(
                        TargetType.class, Bindings.indexed(Bindings.bind(
                                TargetType.class, new BindingRoot(1)
                        ), 2)
                ), 3)
        ), 4)));
    }

    @Override
    public final void handle(Object fun, Object dataNode) {
        // With a null fun, dataNode is cast first, so a non-ActionContext node throws
        // ClassCastException; otherwise throw null raises NullPointerException.
        if (fun == null) {
            ActionContext context = (ActionContext) dataNode;
            throw null;
        }
        throw new ClassCastException();
    }
}
