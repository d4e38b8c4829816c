/*
 * The Expo module that the JavaScript side calls as "GalrevoCore": it joins the function pieces
 * (argument types and bodies) into one definition, and gives each entry point of this package
 * that nothing else calls a function of the same name.
 */
package org.galrevo.core

import android.content.Context
import expo.modules.kotlin.modules.Module
import kotlin.reflect.typeOf

/**
 * Exposes the GalrevoCore functions to JavaScript, pairing each name with an array of argument
 * types, one entry per argument, and a body. Plain Function entries run their body directly, while
 * AsyncFunction entries resolve or reject a promise. Core calls are wrapped by core, so their
 * failures reach JavaScript as CoreException, and self-update calls are wrapped by selfUpdate, so
 * theirs become SelfUpdateException. The watch and relay pairs keep an order: start stores the
 * settings and then starts the service, and stop disables the settings and then stops the service.
 */
class GalrevoCoreModule : Module() {
    /**
     * Re-read on each access; requireNotNull throws IllegalArgumentException when the module has
     * no React context.
     */
    private val context: Context
        get() = requireNotNull(appContext.reactContext)

    override fun definition() = ModuleDefinition {
        Name("GalrevoCore")

        Function("version", arrayOf(), GalrevoCoreModuleFunctionWithoutArgs1())
        // note takes two arguments, so its type array holds two entries, which are checked before
        // the body runs.
        Function("note", arrayOf(GalrevoCoreModuleFunction1, GalrevoCoreModuleFunction2),
            GalrevoCoreModuleFunction3())
        Function("setAppAwayUntil", arrayOf(GalrevoCoreModuleFunction4),
            GalrevoCoreModuleFunction5())
        AsyncFunction("relayStatus", arrayOf(), GalrevoCoreModuleAsyncFunctionWithoutArgs6())
        AsyncFunction("stopDemo", arrayOf(), GalrevoCoreModuleAsyncFunctionWithoutArgs9())

        AsyncFunction("open", arrayOf(GalrevoCoreModuleAsyncFunction6)) { args ->
            core { CoreHolder.open(context, args[0] as String) }
            Unit
        }
        // The open check on CoreHolder.current() sits outside core, so a missing core rejects with
        // CoreNotOpenException rather than being wrapped in CoreException.
        AsyncFunction("request", arrayOf(GalrevoCoreModuleAsyncFunction8,
            GalrevoCoreModuleAsyncFunction9, GalrevoCoreModuleAsyncFunction57)) { args ->
            val core = CoreHolder.current() ?: throw CoreNotOpenException()
            val response = core {
                CoreHolder.request(core, args[0] as String, args[1] as String, args[2] as String)
            }
            // status is converted with toInt(), so the promise resolves to a map holding an Int
            // status and the raw body.
            mapOf("status" to response.status.toInt(), "body" to response.body)
        }

        AsyncFunction("startWatch", arrayOf(GalrevoCoreModuleAsyncFunction91,
            { typeOf<Boolean>() })) { args ->
            @Suppress("UNCHECKED_CAST")
            WatchConfig.save(context, args[0] as Map<String, Any?>, args[1] as Boolean)
            WatchService.start(context)
        }
        AsyncFunction("stopWatch", arrayOf({ typeOf<Boolean>() })) { args ->
            WatchConfig.disable(context, args[0] as Boolean)
            WatchService.stop(context)
        }
        // RelayConfig.save writes only the String and Boolean entries, leaves other keys as
        // stored, and always sets enabled to true.
        AsyncFunction("startRelay", arrayOf(GalrevoCoreModuleAsyncFunction99)) { args ->
            @Suppress("UNCHECKED_CAST")
            RelayConfig.save(context, args[0] as Map<String, Any?>)
            RelayService.start(context)
        }
        AsyncFunction("stopRelay", arrayOf()) {
            // disable sets enabled to false and removes vaultKey before the service is stopped.
            RelayConfig.disable(context)
            RelayService.stop(context)
        }

        // These calls have no selfUpdate wrapper, so any exception they throw reaches JavaScript
        // unconverted.
        Function("allowed", arrayOf()) { SelfUpdate.allowed(context) }
        Function("build", arrayOf()) { SelfUpdate.build(context) }
        Function("canInstall", arrayOf()) { SelfUpdate.canInstall(context) }
        Function("installer", arrayOf()) { SelfUpdate.installer(context) }
        Function("networkKind", arrayOf()) { SelfUpdate.networkKind(context) }
        Function("unmetered", arrayOf()) { SelfUpdate.unmetered(context) }
        AsyncFunction("openInstallSettings", arrayOf()) {
            selfUpdate { SelfUpdate.openInstallSettings(context) }
        }
        // fileOf runs inside selfUpdate, so a bad path also rejects as SelfUpdateException, with
        // the exception's message or else its toString.
        AsyncFunction("sha256", arrayOf(GalrevoCoreModuleAsyncFunction58)) { args ->
            selfUpdate { SelfUpdate.sha256(SelfUpdate.fileOf(args[0] as String)) }
        }
        AsyncFunction("install", arrayOf(GalrevoCoreModuleAsyncFunction60)) { args ->
            selfUpdate { SelfUpdate.install(context, SelfUpdate.fileOf(args[0] as String)) }
        }
    }

    /** A failure of the core reaches JavaScript as [CoreException]. */
    private inline fun <T> core(block: () -> T): T =
        try { block() } catch (e: Exception) { throw CoreException(e) }

    /** A failure of self-update reaches JavaScript as [SelfUpdateException]. */
    private inline fun <T> selfUpdate(block: () -> T): T =
        try { block() } catch (e: Exception) { throw SelfUpdateException(e.message ?: e.toString()) }
}
