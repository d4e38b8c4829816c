/*
 * Runs RelayService through AndroidHost against a HomeBox whose port is given in the
 * galrevo.box.port system property. Each test opens a core and starts the relay with one text per
 * state. It then reads the ongoing notification after each host.tick as Wi-Fi, the box and the
 * settings change. Teardown closes the host before stopping the box.
 */
package org.galrevo.core

import homebox.HomeBox
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.galrevo.start.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The relay and its settings. */
@RunWith(RobolectricTestRunner::class)
class RelayServiceTest {
    private val file = File.createTempFile("devices", ".json").apply { deleteOnExit(); writeText("[]") }
    private val box = HomeBox.start(file)
    private lateinit var host: AndroidHost

    @Before
    fun setUp() {
        // The port must be set before AndroidHost is made, and a test may overwrite it for its own
        // case.
        System.setProperty("galrevo.box.port", box.port().toString())
        host = AndroidHost()
        host.module.call("open", "key")
        // Each text is what a later assertion expects for one state. "no wifi" shows before Wi-Fi
        // is on, "active" while the box answers, "offline" once it stops, and "no box" when
        // nothing answers on the Wi-Fi.
        host.module.call("startRelay", mapOf("vaultKey" to "key", "stopText" to "Stop",
            "noWifiText" to "no wifi", "noBoxText" to "no box", "activeText" to "active",
            "offlineText" to "offline"))
        host.pump()
    }

    @After
    fun tearDown() {
        host.close()
        box.stop()
    }

    @Test
    fun relayFollowsWifiAndTheBoxAndStopsFromItsNotification() {
        assertEquals("no wifi", host.text(RelayService.ONGOING_ID))
        host.wifiOn("Maison")
        host.tick()
        assertEquals("active", host.text(RelayService.ONGOING_ID))
        box.stop()
        host.tick()
        assertEquals("offline", host.text(RelayService.ONGOING_ID))
        host.press(RelayService.ONGOING_ID, "Stop")
        assertFalse(host.running(RelayService::class.java))
        // Stopping from the notification also saves the settings as disabled and empties the vault
        // key.
        assertEquals(listOf(false, ""), RelayConfig.load(host.app).let { listOf(it.enabled, it.vaultKey) })
    }

    @Test
    fun theServiceEndsAfterItsRunningTick() {
        // Closes the host first, so that this test drives its own service instance built by
        // Robolectric.
        host.close()
        // A box that answers the relay's search only after a while, with no certificate.
        val slow = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // Accepts one connection and holds it 1.5 s without sending anything. use then closes both
        // the client socket and the server.
        thread { slow.use { it.accept().use { Thread.sleep(1500) } } }
        System.setProperty("galrevo.box.port", slow.localPort.toString())
        val relay = Robolectric.buildService(RelayService::class.java).create()
        host.wifiOn("Maison")
        relay.startCommand(0, 1)
        // The service is destroyed 0.5 s in, while its search still waits on the silent socket.
        // After a further 2.5 s the search has ended, and the ongoing notification must be absent.
        Thread.sleep(500)
        relay.destroy()
        Thread.sleep(2500)
        assertNull(host.notification(RelayService.ONGOING_ID))
    }

    @Test
    fun noBoxOnTheWifiAndTurnedOffSettingsEndTheService() {
        // Nothing is expected to answer on port 1, so the search finds no box on this Wi-Fi.
        System.setProperty("galrevo.box.port", "1")
        host.wifiOn("Ailleurs")
        host.tick()
        assertEquals("no box", host.text(RelayService.ONGOING_ID))
        RelayConfig.disable(host.app)
        host.tick()
        assertFalse(host.running(RelayService::class.java))
    }
}
