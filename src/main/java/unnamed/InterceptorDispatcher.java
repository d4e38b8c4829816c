/* Runs a graph's interceptors on a scope, with the graph's scheduler and context. */
package unnamed;

import android.content.Context;

import java.util.List;

public final class InterceptorDispatcher {

    public final SchedulerHandle scheduler;
    public final ScopeHandle scope;
    public final List interceptors;
    public final Context context;

    public InterceptorDispatcher(SchedulerHandle scheduler, ScopeHandle scope, List interceptors, Context context) {
        this.scheduler = scheduler;
        this.scope = scope;
        this.interceptors = interceptors;
        this.context = context;
    }
}
