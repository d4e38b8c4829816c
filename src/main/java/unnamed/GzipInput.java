/* A source that gunzips what it reads from the wrapped source (okio's GzipSource). */
package unnamed;

import okio.ForwardingSource;
import okio.GzipSource;
import okio.Source;

public final class GzipInput extends ForwardingSource {

    public GzipInput(Source source) {
        super(new GzipSource(source));
    }
}
