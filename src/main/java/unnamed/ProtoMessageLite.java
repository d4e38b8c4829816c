package unnamed;

public final class ProtoMessageLite extends ProtoMessageBase implements ProtoMessageMarker {
    public ProtoMessageLite() {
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
                ProtoMessageLite message = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(message, info, objects);

            }
            case 4:{
                ProtoMessageLiteBuilder builder = new ProtoMessageLiteBuilder(DEFAULT_INSTANCE);
                return builder;
            }
            case 5:{
                return DEFAULT_INSTANCE;
            }
            case 3: {
                ProtoMessageLite result = new ProtoMessageLite();
                return result;
            }
        }
        return null;
    }

    private static final ProtoMessageLite DEFAULT_INSTANCE;
    static {
        ProtoMessageLite defaultInstance = new ProtoMessageLite();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessageBase.registerDefaultInstance(ProtoMessageLite.class, DEFAULT_INSTANCE);
    }
}
