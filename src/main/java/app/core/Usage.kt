/*
 * Defines a serializable usage record and a small analytics client built on shared preferences and
 * logcat. A Service makes one Prefs and one LogLevels and returns those same objects on every
 * call. LongPref stores its value with apply, and Writer logs under the tag Analytics at a fixed
 * priority.
 */
package app.core

import android.content.SharedPreferences
import android.util.Log

/** One stored usage span: [duration] ms from [startTime], under the usage id [usageId]. */
@kotlinx.serialization.Serializable
data class UsageRecord(val type: Int, val usageId: String, val uploaded: Int, val startTime: Long, val duration: Long)

/** The analytics client's settings and log. */
class AnalyticsClient(@JvmField val service: Service) {
    class Service(preferences: SharedPreferences) {
        private val prefs = Prefs(preferences)
        private val log = LogLevels()
        fun prefs() = prefs
        fun log() = log
    }

    class Prefs(preferences: SharedPreferences) {
        @JvmField val sessionTimeout = LongPref(preferences, "analytics.session_timeout")
    }

    class LongPref(private val preferences: SharedPreferences, private val key: String) {
        /**
         * apply updates the in-memory preferences at once and writes them to disk in the
         * background.
         */
        fun set(value: Long) = preferences.edit().putLong(key, value).apply()
    }

    class LogLevels {
        @JvmField val verbose = Writer(Log.VERBOSE)
    }

    class Writer(private val priority: Int) {
        /**
         * The message reads as "message: value"; a null value prints as null.
         */
        fun log(message: String, value: Any?) { Log.println(priority, "Analytics", "$message: $value") }
    }
}
