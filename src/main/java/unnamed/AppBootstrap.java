/*
 * When the class loads, it registers a fetcher under a fresh type key in the default service
 * registry; service is volatile so that writes are visible across threads.
 */
package unnamed;

public abstract class AppBootstrap {

    public static volatile SharedService service;

    static {
        ServiceRegistry registry = ServiceRegistry.DEFAULT;
        TypeKey requestType = TypeKeys.create();
        ServiceFetcher fetcher = new ServiceFetcher(0);
        registry.registrations.register(requestType, new RegistryEntry(1, fetcher));
    }
}
