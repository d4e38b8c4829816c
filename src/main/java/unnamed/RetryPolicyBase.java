/*
 * Base of the policies asked, when a child of their context fails, whether they handle the failure
 * (true) or leave it to go on to the context (false).
 */
package unnamed;

public abstract class RetryPolicyBase {

    public final RetryContext context;

    public RetryPolicyBase(RetryContext context) {
        this.context = context;
    }

    public abstract boolean onChildFailure(Throwable exception);
}
