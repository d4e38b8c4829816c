/* Derives a graph's seeds from its configuration; without a configuration there are none. */
package unnamed;

import java.util.List;

public final class Seeds {

    public static List fromConfig(GraphConfig config) {
        return config == null ? EmptyListHolder.EMPTY : config.seeds;
    }
}
