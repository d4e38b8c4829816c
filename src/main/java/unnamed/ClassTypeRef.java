/*
 * A TypeRef to a plain class.
 */
package unnamed;

public final class ClassTypeRef implements TypeRef {

    public final Class type;

    public ClassTypeRef(Class type) {
        this.type = type;
    }
}
