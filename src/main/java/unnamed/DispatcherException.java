/*
 * Checked exception recording a failure thrown by a task dispatcher. The message names the
 * dispatcher and the context, and getCause returns the cause passed to the constructor.
 */
package unnamed;

public final class DispatcherException extends Exception {

    public final Throwable cause;

    public DispatcherException(
            Throwable cause,
            TaskDispatcher dispatcher,
            ExecutionContext context
    ) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
