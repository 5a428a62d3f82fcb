/*
 * Holds the launcher's remote config and the parts around default-home handling. RemoteConfig
 * fetches a JSON object on the IO dispatcher and flattens it into plain Kotlin values. It swaps
 * them in under a lock, then notifies its PromptScheduler listeners. RoleProvider's RoleManager
 * re-runs each CameraProvider's expiry and default check when home resumes, and its Registry
 * attaches parts on home start and detaches them on stop. The rest are small helpers for logging,
 * preferences, screen state and the usage id.
 */
package app.core

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.PowerManager
import android.util.Log
import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/** The app's holder of remote values; an absent or mistyped value reads as null so callers' fallbacks apply. */
class RemoteConfig @JvmOverloads constructor(private val api: ServerApi = ServerApi()) {
    /**
     * Guarded by its own monitor in update and get, so a reader never sees the map half cleared.
     */
    private val values = HashMap<String, Any?>()
    /**
     * Copy-on-write, so listeners can be added while update is iterating without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<PromptScheduler>()

    /** Loads the values from {api.baseUrl}/remote-config (no base URL set: none); false when that fails, the values then stay. */
    suspend fun refresh(): Boolean = withContext(Dispatchers.IO) {
        // A null base URL returns false before any network work, and the current values stay.
        val base = api.baseUrl ?: return@withContext false
        try {
            // A malformed base makes toHttpUrl throw, and the catch below turns that into false.
            val url = base.toHttpUrl().newBuilder().addPathSegment("remote-config").build()
            // execute blocks, which is why the body runs on Dispatchers.IO. use closes the
            // response even when parsing throws.
            api.http.newCall(Request.Builder().url(url).build()).execute().use {
                // A non-2xx status becomes an exception, so it takes the same logged,
                // false-returning path as network errors.
                if (!it.isSuccessful) throw IOException("HTTP ${it.code} for remote-config")
                // jsonObject throws unless the top level is an object. The converted map replaces
                // every stored value, so keys missing from the response disappear.
                update(Json.parseToJsonElement(it.body!!.string()).jsonObject.mapValues { e -> plain(e.value) })
            }
            true
        } catch (e: Exception) {
            // Any failure (network, status or JSON) is logged and reported as false. Stored values
            // change only after a full parse has reached update.
            ErrorLogger.logException(e)
            false
        }
    }

    /**
     * Strings stay strings even when they look numeric. Other primitives try Boolean, then Int,
     * Long and Double, so 5 becomes Int and 5000000000 becomes Long. JSON null and nested objects
     * become null, and arrays convert element by element.
     */
    private fun plain(e: JsonElement): Any? = when (e) {
        is JsonArray -> e.map(::plain)
        is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.intOrNull ?: e.longOrNull ?: e.doubleOrNull
        else -> null
    }

    fun addListener(listener: PromptScheduler) { listeners += listener }
    /**
     * Both names add to one list, so registering a scheduler under both gets it notified twice per
     * update.
     */
    fun addUpdateListener(listener: PromptScheduler) = addListener(listener)

    /** Replaces all values (from the backend) and tells the listeners. */
    fun update(newValues: Map<String, Any?>) {
        synchronized(values) { values.clear(); values.putAll(newValues) }
        // Runs after the lock is released, on the caller's thread, so a listener can read the new
        // values without blocking.
        listeners.forEach { it.onConfigUpdated() }
    }

    private fun get(key: String): Any? = synchronized(values) { values[key] }
    /**
     * Any Number narrows to Long, so a stored 2.7 reads as 2. A non-number or absent key gives
     * null.
     */
    fun getLong(key: String): Long? = (get(key) as? Number)?.toLong()
    fun getNumber(key: String): Number? = get(key) as? Number
    /**
     * A number stored under the key reads as null here, not as its text.
     */
    fun getString(key: String): String? = get(key) as? String
    fun getBoolean(key: String): Boolean? = get(key) as? Boolean
    /**
     * Non-numbers are dropped and numbers truncate to Int, so [1, "a", 2.9] gives [1, 2]. Only a
     * missing or non-list value yields default; an empty list stays empty.
     */
    fun getIntList(key: String, default: List<Int>?): List<Int>? =
        (get(key) as? List<*>)?.mapNotNull { (it as? Number)?.toInt() } ?: default
}

/** A part that prompts the user depending on remote values; told when they change. */
interface PromptScheduler {
    /**
     * The empty default lets a scheduler ignore updates unless it overrides this.
     */
    fun onConfigUpdated() {}
}

/** The default-launcher prompt state. */
interface CameraProvider {
    interface Listener {
        fun onDefaultStateChanged(isDefault: Boolean, promptSuppressed: Boolean)
        fun onEnabledChanged()
    }

    fun refreshExpiry()
    fun recheckPrompt()
    /** Asks Android whether this launcher is the default home; tells listeners of a change. */
    suspend fun updateDefaultState(allowSuppressed: Boolean): Boolean
    fun isEnabled(): Boolean
    fun isBlacklistedVersion(): Boolean
    fun addListener(listener: CameraProvider.Listener)
}

/** The stored default-launcher values. */
interface DefaultLauncherStore {
    fun getLastSetAsDefaultDate(): Long
    fun isPromptSuppressed(): Boolean
    fun setPromptSuppressed(suppressed: Boolean)
    fun getFirstStartTime(): Long
    fun setFirstStartTime(time: Long)
}

/** Asks Android's package manager for the default home activity; null if none is resolved. */
object DefaultHomeQuery {
    /**
     * MATCH_DEFAULT_ONLY asks for the user's chosen home. With no default chosen, Android
     * typically resolves to its chooser activity rather than null, so a non-null result alone does
     * not prove a default exists.
     */
    fun invoke(manager: DefaultLauncherManager): ActivityInfo? =
        manager.context.packageManager.resolveActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY
        )?.activityInfo
}

/** The home screen's roles: home-role listeners re-checked on resume, parts attached while it runs, the status bar. */
class RoleProvider {
    /**
     * Exposed as a field for Java callers, while the registry and status bar are reached through
     * accessors.
     */
    @JvmField val roleManager = RoleManager()
    private val registry = Registry()
    private val statusBar = StatusBarController()

    fun registry() = registry
    fun statusBarController() = statusBar

    class RoleManager {
        /**
         * Copy-on-write, so providers can be added while a resume coroutine iterates them.
         */
        private val listeners = CopyOnWriteArrayList<CameraProvider>()
        /**
         * On each resume, providers run in order: each one's refreshExpiry and
         * updateDefaultState(false) finish before the next starts.
         */
        fun addRoleListener(listener: CameraProvider) { listeners += listener }

        /** The home role may change while the home screen is away: HomeActivity calls this on resume. */
        fun onHomeResumed(scope: CoroutineScope) = scope.launch { listeners.forEach { it.refreshExpiry(); it.updateDefaultState(false) } }
    }

    class Registry {
        /**
         * Copy-on-write keeps a start or stop pass stable during registration. A part registered
         * twice is attached and detached twice.
         */
        private val parts = CopyOnWriteArrayList<ViewModelD>()
        fun register(part: ViewModelD) { parts += part }
        /**
         * Start attaches and stop detaches every part, so these calls must pair up.
         */
        fun onHomeStarted() = parts.forEach { it.attachCallback() }
        fun onHomeStopped() = parts.forEach { it.detachCallback() }
    }
}

object ErrorLogger {
    /**
     * Logs at error level under the tag Launcher, with the full stack trace.
     */
    @JvmStatic fun logException(e: Throwable) { Log.e("Launcher", e.toString(), e) }
}

/** Crash reports go to the error log (no crash service is bundled). */
object CrashReporter {
    /**
     * Only writes to the local log through ErrorLogger.
     */
    @JvmStatic fun report(e: Throwable) = ErrorLogger.logException(e)
}

object PreferenceHelper {
    /**
     * apply makes the value visible in this process at once, but writes it to disk asynchronously.
     */
    @JvmStatic fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}

open class PreferenceOwner(@JvmField val preferences: SharedPreferences)

/**
 * deviceState is built once from the same context that the host keeps.
 */
class LauncherHost(@JvmField val context: Context, preferences: SharedPreferences) : PreferenceOwner(preferences) {
    @JvmField val deviceState = DeviceState(context)
}

class DeviceState(private val context: Context) {
    class State(private val screenOn: Boolean) { fun isScreenOn() = screenOn }
    /**
     * Reads PowerManager.isInteractive fresh on each call. The State it returns does not follow
     * later screen changes.
     */
    fun getState() = State((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive)
}

/** The app's settings; currentId() is the usage id that screen-time records are stored under. */
class SettingsProvider(@JvmField val preferences: SharedPreferences) {
    /**
     * Builds a new UsageId from the preferences on every call and returns its uuid as text.
     */
    fun currentId(): String = UsageId(preferences).uuid.toString()
}
