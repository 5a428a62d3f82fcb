/*
 * Checks how the screen-off broadcast affects notification batching, and checks the lock-screen
 * action lambda; both work on preferences reached through the global Koin root scope. The helper
 * sets the screen's interactive state and both preferences, then sends ACTION_SCREEN_OFF. It idles
 * the main looper so the receiver runs, then reads back the batching flag with a default of true.
 */
package app.core

import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatchNotificationsFunctionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val root = RuntimeSupport.globalKoin.scopeRegistry.rootScope

    @Test
    fun atTheScreenOffBroadcastBatchingSwitchesOffOnlyWithTheScreenOffAndSilentBatchingOff() {
        val host = root.get<LauncherHost>()
        fun batchingAfter(screenOn: Boolean, silent: Boolean): Boolean {
            shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(screenOn)
            // commit() writes synchronously, so the receiver sees the new values.
            host.preferences.edit().putBoolean(ENABLED, true).putBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS", silent).commit()
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
            shadowOf(Looper.getMainLooper()).idle()
            return host.preferences.getBoolean(ENABLED, true)
        }
        assertTrue(batchingAfter(screenOn = true, silent = false))
        // Batching stays on while the screen is on or silent batching is enabled, and no
        // SceneProvider broadcast goes out.
        assertTrue(batchingAfter(screenOn = false, silent = true))
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == SceneProvider.ACTION })
        assertFalse(batchingAfter(screenOn = false, silent = false))
        // Only a screen that is off, with silent batching off, switches batching off, and exactly
        // one SceneProvider broadcast carrying code 3 goes out.
        assertEquals(3, shadowOf(app).broadcastIntents.single { it.action == SceneProvider.ACTION }.getIntExtra("code", 0))
    }

    @Test
    fun theLockScreenActionSwitchesOff() {
        val owner = root.get<PreferenceOwner>()
        owner.preferences.edit().putBoolean(LOCK_SCREEN_ACTION, true).commit()
        LockScreenActionLambda(owner, null).invoke(null, null, null)
        // Reading with a default of true shows that false was actually written.
        assertFalse(owner.preferences.getBoolean(LOCK_SCREEN_ACTION, true))
    }

    private companion object {
        const val ENABLED = "dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED"
        const val LOCK_SCREEN_ACTION = "dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED"
    }
}
