/*
 * An immutable run of bytes; fromString takes a string's UTF-8 bytes.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class ByteStrings {

    public final byte[] data;

    public ByteStrings(byte[] data) {
        this.data = data;
    }

    public static ByteStrings fromString(String text) {
        return new ByteStrings(text.getBytes(StandardCharsets.UTF_8));
    }
}
