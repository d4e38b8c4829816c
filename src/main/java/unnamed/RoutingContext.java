/* Where an event is sent: the backend name, its extras and the priority of the request. */
package unnamed;

public final class RoutingContext {

    public final String name;
    public final byte[] extras;
    public final int priority;

    public RoutingContext(String name, byte[] extras, int priority) {
        this.name = name;
        this.extras = extras;
        this.priority = priority;
    }

    public static RoutingContextBuilder builder() {
        return new RoutingContextBuilder();
    }
}
