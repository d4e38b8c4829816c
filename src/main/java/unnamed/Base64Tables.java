/*
 * Holds the standard Base64 alphabet as bytes, so index 0 to 63 gives the output character; for
 * example, 62 gives '+'.
 */
package unnamed;

public abstract class Base64Tables {

    public static final byte[] ENCODE_STANDARD;

    static {
        Base64Codec codec = Base64Codec.STANDARD;
        ENCODE_STANDARD = ByteStrings.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteStrings.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
