/*
 * Runs WatchService through AndroidHost against a HomeBox that serves the device list of a temp
 * JSON file. setUp writes one device, starts the box, resets the away time and opens the core.
 * startWatch then passes the settings and texts. Tests rewrite the file, reload the box and tick
 * to make the service read it again. Alerts are looked up by the hash code of the device's MAC as
 * notification id, and the last two tests cover the boot receiver and the saved settings.
 */
package org.galrevo.core

import android.app.Notification
import android.content.Intent
import homebox.HomeBox
import java.io.File
import org.galrevo.start.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The device watch, the approve action, the restart after boot and the watch settings. */
@RunWith(RobolectricTestRunner::class)
class WatchServiceTest {
    private val file = File.createTempFile("devices", ".json").apply { deleteOnExit() }
    private lateinit var box: HomeBox
    private lateinit var host: AndroidHost

    @Before
    fun setUp() {
        devices("""{"MAC":"AA:00:00:00:00:01","Hostname":"laptop"}""")
        box = HomeBox.start(file)
        host = AndroidHost()
        WatchService.appAwayUntil = 0
        host.module.call("open", "key")
    }

    @After
    fun tearDown() {
        host.close()
        box.stop()
    }

    /**
     * Joins the given device objects into one JSON array and overwrites the file. A running box
     * sees the change only after box.load.
     */
    private fun devices(vararg json: String) = file.writeText(json.joinToString(",", "[", "]"))

    /**
     * The pin defaults to the box's real fingerprint. A test passes another value to make the pin
     * check fail.
     */
    private fun startWatch(pin: String = box.fingerprint()) {
        host.module.call("startWatch", mapOf("vaultKey" to "key", "routerUrl" to box.url(),
            "pin" to pin, "ongoingCountText" to "{count} appareils", "ongoingErrorText" to "erreur",
            "alertTitle" to "Nouveau", "approveText" to "Autoriser", "refusedTitle" to "Refusé"), true)
        host.pump()
    }

    @Test
    fun firstTickRecordsBaselineThenAlertsOnlyOnNewUnapprovedDevices() {
        startWatch()
        assertEquals("1 appareils", host.text(WatchService.ONGOING_ID))
        // The first read records each seen MAC as known, lowercased, and raises no alert.
        assertEquals(setOf("aa:00:00:00:00:01"), WatchConfig.load(host.app).known)
        // Of the seven devices, 01 is already known, 02 is new and unapproved, 03 is approved, 04
        // is blocked, 05 is not connected, 06 is marked Self, and 07 has blank names. Only 02 and
        // 07 get an alert.
        devices("""{"MAC":"AA:00:00:00:00:01"}""", """{"MAC":"AA:00:00:00:00:02","Hostname":"tv"}""",
            """{"MAC":"AA:00:00:00:00:03","Approved":true}""", """{"MAC":"AA:00:00:00:00:04","Blocked":true}""",
            """{"MAC":"AA:00:00:00:00:05","Connected":false}""", """{"MAC":"AA:00:00:00:00:06","Mark":"Self"}""",
            """{"MAC":"AA:00:00:00:00:07","CustomName":" ","Hostname":" "}""")
        box.load(file)
        host.tick()
        val alert = host.notification("AA:00:00:00:00:02".hashCode())!!
        assertEquals(WatchService.ALERT_CHANNEL, alert.channelId)
        assertEquals("Nouveau", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("tv (AA:00:00:00:00:02)", host.text("AA:00:00:00:00:02".hashCode()))
        assertEquals("Autoriser", alert.actions.single().title)
        // Blank CustomName and Hostname fall back to "Un appareil" for the name in the default
        // "{name} ({mac})" body.
        assertEquals("Un appareil (AA:00:00:00:00:07)", host.text("AA:00:00:00:00:07".hashCode()))
        for (n in 3..6) assertNull(host.notification("AA:00:00:00:00:0$n".hashCode()))
        // The ongoing text goes on after the count, so only its start is compared.
        assertTrue(host.text(WatchService.ONGOING_ID).startsWith("5 appareils"))

        // The approve action authorizes the device on the box, then the alert goes.
        host.press("AA:00:00:00:00:02".hashCode(), "Autoriser")
        // The approval completes after the press returns, so the test waits for the alert to
        // disappear before checking the box.
        host.awaitGone("AA:00:00:00:00:02".hashCode())
        assertNull(host.notification("AA:00:00:00:00:02".hashCode()))
        // The regex requires the MAC and "Approved":true inside the same JSON object, with no
        // closing brace between them.
        assertTrue(box.devices().contains(Regex("\"AA:00:00:00:00:02\"[^}]*\"Approved\":true")))
    }

    @Test
    fun aNewDeviceRefusedInTheSameTickKeepsOnlyTheRefusedAlert() {
        // Auto-reject is a purchase: only this test makes the box stand-in entitled to it.
        HomeBox::class.java.getDeclaredField("entitled").apply { isAccessible = true }.setBoolean(box, true)
        startWatch()
        devices("""{"MAC":"AA:00:00:00:00:02","Hostname":"tv"}""")
        box.load(file)
        host.tick()
        val alert = host.notification("AA:00:00:00:00:02".hashCode())!!
        // The refused alert takes the place of the new-device alert under the same id and carries
        // no approve action.
        assertEquals("Refusé", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertNull(alert.actions)
    }

    @Test
    fun unreachableBoxOrAwayAppStopsReadingUntilTheBoxAnswers() {
        startWatch()
        box.stop()
        host.tick()
        assertEquals("erreur", host.text(WatchService.ONGOING_ID))
        // Starts a new box on the old port so that the same router URL answers again.
        box = HomeBox.start(file, box.port())
        host.tick()
        // Once the box answers, the count comes back. The part from " à" onward is cut off before
        // comparing.
        assertEquals("1 appareils", host.text(WatchService.ONGOING_ID).substringBefore(" à"))
        // An away time one minute ahead makes the next tick skip reading, so the error text shows
        // although the box answers.
        host.module.call("setAppAwayUntil", System.currentTimeMillis() + 60_000.0)
        host.tick()
        assertEquals("erreur", host.text(WatchService.ONGOING_ID))
    }

    @Test
    fun onlyAnUnreachableBoxCountsAsGoneNotAPinMismatch() {
        // A pin matching no fingerprint makes the very first read fail, which shows the error
        // text.
        startWatch(pin = "00:11")
        assertEquals("erreur", host.text(WatchService.ONGOING_ID))
        box.stop()
        host.tick()
        val said = ShadowLog.getLogsForTag(CoreHolder.TAG).map { it.msg }
        // The pin mismatch is logged as a 502 answer from /api/devices. Only one line says the box
        // does not answer, so the mismatch was not counted as the box being gone.
        assertTrue(said.contains("veille: /api/devices a répondu 502"))
        assertEquals(1, said.count { it.contains("la box ne répond pas") })
    }

    @Test
    fun approveWithoutMacDoesNothingAndBootRestartsEnabledWatch() {
        // An approve intent without a MAC extra is handled without failing. A boot while the watch
        // was never enabled starts nothing.
        ApproveReceiver().onReceive(host.app, Intent(ApproveReceiver.ACTION))
        host.broadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(!host.running(WatchService::class.java))
        startWatch()
        // With the host closed, a TIME_SET broadcast does not restart the watch, but a boot does,
        // since startWatch saved it as enabled.
        host.close()
        host.broadcast(Intent("android.intent.action.TIME_SET"))
        assertTrue(!host.running(WatchService::class.java))
        host.broadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(host.running(WatchService::class.java))
        host.module.call("stopWatch", true)
        host.pump()
        assertTrue(!host.running(WatchService::class.java))
    }

    @Test
    fun settingsLoadDefaultsSaveEnablesAndDisablePurges() {
        val ctx = host.app
        val defaults = WatchConfig.load(ctx)
        // Defaults are disabled, a 30-second interval, no known set, and the "{name} ({mac})"
        // body.
        assertEquals(listOf(false, 30, null, "{name} ({mac})"),
            listOf(defaults.enabled, defaults.intervalSec, defaults.known, defaults.alertBody))
        WatchConfig.saveKnown(ctx, setOf("a"))
        // save stores enabled as true even though the map says false, and stores 5.9 as 10
        // seconds. With false as its last argument it keeps the known set.
        WatchConfig.save(ctx, mapOf("vaultKey" to "k", "intervalSec" to 5.9, "enabled" to false), false)
        val saved = WatchConfig.load(ctx)
        assertEquals(listOf(true, "k", 10, setOf("a")),
            listOf(saved.enabled, saved.vaultKey, saved.intervalSec, saved.known))
        // disable with false clears enabled and the vault key but keeps the known set.
        WatchConfig.disable(ctx, false)
        assertEquals(listOf(false, "", setOf("a")),
            WatchConfig.load(ctx).let { listOf(it.enabled, it.vaultKey, it.known) })
        // save with true drops the known set, so the next load reads it as null.
        WatchConfig.save(ctx, mapOf(), true)
        assertNull(WatchConfig.load(ctx).known)
    }
}
