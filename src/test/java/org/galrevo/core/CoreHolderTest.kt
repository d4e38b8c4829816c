/*
 * CoreHolder opens a core, configures it against the home box stand-in and reads the devices;
 * a wrong pin and a stopped box give the core's 502 answers.
 */
package org.galrevo.core

import homebox.HomeBox
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CoreHolderTest {
    @Test
    fun readsDevicesThroughThePinnedBox() {
        val app = RuntimeEnvironment.getApplication()
        val devices = File.createTempFile("devices", ".json")
        devices.writeText("""[{"MAC":"AA:BB:CC:00:00:01","Connected":true,"Hostname":"pc"}]""")
        val box = HomeBox.start(devices)
        // The core is process-wide: forget one that an earlier test opened in another app folder.
        CoreHolder::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
        val core = CoreHolder.open(app, "key")
        assertTrue(File(app.noBackupFilesDir, "galrevo").isDirectory)
        CoreHolder.note("info", "ouvert")
        assertEquals("ouvert", ShadowLog.getLogsForTag(CoreHolder.TAG).last().msg)

        // Any case, any separators: the pin is compared on its hex digits.
        CoreHolder.configure(core, box.url(), "", box.fingerprint().uppercase().chunked(2).joinToString(":"))
        val listed = CoreHolder.request(core, "GET", "/api/devices", "")
        assertEquals(200L, listed.status)
        assertTrue(listed.body.contains("\"MAC\":\"AA:BB:CC:00:00:01\""))

        CoreHolder.configure(core, box.url(), "", "00" + box.fingerprint().drop(2))
        val pinned = CoreHolder.request(core, "GET", "/api/devices", "")
        assertEquals(502L, pinned.status)
        assertTrue(pinned.body.contains("pinned fingerprint"))

        box.stop()
        CoreHolder.configure(core, box.url(), "", box.fingerprint())
        val gone = CoreHolder.request(core, "GET", "/api/devices", "")
        assertEquals(502L, gone.status)
        assertTrue(gone.body.contains("router unreachable"))
    }
}
