/* The scheduler a graph's interceptor dispatcher is handed. */
package unnamed;

public interface SchedulerHandle {
}
