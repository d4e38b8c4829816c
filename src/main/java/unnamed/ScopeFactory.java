/* Makes a scope from a context, adding a Job when the context has none (kotlinx's CoroutineScope()). */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ScopeFactory {

    public static ScopeHandle create(CoroutineContext context) {
        return new ScopeHandle(CoroutineScopeKt.CoroutineScope(context).getCoroutineContext());
    }
}
