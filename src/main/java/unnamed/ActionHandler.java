/*
 * A two-argument action; each handler overrides handle.
 */
package unnamed;

public interface ActionHandler {

    void handle(Object fun, Object dataNode);
}
