/*
 * Property reference that reads outerClassId from a ClassIdentifier; INSTANCE carries the owner
 * class, the name and the JVM getter signature. A target that is not a ClassIdentifier fails with
 * a ClassCastException.
 */
package unnamed;

public final class OuterClassIdProperty extends PropertyRef {

    public static final OuterClassIdProperty INSTANCE = new OuterClassIdProperty(ClassIdentifier.class, "outerClassId", "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;", 0);

    @Override
    public final Object get(Object target) {
        return ((ClassIdentifier) target).getOuterClassId();
    }

    public OuterClassIdProperty(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
