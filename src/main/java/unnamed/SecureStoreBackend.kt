/*
 * Where secure-store values are kept: the app's private preferences, one file per keychain service.
 */
package unnamed

import android.content.Context
import expo.modules.securestore.SecureStoreOptions

class SecureStoreBackend(private val context: Context) {
    /**
     * Stores [value] under [key] in [options]' keychain service. With [synchronous] the write is on
     * disk when this returns; otherwise it is written in the background, readable at once.
     */
    fun saveValue(key: String, value: String, options: SecureStoreOptions, synchronous: Boolean) {
        val editor = context.getSharedPreferences(options.keychainService, Context.MODE_PRIVATE).edit()
            .putString(key, value)
        if (synchronous) editor.commit() else editor.apply()
    }
}
