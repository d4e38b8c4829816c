/*
 * The schema of a lite message as its generated code gives it: the default instance, the encoded
 * field info string and the field objects that string refers to.
 */
package unnamed;

public final class MessageSchemaInfo {

    public final ProtoMessageBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageSchemaInfo(ProtoMessageBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
