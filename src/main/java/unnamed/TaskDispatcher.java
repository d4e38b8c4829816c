/*
 * A coroutine dispatcher, as DispatcherException names it.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class TaskDispatcher extends CoroutineDispatcher {
}
