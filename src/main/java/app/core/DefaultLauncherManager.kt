/*
 * Tracks whether the app is the device's default home app and whether a prompt to make it default
 * should be shown. A build needs the prompt once it has expired, falls below a remote minimum
 * version or is on a remote blocklist; refreshExpiry reruns this check at most once a day and
 * recheckPrompt reruns it on demand. updateDefaultState queries the current home activity off the
 * main thread and notifies listeners only when the default state flips. Prompt suppression, first
 * start time and last set-as-default date are kept in SharedPreferences.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import androidx.core.content.edit
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultLauncherManager(
    val context: Context,
    val remoteConfig: RemoteConfig,
    val preferences: SharedPreferences,
    roleProvider: RoleProvider,
) : CameraProvider, PromptScheduler, DefaultLauncherStore {

    /**
     * Zero means the first refreshExpiry call always runs the check.
     */
    var lastCheckTime: Long = 0L
    /**
     * Starts true, so the first updateDefaultState call that finds the app not default notifies
     * listeners.
     */
    var launcherSet = true
    var enabled = false
    var listeners = ArrayList<CameraProvider.Listener>()

    init {
        roleProvider.roleManager.addRoleListener(this)
        remoteConfig.addUpdateListener(this)
    }

    override fun onConfigUpdated() {
    }

    override fun getLastSetAsDefaultDate(): Long {
        return this.preferences.getLong(PREF_LAST_SET_AS_DEFAULT_DATE, 0L)
    }

    override fun isPromptSuppressed(): Boolean {
        return this.preferences.getBoolean(PREF_SUPPRESS_SET_LAUNCHER_PROMPT, false)
    }

    override fun getFirstStartTime(): Long {
        // When no time is stored, this returns the current time on each call rather than saving
        // it.
        return this.preferences.getLong(PREF_FIRST_START_TIME, System.currentTimeMillis())
    }

    override fun refreshExpiry() {
        val now = System.currentTimeMillis()
        // Example: after a check at 1000 ms, the next one runs only once now passes 1000 plus
        // 86400000.
        if (now > this.lastCheckTime + TimeUnit.DAYS.toMillis(1L)) {
            this.lastCheckTime = now
            this.updateEnabled(this.shouldShowPrompt())
        }
    }

    override fun setFirstStartTime(time: Long) {
        this.preferences.edit {
            putLong(PREF_FIRST_START_TIME, time)
        }
    }

    override suspend fun updateDefaultState(allowSuppressed: Boolean): Boolean {
        val result = isLauncherDefault()
        if (this.launcherSet != result) {
            this.launcherSet = result
            this.listeners.forEach {
                it.onDefaultStateChanged(result, isPromptSuppressed())
            }
        }
        // The result counts as satisfied when the app is default, or when suppression is allowed
        // and the user has suppressed the prompt.
        return when {
            result -> true
            allowSuppressed && isPromptSuppressed() -> true
            else -> false
        }
    }

    override fun setPromptSuppressed(suppressed: Boolean) {
        // Skips the write and the notifications when the value is unchanged.
        if (suppressed != this.isPromptSuppressed()) {
            PreferenceHelper.putBoolean(this.preferences, PREF_SUPPRESS_SET_LAUNCHER_PROMPT, suppressed)
            listeners.forEach {
                it.onDefaultStateChanged(launcherSet, isPromptSuppressed())
            }
        }
    }

    override fun recheckPrompt() {
        this.updateEnabled(this.shouldShowPrompt())
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }

    override fun addListener(listener: CameraProvider.Listener) {
        this.listeners.add(listener)
    }

    fun updateEnabled(value: Boolean) {
        if (this.enabled != value) {
            this.enabled = value
            listeners.forEach {
                it.onEnabledChanged()
            }
        }
    }

    override fun isBlacklistedVersion(): Boolean {
        val versions: List<Int>? = this.remoteConfig.getIntList("blacklisted_versions", null)
        // A missing or empty list means no version is blocked.
        return !versions.isNullOrEmpty() && versions.contains(VERSION_CODE)
    }

    /**
     * Any one of the three remote-tunable checks is enough; absent remote values fall back to the
     * built-in expiration length and a minimum version of zero.
     */
    fun shouldShowPrompt(): Boolean {
        // The version expires a fixed length of time after its build timestamp
        if (System.currentTimeMillis() >
            (this.remoteConfig
                .getLong("app_version_expiration_length")
                ?: APP_VERSION_EXPIRATION) + BUILD_TIMESTAMP) {
            return true
        } else if ((this.remoteConfig.getLong("min_version")
                ?: 0L) > VERSION_CODE.toLong()) {
            return true
        } else if (this.isBlacklistedVersion()) {
            return true
        }
        return false
    }

    suspend fun isLauncherDefault(): Boolean {
        val activityInfo: ActivityInfo? =
            withContext(Dispatchers.IO) { DefaultHomeQuery.invoke(this@DefaultLauncherManager) }
        return activityInfo?.run { this.packageName == "dralalio.launcher" } ?: false
    }

    companion object {
        private const val PREF_FIRST_START_TIME = "dralalio.launcher.key.FIRST_START_TIME"
        private const val PREF_SUPPRESS_SET_LAUNCHER_PROMPT = "dralalio.launcher.key.SUPPRESS_SET_LAUNCHER_PROMPT"
        private const val PREF_LAST_SET_AS_DEFAULT_DATE = "dralalio.launcher.key.LAST_SET_AS_DEFAULT_DATE"
        private const val APP_VERSION_EXPIRATION = 15552000000L
        private const val BUILD_TIMESTAMP = 1667491115235L
        private const val VERSION_CODE = 800
    }
}
