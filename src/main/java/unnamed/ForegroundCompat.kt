/*
 * Foreground start helpers: from API 34 the service type must be given, and it must be the one
 * the manifest declares for the service (dataSync).
 */
package unnamed

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import org.galrevo.core.RelayService
import org.galrevo.core.WatchService

object ForegroundCompat {
    fun startForeground(service: Service, notification: Notification) =
        service.startForeground(WatchService.ONGOING_ID, notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
}

object Api29 {
    fun startForeground(service: Service, notification: Notification) =
        service.startForeground(RelayService.ONGOING_ID, notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
}

object ForegroundStarter {
    fun start(ctx: Context, intent: Intent) {
        ctx.startForegroundService(intent)
    }
}
