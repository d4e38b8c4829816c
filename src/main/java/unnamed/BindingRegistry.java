/*
 * Keeps the bindings registered at class load.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BindingRegistry {

    public static final CopyOnWriteArrayList<Bindings> registered = new CopyOnWriteArrayList<>();

    public static void register(Bindings binding) {
        registered.add(binding);
    }
}
