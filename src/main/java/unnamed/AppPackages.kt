/*
 * The app's own React packages besides React Native's main one: the Expo module list, which holds
 * GalrevoCoreModule, and packages that bring no native module or view manager to this build.
 */
package unnamed

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import expo.modules.kotlin.modules.Module
import org.galrevo.core.GalrevoCoreModule

/** The Expo modules of the app; the Expo host creates them from this list, not as native modules. */
class ModuleReactPackage : ReactPackage {
    fun getModulesList(): List<Class<out Module>> = listOf(GalrevoCoreModule::class.java)

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

class NetworkReactPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/** The app's two other packages, told apart by [kind] (0 or 1). */
class AppReactPackage(kind: Int) : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
