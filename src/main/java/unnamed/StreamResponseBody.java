/* A response body read from a buffered stream, with the given content type (or none) and length (-1 when unknown). */
package unnamed;

import okhttp3.MediaType;
import okio.BufferedSource;

public final class StreamResponseBody extends HttpBody {

    private final BufferedInput input;
    private final ContentTypeInfo type;
    private final long length;

    public StreamResponseBody(BufferedInput input, ContentTypeInfo type, long length) {
        this.input = input;
        this.type = type;
        this.length = length;
    }

    @Override
    public MediaType contentType() {
        return type == null ? null : type.mediaType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public BufferedSource source() {
        return input.source;
    }
}
