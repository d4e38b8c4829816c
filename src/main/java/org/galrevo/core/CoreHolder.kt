/*
 * Keeps a single Core for the process: the vault is opened under a lock on first use, and the same
 * instance is returned afterward. Configuration and relay discovery run under a fair lock and
 * record or clear a signature string, which lets configureIfNeeded skip reapplying identical
 * settings. Log lines go to the open Core when there is one, or to logcat otherwise.
 */
package org.galrevo.core

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.galrevo.mobilecore.Core
import org.galrevo.mobilecore.Logger
import org.galrevo.mobilecore.Mobilecore
import org.galrevo.mobilecore.Response

/** The one and only [Core] per process, opened once, with the configuration last applied to it. */
internal object CoreHolder {
    const val TAG = "GalrevoCore"

    /** Signature of the configuration last applied ("$routerUrl|$adapterId|$pin"), to skip a
     * redundant `configure`. */
    @Volatile private var configured: String? = null

    /** The process's Core, once opened. */
    @Volatile private var shared: Core? = null

    /** Guards the one-time opening of the vault. */
    private val openLock = Any()

    /** Fair lock around configuration and relay discovery calls into the core. */
    private val ioLock = ReentrantLock(true)

    /** Forwards the core's log lines to logcat at the matching level. */
    val logger: Logger = Logger { level, message ->
        when (level) {
            "error" -> Log.e(TAG, message)
            "warn" -> Log.w(TAG, message)
            "info" -> Log.i(TAG, message)
            else -> Log.d(TAG, message)
        }
    }

    /** Applies the configuration. */
    fun configure(core: Core, routerUrl: String, adapterId: String, pin: String) {
        ioLock.withLock {
            core.configure(routerUrl, adapterId, pin)
            // The signature is recorded only after core.configure returns, so a throwing call
            // leaves the previous signature in place.
            configured = "$routerUrl|$adapterId|$pin"
        }
    }

    /** [configure], but only if [routerUrl]/[pin] are not already the ones applied. */
    fun configureIfNeeded(core: Core, routerUrl: String, pin: String) {
        // The check matches only a signature stored with an empty adapter id. After
        // configure(core, "u", "a1", "p") the stored value is "u|a1|p", which is not equal to
        // "u||p", so the configuration is reapplied with an empty adapter id.
        if (configured != "$routerUrl||$pin") configure(core, routerUrl, "", pin)
    }

    /** The open Core if there is one, without opening it. */
    fun current(): Core? = shared

    /** Asks [core] which box hosts [candidates], forgetting the applied configuration first. */
    fun findBoxForRelay(core: Core, candidates: String): String =
        ioLock.withLock {
            // Clearing the signature makes the next configureIfNeeded apply its configuration
            // again.
            configured = null
            core.relayFindBox(candidates)
        }

    /** Forces the next [configureIfNeeded] to apply its configuration again. */
    fun forgetConfiguration() {
        configured = null
    }

    /** Logs through the open Core if there is one, else straight to [logger]. */
    fun note(level: String, message: String) {
        // The volatile field is read once, so the null check and the call use the same instance.
        val core = shared
        if (core != null) {
            core.note(level, message)
            return
        }
        logger.log(level, message)
    }

    /** Opens the vault (once) and returns the [Core]. */
    fun open(ctx: Context, vaultKey: String): Core {
        synchronized(openLock) {
            // Once a core exists, later calls return it and ignore their vaultKey.
            shared?.let { return it }
            // The vault lives under noBackupFilesDir/galrevo.
            val core = Mobilecore.open(
                File(ctx.noBackupFilesDir, "galrevo").absolutePath,
                vaultKey,
                logger,
            )
            shared = core
            return core
        }
    }

    /** Sends a request through [core]. */
    fun request(core: Core, method: String, path: String, body: String): Response =
        core.request(method, path, body)
}
