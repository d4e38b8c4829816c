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
        int type = this.taskType;
        AtomicBoolean myFlag = flag;
        switch (type) {
            case 0:
                myFlag.set(true);
                break;
            default:
                myFlag.set(true);
                break;
        }
    }
}
