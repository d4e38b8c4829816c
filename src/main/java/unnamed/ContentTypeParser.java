/* Parses a Content-Type header; a malformed one throws IllegalArgumentException. */
package unnamed;

import okhttp3.MediaType;

public final class ContentTypeParser {

    public static ContentTypeInfo parse(String text) {
        if (!ContentTypeInfo.PATTERN.matcher(text).lookingAt()) {
            throw new IllegalArgumentException("No subtype found for: \"" + text + '"');
        }
        return new ContentTypeInfo(MediaType.get(text));
    }
}
