/* Settings of a component graph: the scheduler whose handle its dispatcher uses, and the seeds it starts from. */
package unnamed;

import java.util.List;

public final class GraphConfig {

    public final Scheduler scheduler;
    public final List seeds;

    public GraphConfig(Scheduler scheduler, List seeds) {
        this.scheduler = scheduler;
        this.seeds = seeds;
    }

    public static final class Scheduler {

        public final SchedulerHandle handle;

        public Scheduler(SchedulerHandle handle) {
            this.handle = handle;
        }
    }
}
