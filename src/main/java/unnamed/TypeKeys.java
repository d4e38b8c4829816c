/*
 * Makes fresh type keys.
 */
package unnamed;

public abstract class TypeKeys {

    public static TypeKey create() {
        return new TypeKey();
    }
}
