/*
 * Static helpers for typed Bundle and Intent lookups and for back-callback registration. They use
 * the class-checked overloads added in Android 13 (API 33), so callers must run on that level or
 * newer. Each getter returns null when its key is absent.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;

public abstract class IntentExtras {

    public static OnBackInvokedCallback asBackCallback(Object obj) {
        // Throws a ClassCastException if obj is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) obj;
    }

    public static Serializable getRandomSerializable(Bundle bundle) {
        return bundle.getSerializable("random", Serializable.class);
    }

    public static Serializable getSerializable(String key, Bundle args) {
        return args.getSerializable(key, Serializable.class);
    }

    public static Object getSenderRequest(Intent intent) {
        return intent.getParcelableExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", SenderRequest.class);
    }

    public static Object getParcelable(String key, Bundle args) {
        return args.getParcelable(key, ResultParcel.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        // PRIORITY_OVERLAY offers this callback back events ahead of default-priority ones.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static Object getCustomTabsIntentData(Intent intent) {
        return intent.getParcelableExtra("expo.modules.webbrowser.EXTRA_CUSTOM_TABS_INTENT_DATA", Intent.class);
    }
}
