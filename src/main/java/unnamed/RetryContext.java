/*
 * The context a retry policy belongs to, whose children's failures are offered to the policy.
 */
package unnamed;

public interface RetryContext {
}
