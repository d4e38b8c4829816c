/*
 * Sets the shared AtomicBoolean to true when run; both switch branches do the same, so taskType
 * does not change the effect.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSetterRunnable implements Runnable {
    public final int taskType;
    public final AtomicBoolean flag;

    public FlagSetterRunnable(AtomicBoolean flag, int taskType) {
        this.taskType = taskType;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                flag.set(true);
                break;
            default:
                flag.set(true);
                break;
        }
    }
}
