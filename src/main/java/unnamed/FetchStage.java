/* The fetch stage of a graph, over its components and their registry. */
package unnamed;

public final class FetchStage {

    public final Components components;
    public final Registry registry;

    public FetchStage(Components components, Registry registry) {
        this.components = components;
        this.registry = registry;
    }
}
