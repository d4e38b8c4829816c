/*
 * The start: runs the app under Robolectric against the home box stand-in and plays the user's
 * actions, one command after another, printing what the app posts and the box's state after each.
 * Input: -Dgalrevo.devices (the box's devices), -Dgalrevo.settings (the JS side's settings) and
 * -Dgalrevo.do (the commands, separated by ';'). See README.
 */
package org.galrevo.start

import android.content.Intent
import expo.modules.kotlin.exception.CodedException
import homebox.HomeBox
import java.io.File
import java.util.Properties
import org.galrevo.core.RelayService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs this JUnit test against Android classes; each field below is set up when the
 * class is constructed, before run starts.
 */
@RunWith(RobolectricTestRunner::class)
class GalrevoStart {
    /**
     * If the settings file is missing or unreadable, construction throws and no command runs.
     */
    private val settings = Properties().apply {
        File(System.getProperty("galrevo.settings", "start/example/settings.properties"))
            .reader().use { load(it) }
    }
    private var devices = File(System.getProperty("galrevo.devices", "start/example/devices.json"))
    /**
     * The box starts on a free port. The box command reuses this port when it restarts the box, so
     * the URL the app was given stays valid.
     */
    private var box = HomeBox.start(devices)
    private var download = ""

    @Test
    fun run() {
        // The core uses this port for any box URL that names none, so it has to be set before the
        // first module call.
        System.setProperty("galrevo.box.port", box.port().toString())
        val host = AndroidHost()
        try {
            for (command in System.getProperty("galrevo.do", "open; watch").split(';')) {
                // Blank commands, such as the one after a trailing ';', give no words and are
                // skipped.
                val words = command.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
                if (words.isEmpty()) continue
                println("> ${words.joinToString(" ")}")
                // A failing command does not end the run. A coded error prints its code first, for
                // example "failed: ERR_ARGUMENTS …".
                runCatching { play(host, words) }.onFailure {
                    println("  failed: " + ((it as? CodedException)?.code?.let { code -> "$code " } ?: "") + it)
                }
                println(host.describe())
                println("  box: ${box.devices()}")
            }
        } finally {
            // Runs even if describe or the box listing throws, so the box's server does not
            // outlive the test.
            host.close()
            box.stop()
        }
    }

    private fun play(host: AndroidHost, words: List<String>) {
        // Empty when the command has a single word; wifi then falls back to "Maison".
        val arg = words.getOrNull(1).orEmpty()
        when (words[0]) {
            "open" -> host.module.call("open", settings.getProperty("vaultKey"))
            "watch" -> host.module.call("startWatch", values("watch."), true).also { host.pump() }
            "relay" -> host.module.call("startRelay", values("relay.")).also { host.pump() }
            "wifi" -> host.wifiOn(arg.ifEmpty { "Maison" })
            "tick" -> host.tick()
            "devices" -> {
                // Keeping the new file lets a later box restart serve it; load drops approvals
                // made since the last load.
                devices = File(arg)
                box.load(devices)
            }
            "approve" -> {
                // The notification is found by the argument's hashCode, and the same id is awaited
                // until it is gone.
                host.press(arg.hashCode(), settings.getProperty("watch.approveText", "OK"))
                host.awaitGone(arg.hashCode())
            }
            "stop-relay" ->
                host.press(RelayService.ONGOING_ID, settings.getProperty("relay.stopText", "Arrêter"))
            "boot" -> {
                host.close()
                host.broadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            }
            "away" -> host.module.call("setAppAwayUntil",
                System.currentTimeMillis() + arg.toDouble() * 1000)
            "box" -> if (arg == "down") box.stop() else box = HomeBox.start(devices, box.port())
            // As the JS side does before install: the archive is downloaded into the update folder.
            "download" -> {
                // Overwrites any earlier copy with the same name under cacheDir/updates.
                download = File(arg).copyTo(File(host.app.cacheDir, "updates/" + File(arg).name), true).path
                println("  saved: $download")
            }
            "call" -> {
                println("  = " + host.module.call(arg,
                    *words.drop(2).map { if (it == "@download") download else jsValue(it) }.toTypedArray()))
                host.pump()
                // Reading nextStartedActivity takes it off the queue, so each started activity is
                // printed once.
                shadowOf(host.app).nextStartedActivity?.let {
                    println("  started: ${it.action} ${it.data} ${it.type} flags=0x${Integer.toHexString(it.flags)}")
                }
            }
            else -> println("  unknown command")
        }
    }

    /** The settings under [prefix], as JavaScript would pass them; "box" names the box stand-in. */
    private fun values(prefix: String): Map<String, Any?> =
        settings.stringPropertyNames().filter { it.startsWith(prefix) }.associate { key ->
            val name = key.removePrefix(prefix)
            val value = settings.getProperty(key)
            // The value "box" for routerUrl or pin becomes the running box's URL or certificate
            // fingerprint. The vaultKey added after the map wins over any prefixed vaultKey entry.
            name to when {
                value == "box" && name == "routerUrl" -> box.url()
                value == "box" && name == "pin" -> box.fingerprint()
                else -> jsValue(value)
            }
        } + ("vaultKey" to settings.getProperty("vaultKey"))

    /**
     * Strict booleans come first ("True" stays text), then doubles ("5" becomes 5.0), and the
     * two-character text "" becomes the empty string.
     */
    private fun jsValue(text: String): Any =
        text.toBooleanStrictOrNull() ?: text.toDoubleOrNull() ?: text.takeUnless { it == "\"\"" } ?: ""
}
