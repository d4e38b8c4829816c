/*
 * Runs the relay as a foreground service that holds a partial wake lock and follows Wi-Fi networks
 * only. A network callback writes the current Wi-Fi network, its link properties and, on Android
 * 12 and later, its WifiInfo into volatile fields. The RelayNetwork object reads those fields
 * whenever the core asks for the local address, a socket binding, the SSID or the BSSID.
 * onStartCommand checks the config and schedules tick on a single-thread executor; each tick
 * starts the relay once Wi-Fi and a box are found, then turns the relay status into notification
 * text. onDestroy stops the ticks first and waits a bounded time for the running one, then for
 * relayStop, then releases the callback, the process binding and the wake lock.
 */
package org.galrevo.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.PowerManager
import java.net.Inet4Address
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.galrevo.mobilecore.RelayNetwork
import unnamed.Api29
import unnamed.StringFunctions

/**
 * Service premier plan du relais.
 *
 * Au demarrage on detient un WakeLock et on surveille le Wi-Fi. Des qu'un Wi-Fi
 * apparait, on lie LE PROCESSUS a ce reseau. On pose un {@link RelayNetwork}
 * (lanip, bindSocket, ssid, bssid) et un tick periodique recompose l'etat du
 * relais et la notification.
 *
 * Si le relais est decoche ou la cle du coffre absente, le service s'arrete.
 */
class RelayService : Service() {

    /// Le reseau Wi-Fi courant - ecrit par le callback, lu par le Network du relais.
    @Volatile private var wifi: Network? = null

    /// Infos Wi-Fi du reseau courant, recues via le transport Wi-Fi depuis Android 12.
    @Volatile private var wifiInfo: WifiInfo? = null

    /// Proprietes du reseau Wi-Fi courant (adresses IP, routes) - ecrites par le callback
    /// onLinkPropertiesChanged, lues par le Network du relais.
    @Volatile private var link: LinkProperties? = null

    /// Acces reseau fourni au core : adresse locale, liaison de sockets au Wi-Fi,
    /// SSID et BSSID du reseau courant.
    private val network: RelayNetwork = object : RelayNetwork {
        // Returns an empty string when no link properties have arrived yet or when the network has
        // no IPv4 address.
        override fun lanip(): String {
            // Premiere adresse IPv4 des proprietes en cache.
            val lp = link ?: return ""
            return lp.linkAddresses.map { it.address }
                .filterIsInstance<Inet4Address>()
                .firstOrNull()?.hostAddress ?: ""
        }

        // Binds a raw descriptor handed over by the core to the current Wi-Fi network; returns
        // false when no Wi-Fi is known or when the binding throws.
        override fun bindSocket(fd: Long): Boolean {
            val w = wifi ?: return false
            return try {
                // fromFd duplicates the descriptor, so use closes only the duplicate and leaves
                // the core's descriptor open, while the binding applies to the socket both
                // descriptors share.
                ParcelFileDescriptor.fromFd(fd.toInt()).use { w.bindSocket(it.fileDescriptor) }
                true
            } catch (e: Exception) {
                false
            }
        }

        // The system placeholder "<unknown ssid>", a blank value and a missing WifiInfo all give
        // an empty string; any other value goes through StringFunctions.unquote.
        override fun ssid(): String =
            currentWifiInfo()?.ssid
                ?.takeIf { it != "<unknown ssid>" }
                ?.takeIf { it.isNotBlank() }
                ?.let { StringFunctions.unquote(it) }
                .orEmpty()

        // A missing WifiInfo or a null BSSID also gives an empty string.
        override fun bssid(): String =
            // L'adresse masquee par Android vaut « pas de BSSID ».
            currentWifiInfo()?.bssid
                ?.takeUnless { it == "02:00:00:00:00:00" }
                .orEmpty()
    }

    private fun connectivity(): ConnectivityManager =
        getSystemService(ConnectivityManager::class.java)

    /**
     * From Android 12 on, the value comes only from the capabilities callback and is null until
     * that callback has fired; earlier versions query WifiManager.connectionInfo on every call.
     */
    private fun currentWifiInfo(): WifiInfo? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            wifiInfo
        } else {
            @Suppress("DEPRECATION")
            applicationContext.getSystemService(WifiManager::class.java)?.connectionInfo
        }

    /// Candidats de decouverte auto : passerelle du reseau courant en tete,
    /// puis les adresses usuelles des box.
    private fun candidates(): String {
        val lp = link
        // Only a default route whose gateway is IPv4 counts; with no link properties or no such
        // route, the list holds only the fallbacks.
        val gateway = lp?.routes
            ?.firstOrNull { it.isDefaultRoute && it.gateway is Inet4Address }
            ?.gateway?.hostAddress
        val c = mutableListOf<String>()
        gateway?.let { c.add("https://$it") }
        FALLBACK_BOXES.filterTo(c) { it !in c }
        return c.joinToString(",")
    }

    private var callback: ConnectivityManager.NetworkCallback? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Null until the first accepted onStartCommand, replaced on each later one and cleared in
     * onDestroy.
     */
    private var executor: ScheduledExecutorService? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Runs once per service instance, before onStartCommand. The channel is created before the
     * first notification is posted, because a notification on Android 8 and later needs an
     * existing channel.
     */
    override fun onCreate() {
        super.onCreate()
        val cfg = RelayConfig.load(this)
        ensureChannel(this, cfg)
        // Premier plan d'abord, avant tout le reste.
        val ongoing = ongoing(cfg, cfg.startingText)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Api29.startForeground(this, ongoing)
        } else {
            @Suppress("DEPRECATION") startForeground(ONGOING_ID, ongoing)
        }
        // Le WakeLock partiel garde le CPU eveille tant que le service vit.
        val pm = getSystemService(PowerManager::class.java)
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "galrevo:relay").apply {
            // Because the lock is not reference counted, the single release in onDestroy frees it.
            setReferenceCounted(false)
            // No timeout is given, so the lock stays held until onDestroy releases it.
            acquire()
        }
        watchWifi()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val cfg = RelayConfig.load(this)
        // Only the notification's stop action calls RelayConfig.disable; the companion stop(ctx)
        // stops the service without it.
        if (intent?.action == ACTION_STOP) {
            RelayConfig.disable(this)
            stopSelf()
            return START_NOT_STICKY
        }
        // This check runs on every start, including a system restart under START_STICKY, so a
        // relay turned off in the meantime ends the service at once.
        if (!cfg.enabled || cfg.vaultKey.isEmpty()) {
            // Relais decoche ou cle absente : on s'arrete.
            stopSelf()
            return START_NOT_STICKY
        }
        // Idempotent : un second onStartCommand remplace l'executeur au lieu
        // d'empiler ticks et threads.
        executor?.shutdownNow()
        // The initial delay of 0 runs the first tick immediately. With a fixed delay, each tick
        // starts TICK_SEC after the previous one ends, so slow ticks never overlap.
        executor = Executors.newSingleThreadScheduledExecutor().also { ex ->
            ex.scheduleWithFixedDelay({ tick() }, 0, TICK_SEC, TimeUnit.SECONDS)
        }
        CoreHolder.note("info", "relais: service démarré")
        // After killing the service, the system may recreate it and call this method with a null
        // intent; such a call passes the stop check and re-reads the config.
        return START_STICKY
    }

    /**
     * Un tick : ouvre le core, demarre le relais si besoin (Wi-Fi present et box
     * trouvee), puis reflete l'etat du relais dans la notification.
     */
    @Synchronized
    private fun tick() {
        // The config is reloaded on every tick, so the texts and the vault key always match what
        // is currently stored.
        val cfg = RelayConfig.load(this)
        try {
            val core = CoreHolder.open(this, cfg.vaultKey)
            if (!core.relayRunning()) {
                // With the relay stopped and no Wi-Fi, the tick neither searches for a box nor
                // starts the relay.
                if (wifi == null) {
                    updateOngoing(cfg, cfg.noWifiText) // pas de Wi-Fi : aucun reseau touche
                    return
                }
                try {
                    // A failed box search only logs a warning and shows noBoxText; the next tick
                    // tries again.
                    CoreHolder.findBoxForRelay(core, candidates())
                } catch (e: Exception) {
                    CoreHolder.note("warn", "relais: ${e.message}")
                    updateOngoing(cfg, cfg.noBoxText) // box introuvable
                    return
                }
                // Starts the relay with the RelayNetwork object, so the core reaches the network
                // only through the fields that the Wi-Fi callback maintains.
                core.relayStart(network)
            }
            // L'etat du relais vient du core.
            val status = JSONObject(core.relayStatus())
            // Example: {"state":"active","check":"box-identity"} gives activeBoxOnlyText, and
            // "active" with any other check gives activeText. optString returns an empty string
            // for a missing state, which falls to startingText.
            val text = when (status.optString("state")) {
                "active" -> if (status.optString("check") == "box-identity")
                    cfg.activeBoxOnlyText else cfg.activeText
                "standby" -> cfg.standbyText
                "paused" -> cfg.pausedText
                "wrong-network" -> cfg.wrongNetworkText
                "offline" -> cfg.offlineText
                else -> cfg.startingText
            }
            updateOngoing(cfg, text)
        } catch (e: Exception) {
            CoreHolder.note("warn", "relais: ${e.message}")
            updateOngoing(cfg, cfg.offlineText)
        }
    }

    // ─── Reseau : Wi-Fi seul ──────────────────────────────────────────────────────

    private fun watchWifi() {
        // Only networks with the Wi-Fi transport reach the callback, so mobile data never becomes
        // the relay's network.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        val cb: ConnectivityManager.NetworkCallback =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // With FLAG_INCLUDE_LOCATION_INFO, the WifiInfo in transportInfo keeps the SSID
                // and BSSID instead of redacted values.
                object : ConnectivityManager.NetworkCallback(
                    ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                    override fun onAvailable(network: Network) = onWifi(network)
                    override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities,
                    ) {
                        // as? stores null when the transport info is not a WifiInfo.
                        wifiInfo = networkCapabilities.transportInfo as? WifiInfo
                    }

                    override fun onLinkPropertiesChanged(network: Network, lp: LinkProperties) {
                        link = lp
                    }

                    override fun onLost(network: Network) = onWifiLost(network)
                }
            } else {
                // Before Android 12 no WifiInfo is stored, because currentWifiInfo queries
                // WifiManager directly on those versions.
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) = onWifi(network)

                    override fun onLinkPropertiesChanged(network: Network, lp: LinkProperties) {
                        link = lp
                    }

                    override fun onLost(network: Network) = onWifiLost(network)
                }
            }
        callback = cb
        connectivity().registerNetworkCallback(request, cb)
    }

    /**
     * Each newly available Wi-Fi network replaces the previous one. The link properties are read
     * at once, so lanip and candidates work before onLinkPropertiesChanged arrives.
     */
    private fun onWifi(network: Network) {
        wifi = network
        link = connectivity().getLinkProperties(network)
        // Lie le PROCESSUS : la JVM tombe sur ce reseau.
        connectivity().bindProcessToNetwork(network)
    }

    private fun onWifiLost(network: Network) {
        // A loss report for an older network is ignored, so it cannot clear state that a newer
        // network has set.
        if (wifi != network) return
        wifi = null
        wifiInfo = null
        link = null
        // Clearing the process binding returns new sockets to the system default network.
        connectivity().bindProcessToNetwork(null)
        // Pas de relayStop ici : le tick suivant juge l'interruption.
    }

    // ─── Notification presente ────────────────────────────────────────────────────

    private fun ongoing(cfg: RelayConfig, text: String): Notification {
        // Le tap ramene l'utilisateur dans l'app.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ?: Intent()
        // Request codes 0 and 1 keep the tap and stop PendingIntents distinct; FLAG_UPDATE_CURRENT
        // refreshes the existing intent when the notification is rebuilt on each tick.
        val tap = PendingIntent.getActivity(
            this, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Action « arreter » : renvoie ACTION_STOP au service.
        val stop = PendingIntent.getService(
            this, 1,
            Intent(this, RelayService::class.java).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // getIdentifier returns 0 when no such drawable exists, and takeIf turns that 0 into the
        // fallback.
        val icon = resources.getIdentifier("notification_icon", "drawable", packageName)
            .takeIf { it != 0 } ?: applicationInfo.icon // icone dediee si presente, sinon celle de l'app
        // setOnlyAlertOnce keeps the update posted on every tick from alerting again.
        return Notification.Builder(this, CHANNEL)
            .setSmallIcon(icon)
            .setContentTitle(cfg.title)
            .setContentText(text)
            .setStyle(Notification.BigTextStyle().bigText(text))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(tap)
            .addAction(Notification.Action.Builder(null, cfg.stopText, stop).build())
            .build()
    }

    /**
     * Posting again under ONGOING_ID replaces the foreground notification instead of adding
     * another one.
     */
    private fun updateOngoing(cfg: RelayConfig, text: String) {
        getSystemService(NotificationManager::class.java)
            .notify(ONGOING_ID, ongoing(cfg, text))
    }

    override fun onDestroy() {
        // Stopper les ticks AVANT de liberer quoi que ce soit d'autre.
        executor?.shutdownNow()
        // Un tick en cours finit avant relayStop : il ne relance pas le relais ensuite.
        executor?.awaitTermination(STOP_WAIT_MS, TimeUnit.MILLISECONDS)
        executor = null
        // relayStop sur un thread a part, attendu au plus STOP_WAIT_MS.
        Thread { CoreHolder.current()?.relayStop() }.also(Thread::start)
            .join(STOP_WAIT_MS)
        // runCatching swallows a failure to unregister, so the teardown below still runs.
        callback?.let { runCatching { connectivity().unregisterNetworkCallback(it) } }
        callback = null
        connectivity().bindProcessToNetwork(null)
        // isHeld guards the release.
        wakeLock?.let { if (it.isHeld) it.release() }
        CoreHolder.note("info", "relais: service arrêté")
        super.onDestroy()
    }

    companion object {
        const val CHANNEL = "relay"
        /**
         * Shared by startForeground and updateOngoing, so every update replaces the same
         * notification.
         */
        const val ONGOING_ID = 4202
        const val ACTION_STOP = "org.galrevo.core.RELAY_STOP"
        private const val STOP_WAIT_MS = 5_000L
        private const val TICK_SEC = 15L

        /// Candidats de decouverte de repli, en HTTPS.
        private val FALLBACK_BOXES = listOf(
            "https://192.168.1.1", "https://192.168.0.1",
            "https://192.168.1.254", "https://192.168.100.1")

        /**
         * Cree (ou met a jour) le canal de la notification du relais.
         */
        fun ensureChannel(ctx: Context, cfg: RelayConfig) {
            // Creating a channel with an existing id updates its name, so calling this on every
            // onCreate is harmless.
            val nm = ctx.getSystemService(NotificationManager::class.java)
            nm.createNotificationChannel(NotificationChannel(
                CHANNEL, cfg.channel, NotificationManager.IMPORTANCE_LOW))
        }

        // Demarre le service, au premier plan a partir d'Android 8.
        fun start(ctx: Context) {
            val intent = Intent(ctx, RelayService::class.java)
            // startForegroundService requires the service to call startForeground promptly, which
            // onCreate does before anything else.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(intent)
            } else {
                ctx.startService(intent)
            }
        }

        /**
         * Unlike the notification's stop action, this does not call RelayConfig.disable.
         */
        fun stop(ctx: Context) {
            ctx.stopService(Intent(ctx, RelayService::class.java))
        }
    }
}
