/*
 * Registers a broadcast receiver at construction that hears screen-on and screen-off broadcasts.
 * The receiver passes each event to the listener and keeps the time of the last screen-on in a
 * field. On screen-off, it also launches a coroutine in the given scope to store a usage record
 * with the on-time and its duration. The listener is read at each broadcast, so events that arrive
 * before it is set are not passed on.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.SQLException
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenStateMonitor(
        context: Context,
        private val settings: SettingsProvider,
        private val scope: CoroutineScope,
        database: Database
) {

    enum class ScreenState {
        SCREEN_ON,
        SCREEN_OFF
    }

    interface ScreenListener {
        fun onScreenEvent(screenState: ScreenState, lastScreenTime: Long)
    }

    private val usageDao = database.usageDao()

    /**
     * Starts at construction time, so a SCREEN_OFF with no SCREEN_ON before it measures from when
     * the monitor was created.
     */
    private var lastScreenOnTime = System.currentTimeMillis()

    /** Told of each screen event as its broadcast arrives. */
    var listener: ScreenListener? = null

    init {
        val screenStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val now = System.currentTimeMillis()
                when (intent.action) {
                    Intent.ACTION_SCREEN_ON -> {
                        lastScreenOnTime = now
                        listener?.onScreenEvent(ScreenState.SCREEN_ON, lastScreenOnTime)
                    }
                    Intent.ACTION_SCREEN_OFF -> {
                        // SCREEN_OFF carries the last screen-on time rather than the current time.
                        listener?.onScreenEvent(ScreenState.SCREEN_OFF, lastScreenOnTime)
                        // Records how long the screen stayed on since the last SCREEN_ON.
                        val screenOnTime = lastScreenOnTime
                        // The coroutine uses the copy taken before launch, so a SCREEN_ON that
                        // arrives before the coroutine runs cannot change the stored start.
                        scope.launch {
                            // Example: screen on at 10_000 ms and off at 70_000 ms gives a
                            // usageTime of 60_000.
                            val usageTime = now - screenOnTime
                            val usageId = settings.currentId()
                            val record = UsageRecord(1, usageId, 0, screenOnTime, usageTime)
                            persistUsage(record)
                        }
                    }
                }
            }
        }

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        // A null scheduler runs onReceive on the main thread, which is why the database write is
        // moved into the scope.
        context.registerReceiver(screenStateReceiver, filter, null, null)
    }


    // Database errors are logged instead of being thrown.
    suspend fun persistUsage(record: UsageRecord) {
        try {
            usageDao.insert(record)
        } catch (error: SQLException) {
            ErrorLogger.logException(error)
        }
    }

}
