/* A payload encoded to bytes, tagged with its encoding. */
package unnamed;

public final class EncodedPayload {

    public final PayloadEncoding encoding;
    public final byte[] bytes;

    public EncodedPayload(PayloadEncoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
