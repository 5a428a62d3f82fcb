/*
 * Connects the launcher to the running NotificationListener service and fans its notification and
 * media updates out to a list of registered listeners, while a single callback hears about
 * connection and dots-setting changes. The dots preference is cached in dotsEnabled and refreshed
 * only through the SharedPreferences listener. attachCallback must run before store and media
 * updates reach this object, and detachCallback undoes that wiring. The remaining methods query
 * the listener's store, open notification settings screens, register media controllers and dismiss
 * notifications through the service when it is running.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.session.MediaController
import android.os.Bundle
import android.provider.Settings
import android.view.View
import dralalio.launcher.notification.NotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Tracks the notification dots setting and the state of [NotificationListener],
 * and forwards notification and media updates to registered listeners.
 */
class NotificationDotsController(
    private val context: Context,
    private val prefs: SharedPreferences,
    roleProvider: RoleProvider,
    private val scope: CoroutineScope,
) : NotificationListener.Callback,
    SharedPreferences.OnSharedPreferenceChangeListener,
    PromptScheduler,
    ViewModelD {

    /**
     * Receives onListenerConnected and onDotsSettingChanged; setCallback replaces it, and while it
     * is null those events reach no one.
     */
    private var callback: ViewModelD.Callback? = null
    /**
     * Fan-out list, called in insertion order; adding the same listener twice makes it receive
     * every dispatch twice.
     */
    private val callbacks = mutableListOf<ViewModelD.Listener>()

    /** Cached value of the notification dots setting, kept in sync via [onSharedPreferenceChanged]. */
    private var dotsEnabled: Boolean = readDotsPreference()

    /** Last result of [needsListenerAccess]; set to true once the listener has connected. */
    private var accessGranted: Boolean = false

    /**
     * dotsEnabled is already initialised here because property initialisers run before this block,
     * and needsListenerAccess reads it. Polling starts only when the dots setting is on, the
     * listener is enabled in settings and no service instance exists yet.
     */
    init {
        roleProvider.registry().register(this)
        prefs.registerOnSharedPreferenceChangeListener(this)
        accessGranted = needsListenerAccess()
        if (!accessGranted) {
            scope.launch { startListenerAccessPolling(this@NotificationDotsController) }
        }
    }

    /**
     * The static callback is set even when no instance exists, so a later connection still reaches
     * onListenerConnected; the store and media hooks can only be set on a live instance.
     */
    override fun attachCallback() {
        NotificationListener.callback = this
        val listener = NotificationListener.getInstance()
        if (listener != null) {
            listener.notifications.setListener(this)
            val tracker = listener.mediaSessions()
            tracker.callback = this
            // Deliver a media state that arrived while no callback was attached.
            if (tracker.hasPendingState) {
                notifyStateChanged(tracker.pendingState)
                // Cleared so the same pending state is not delivered again on the next attach.
                tracker.hasPendingState = false
            }
            listener.refresh()
        }
    }

    override fun detachCallback() {
        NotificationListener.callback = null
        val listener = NotificationListener.getInstance()
        if (listener != null) {
            listener.notifications.setListener(null)
            listener.mediaSessions().callback = null
        }
    }

    /**
     * Looser than isListening, which needs both a live instance and the settings entry.
     */
    override fun isListenerAvailable(): Boolean =
        NotificationListener.getInstance() != null || isListenerEnabled()

    override val isDotsEnabled: Boolean
        get() = dotsEnabled

    override val isListening: Boolean
        get() = NotificationListener.getInstance() != null && isListenerEnabled()

    /**
     * Returns null whenever dots are off, even if the store holds entries, so dots vanish as soon
     * as the setting is turned off.
     */
    override fun getActiveNotification(packageUser: PackageUser): PackageNotifications? =
        if (!dotsEnabled) null else NotificationListener.getInstance()?.notifications?.find(packageUser)

    /**
     * Only AppItem gets a dot; a primary entry with count 0 yields null, just like a missing
     * entry.
     */
    override fun findNotification(item: LauncherItem): NotificationItem? =
        if (item is AppItem) {
            getActiveNotification(item.packageUser)
                ?.primary
                ?.takeIf { it.count > 0 }
        } else {
            null
        }

    override fun openListenerSettings() {
        val componentName = ComponentName(context, NotificationListener::class.java).flattenToString()
        val hasDetailSettings = ApiLevels.hasListenerDetailSettings
        // The detail screen targets this one component through an extra, while the general list
        // can only highlight it by key.
        val action = if (hasDetailSettings) {
            "android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS"
        } else {
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"
        }
        val intent = Intent(action).apply {
            LauncherUtils.setSubSetting(this, true)
            if (hasDetailSettings) {
                putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", componentName)
            } else {
                LauncherUtils.highlightSettingsKey(this, componentName)
            }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            sourceBounds = null
        }
        // No source view exists here, so fromView(null) is asked first and the default options are
        // the fallback.
        val options: Bundle? = ActivityOptionsHelper.fromView(null) ?: ActivityOptionsHelper.defaultOptions(context)
        try {
            context.startActivity(intent, options)
        } catch (e: ActivityNotFoundException) {
            LaunchErrors.showActivityNotFound(context)
        } catch (e: Exception) {
            LaunchErrors.showLaunchError(context, e)
        }
    }

    /**
     * False when the key has never been written.
     */
    override fun readDotsPreference(): Boolean =
        prefs.getBoolean(KEY_NOTIFICATION_DOTS, false)

    override fun setDotsEnabled(screen: SettingsScreen, enabled: Boolean) {
        // dotsEnabled is not set here; the write triggers onSharedPreferenceChanged, which updates
        // the cache and notifies the callback.
        PreferenceHelper.putBoolean(prefs, KEY_NOTIFICATION_DOTS, enabled)
        screen.refresh(true, 16L)
    }

    override fun isListenerEnabled(): Boolean {
        // Checks whether this component appears in the secure setting listing the enabled
        // notification listeners.
        return SecureSettings.containsComponent(
            context,
            NotificationListener::class.java,
            "enabled_notification_listeners",
        )
    }

    /** Whether the system-wide notification badging setting allows dots. */
    override fun isBadgingEnabled(): Boolean =
        !ApiLevels.hasBadgingSetting ||
            Settings.Secure.getInt(context.contentResolver, "notification_badging", 1) == 1

    override fun setCallback(cb: ViewModelD.Callback?) {
        callback = cb
    }

    override fun addCallback(cb: ViewModelD.Listener) {
        callbacks.add(cb)
    }

    override fun removeCallback(cb: ViewModelD.Listener) {
        callbacks.remove(cb)
    }

    override fun dispatchPosted(packageUser: PackageUser, entry: PackageNotifications, posted: Boolean) {
        for (cb in callbacks) {
            cb.onNotificationsChanged(packageUser, entry, posted)
        }
    }

    /**
     * Does nothing when no service instance exists at the time the coroutine runs.
     */
    override fun dispatchPostedAsync(packageUser: PackageUser) {
        scope.launch {
            NotificationListener.getInstance()?.refreshPackage(packageUser)
        }
    }

    /** Replays every entry of [store] as a posted update to all registered listeners. */
    fun dispatchInitialPosted(store: NotificationStore) {
        // Each entry goes to each listener with posted = true; three entries and two listeners
        // give six calls.
        for (entry in store) {
            for (cb in callbacks) {
                cb.onNotificationsChanged(entry.key, entry.value, true)
            }
        }
    }

    override fun notifyStateChanged(state: MediaSessionTracker.State) {
        for (cb in callbacks) {
            cb.onMediaStateChanged(state)
        }
    }

    override fun dispatchQuery(request: SearchRequest, packageName: CharSequence): Boolean {
        for (cb in callbacks) {
            // The first listener returning true stops the loop, so later listeners never see the
            // query; an empty list returns false.
            if (cb.onQuery(request, packageName)) return true
        }
        return false
    }

    override fun findMatchingNotification(item: NotificationItem): NotificationItem? {
        val entry = getActiveNotification(item.packageUser) ?: return null
        // An identical object matches at once; otherwise both id and notification key must be
        // equal.
        return entry.items.firstOrNull { candidate ->
            if (item === candidate) {
                true
            } else {
                item.id == candidate.id &&
                    item.notificationKey() == candidate.notificationKey()
            }
        }
    }

    override fun openBadgeSettings(sourceView: View?) {
        val intent = Intent("android.settings.NOTIFICATION_SETTINGS").apply {
            LauncherUtils.highlightSettingsKey(this, "notification_badging")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            // Bounds come from the view when one is given, letting the settings screen open from
            // it; with a null view they stay null.
            sourceBounds = sourceView?.let { LauncherUtils.viewBounds(it) }
        }
        val options: Bundle? = ActivityOptionsHelper.fromView(sourceView) ?: ActivityOptionsHelper.defaultOptions(context)
        try {
            context.startActivity(intent, options)
        } catch (e: ActivityNotFoundException) {
            LaunchErrors.showActivityNotFound(context)
        } catch (e: Exception) {
            LaunchErrors.showLaunchError(context, e)
        }
    }

    override fun connection(): ListenerConnection? {
        val listener = NotificationListener.getInstance()
        // A new ListenerConnection is built on every call.
        return if (listener != null) ListenerConnection(context, listener) else null
    }

    override fun registerMediaController(controller: MediaController): Boolean {
        val listener = NotificationListener.getInstance()
        if (listener == null) {
            CrashReporter.report(IllegalStateException("Listener is null"))
            return false
        }
        val tracker = listener.mediaSessions()
        // Package name and controller are appended by building new collections and assigning them
        // back.
        tracker.packageNames = tracker.packageNames + controller.packageName
        tracker.controllers = tracker.controllers + controller
        controller.registerCallback(TrackedMediaCallback(tracker, controller))
        // Pushes the tracker's current state through update right after the new controller is
        // registered.
        tracker.update(tracker.currentState)
        return true
    }

    override fun dismiss(item: NotificationItem): Boolean {
        val listener = NotificationListener.getInstance()
        if (listener == null) {
            CrashReporter.report(IllegalStateException("Listener is null"))
            return false
        }

        // Extra items are not cancelled through the service; with a null extraSource nothing
        // happens, yet true is still returned.
        if (item.isExtra) {
            listener.extraSource?.dismiss(item, false)
        } else {
            try {
                // For a child of a group the summary is cancelled first, then the child itself.
                if (!item.isGroupSummary && item.groupKey() != null) {
                    val summary = listener.findGroupSummary(item)
                    if (summary != null) {
                        listener.cancelNotification(summary.notificationKey())
                    }
                }
                listener.cancelNotification(item.notificationKey())
            } catch (e: Exception) {
                // If cancelling throws, the item is removed from the listener locally and the
                // error is reported instead of propagating.
                listener.removeNotification(item, null)
                CrashReporter.report(e)
            }
        }
        return true
    }

    /**
     * Called once the listener has connected: marks access as granted, replays the
     * current notifications to all listeners and informs the callback.
     */
    override fun onListenerConnected(store: NotificationStore) {
        // Set before the replay and the callback, so a read of accessGranted from inside them
        // already sees true.
        accessGranted = true
        dispatchInitialPosted(store)
        callback?.onListenerConnected()
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Other keys are ignored.
        if (key != KEY_NOTIFICATION_DOTS) return
        dotsEnabled = readDotsPreference()
        callback?.onDotsSettingChanged()
        accessGranted = needsListenerAccess()
        if (!accessGranted) {
            // Polling starts again when the new setting turns dots on while the listener is
            // enabled but not yet connected.
            scope.launch { startListenerAccessPolling(this@NotificationDotsController) }
        }
        // Replay the current notifications so listeners pick up the new setting.
        NotificationListener.getInstance()?.notifications?.let { dispatchInitialPosted(it) }
    }

    /**
     * Needs both the connection flag and a false needsListenerAccess.
     */
    override fun isReady(): Boolean = accessGranted && !needsListenerAccess()

    override fun requestRebind(): Boolean {
        // Returns false when no service instance is running; otherwise asks it to reconnect.
        val listener = NotificationListener.getInstance() ?: return false
        listener.reconnect()
        return true
    }

    /**
     * True when the listener is running, dots are disabled, or the listener is not
     * enabled in the system settings; false while it is enabled but not yet connected.
     */
    fun needsListenerAccess(): Boolean {
        // Example: dots on, listener enabled, no instance gives false; dots off gives true
        // regardless of the other two.
        return NotificationListener.getInstance() != null || !dotsEnabled || !isListenerEnabled()
    }

    companion object {
        /**
         * Read and written under this key only; renaming it would stop the stored value from being
         * found.
         */
        private const val KEY_NOTIFICATION_DOTS = "dralalio.launcher.key.NOTIFICATION_DOTS"
    }
}
