/*
 * A platform back callback (Android 13 and newer) as IntentExtras registers it; written as a lambda
 * over onBackInvoked.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public interface BackCallback extends OnBackInvokedCallback {
}
