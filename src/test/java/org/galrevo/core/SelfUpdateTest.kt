/*
 * Checks the self-update functions of the module: whether updating is allowed, a file digest,
 * installing through a content URI, and opening the unknown-sources settings. An archive under the
 * cache's updates folder is installed with a read grant, and one anywhere else is refused. A
 * second test reads the kind of the active network and whether it is unmetered.
 */
package org.galrevo.core

import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import expo.modules.kotlin.exception.CodedException
import java.io.File
import org.galrevo.start.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Self-update through the module. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    private val host = AndroidHost()

    @Test
    fun installsAnArchiveOfTheUpdateFolderThroughTheProvider() {
        // The archive lies under cacheDir/updates. Its path relative to the cache becomes the path
        // of the provider URI checked below.
        val archive = File(host.app.cacheDir, "updates/app.apk").apply { parentFile!!.mkdirs(); writeText("abc") }
        assertEquals(true, host.module.call("allowed"))
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            host.module.call("sha256", "file:" + archive.path))
        host.module.call("install", archive.path)
        val started = shadowOf(host.app).nextStartedActivity
        assertEquals("content://org.galrevo.app.galrevo.update/updates/app.apk", started.data.toString())
        assertEquals("application/vnd.android.package-archive", started.type)
        // Only the read-grant bit is checked, so other flags on the intent do not affect the test.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A file of the same name in filesDir lies outside the updates folder, so install refuses
        // it with ERR_SELF_UPDATE.
        val outside = File(host.app.filesDir, "app.apk").apply { writeText("x") }
        val refused = assertThrows(CodedException::class.java) { host.module.call("install", outside.path) }
        assertEquals("ERR_SELF_UPDATE", refused.code)
        host.module.call("openInstallSettings")
        shadowOf(host.app).nextStartedActivity.let {
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, it.action)
            assertEquals("package:org.galrevo.app", it.data.toString())
        }
        // Setting the org.galrevo.selfUpdate meta-data to false turns allowed off, so allowed
        // reads the flag on each call.
        shadowOf(host.app.packageManager).getInternalMutablePackageInfo(host.app.packageName)
            .applicationInfo!!.metaData.putBoolean("org.galrevo.selfUpdate", false)
        assertEquals(false, host.module.call("allowed"))
    }

    @Test
    fun networkKindFollowsTheActiveNetwork() {
        val connectivity = host.app.getSystemService(ConnectivityManager::class.java)
        host.wifiOn("Maison")
        assertEquals(listOf("wifi", true), listOf(host.module.call("networkKind"), host.module.call("unmetered")))
        // With no active network the kind is "none" and the network counts as metered.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(listOf("none", false), listOf(host.module.call("networkKind"), host.module.call("unmetered")))
    }
}
