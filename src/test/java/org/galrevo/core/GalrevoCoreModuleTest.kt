/*
 * Calls the JS module through AndroidHost by function name and checks its answers with and without
 * an open core. request fails with a coded error until open has run, while the other functions
 * answer without a core. Once the core is configured against a HomeBox, request returns a map
 * holding status and body.
 */
package org.galrevo.core

import expo.modules.kotlin.exception.CodedException
import homebox.HomeBox
import java.io.File
import org.galrevo.start.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The JS module and the core access behind it. */
@RunWith(RobolectricTestRunner::class)
class GalrevoCoreModuleTest {
    private val host = AndroidHost()
    private val module = host.module

    @Test
    fun piecesAnswerAndRequestNeedsAnOpenCore() {
        // Clears CoreHolder's private shared core by reflection, so request meets no open core
        // whatever an earlier test left behind.
        CoreHolder::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
        assertEquals("ERR_CORE_NOT_OPEN",
            assertThrows(CodedException::class.java) { module.call("request", "GET", "/api/devices", "") }.code)
        assertEquals(null, module.call("stopDemo"))
        assertEquals("{\"running\":false,\"state\":\"stopped\"}", module.call("relayStatus"))
        assertTrue((module.call("version") as String).isNotEmpty())
        // The call answers true and stores 1500.9 as 1500 in WatchService.appAwayUntil, so the
        // fraction is dropped on the way to a Long.
        assertEquals(true, module.call("setAppAwayUntil", 1500.9))
        assertEquals(1500L, WatchService.appAwayUntil)
        // A number where note expects text fails the argument cast with its own error code, while
        // no core is open yet.
        assertEquals("ERR_ARGUMENT_CAST",
            assertThrows(CodedException::class.java) { module.call("note", "info", 3.0) }.code)

        module.call("open", "key")
        module.call("note", "info", "bonjour")
        assertTrue(ShadowLog.getLogsForTag(CoreHolder.TAG).any { it.msg == "bonjour" })
        assertEquals(null, module.call("stopDemo"))
        assertTrue((module.call("relayStatus") as String).contains("\"running\":false"))
    }

    @Test
    fun requestAnswersStatusAndBodyOfTheOpenCore() {
        val file = File.createTempFile("devices", ".json").apply { deleteOnExit() }
        file.writeText("""[{"MAC":"AA:00:00:00:00:01","Hostname":"laptop"}]""")
        val box = HomeBox.start(file)
        try {
            module.call("open", "key")
            // configure needs the core that open created, so the test takes it from
            // CoreHolder.current.
            CoreHolder.configure(CoreHolder.current()!!, box.url(), "", box.fingerprint())
            @Suppress("UNCHECKED_CAST")
            val listed = module.call("request", "GET", "/api/devices", "") as Map<String, Any?>
            // The status is compared with the Int 200, although CoreHolder.request reports a Long.
            // The module therefore hands JS an Int in the map.
            assertEquals(200, listed["status"])
            assertTrue((listed["body"] as String).contains("laptop"))
        } finally {
            box.stop()
        }
    }
}
