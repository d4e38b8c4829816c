/*
 * The Android host for the start and the tests: Robolectric plays the system's part. It creates
 * and starts the services the app asks for, delivers broadcasts, presses notification actions,
 * gives the relay a Wi-Fi network whose gateway is the home box stand-in, and reads back what the
 * app posted. The JavaScript side's calls go through the Expo module list only.
 */
package org.galrevo.start

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.IpPrefix
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.RouteInfo
import android.os.Looper
import expo.modules.kotlin.modules.AppContext
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.net.InetAddress
import org.galrevo.core.RelayService
import org.galrevo.core.WatchService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.ModuleReactPackage

class AndroidHost {
    val app: Application = RuntimeEnvironment.getApplication()

    /** The module as the JavaScript side sees it, created from the app's module list. */
    val module: ModuleDefinitionData =
        AppContext(app).register(ModuleReactPackage().getModulesList()).getValue("GalrevoCore")

    private val manager = app.getSystemService(NotificationManager::class.java)
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)
    private val services = HashMap<Class<*>, ServiceController<out Service>>()

    /** Plays the system's part for the services started and stopped since the last call; each
     * started service runs its first tick before this returns. */
    fun pump() {
        idle()
        while (true) {
            val stopped = shadowOf(app).nextStoppedService ?: break
            services.remove(Class.forName(stopped.component!!.className))?.destroy()
        }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            start(Class.forName(intent.component!!.className), intent)
        }
    }

    private fun start(type: Class<*>, intent: Intent) {
        val id = if (type == RelayService::class.java) RelayService.ONGOING_ID else WatchService.ONGOING_ID
        @Suppress("UNCHECKED_CAST")
        val controller = services.getOrPut(type) {
            Robolectric.buildService(type as Class<Service>, intent).create()
        }
        val before = notification(id)
        controller.withIntent(intent).startCommand(0, 1)
        if (shadowOf(controller.get()).isStoppedBySelf) {
            services.remove(type)?.destroy()
            return
        }
        // Each tick ends by posting the ongoing notice again: wait for that new notice.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end && notification(id).let { it == null || it === before })
            Thread.sleep(50)
    }

    /** Runs one more tick of each running service now (a repeated start restarts its schedule). */
    fun tick() {
        for (type in services.keys.toList()) start(type, Intent(app, type))
    }

    fun running(type: Class<*>) = type in services

    fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        pump()
    }

    /** Presses the action titled [title] of notification [id], as the user would. */
    fun press(id: Int, title: String) {
        val action = notification(id)?.actions?.firstOrNull { it.title.toString() == title }
            ?: error("no action \"$title\" on notification $id")
        action.actionIntent.send()
        pump()
    }

    fun notification(id: Int): Notification? =
        manager.activeNotifications.firstOrNull { it.id == id }?.notification

    fun text(id: Int) = notification(id)?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString()

    /** Waits up to ten seconds for notification [id] to go (a receiver's work runs off the main thread). */
    fun awaitGone(id: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (notification(id) != null && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /** Gives the relay a Wi-Fi network whose default route's gateway is this machine. */
    fun wifiOn(ssid: String) {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val network = connectivity.activeNetwork!!
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("\"$ssid\"")
        shadowOf(info).setBSSID("02:47:41:4c:52:56")
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).setTransportInfo(info)
        shadowOf(connectivity).setNetworkCapabilities(network, caps)
        val link = LinkProperties()
        link.interfaceName = "wlan0"
        link.addLinkAddress(LinkAddress("127.0.0.1/8"))
        link.addRoute(RouteInfo(IpPrefix("0.0.0.0/0"), InetAddress.getByName("127.0.0.1"), "wlan0"))
        shadowOf(connectivity).setLinkProperties(network, link)
        for (callback in shadowOf(connectivity).networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, caps)
            callback.onLinkPropertiesChanged(network, link)
        }
    }

    /** The running services, then each notification the app shows: channel, id, title, text and
     * actions. */
    fun describe(): String = (listOf("  running: ${services.keys.joinToString { it.simpleName }}") +
        manager.activeNotifications.sortedBy { it.id }.map {
            val n = it.notification
            "  [${n.channelId}] #${it.id} \"${n.extras.getCharSequence(Notification.EXTRA_TITLE)}\": " +
                "\"${n.extras.getCharSequence(Notification.EXTRA_TEXT)}\"" +
                (n.actions?.joinToString(", ", " actions: ") { a -> "[${a.title}]" } ?: "")
        }).joinToString("\n")

    fun close() {
        for (controller in services.values) controller.destroy()
        services.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
