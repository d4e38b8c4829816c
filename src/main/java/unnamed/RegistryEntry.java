/*
 * One entry of a ServiceRegistry: the kind of registration and the fetcher registered.
 */
package unnamed;

public final class RegistryEntry {

    public final int kind;
    public final ServiceFetcher fetcher;

    public RegistryEntry(int kind, ServiceFetcher fetcher) {
        this.kind = kind;
        this.fetcher = fetcher;
    }
}
