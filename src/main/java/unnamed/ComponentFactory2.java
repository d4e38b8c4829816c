/*
 * Assembles a ComponentGraph from a context and a configuration in a fixed order. Components and
 * modules are wrapped as lazy values, but create forces both before it returns: components first,
 * to build the fetch stage, then modules, to collect interceptors. The interceptors feed an
 * InterceptorDispatcher that runs on a scope built from the configuration's executor, and the same
 * list is installed on the graph. The cache field is shared by every graph this factory builds and
 * is passed to each modules thunk.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ComponentFactory2 {

    public final TaggedHolder cache = new TaggedHolder(8);

    public final ComponentGraph create(
            Context context,
            FactoryConfig configuration,
            DataProvider dataProvider,
            long timeoutMillis,
            SeedProvider seedProvider,
            DatabaseProvider databaseProvider
    ) throws InitializationException {
        context.getClass();
        // -1 means no timeout; any other value, including 0, creates a Timeout stage for the
        // components thunk.
        Timeout timeoutStage = timeoutMillis == -1 ? null : new Timeout(timeoutMillis);

        ComponentThunk componentsThunk = new ComponentThunk(
                this,
                context,
                configuration,
                timeoutStage
        );

        LazyValue lazyComponents =
                new LazyValue(componentsThunk);

        // Without a seed provider, a default one is derived through Seeds.fromConfig.
        if (seedProvider == null) {
            TaggedBox defaultConfig =
                    new TaggedBox(11);
            seedProvider = new SeedProvider(
                    Seeds.fromConfig((GraphConfig) defaultConfig.value)
            );
        }

        this.cache.getClass();

        ComponentGraph graph = new ComponentGraph();
        graph.components = lazyComponents;
        graph.dataProvider = dataProvider;
        graph.databaseProvider = databaseProvider;
        graph.seedProvider = seedProvider;

        // Forces the components thunk, so its work runs during create rather than on first use.
        Components componentsInstance =
                (Components) lazyComponents.getValue();
        Registry registryInstance =
                ((Components) lazyComponents.getValue()).registry();
        FetchStage fetchStageImpl =
                new FetchStage(componentsInstance, registryInstance);
        graph.fetchStage = fetchStageImpl;

        // The modules thunk receives the partly built graph and the shared cache. When the thunk
        // is forced below, components, the providers, fetchStage, tags, lock and closed are set,
        // but dispatcher is still null.
        ComponentThunk modulesThunk = new ComponentThunk(
                context,
                configuration,
                graph,
                this.cache,
                1
        );
        LazyValue lazyModules =
                new LazyValue(modulesThunk);
        graph.modules = lazyModules;

        graph.tags = EmptySetHolder.EMPTY;
        graph.lock = new Object();
        graph.closed = new AtomicBoolean(false);
        List interceptors = null;

        ModuleList moduleList =
                (ModuleList) lazyModules.getValue();

        Iterable entries =
                Registry.collect(
                        moduleList.items());

        // Collected entries are unwrapped to their interceptor objects in iteration order; a null
        // collection gives the shared empty list instead.
        if (entries != null) {
            int capacity = CollectionSizes.sizeOrDefault(
                    entries, 10);
            List unwrapped =
                    new ArrayList(capacity);
            for (InterceptorEntry entry : (Iterable<InterceptorEntry>) entries) {
                unwrapped.add(entry.interceptor);
            }
            interceptors =
                    unwrapped;
        } else {
            interceptors =
                    EmptyListHolder.EMPTY;
        }

        // Reads components through the graph's field; it holds the same lazy value as the local
        // lazyComponents.
        LazyValue graphComponents =
                (LazyValue) graph.components;
        Components components =
                (Components) graphComponents.getValue();

        Registry registry =
                components.registry();

        SchedulerHandle scheduler =
                registry.config().scheduler.handle;

        Executor executor =
                configuration.executor;
        // A null executor fails here with a NullPointerException before any dispatcher is built.
        executor.getClass();

        ScopeHandle scope =
                ScopeFactory.create(ExecutorDispatchers.from(executor));
        InterceptorDispatcher dispatcher = new InterceptorDispatcher(
                scheduler,
                scope,
                interceptors,
                context
        );
        graph.dispatcher = dispatcher;

        // The list given to the dispatcher and the list stored on the graph are the same object.
        graph.setInterceptors(interceptors);
        return graph;
    }
}
