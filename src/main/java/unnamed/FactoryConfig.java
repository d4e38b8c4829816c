/*
 * What ComponentFactory2 builds a graph from: the executor the interceptor dispatcher runs on, and
 * the builders of the graph's components (from the context and the optional timeout) and modules
 * (from the context, the partly built graph and the factory's shared cache).
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FactoryConfig {

    public final Executor executor;
    public final Function2<Context, Timeout, Components> components;
    public final Function3<Context, ComponentGraph, TaggedHolder, ModuleList> modules;

    public FactoryConfig(Executor executor, Function2<Context, Timeout, Components> components,
            Function3<Context, ComponentGraph, TaggedHolder, ModuleList> modules) {
        this.executor = executor;
        this.components = components;
        this.modules = modules;
    }
}
