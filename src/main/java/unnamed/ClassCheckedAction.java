package unnamed;

public final class ClassCheckedAction implements ActionHandler{
    public ClassCheckedAction() {}

    public static final ClassCheckedAction INSTANCE = new ClassCheckedAction();

    static {
        BindingRegistry.register(Bindings.bind(TargetType.class, Bindings.indexed(Bindings.bind(
                TargetType.class, Bindings.indexed(Bindings.bind(
                        TargetType.class, Bindings.indexed(Bindings.bind(
                                TargetType.class, new BindingRoot(1)
                        ), 2)
                ), 3)
        ), 4)));
    }

    @Override
    public final void handle(Object param1Object1, Object param1Object2) {
        if (param1Object1 == null) {
            ActionContext p2 = (ActionContext) param1Object2;
            throw null;
        }
        throw new ClassCastException();
    }
}
