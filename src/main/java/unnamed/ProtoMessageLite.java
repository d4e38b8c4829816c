/*
 * Message type whose framework hooks all go through invokeMethod, backed by a shared default
 * instance registered with the base class. invokeMethod maps codes to results: 1 gives an
 * initialized byte of 1, 2 gives null, 3 gives the schema info, 4 a new empty message, 5 a builder
 * over the default, 6 the default itself, and any other code null.
 */
package unnamed;

public final class ProtoMessageLite extends ProtoMessageBase implements ProtoMessageMarker {
    public ProtoMessageLite() {
        // New messages start with the shared empty list.
        elements = ProtoArrayList.EMPTY;
    }

    private ProtoList elements;

    private int bitField;

    private ChildMessage subMessage;

    private AuxiliaryMessage unknownFields;

    @Override
    public final Object invokeMethod(int method, ProtoMessageBase arg1) {
        switch (method - 1) {
            case 0: {
                byte isInitialized = 1;
                return isInitialized;
            }
            case 1: {
                return null;
            }
            case 2:{
                Object[] objects = new Object[]{"", "", ElementMessage.class,
                        "", ""};
                String info =
                        "";
                return new MessageSchemaInfo(DEFAULT_INSTANCE, info, objects);

            }
            case 4:{
                return new ProtoMessageLiteBuilder(DEFAULT_INSTANCE);
            }
            case 5:{
                return DEFAULT_INSTANCE;
            }
            case 3: {
                return new ProtoMessageLite();
            }
        }
        return null;
    }

    private static final ProtoMessageLite DEFAULT_INSTANCE;
    static {
        // Created and registered once, when the class initializes.
        DEFAULT_INSTANCE = new ProtoMessageLite();
        ProtoMessageBase.registerDefaultInstance(ProtoMessageLite.class, DEFAULT_INSTANCE);
    }
}
