/*
 * Sets up the process at launch: it picks a release level and matching native feature flags, loads
 * native libraries, runs startup work and caches the plugins' lifecycle listeners. A lazily built
 * React host combines plugin handlers and a fixed package list into one configuration. That host
 * is kept in ReactHostHolder, so any later instance reuses it. A configuration change replays the
 * registered blocks once per cached listener, and the old-style host accessor always throws.
 */
package org.galrevo.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.hermes.HermesInstance
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import unnamed.AppReactPackage
import unnamed.ApplicationLifecycleListener
import unnamed.ApplicationPlugin
import unnamed.BlockRegistry
import unnamed.ErrorReporter
import unnamed.Errors
import unnamed.ExperimentalFlags
import unnamed.HandlerRegistration
import unnamed.LifecycleListeners
import unnamed.ModuleReactPackage
import unnamed.NetworkReactPackage
import unnamed.ObjectsHelper
import unnamed.PluginLoader
import unnamed.ReactHostConfiguration
import unnamed.ReactHostHolder
import unnamed.ReactNativeHostHandler
import unnamed.ReleaseChannel
import unnamed.StableFlags
import unnamed.Startup

class MainApplication : Application() {

  /**
   * Built on first read under lazy's default synchronized mode, so concurrent first reads run this
   * block once.
   */
  val reactHost: ReactHost by lazy {
    val context: Context = applicationContext
    // The list is built on every first read, but it is used only when the holder is still empty.
    val packages = ArrayList<ReactPackage>(
        listOf(
            MainReactPackage(),
            NetworkReactPackage(),
            ModuleReactPackage(),
            AppReactPackage(1),
            AppReactPackage(0),
        )
    )
    // The host is built once per process and shared.
    if (ReactHostHolder.reactHost == null) {
      val handlers = ArrayList<ReactNativeHostHandler>()
      // PluginLoader.load() is called again in lifecycleListeners(), so plugins are enumerated
      // separately for handlers and for listeners.
      for (plugin: ApplicationPlugin in PluginLoader.load()) {
        handlers.addAll(plugin.createReactNativeHostHandlers(context))
      }
      // Construction goes on only while no plugin has supplied a handler. A non-empty list passes
      // its iterator to Errors.noImplementation and throws the result, and the same test is
      // repeated at each later stage.
      val firstCheck = handlers.iterator()
      if (firstCheck.hasNext()) {
        throw Errors.noImplementation(firstCheck)
      }
      val contextReference = WeakReference(context)
      val hermes = HermesInstance(false)
      val configuration = ReactHostConfiguration(
          contextReference,
          packages,
          ".expo/.virtual-metro-entry",
          "index.android.bundle",
          handlers,
          hermes,
      )
      // The components are registered on the factory before it is handed to ReactHostImpl.
      val componentFactory = ComponentFactory()
      DefaultComponentsRegistry.register(componentFactory)
      val secondCheck = handlers.iterator()
      if (secondCheck.hasNext()) {
        throw Errors.noImplementation(secondCheck)
      }
      val host = ReactHostImpl(context, configuration, componentFactory, true, false)
      val thirdCheck = handlers.iterator()
      if (thirdCheck.hasNext()) {
        throw Errors.noImplementation(thirdCheck)
      }
      host.addReactInstanceEventListener(HandlerRegistration(handlers))
      // Storing the host in the holder lets a later first read skip the whole build.
      ReactHostHolder.reactHost = host
    }
    // The holder was set either by an earlier build or by the line above.
    ReactHostHolder.reactHost!!
  }

  /**
   * Any access throws, so callers must use reactHost instead.
   */
  val reactNativeHost: ReactNativeHost
    get() = throw RuntimeException("You should not use ReactNativeHost directly in the New Architecture")

  override fun onCreate() {
    super.onCreate()
    // Locale.ROOT keeps the uppercasing free of the device locale. If no constant matches, valueOf
    // throws IllegalArgumentException and the level falls back to STABLE.
    val releaseLevel = try {
      ReleaseChannel.valueOf("stable".uppercase(Locale.ROOT))
    } catch (e: IllegalArgumentException) {
      ReleaseChannel.STABLE
    }
    // The level is stored before the flag choice below, which reads it back from ObjectsHelper.
    ObjectsHelper.releaseLevel = releaseLevel
    try {
      // SoLoader.init sets the merged-library mapping under the SoLoader class lock, then loads.
      SoLoader.init(this, OpenSourceMergedSoMapping)
    } catch (e: IOException) {
      // On a library-loading failure the error is reported and onCreate returns early, so no
      // feature flags, startup work or listener cache are set up.
      ErrorReporter.handle(e)
      return
    }
    // The flags are chosen by enum position, so reordering the ReleaseChannel constants changes
    // which set applies. Positions 1 and 2 differ only in the ExperimentalFlags argument, and any
    // position above 2 throws.
    when (ObjectsHelper.releaseLevel.ordinal) {
      0 -> ReactNativeFeatureFlagsCxxInterop.override(StableFlags(0))
      1 -> ReactNativeFeatureFlagsCxxInterop.override(ExperimentalFlags(0))
      2 -> ReactNativeFeatureFlagsCxxInterop.override(ExperimentalFlags(1))
      else -> throw NoWhenBranchMatchedException()
    }
    Startup.run()
    setEdgeToEdgeFeatureFlagOn()
    // Called only to fill the listener cache early; the result is discarded.
    lifecycleListeners()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // The listeners themselves are never called. Every registered block runs once per listener, so
    // 2 listeners and 3 blocks give 6 invocations, and no listeners means no blocks run.
    lifecycleListeners().forEach { _ ->
      BlockRegistry.blocks.forEach { it.invoke() }
    }
  }

  /** Collects the plugins' lifecycle listeners once and caches them. */
  private fun lifecycleListeners(): Iterable<ApplicationLifecycleListener> {
    // A cached list is returned even when it is empty, so plugins are queried at most once while
    // the cache is set.
    LifecycleListeners.listeners?.let { return it }
    val listeners = ArrayList<ApplicationLifecycleListener>()
    for (plugin: ApplicationPlugin in PluginLoader.load()) {
      listeners.addAll(plugin.createApplicationLifecycleListeners(this))
    }
    LifecycleListeners.listeners = listeners
    return listeners
  }
}
