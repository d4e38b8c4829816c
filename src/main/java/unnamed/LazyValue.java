/* A value built by its thunk on first read, once, then kept (Kotlin's synchronized lazy). */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyValue {

    private final Lazy<Object> lazy;

    public LazyValue(ComponentThunk thunk) {
        this.lazy = LazyKt.lazy(thunk);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
