/*
 * The block NetworkRequestHolder.cancel launches in the holder's scope once the holder is closed:
 * it cancels that scope, so nothing else the holder started there goes on.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class DispatchedBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    private final NetworkRequestHolder holder;

    public DispatchedBlock(NetworkRequestHolder holder, Continuation completion, int tag) {
        this.holder = holder;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        CoroutineScopeKt.cancel((CoroutineScope) holder.context, null);
        return Unit.INSTANCE;
    }
}
