/*
 * Converts compat remote-input descriptions into platform RemoteInput objects and extracts reply
 * results from an Intent. Every built input uses the same result key, userTextResponse, always
 * allows free-form text and has no preset choices. getResultsIntent looks for results packed into
 * the intent's clip data and returns the inner intent, or null.
 */
package unnamed;

import android.app.RemoteInput;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;

public final class RemoteInputCompat {

    public final CharSequence label;
    public final Bundle extras;
    public final HashSet allowedDataTypes;

    public RemoteInputCompat(String str, Bundle bundle, HashSet hashSet) {
        this.label = str;
        this.extras = bundle;
        this.allowedDataTypes = hashSet;
    }

    public static RemoteInput buildRemoteInput(RemoteInputCompat remoteInput) {
        // A null argument throws a NullPointerException before anything is built.
        remoteInput.getClass();
        RemoteInput.Builder builder = new RemoteInput.Builder("userTextResponse")
                .setLabel(remoteInput.label)
                .setChoices(null)
                .setAllowFreeFormInput(true)
                .addExtras(remoteInput.extras);
        // Data types are added only on API 26 and newer, so older versions ignore
        // allowedDataTypes. HashSet order is unspecified, so the types are added in no fixed
        // order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (String type : (HashSet<String>) remoteInput.allowedDataTypes) {
                RemoteInputApi26.allowDataType(builder, type);
            }
        }
        // On API 29 and newer, RemoteInputApi29.apply adjusts the builder further before build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RemoteInputApi29.apply(builder);
        }
        return builder.build();
    }

    public static RemoteInput[] buildRemoteInputs(RemoteInputCompat[] remoteInputs) {
        // Null input gives null; otherwise the output array keeps input order, so three compat
        // inputs give three RemoteInputs that all share the same result key.
        if (remoteInputs == null) {
            return null;
        }
        RemoteInput[] remoteInputArray =
                new RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            RemoteInput remoteInput = buildRemoteInput(remoteInputs[i]);
            remoteInputArray[i] = remoteInput;
        }
        return remoteInputArray;
    }

    public static Intent getResultsIntent(Intent intent) {
        ClipData clipData =
                intent.getClipData();

        if (clipData != null) {
            ClipDescription descriptor =
                    clipData.getDescription();

            // The clip must carry both the intent MIME type and the results label; if either check
            // fails, the method returns null rather than throwing.
            boolean isIntentMime =
                    descriptor.hasMimeType(ClipDescription.MIMETYPE_TEXT_INTENT);

            if (!isIntentMime) {
                return null;
            }

            CharSequence rawLabel =
                    descriptor.getLabel();

            String targetKeyName =
                    RemoteInput.RESULTS_CLIP_LABEL;

            // A null description label would throw a NullPointerException at toString.
            boolean isResultPayload =
                    rawLabel.toString().contentEquals(targetKeyName);

            if (!isResultPayload) {
                return null;
            }

            // Only the first clip item is read, and its intent holds the results.
            ClipData.Item packagedItem =
                    clipData.getItemAt(0);

            Intent internalIntent =
                    packagedItem.getIntent();

            return internalIntent;
        }
        return null;
    }
}
