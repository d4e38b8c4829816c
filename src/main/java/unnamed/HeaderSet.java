/* Response headers, over OkHttp's Headers. */
package unnamed;

import okhttp3.Headers;

public final class HeaderSet {

    public final Headers headers;

    public HeaderSet(Headers headers) {
        this.headers = headers;
    }

    /** The last value of the named header (case-insensitive), or null. */
    public String get(String name) {
        return headers.get(name);
    }
}
