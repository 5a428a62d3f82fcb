/*
 * Serves the home screen's gestures and status bar. StatusBarController toggles fullscreen to peek
 * or hide the bar. A scene broadcast reaches only this app's receivers. RecentsGestureCheck
 * decides from window focus whether an event belongs to recents. Helpers apply the system
 * gesture-exclusion rectangles and look up their manager.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.WeakHashMap

enum class LauncherScreen { HOME, SEARCH }

enum class StatusBarState { PEEK_STATUS_BAR, HIDE_STATUS_BAR }

/** The launcher's screen as the pull gestures see it: home or search. */
interface LauncherState {
    fun getCurrentScreen(): LauncherScreen
    fun openSearch()
    fun closeSearch()
}

/** The home screen's input: a gesture that did its job ends through it. */
interface InputProvider {
    fun dispatch()
    fun finishGesture()
}

interface BackPressHandler

interface NavigationCallback

class SettingsRepository {
    /** True while the launcher's settings are open. */
    @JvmField val state = MutableStateFlow(false)
}

object DimenUtils {
    /**
     * Returns pixels for the current density, as a float.
     */
    @JvmStatic fun getDimension(context: Context, id: Int): Float = context.resources.getDimension(id)
}

/** Shows the status bar over the window it is given for a moment (peek), or hides it. */
class StatusBarController {
    /**
     * While null, transitions update only state and the timer.
     */
    @JvmField var window: Window? = null
    var state = StatusBarState.HIDE_STATUS_BAR
        private set
    /**
     * On the main looper, so the delayed hide runs on the UI thread, where window flags change.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hide = Runnable { transitionTo(StatusBarState.HIDE_STATUS_BAR) }

    /**
     * Each call cancels a pending hide first, so a stale hide never overrides a newer transition.
     * A peek at 0 ms then again at 1500 ms hides the bar at 3500 ms.
     */
    fun transitionTo(next: StatusBarState) {
        state = next
        val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
        handler.removeCallbacks(hide)
        // Clearing FLAG_FULLSCREEN shows the bar, and the scheduled hide sets it again.
        if (next == StatusBarState.PEEK_STATUS_BAR) {
            window?.clearFlags(flag)
            handler.postDelayed(hide, PEEK_MILLIS)
        } else window?.addFlags(flag)
    }

    companion object {
        /** How long a peek shows the status bar. */
        const val PEEK_MILLIS = 2000L
    }
}

enum class Channel { DEFAULT }

/** Tells whether a key or back event belongs to the system's recent-apps gesture. */
interface SceneProvider {
    fun shouldHandle(activity: Activity, isBackPress: Boolean): Boolean

    companion object {
        const val ACTION = "dralalio.launcher.action.SCENE"

        /** Broadcasts a scene change inside the app on the given channel. */
        fun post(context: Context, extra: String?, channel: Channel, code: Int) {
            // setPackage limits delivery to this app's receivers. The channel travels as the enum
            // name, such as DEFAULT.
            context.sendBroadcast(Intent(ACTION).setPackage(context.packageName)
                .putExtra("extra", extra).putExtra("channel", channel.name).putExtra("code", code))
        }
    }
}

/** Samsung's recent-apps gesture: on a Samsung device the home window has lost focus to recents. */
class RecentsGestureCheck : SceneProvider {
    /**
     * Needs both a case-insensitive manufacturer match and lost window focus. isBackPress is not
     * consulted.
     */
    override fun shouldHandle(activity: Activity, isBackPress: Boolean) =
        Build.MANUFACTURER.equals("samsung", ignoreCase = true) && !activity.hasWindowFocus()
}

/** The rectangles where the system's back gesture is left to the app. */
class GestureExcludeManager {
    /**
     * Has no initial value, so observers get nothing until a list is first set.
     */
    @JvmField val excludes = MutableLiveData<List<Rect>>()
}

/** An observer whose index picks its action on the target: 2 lays the target view out again. */
class IndexedObserver(private val index: Int, private val target: Any) : Observer<Any?> {
    /**
     * Any index other than 2 does nothing. The target is cast to View only on that path, so
     * another type there throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        if (index == 2) (target as View).requestLayout()
    }
}

object ViewSupport {
    /**
     * Weak keys let a view no longer referenced elsewhere be collected, removing its entry.
     */
    @JvmField val animatorsByView = WeakHashMap<View, ViewAnimator>()

    object Api29 {
        @JvmStatic fun setSystemGestureExclusionRects(view: View, rects: List<Rect>) {
            // Below API 29 the call is skipped, since the setter does not exist there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) view.systemGestureExclusionRects = rects
        }
    }
}

/** Looks the gesture-exclusion manager up in the owner's container. */
class GestureExcludeManagerLookup(private val owner: KoinAware) : () -> GestureExcludeManager {
    /**
     * Resolves from the root scope on every call, with no qualifier or parameters, and throws when
     * no definition is registered.
     */
    override fun invoke() = owner.koin.scopeRegistry.rootScope
        .resolve(null, GestureExcludeManager::class, null) as GestureExcludeManager
}
