/*
 * Handles the approve tap on a device notification: it opens the shared core, applies the saved
 * router configuration and sends an approval request, then cancels the notification on success. It
 * also asks for the device to be accepted. All network work runs on a background thread while
 * goAsync keeps the broadcast pending.
 */
package org.galrevo.core

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.concurrent.thread

/** Handles the approve action of a new-device notification: authorizes the device on the
 * router, then accepts it, off the main thread. */
class ApproveReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        // Without a MAC extra the receiver returns before goAsync, so there is nothing to finish.
        val mac = intent.getStringExtra(EXTRA_MAC) ?: return
        val pending = goAsync()
        thread {
            try {
                val config = WatchConfig.load(ctx)
                val core = CoreHolder.open(ctx, config.vaultKey)
                CoreHolder.configureIfNeeded(core, config.routerUrl, config.pin)
                // The MAC is URL-encoded into the path, and the body is empty.
                val resp = CoreHolder.request(core, "PUT", "/api/approvals/${Uri.encode(mac)}", "")
                if (resp.status.toInt() == 200) {
                    // Remove the now-handled notification.
                    ctx.getSystemService(NotificationManager::class.java).cancel(mac.hashCode())
                    CoreHolder.note("info", "veille: $mac autorisé depuis la notification")
                } else {
                    CoreHolder.note("warn", "veille: autoriser $mac a répondu ${resp.status}")
                }
                // Also accepts the device; a failure here is ignored.
                runCatching {
                    CoreHolder.request(core, "POST", "/api/devices/${Uri.encode(mac)}/accept", "")
                }
            } catch (e: Exception) {
                CoreHolder.note("warn", "veille: autoriser $mac: ${e.message}")
            } finally {
                // finish() runs on every path, which releases the pending broadcast even after an
                // exception.
                pending.finish()
            }
        }
    }

    companion object {
        const val ACTION = "org.galrevo.core.APPROVE_DEVICE"
        const val EXTRA_MAC = "mac"
    }
}
