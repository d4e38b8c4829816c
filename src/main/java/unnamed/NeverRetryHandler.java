package unnamed;

public final class NeverRetryHandler extends RetryPolicyBase {

    public NeverRetryHandler(RetryContext retryContext) {
        super(retryContext);
    }

    /**
     * Always reports the failure as not handled.
     *
     * @return <code>false</code> always.
     */
    @Override
    public final boolean onChildFailure(final Throwable exception) {
        return false;
    }
}
