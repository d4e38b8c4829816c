/*
 * Builds the watch's notifications and channels: alerts go to the new-devices channel, the ongoing
 * notice to the quiet watch channel.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import org.galrevo.core.WatchService

object NotificationHelper {
    fun builder(ctx: Context): Notification.Builder =
        Notification.Builder(ctx, WatchService.ALERT_CHANNEL)

    fun ongoingBuilder(ctx: Context): Notification.Builder =
        Notification.Builder(ctx, WatchService.ONGOING_CHANNEL)

    fun ongoingChannel(name: String) =
        NotificationChannel(WatchService.ONGOING_CHANNEL, name, NotificationManager.IMPORTANCE_LOW)

    fun alertChannel(name: String) =
        NotificationChannel(WatchService.ALERT_CHANNEL, name, NotificationManager.IMPORTANCE_HIGH)

    /** The alert channel if it was already created (its user settings are then kept). */
    fun existingChannel(manager: NotificationManager): NotificationChannel? =
        manager.getNotificationChannel(WatchService.ALERT_CHANNEL)
}
