/* The registry of a graph's components: it holds the graph configuration and picks interceptors out of modules. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Registry {

    private final GraphConfig config;

    public Registry(GraphConfig config) {
        this.config = config;
    }

    public GraphConfig config() {
        return config;
    }

    /** The InterceptorEntry items among the module items, in order; null when there are no items. */
    public static List<InterceptorEntry> collect(List items) {
        if (items == null) {
            return null;
        }
        List<InterceptorEntry> entries = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof InterceptorEntry) {
                entries.add((InterceptorEntry) item);
            }
        }
        return entries;
    }
}
