/*
 * A two-argument action. Implementers override handle or accept; each forwards to the other, so
 * callers may use either name.
 */
package unnamed;

public interface ActionHandler {

    default void handle(Object fun, Object dataNode) {
        accept(fun, dataNode);
    }

    default void accept(Object fun, Object dataNode) {
        handle(fun, dataNode);
    }
}
