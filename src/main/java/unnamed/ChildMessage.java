/*
 * A message held in a field of another message.
 */
package unnamed;

public abstract class ChildMessage extends ProtoMessageBase {
}
