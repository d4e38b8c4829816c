/* Builds a RoutingContext. */
package unnamed;

public final class RoutingContextBuilder {

    private String name;
    public int priority;
    public byte[] extras;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fields left unset go in as a null name, null extras and priority 0.
     */
    public RoutingContext build() {
        return new RoutingContext(name, extras, priority);
    }
}
