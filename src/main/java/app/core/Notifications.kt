/*
 * Tracks notification and media-session state for the launcher's notification dots.
 * NotificationStore keeps each package's active notifications newest first and passes every
 * change, with a posted flag, to a NotificationListener.Callback. MediaSessionTracker holds the
 * registered media controllers and either forwards a new State to its callback or keeps it as
 * pending. TrackedMediaCallback re-sorts and republishes the tracker's state when playback changes
 * or a session ends. The remaining helpers read secure settings and API levels, and
 * startListenerAccessPolling asks the system to rebind the listener a bounded number of times.
 */
package app.core

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.Build
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.view.View
import dralalio.launcher.notification.NotificationListener
import kotlinx.coroutines.delay

/** Notification dots: the setting, the listener service and the callbacks of the home screen. */
interface ViewModelD {
    interface Callback {
        fun onListenerConnected()
        fun onDotsSettingChanged()
    }

    interface Listener {
        fun onNotificationsChanged(packageUser: PackageUser, entry: PackageNotifications, posted: Boolean)
        fun onMediaStateChanged(state: MediaSessionTracker.State)
        fun onQuery(request: SearchRequest, packageName: CharSequence): Boolean
    }

    val isDotsEnabled: Boolean
    val isListening: Boolean
    fun attachCallback()
    fun detachCallback()
    fun isListenerAvailable(): Boolean
    fun isListenerEnabled(): Boolean
    fun isBadgingEnabled(): Boolean
    fun isReady(): Boolean
    fun readDotsPreference(): Boolean
    fun setDotsEnabled(screen: SettingsScreen, enabled: Boolean)
    fun getActiveNotification(packageUser: PackageUser): PackageNotifications?
    fun findNotification(item: LauncherItem): NotificationItem?
    fun findMatchingNotification(item: NotificationItem): NotificationItem?
    fun openListenerSettings()
    fun openBadgeSettings(sourceView: View?)
    fun setCallback(cb: Callback?)
    fun addCallback(cb: Listener)
    fun removeCallback(cb: Listener)
    fun dispatchPostedAsync(packageUser: PackageUser)
    fun dispatchQuery(request: SearchRequest, packageName: CharSequence): Boolean
    fun connection(): ListenerConnection?
    fun registerMediaController(controller: MediaController): Boolean
    fun dismiss(item: NotificationItem): Boolean
    fun requestRebind(): Boolean
}

/** One notification; [isExtra] items come from the listener's extra source, not from the system. */
class NotificationItem @JvmOverloads constructor(@JvmField val sbn: StatusBarNotification, @JvmField val isExtra: Boolean = false) {
    /**
     * Computed once from package and user, so the same package under two users lands in two
     * separate store entries.
     */
    @JvmField val packageUser = PackageUser(sbn.packageName, sbn.user)
    val id: Int get() = sbn.id
    val notification: Notification get() = sbn.notification
    /**
     * Parsed as (flags and FLAG_GROUP_SUMMARY) != 0, because Kotlin infix calls bind tighter than
     * !=.
     */
    val isGroupSummary: Boolean get() = notification.flags and Notification.FLAG_GROUP_SUMMARY != 0
    /** How many notifications this one stands for (its number, at least one). */
    val count: Int get() = maxOf(notification.number, 1)
    fun notificationKey(): String = sbn.key
    fun groupKey(): String? = notification.group
}

/** A package's active notifications, newest first; [primary] is the newest that is not a group summary. */
class PackageNotifications(@JvmField val items: List<NotificationItem>) {
    /**
     * Falls back to the newest item when every item is a group summary; the result is null only
     * when items is empty.
     */
    val primary: NotificationItem? get() = items.firstOrNull { !it.isGroupSummary } ?: items.firstOrNull()
}

/** The active notifications by package; every change goes to the listener. */
class NotificationStore : Iterable<Map.Entry<PackageUser, PackageNotifications>> {
    /**
     * LinkedHashMap iterates packages in first-insertion order, and re-putting an existing key
     * keeps its place; every access locks on this map.
     */
    private val entries = LinkedHashMap<PackageUser, PackageNotifications>()
    private var listener: NotificationListener.Callback? = null

    fun setListener(listener: NotificationListener.Callback?) { this.listener = listener }
    fun find(packageUser: PackageUser): PackageNotifications? = synchronized(entries) { entries[packageUser] }
    /**
     * Iterates a snapshot copied under the lock, so callers can loop while other threads post or
     * remove.
     */
    override fun iterator() = synchronized(entries) { entries.entries.toList() }.iterator()

    /**
     * The new item goes first and any copy with the same key is dropped; for example, items [A, B]
     * plus a repost of B give [B, A].
     */
    fun post(item: NotificationItem) = set(item.packageUser, listOf(item) + without(item), true)
    /**
     * Removing a package's last item leaves an empty list, which set turns into deleting the
     * entry.
     */
    fun remove(item: NotificationItem) = set(item.packageUser, without(item), false)

    /**
     * Sorts by postTime descending to keep the newest-first order; posted is false only for an
     * empty list, and an empty list deletes the package.
     */
    fun replacePackage(packageUser: PackageUser, items: List<NotificationItem>) =
        set(packageUser, items.sortedByDescending { it.sbn.postTime }, items.isNotEmpty())

    fun replaceAll(items: List<NotificationItem>) {
        val byPackage = items.groupBy { it.packageUser }
        // Packages held now but absent from the new list are each cleared with posted false before
        // the remaining packages are replaced.
        val gone = synchronized(entries) { entries.keys - byPackage.keys }
        gone.forEach { set(it, emptyList(), false) }
        byPackage.forEach { (pu, list) -> replacePackage(pu, list) }
    }

    /**
     * Matches by notification key, so a repost with the same key replaces the old item instead of
     * duplicating it.
     */
    private fun without(item: NotificationItem) =
        find(item.packageUser)?.items.orEmpty().filter { it.notificationKey() != item.notificationKey() }

    private fun set(packageUser: PackageUser, items: List<NotificationItem>, posted: Boolean) {
        val entry = PackageNotifications(items)
        // An empty list deletes the package instead of storing it, so this map never holds an
        // empty PackageNotifications.
        synchronized(entries) { if (items.isEmpty()) entries.remove(packageUser) else entries[packageUser] = entry }
        // Called outside the lock, and the listener receives the new entry even when it is empty
        // and was just removed.
        listener?.dispatchPosted(packageUser, entry, posted)
    }
}

/** The media controllers registered with the listener; a state with no callback attached waits as pending. */
class MediaSessionTracker {
    /** The controllers, active ones first. */
    class State(@JvmField val controllers: List<MediaController>)

    @JvmField var callback: NotificationListener.Callback? = null
    /**
     * Set by update when no callback is attached, to mark pendingState as not yet delivered.
     */
    @JvmField var hasPendingState = false
    @JvmField var pendingState = State(emptyList())
    @JvmField var packageNames: Set<String> = emptySet()
    @JvmField var controllers: List<MediaController> = emptyList()

    /**
     * Builds a fresh State on each read by sorting with PlaybackComparator over PlaybackHelper;
     * the controllers field itself stays unsorted.
     */
    val currentState: State get() = State(controllers.sortedWith(PlaybackComparator<MediaController>(PlaybackHelper)))

    fun update(state: State) {
        val cb = callback
        // Without a callback, the newest state overwrites any earlier pending one, so only the
        // last one survives.
        if (cb != null) cb.notifyStateChanged(state) else { pendingState = state; hasPendingState = true }
    }
}

/** Re-applies the tracker's state when a controller's playback changes; drops the controller when its session ends. */
class TrackedMediaCallback(private val tracker: MediaSessionTracker, private val controller: MediaController) :
    MediaController.Callback() {
    /**
     * Any playback change re-sorts every controller and publishes the whole state, not just this
     * controller's part.
     */
    override fun onPlaybackStateChanged(state: PlaybackState?) = tracker.update(tracker.currentState)

    override fun onSessionDestroyed() {
        // Unregisters first, so this callback gets no further events from the ended session.
        controller.unregisterCallback(this)
        tracker.controllers = tracker.controllers - controller
        // Rebuilt from the remaining controllers, so the package set stays in step with the list.
        tracker.packageNames = tracker.controllers.map { it.packageName }.toSet()
        tracker.update(tracker.currentState)
    }
}

/**
 * Counts playing, buffering, connecting and every seek or skip state as active; null, none,
 * paused, stopped, error and any other state are not.
 */
object PlaybackHelper {
    @JvmStatic
    fun isActive(state: PlaybackState?): Boolean = when (state?.state) {
        PlaybackState.STATE_PLAYING, PlaybackState.STATE_BUFFERING, PlaybackState.STATE_CONNECTING,
        PlaybackState.STATE_FAST_FORWARDING, PlaybackState.STATE_REWINDING, PlaybackState.STATE_SKIPPING_TO_NEXT,
        PlaybackState.STATE_SKIPPING_TO_PREVIOUS, PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM -> true
        else -> false
    }
}

class ListenerConnection(@JvmField val context: Context, @JvmField val listener: NotificationListener)

interface LauncherItem

class AppItem(@JvmField val packageUser: PackageUser) : LauncherItem

class SearchRequest(@JvmField val query: String)

/** A settings screen; refresh redraws it after [delayMillis]. */
interface SettingsScreen {
    fun refresh(animate: Boolean, delayMillis: Long)
}

/** State of the notification-access dialog. */
class NotifDialogState(@JvmField val logger: EventLogger)

object SecureSettings {
    /** Whether the secure setting [key] (a ':'-separated component list) names [cls] of this app. */
    @JvmStatic
    fun containsComponent(context: Context, cls: Class<*>, key: String): Boolean {
        // Compares parsed ComponentNames rather than raw strings, so the short ".Cls" form and the
        // full class-name form of one component both match; a missing setting yields false.
        val own = ComponentName(context, cls)
        return Settings.Secure.getString(context.contentResolver, key).orEmpty().split(':')
            .any { ComponentName.unflattenFromString(it) == own }
    }
}

object ApiLevels {
    /**
     * True on Android 11 (R) and later; the getter re-reads SDK_INT on every access.
     */
    val hasListenerDetailSettings get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    /**
     * True on Android 8.0 (O) and later.
     */
    val hasBadgingSetting get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}

/** While the listener is enabled in settings but not connected, asks the system to bind it, a few times. */
suspend fun startListenerAccessPolling(controller: NotificationDotsController) {
    // Makes up to ten rebind requests two seconds apart, about 20 seconds in all, and returns
    // early once needsListenerAccess reports true.
    repeat(10) {
        if (controller.needsListenerAccess()) return
        NotificationListenerService.requestRebind(ComponentName("dralalio.launcher", NotificationListener::class.java.name))
        delay(2000L)
    }
}
