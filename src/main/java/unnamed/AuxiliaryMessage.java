/*
 * A message kept beside a message's own fields (its unknown fields).
 */
package unnamed;

public abstract class AuxiliaryMessage extends ProtoMessageBase {
}
