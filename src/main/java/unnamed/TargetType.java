/*
 * Type that ClassCheckedAction's bindings are bound to.
 */
package unnamed;

public interface TargetType {
}
