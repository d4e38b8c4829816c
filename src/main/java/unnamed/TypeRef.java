/*
 * A reference to a Java type, as JavaMemberAccessor.getType gives it.
 */
package unnamed;

public interface TypeRef {
}
