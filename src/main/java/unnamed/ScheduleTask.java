/*
 * One transport request (routing context and event) on its way to the scheduler: run, it joins the
 * scheduler's queue and tells the callback, with the error when the queue refused it.
 */
package unnamed;

public final class ScheduleTask implements Runnable {

    public final EventScheduler scheduler;
    public final RoutingContext context;
    public final Callback callback;
    public final BuiltEvent event;

    public ScheduleTask(EventScheduler scheduler, RoutingContext context, Callback callback, BuiltEvent event) {
        this.scheduler = scheduler;
        this.context = context;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            scheduler.queue.add(this);
        } catch (IllegalStateException e) {
            callback.onSchedule(e);
            return;
        }
        callback.onSchedule(null);
    }

    public interface Callback {

        void onSchedule(Exception error);
    }
}
