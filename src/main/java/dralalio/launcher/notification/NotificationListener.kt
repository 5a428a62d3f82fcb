/*
 * Mirrors the system's active notifications into a NotificationStore and exposes the running
 * listener through a static instance. On connect it sets itself as the instance and reloads every
 * active notification. If an app-side callback was already set, it then attaches that callback to
 * the store and the media tracker and reports the connection. Posted and removed notifications
 * update the store one at a time, while refresh and refreshPackage reload from the system's
 * current list. Disconnect and destroy clear the instance only if it is still this service.
 */
package dralalio.launcher.notification

import android.content.ComponentName
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.core.MediaSessionTracker
import app.core.NotificationItem
import app.core.NotificationStore
import app.core.PackageNotifications
import app.core.PackageUser

/** The system's notification listener: keeps the active notifications and the tracked media sessions. */
class NotificationListener : NotificationListenerService() {
    /** The app side: told when the listener connects, of a package's changed notifications and of media state. */
    interface Callback {
        fun onListenerConnected(store: NotificationStore)
        fun dispatchPosted(packageUser: PackageUser, entry: PackageNotifications, posted: Boolean)
        fun notifyStateChanged(state: MediaSessionTracker.State)
    }

    /** Notifications that the app adds itself; they are dismissed here, not by the system. */
    interface ExtraSource {
        fun dismiss(item: NotificationItem, byUser: Boolean)
    }

    @JvmField val notifications = NotificationStore()
    private val media = MediaSessionTracker()
    @JvmField var extraSource: ExtraSource? = null

    fun mediaSessions() = media

    override fun onListenerConnected() {
        // Set before the reload and the callback, so getInstance is non-null by the time the
        // callback hears of the connection.
        instance = this
        refresh()
        // A callback set before the service existed is wired here, then hears of the connection.
        callback?.let {
            notifications.setListener(it)
            media.callback = it
            it.onListenerConnected(notifications)
        }
    }

    override fun onListenerDisconnected() {
        // The identity check keeps a late disconnect of an old service from clearing a newer
        // instance.
        if (instance === this) instance = null
    }

    override fun onDestroy() {
        // Clears the instance even if the system destroys the service without calling
        // onListenerDisconnected.
        onListenerDisconnected()
        super.onDestroy()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn != null) notifications.post(NotificationItem(sbn))
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        if (sbn != null) notifications.remove(NotificationItem(sbn))
    }

    fun refresh() = notifications.replaceAll(active())

    fun refreshPackage(packageUser: PackageUser) =
        notifications.replacePackage(packageUser, active().filter { it.packageUser == packageUser })

    private fun active(): List<NotificationItem> =
        try {
            // activeNotifications may be null; orEmpty turns that into an empty list.
            activeNotifications.orEmpty().map { NotificationItem(it) }
        } catch (e: SecurityException) {
            emptyList() // not connected
        }

    /** The group summary of [item]'s group in its package, if posted. */
    fun findGroupSummary(item: NotificationItem): NotificationItem? =
        notifications.find(item.packageUser)?.items?.firstOrNull {
            // The item itself is skipped, so asking a summary for its summary gives another
            // summary or null. The search covers only the store's entry for the item's package and
            // user.
            it !== item && it.isGroupSummary && it.groupKey() == item.groupKey()
        }

    /** Drops [item] from the store without asking the system (as the system's removal would, ranking aside). */
    fun removeNotification(item: NotificationItem, rankingMap: RankingMap?) = notifications.remove(item)

    fun reconnect() = requestRebind(ComponentName(this, NotificationListener::class.java))

    companion object {
        @JvmStatic @Volatile var callback: Callback? = null
        @Volatile private var instance: NotificationListener? = null

        // Null while no listener is connected.
        @JvmStatic fun getInstance(): NotificationListener? = instance
    }
}
