/*
 * kotlinx.coroutines' launch with its defaults mask: bit 1 uses the scope's own context, bit 2
 * starts the block at once (CoroutineStart.DEFAULT).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineBuilders {

    public static Job launch(WorkScope scope, CoroutineContext context, CoroutineStart start, DispatchedBlock block, int defaults) {
        return BuildersKt.launch(scope,
                (defaults & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (defaults & 2) != 0 ? CoroutineStart.DEFAULT : start,
                block);
    }
}
