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

        ComponentThunk rawComponentsThunk = new ComponentThunk(
                this,
                context,
                configuration,
                timeoutStage
        );

        LazyValue keyValueStore =
                new LazyValue(rawComponentsThunk);

        // Without a seed provider, a default one is derived through Seeds.fromConfig.
        if (seedProvider == null) {
            TaggedBox genericAppMap =
                    new TaggedBox(11);
            seedProvider = new SeedProvider(
                    Seeds.fromConfig((GraphConfig) genericAppMap.value)
            );
        }

        TaggedHolder keyResolverCache =
                this.cache;
        keyResolverCache.getClass();

        ComponentGraph molybdenumModel = new ComponentGraph();
        molybdenumModel.components = keyValueStore;
        molybdenumModel.dataProvider = dataProvider;
        molybdenumModel.databaseProvider = databaseProvider;
        molybdenumModel.seedProvider = seedProvider;

        // Forces the components thunk, so its work runs during create rather than on first use.
        Components componentsInstance =
                (Components) keyValueStore.getValue();
        Registry registryInstance =
                ((Components) keyValueStore.getValue()).registry();
        FetchStage fetchStageImpl =
                new FetchStage(componentsInstance, registryInstance);
        molybdenumModel.fetchStage = fetchStageImpl;

        // The modules thunk receives the partly built graph and the shared cache. When the thunk
        // is forced below, components, the providers, fetchStage, tags, lock and closed are set,
        // but dispatcher is still null.
        ComponentThunk interpolatorThunk = new ComponentThunk(
                context,
                configuration,
                molybdenumModel,
                keyResolverCache,
                1
        );
        LazyValue lazyInterpolator =
                new LazyValue(interpolatorThunk);
        molybdenumModel.modules = lazyInterpolator;

        molybdenumModel.tags = EmptySetHolder.EMPTY;
        molybdenumModel.lock = new Object();
        molybdenumModel.closed = new AtomicBoolean(false);
        List optionalInterceptorStorage = null;

        ModuleList interceptorsArrayWrapper =
                (ModuleList) lazyInterpolator.getValue();

        Iterable generatedInterceptors =
                Registry.collect(
                        interceptorsArrayWrapper.items());

        // Collected entries are unwrapped to their interceptor objects in iteration order; a null
        // collection gives the shared empty list instead.
        if (generatedInterceptors != null) {
            int dynamicListSize = CollectionSizes.sizeOrDefault(
                    generatedInterceptors, 10);
            List uniqueCapacityList =
                    new ArrayList(dynamicListSize);
            for (InterceptorEntry activeInterceptorInstance : (Iterable<InterceptorEntry>) generatedInterceptors) {
                Object castedInterceptor =
                        activeInterceptorInstance.interceptor;
                uniqueCapacityList.add(castedInterceptor);
            }
            optionalInterceptorStorage =
                    uniqueCapacityList;
        } else {
            optionalInterceptorStorage =
                    EmptyListHolder.EMPTY;
        }

        // Reads components through the graph's field; it holds the same lazy value as the local
        // keyValueStore.
        LazyValue idGeneratorAccess =
                (LazyValue) molybdenumModel.components;
        Components unpackedConfiguration =
                (Components) idGeneratorAccess.getValue();

        Registry unpackedModule =
                unpackedConfiguration.registry();

        SchedulerHandle scopedDispatcher =
                unpackedModule.config().scheduler.handle;

        Executor nativeExecutor =
                configuration.executor;
        // A null executor fails here with a NullPointerException before any dispatcher is built.
        nativeExecutor.getClass();

        ScopeHandle coroutineActionIo =
                ScopeFactory.create(ExecutorDispatchers.from(nativeExecutor));
        List safeInterceptors =
                optionalInterceptorStorage;

        InterceptorDispatcher molybdenumDispatcher = new InterceptorDispatcher(
                scopedDispatcher,
                coroutineActionIo,
                safeInterceptors,
                context
        );
        molybdenumModel.dispatcher = molybdenumDispatcher;

        // The list given to the dispatcher and the list stored on the graph are the same object.
        molybdenumModel.setInterceptors(optionalInterceptorStorage);
        return molybdenumModel;
    }
}
