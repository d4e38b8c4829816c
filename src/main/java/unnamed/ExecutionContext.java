/*
 * A coroutine context, as DispatcherException names it.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ExecutionContext extends CoroutineContext {
}
