/* Work still running that its owner can cancel (a coroutine Job's cancel). */
package unnamed;

import java.util.concurrent.CancellationException;

public interface PendingJob {

    void cancel(CancellationException cause);
}
