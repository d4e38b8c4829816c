/* What RequestDispatcher sends through: the scheduler, and the wall and uptime clocks that time each event. */
package unnamed;

public final class DispatchRuntime {

    public final EventScheduler scheduler;
    public final Clock wallClock;
    public final Clock uptimeClock;

    public DispatchRuntime(EventScheduler scheduler, Clock wallClock, Clock uptimeClock) {
        this.scheduler = scheduler;
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
    }

    public interface Clock {

        long now();
    }
}
