/* A payload that a PayloadWriter serializes. */
package unnamed;

public interface Payload {
}
