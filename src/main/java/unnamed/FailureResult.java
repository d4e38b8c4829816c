/* A failure held as an observable's value: listeners and getResult report its error. */
package unnamed;

public final class FailureResult {

    public final Throwable error;

    public FailureResult(Throwable error) {
        this.error = error;
    }
}
