/*
 * Registry of service fetchers, one entry per type key; DEFAULT is the process-wide registry.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceRegistry {

    public static final ServiceRegistry DEFAULT = new ServiceRegistry();

    public final Registrations registrations = new Registrations();

    public static final class Registrations {

        public final ConcurrentHashMap<TypeKey, RegistryEntry> entries = new ConcurrentHashMap<>();

        public final void register(TypeKey key, RegistryEntry entry) {
            this.entries.put(key, entry);
        }
    }
}
