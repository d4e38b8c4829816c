/* Makes futures that are already complete. */
package unnamed;

public final class ResultFutures {

    public static ResultFuture immediate(Object value) {
        return new ImmediateResult(0, value);
    }
}
