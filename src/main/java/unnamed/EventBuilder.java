/* Builds the BuiltEvent a transport request carries. */
package unnamed;

import java.util.Map;

/**
 * Callers set the public fields first, then build copies them into a new BuiltEvent; any field
 * left unset goes in as null or zero.
 */
public final class EventBuilder {

    public Map metadata;
    public long eventMillis;
    public long uptimeMillis;
    public String transportName;
    public EncodedPayload encodedPayload;
    public Integer code;

    /**
     * The tag is neither stored nor read.
     */
    public EventBuilder(int tag) {
    }

    public BuiltEvent build() {
        return new BuiltEvent(transportName, code, encodedPayload, eventMillis, uptimeMillis, metadata);
    }
}
