/*
 * RemoteInput calls that exist from Android 10 (API 29).
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputApi29 {

    /** Compat inputs carry no edit-choices setting, so the system decides (AUTO). */
    public static void apply(RemoteInput.Builder builder) {
        builder.setEditChoicesBeforeSending(RemoteInput.EDIT_CHOICES_BEFORE_SENDING_AUTO);
    }
}
