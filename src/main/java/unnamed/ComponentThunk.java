/*
 * A deferred build step of ComponentFactory2, run when its LazyValue is first read: tag 0 builds
 * the components, tag 1 the modules, each through the configuration's builder.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ComponentThunk implements Function0<Object> {

    private final Context context;
    private final FactoryConfig configuration;
    private Timeout timeout;
    private ComponentGraph graph;
    private TaggedHolder cache;
    private final int tag;

    public ComponentThunk(ComponentFactory2 factory, Context context, FactoryConfig configuration, Timeout timeout) {
        this.context = context;
        this.configuration = configuration;
        this.timeout = timeout;
        this.tag = 0;
    }

    public ComponentThunk(Context context, FactoryConfig configuration, ComponentGraph graph, TaggedHolder cache, int tag) {
        this.context = context;
        this.configuration = configuration;
        this.graph = graph;
        this.cache = cache;
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        if (tag == 1) {
            return configuration.modules.invoke(context, graph, cache);
        }
        return configuration.components.invoke(context, timeout);
    }
}
