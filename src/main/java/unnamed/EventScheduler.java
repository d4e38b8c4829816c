/* Schedules transport requests: its executor runs each ScheduleTask, which queues the request here. */
package unnamed;

import java.util.Queue;
import java.util.concurrent.Executor;

public final class EventScheduler {

    public final Executor executor;
    public final Queue<ScheduleTask> queue;

    public EventScheduler(Executor executor, Queue<ScheduleTask> queue) {
        this.executor = executor;
        this.queue = queue;
    }
}
