/*
 * The app's plugins, found through java.util.ServiceLoader (META-INF/services/unnamed.ApplicationPlugin),
 * what they give (React host handlers, lifecycle listeners), the listener cache and the blocks
 * replayed on a configuration change.
 */
package unnamed

import android.content.Context
import java.util.ServiceLoader

interface ApplicationPlugin {
    fun createReactNativeHostHandlers(context: Context): List<ReactNativeHostHandler>

    fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener>
}

/** A plugin's hook into the React host; the app implements no handler call (see Errors). */
interface ReactNativeHostHandler

/** A plugin's application listener; the app only counts them (MainApplication.onConfigurationChanged). */
interface ApplicationLifecycleListener

object PluginLoader {
    /** Each call reads the service files again and makes new plugin instances. */
    fun load(): List<ApplicationPlugin> =
        ServiceLoader.load(ApplicationPlugin::class.java, ApplicationPlugin::class.java.classLoader).toList()
}

/** The process-wide listener cache; null until MainApplication first collects the listeners. */
object LifecycleListeners {
    var listeners: List<ApplicationLifecycleListener>? = null
}

/** Blocks registered by the app's pieces, run once per cached listener on a configuration change. */
object BlockRegistry {
    val blocks: MutableList<() -> Unit> = mutableListOf()
}
