package unnamed;

/** Error helpers shared by the coroutine-backed pieces; an instance carries the tag of its use site. */
public final class CoroutineErrors implements ScheduleTask.Callback {

    public final int tag;

    public CoroutineErrors(int tag) {
        this.tag = tag;
    }

    /** Always throws: the state reported by message is not one the caller may go on from. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** As the callback of a dispatch: a request the scheduler refused fails with its error's message. */
    @Override
    public void onSchedule(Exception error) {
        if (error != null) {
            fail(error.getMessage());
        }
    }
}
