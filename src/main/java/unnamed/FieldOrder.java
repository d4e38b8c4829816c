/*
 * Annotation type giving a field's order, as CastingHandlerThird registers it.
 */
package unnamed;

public @interface FieldOrder {
}
