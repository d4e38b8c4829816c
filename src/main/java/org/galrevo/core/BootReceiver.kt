/*
 * Starts the watch and relay services after a reboot or an app update. Each service's saved config
 * is read, and other broadcast actions are ignored.
 */
package org.galrevo.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Restarts the watch and relay services, each when enabled, after BOOT_COMPLETED or
 * MY_PACKAGE_REPLACED. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // Each check is independent, so either service can start without the other.
                if (WatchConfig.load(ctx).enabled) WatchService.start(ctx)
                if (RelayConfig.load(ctx).enabled) RelayService.start(ctx)
            }
        }
    }
}
