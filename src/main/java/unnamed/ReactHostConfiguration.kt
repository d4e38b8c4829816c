/*
 * What ReactHostImpl is built from: the ReactHostDelegate (packages, JS entry, bundle asset,
 * JavaScript runtime), the listener that hands the new React context to the plugins' handlers,
 * and the holder that keeps the one host of the process.
 */
package unnamed

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.react.runtime.BindingsInstaller
import com.facebook.react.runtime.JSRuntimeFactory
import com.facebook.react.runtime.ReactHostDelegate
import java.lang.ref.WeakReference

class ReactHostConfiguration(
    private val context: WeakReference<Context>,
    override val reactPackages: List<ReactPackage>,
    override val jsMainModulePath: String,
    private val bundleAssetName: String,
    private val handlers: List<ReactNativeHostHandler>,
    override val jsRuntimeFactory: JSRuntimeFactory,
) : ReactHostDelegate {
    override val bindingsInstaller: BindingsInstaller? = null

    override val turboModuleManagerDelegateBuilder = DefaultTurboModuleManagerDelegate.Builder()

    /** The release bundle from the app's assets. */
    override val jsBundleLoader: JSBundleLoader
        get() = JSBundleLoader.createAssetLoader(
            checkNotNull(context.get()) { "The application context is gone" },
            "assets://$bundleAssetName",
            true,
        )

    /** The plugins' handlers would see the error first; the app implements no handler call. */
    override fun handleInstanceException(error: Exception) {
        val check = handlers.iterator()
        if (check.hasNext()) {
            throw Errors.noImplementation(check)
        }
        throw error
    }
}

/** Hands the new React context to each plugin handler; the app implements no handler call. */
class HandlerRegistration(private val handlers: List<ReactNativeHostHandler>) : ReactInstanceEventListener {
    override fun onReactContextInitialized(context: ReactContext) {
        val check = handlers.iterator()
        if (check.hasNext()) {
            throw Errors.noImplementation(check)
        }
    }
}

object ReactHostHolder {
    var reactHost: ReactHost? = null
}
