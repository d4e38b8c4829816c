package org.galrevo.core

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.galrevo.mobilecore.Core
import org.galrevo.mobilecore.Mobilecore
import unnamed.ForegroundCompat
import unnamed.ForegroundStarter
import unnamed.NotificationHelper

/**
 * Foreground service that periodically reads the box's device list, alerts on
 * new devices, and stops reading the box while it is away.
 */
class WatchService : Service() {
    /**
     * Created fresh by each onStartCommand, after any previous executor is shut down, so only one
     * tick loop runs per service instance.
     */
    private var executor: ScheduledExecutorService? = null
    /**
     * Acquired once in onCreate and released in onDestroy, so the CPU stays awake between ticks
     * for the whole life of the service.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set by goneAway and cleared by stayAway. Both run inside tick, which holds the service's
     * lock, so the ticks of a replaced executor and of its successor never overlap.
     * While it is true, each tick only probes the box's certificate and makes no API call.
     */
    private var away = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val cfg = WatchConfig.load(this)
        ensureChannels(this, cfg)
        // The ongoing notice starts with the configured ongoingText. Each tick later replaces it
        // through updateOngoing with a count or an error text.
        val ongoing = ongoing(cfg.ongoingText)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.startForeground(this, ongoing)
        } else {
            // Below API 34 the notice is posted under ONGOING_ID, the same id updateOngoing uses,
            // so later updates replace the foreground notice instead of adding another.
            @Suppress("DEPRECATION")
            startForeground(ONGOING_ID, ongoing)
        }
        val power = getSystemService(Context.POWER_SERVICE) as PowerManager
        val lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "galrevo:watch")
        // Not reference-counted, so the single release in onDestroy frees the lock however many
        // times it was acquired.
        lock.setReferenceCounted(false)
        lock.acquire()
        wakeLock = lock
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A disabled watch, or one missing a vault key or a router URL, ends the service.
        // START_NOT_STICKY keeps the system from restarting it.
        val cfg = WatchConfig.load(this)
        if (!cfg.enabled || cfg.vaultKey.isEmpty() || cfg.routerUrl.isEmpty()) {
            stopSelf()
            return START_NOT_STICKY
        }
        // shutdownNow interrupts a running tick, so a repeated start restarts the schedule with
        // the current intervalSec instead of stacking a second loop.
        executor?.shutdownNow()
        executor = Executors.newSingleThreadScheduledExecutor().also {
            // The initial delay of 0 runs the first tick at once. The fixed delay counts from the
            // end of one tick, so a slow request pushes later ticks back instead of overlapping
            // them.
            it.scheduleWithFixedDelay({ tick() }, 0, cfg.intervalSec.toLong(), TimeUnit.SECONDS)
        }
        CoreHolder.note("info", "veille: démarrée, contrôle toutes les ${cfg.intervalSec} s")
        return START_STICKY
    }

    override fun onDestroy() {
        // A running tick ends before the service does, so it posts no notice afterwards.
        executor?.shutdownNow()
        executor?.awaitTermination(STOP_WAIT_MS, TimeUnit.MILLISECONDS)
        executor = null
        // The lock is released only if still held. release on a lock that is not held would throw.
        val held = wakeLock
        if (held?.isHeld == true) held.release()
        CoreHolder.note("info", "veille: arrêtée")
        super.onDestroy()
    }

    @Synchronized
    private fun tick() {
        // Config is reloaded on every tick, so changes to the text, pin or URL apply at the next
        // tick. A new interval only applies after another start.
        val cfg = WatchConfig.load(this)
        try {
            if (stayAway(cfg)) {
                updateOngoing(cfg, cfg.ongoingErrorText)
                return
            }
            val core = CoreHolder.open(this, cfg.vaultKey)
            CoreHolder.configureIfNeeded(core, cfg.routerUrl, cfg.pin)

            // Any non-200 answer ends the tick with the error text and leaves the saved baseline
            // untouched.
            val listed = CoreHolder.request(core, "GET", "/api/devices", "")
            if (listed.status.toInt() != 200) {
                if (boxGone(listed.status.toInt(), listed.body)) {
                    goneAway("la box ne répond pas")
                } else {
                    CoreHolder.note("warn", "veille: /api/devices a répondu ${listed.status}")
                }
                updateOngoing(cfg, cfg.ongoingErrorText)
                return
            }
            // A body that is not a JSON array throws here and reaches the catch below, which shows
            // the error text.
            val arr = JSONArray(listed.body)
            // Without a saved baseline this tick only records the devices and
            // alerts on none. MACs are compared in lowercase.
            val baseline = cfg.known?.mapTo(mutableSetOf()) { it.lowercase() }
            val current = mutableSetOf<String>()
            val fresh = mutableListOf<Pair<String, String>>() // mac, name
            var ongoingCount = 0
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                // An empty MAC is skipped. So are devices with Connected false and devices with
                // any Mark. A missing Connected field counts as connected. Only the remaining
                // devices are counted and kept in the baseline.
                val mac = obj.optString("MAC").lowercase()
                if (mac.isEmpty()) continue
                if (!obj.optBoolean("Connected", true)) continue
                if (obj.optString("Mark").isNotEmpty()) continue
                ongoingCount++
                current.add(mac)
                // A device is alerted only when a baseline exists, its lowercased MAC is not in
                // it, and it is neither Approved nor Blocked. Missing flags read as false.
                if (baseline != null && mac !in baseline &&
                    !obj.optBoolean("Approved") && !obj.optBoolean("Blocked")) {
                    // The MAC keeps its original case for display and for the notification id.
                    // Only the comparison uses lowercase.
                    fresh.add(obj.optString("MAC") to displayName(
                        obj.optString("CustomName"), obj.optString("Hostname"), cfg.unnamedText))
                }
            }
            // The baseline is replaced by this tick's set. A device missing from one tick
            // (disconnected or marked) is fresh again when it comes back, unless it has been
            // approved or blocked.
            WatchConfig.saveKnown(this, current)

            for ((mac, name) in fresh) notifyNewDevice(cfg, mac, name)
            // A device refused in this tick gets the refused alert, which replaces its new-device
            // alert under the same id.
            runAutoReject(core)
            if (fresh.isNotEmpty()) {
                CoreHolder.note("info", "veille: ${fresh.size} appareil(s) à vérifier arrivé(s)")
            }
            sampleUsage(core)

            // For example, a count template "{count} appareils à {time}" with 3 devices at 14:05
            // becomes "3 appareils à 14:05".
            val now = SimpleDateFormat("HH:mm", Locale.FRANCE).format(Date())
            updateOngoing(cfg, cfg.ongoingCountText
                .replace("{count}", ongoingCount.toString())
                .replace("{time}", now))
        } catch (e: Exception) {
            CoreHolder.note("warn", "veille: ${e.message}")
            updateOngoing(cfg, cfg.ongoingErrorText)
        }
    }

    /** True while the box is not to be read: the app reports being away, or
     * the box has not answered again since it went away. */
    private fun stayAway(cfg: WatchConfig): Boolean {
        // Reporting away also sets away, so after appAwayUntil has passed, the box stays unread
        // until boxAnswers succeeds.
        if (System.currentTimeMillis() < appAwayUntil) {
            goneAway("l’app est hors de la maison")
            return true
        }
        if (!away) return false
        // Each tick while away costs only a certificate fetch. The first tick on which it matches
        // clears away and goes on to read the box.
        if (!boxAnswers(cfg)) return true
        away = false
        CoreHolder.note("info", "veille: la box répond de nouveau, contrôle repris")
        return false
    }

    private fun goneAway(why: String) {
        // Only the first call logs. Repeated causes leave a single note until stayAway clears the
        // flag.
        if (away) return
        away = true
        CoreHolder.note("info",
            "veille: $why, la box n’est plus lue jusqu’à son retour")
    }

    /** The box answers with a certificate, matching the pin when one is set. */
    private fun boxAnswers(cfg: WatchConfig): Boolean = try {
        val current = Mobilecore.certificateFingerprint(cfg.routerUrl).orEmpty()
        // Both sides go through hex first, so "AB:cd:12" and "abcd12" compare equal. An empty pin
        // accepts any certificate, but an empty fingerprint never passes.
        current.isNotEmpty() && (cfg.pin.isEmpty() || hex(current) == hex(cfg.pin))
    } catch (e: Exception) {
        false
    }

    /** POST /api/autoreject/run, skipped when the relay already rejects
     * automatically; each refused device gets a notification. Returns whether
     * automatic rejection is enabled and entitled. */
    private fun runAutoReject(core: Core): Boolean {
        // An unreadable relay status counts as false, so the run endpoint is still called.
        val relayRejects = runCatching { JSONObject(core.relayStatus()).optBoolean("autoReject") }
            .getOrDefault(false)
        if (relayRejects) return false
        return try {
            val response = CoreHolder.request(core, "POST", "/api/autoreject/run", "")
            when (response.status.toInt()) {
                // 501 ends the call quietly. Other non-200 codes are logged as a warning.
                501 -> false
                200 -> {
                    val j = JSONObject(response.body)
                    // A missing "refused" array is read as empty, so a 200 with no refusals sends
                    // no notifications.
                    val devices = j.optJSONArray("refused") ?: JSONArray()
                    val cfg = WatchConfig.load(this)
                    for (i in 0 until devices.length()) {
                        val device = devices.getJSONObject(i)
                        notifyRefused(cfg, device.optString("mac"), device.optString("name"))
                    }
                    j.optBoolean("enabled") && j.optBoolean("entitled")
                }
                else -> {
                    CoreHolder.note("warn", "veille: rejet automatique a répondu ${response.status.toInt()}")
                    false
                }
            }
        } catch (e: Exception) {
            CoreHolder.note("warn", "veille: rejet automatique: ${e.message}")
            false
        }
    }

    /** Hex digits only, in lowercase. */
    private fun hex(fp: String) = fp.replace(NOT_HEX, "").lowercase()

    /** 502 reporting "router unreachable", but not a pinned-fingerprint mismatch. */
    private fun boxGone(status: Int, body: String?): Boolean =
        body != null && status == 502 && body.contains("router unreachable") &&
            !body.contains("pinned fingerprint")

    /** POST /api/usage/sample, once per tick. */
    private fun sampleUsage(core: Core) {
        try {
            val response = CoreHolder.request(core, "POST", "/api/usage/sample", "")
            when (response.status.toInt()) {
                // 200 and 501 are both accepted silently. Any other status or any thrown error is
                // only noted, so sampling never ends a tick.
                200, 501 -> Unit
                else -> CoreHolder.note("warn",
                    "veille: relevé de conso a répondu ${response.status.toInt()}")
            }
        } catch (e: Exception) {
            CoreHolder.note("warn", "veille: relevé de conso: ${e.message}")
        }
    }

    /** The custom name, else the hostname, else the placeholder. */
    private fun displayName(custom: String, hostname: String, placeholder: String) =
        when {
            // Blank means empty or whitespace. For example, custom "  " with hostname "pc" gives
            // "pc", and both blank give the placeholder.
            custom.isBlank() -> if (hostname.isBlank()) placeholder else hostname
            else -> custom
        }

    private fun iconRes(): Int {
        // getIdentifier returns 0 when the app has no drawable by this name, and then the
        // application's own icon is used.
        val res = resources.getIdentifier("notification_icon", "drawable", packageName)
        return if (res != 0) res else applicationInfo.icon
    }

    private fun notifyNewDevice(cfg: WatchConfig, mac: String, name: String) {
        val tap = openApp("device/${Uri.encode(mac)}")
        val builder = NotificationHelper.builder(this)
            .setSmallIcon(iconRes())
            .setContentTitle(cfg.alertTitle)
            .setContentText(cfg.alertBody.replace("{name}", name).replace("{mac}", mac))
            .setAutoCancel(true)
            .setCategory(Notification.CATEGORY_STATUS)
            .setContentIntent(tap)
        // Using the MAC hash as the request code keeps one approve broadcast per MAC.
        // FLAG_UPDATE_CURRENT refreshes its extras when the same MAC is alerted again.
        val allow = PendingIntent.getBroadcast(
            this,
            mac.hashCode(),
            Intent(this, ApproveReceiver::class.java)
                .setAction(ApproveReceiver.ACTION)
                .putExtra(ApproveReceiver.EXTRA_MAC, mac),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.addAction(Notification.Action.Builder(null, cfg.approveText, allow).build())
        // The notification id is also the MAC hash. A later alert for the same MAC string, new or
        // refused, replaces the earlier one instead of stacking.
        getSystemService(NotificationManager::class.java)
            .notify(mac.hashCode(), builder.build())
    }

    /** A device refused by the automatic rejection. An empty MAC gets no alert. */
    private fun notifyRefused(cfg: WatchConfig, mac: String, name: String) {
        if (mac.isEmpty()) return
        val notification = NotificationHelper.builder(this)
            .setSmallIcon(iconRes())
            .setContentTitle(cfg.refusedTitle)
            .setContentText(cfg.refusedBody
                .replace("{name}", if (name.isBlank()) cfg.unnamedText else name)
                .replace("{mac}", mac))
            .setAutoCancel(true)
            .setCategory(Notification.CATEGORY_STATUS)
            .setContentIntent(openApp("device/${Uri.encode(mac)}"))
            .build()
        getSystemService(NotificationManager::class.java).notify(mac.hashCode(), notification)
    }

    private fun ongoing(text: String): Notification {
        val cfg = WatchConfig.load(this)
        // setOnlyAlertOnce keeps the frequent text updates under ONGOING_ID from sounding or
        // vibrating again.
        return NotificationHelper.ongoingBuilder(this)
            .setSmallIcon(iconRes())
            .setContentTitle(cfg.ongoingTitle)
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(openApp(null))
            .build()
    }

    private fun updateOngoing(cfg: WatchConfig, text: String) {
        getSystemService(NotificationManager::class.java)
            .notify(ONGOING_ID, ongoing(text))
    }

    private fun openApp(path: String?): PendingIntent {
        val intent = if (path != null)
            Intent(Intent.ACTION_VIEW, Uri.parse("galrevo://$path")).setPackage(packageName)
        else
            packageManager.getLaunchIntentForPackage(packageName) ?: Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code is the path hash, or 0 for the launcher, so each distinct path keeps
        // its own PendingIntent.
        return PendingIntent.getActivity(
            this, path?.hashCode() ?: 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        const val ONGOING_CHANNEL = "watch"
        const val ALERT_CHANNEL = "new-devices"
        const val ONGOING_ID = 4201
        private const val STOP_WAIT_MS = 5_000L
        // Everything that is not a hex digit.
        private val NOT_HEX = Regex("[^0-9a-fA-F]")

        /** While this time (ms) lies ahead, the watcher does not read the box. */
        @Volatile
        var appAwayUntil: Long = 0L

        /** Creates the ongoing channel, and the alert channel only when it is missing. */
        fun ensureChannels(ctx: Context, cfg: WatchConfig) {
            val manager = ctx.getSystemService(NotificationManager::class.java)
            // The ongoing channel is created every time, which refreshes its settings from the
            // config.
            manager.createNotificationChannel(NotificationHelper.ongoingChannel(cfg.ongoingChannel))
            if (NotificationHelper.existingChannel(manager) == null)
                manager.createNotificationChannel(NotificationHelper.alertChannel(cfg.alertChannel))
        }

        fun start(ctx: Context) {
            val intent = Intent(ctx, WatchService::class.java)
            // API 26 and above go through ForegroundStarter. Older versions use a plain
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ForegroundStarter.start(ctx, intent) else ctx.startService(intent)
        }

        fun stop(ctx: Context) {
            ctx.stopService(Intent(ctx, WatchService::class.java))
        }
    }
}
