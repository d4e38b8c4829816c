/*
 * Marks a lite protocol-buffer message (or its builder) type.
 */
package unnamed;

public interface ProtoMessageMarker {
}
