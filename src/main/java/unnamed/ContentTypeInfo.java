/* A parsed Content-Type header; PATTERN is the type/subtype form it must start with. */
package unnamed;

import java.util.regex.Pattern;

import okhttp3.MediaType;

public final class ContentTypeInfo {

    public static final Pattern PATTERN =
            Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");

    public final MediaType mediaType;

    public ContentTypeInfo(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
