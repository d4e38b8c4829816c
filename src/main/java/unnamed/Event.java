/* An event to send: its payload and the priority it asks for. */
package unnamed;

public final class Event {

    public final Object payload;
    public final int priority;

    public Event(Object payload, int priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
