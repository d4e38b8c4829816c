/*
 * Annotation type of the links that the casting handlers register.
 */
package unnamed;

public @interface FieldSpec {
}
