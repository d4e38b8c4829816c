/* A graph as ComponentFactory2 assembles it: lazy components and modules, providers, stages, and its interceptors. */
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ComponentGraph {

    public LazyValue components;
    public LazyValue modules;
    public DataProvider dataProvider;
    public DatabaseProvider databaseProvider;
    public SeedProvider seedProvider;
    public FetchStage fetchStage;
    public Set tags;
    public Object lock;
    public AtomicBoolean closed;
    public InterceptorDispatcher dispatcher;
    public List interceptors;

    public void setInterceptors(List interceptors) {
        this.interceptors = interceptors;
    }
}
