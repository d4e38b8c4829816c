/*
 * A message that is an element of a repeated field.
 */
package unnamed;

public abstract class ElementMessage extends ProtoMessageBase {
}
