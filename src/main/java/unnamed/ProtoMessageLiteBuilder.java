/*
 * Builder of a ProtoMessageLite: keeps the default instance and starts from a new mutable instance
 * of it (method 4).
 */
package unnamed;

public final class ProtoMessageLiteBuilder {

    public final ProtoMessageLite defaultInstance;
    public final ProtoMessageLite instance;

    public ProtoMessageLiteBuilder(ProtoMessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (ProtoMessageLite) defaultInstance.invokeMethod(4, null);
    }
}
