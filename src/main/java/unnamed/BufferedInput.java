/* A buffer over a source, so that a response body can read it. */
package unnamed;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public final class BufferedInput {

    public final BufferedSource source;

    public BufferedInput(Source source) {
        this.source = Okio.buffer(source);
    }
}
