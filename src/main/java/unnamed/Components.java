/* The components of a component graph, reached through their registry. */
package unnamed;

public final class Components {

    private final Registry registry;

    public Components(Registry registry) {
        this.registry = registry;
    }

    public Registry registry() {
        return registry;
    }
}
