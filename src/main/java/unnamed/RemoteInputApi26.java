/*
 * RemoteInput calls that exist from Android 8.0 (API 26).
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputApi26 {

    /** Lets the input take data of the given MIME type besides text. */
    public static void allowDataType(RemoteInput.Builder builder, String mimeType) {
        builder.setAllowDataType(mimeType, true);
    }
}
