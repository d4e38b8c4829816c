/* A future complete from the start: with tag 1 it failed with the given Throwable, otherwise it holds the value. */
package unnamed;

public final class ImmediateResult extends ResultFuture {

    public ImmediateResult(int tag, Object value) {
        if (tag == 1) {
            completeExceptionally((Throwable) value);
        } else {
            complete(value);
        }
    }
}
