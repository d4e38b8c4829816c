/* The modules a graph loads; their items include the interceptor entries. */
package unnamed;

import java.util.List;

public final class ModuleList {

    private final List items;

    public ModuleList(List items) {
        this.items = items;
    }

    public List items() {
        return items;
    }
}
