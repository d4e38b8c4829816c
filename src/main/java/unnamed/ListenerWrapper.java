/*
 * A listener added to an observable: update(version) tells it, on its executor, the value held at
 * that time, at most once per version and only while it is active; a value it has just told is not
 * told again.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ListenerWrapper implements Runnable {

    public final AtomicBoolean active = new AtomicBoolean(true);
    private final AtomicReference state;
    private final Executor executor;
    private final RequestListener listener;
    private int notified = -1;
    private Object told = this;

    public ListenerWrapper(AtomicReference state, Executor executor, RequestListener listener) {
        this.state = state;
        this.executor = executor;
        this.listener = listener;
    }

    public void update(int version) {
        synchronized (this) {
            if (version <= notified) {
                return;
            }
            notified = version;
        }
        executor.execute(this);
    }

    @Override
    public void run() {
        if (!active.get()) {
            return;
        }
        Object value = state.get();
        synchronized (this) {
            if (Objects.equals(value, told)) {
                return;
            }
            told = value;
        }
        if (value instanceof FailureResult) {
            listener.onError(((FailureResult) value).error);
        } else {
            listener.onValue(value);
        }
    }
}
