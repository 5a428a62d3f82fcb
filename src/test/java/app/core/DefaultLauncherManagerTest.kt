/*
 * Exercises the manager that decides whether to ask the user to make this launcher the default
 * home app, both through a real HomeActivity under Robolectric and through direct calls. The
 * manager is resolved from the global Koin root scope and its fields are read and set directly:
 * enabled, lastCheckTime, remote config and prompt suppression. The checks are driven by the
 * activity lifecycle and by explicit updateEnabled and updateDefaultState calls. Each test idles
 * the main looper after each lifecycle step or click that leads to its next assertion, so queued
 * main-thread work has run first.
 */
package app.core

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper.getMainLooper
import android.provider.Settings
import dralalio.launcher.ui.HomeActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultLauncherManagerTest {
    /**
     * The instance is resolved under the CameraProvider type, and the cast shows the root scope
     * binds that type to DefaultLauncherManager.
     */
    private val manager = RuntimeSupport.globalKoin.scopeRegistry.rootScope.get<CameraProvider>() as DefaultLauncherManager

    @Test
    fun resumeShowsThePromptForAnExpiredVersionAndRechecksAtMostOnceADay() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(getMainLooper()).idle()
        // The build has expired: the version-expiry check alone shows the prompt.
        assertTrue(manager.isEnabled())
        // The first resume stamps a check time, and later resumes are compared against it.
        val checked = manager.lastCheckTime
        assertTrue(checked > 0)
        // Clearing enabled by hand makes a skipped recheck visible: a resume within a day leaves
        // both the time and the flag unchanged.
        manager.enabled = false
        home.pause().resume()
        shadowOf(getMainLooper()).idle()
        assertEquals(checked, manager.lastCheckTime)
        assertFalse(manager.isEnabled())
        // Moving the last check back one day plus one millisecond puts it outside the daily
        // window. The next resume then rechecks, stamps a newer time and turns enabled back on.
        manager.lastCheckTime -= TimeUnit.DAYS.toMillis(1) + 1
        home.pause().resume()
        shadowOf(getMainLooper()).idle()
        assertTrue(manager.lastCheckTime > checked - TimeUnit.DAYS.toMillis(1))
        assertTrue(manager.isEnabled())
    }

    @Test
    fun theBlacklistRuleReadsTheRemoteList() {
        // The rule itself (behind the expiry check, which stays in force): this build is version 800.
        for ((values, blacklisted) in listOf(mapOf("blacklisted_versions" to listOf(799L, 800L)) to true,
                mapOf("blacklisted_versions" to listOf(801L)) to false, emptyMap<String, Any>() to false)) {
            // Each case replaces the remote values. A list containing 800 blacklists, a list
            // holding only 801 does not, and a missing key counts as not blacklisted.
            manager.remoteConfig.update(values)
            assertEquals(values.toString(), blacklisted, manager.isBlacklistedVersion())
        }
    }

    @Test
    fun theHomeScreenAsksToBeTheDefaultHomeAppUntilThePromptIsDismissed() {
        // Once another activity is the preferred home app, this launcher is not the default, so
        // setup shows the prompt.
        makeAnotherHomeAppTheDefault()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        val prompt = home.defaultLauncherPrompt!!
        assertTrue(prompt.isShowing)
        // The positive button starts the system home settings and does not count as dismissing the
        // prompt.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        assertFalse(manager.isPromptSuppressed())
        manager.updateEnabled(false)
        manager.updateEnabled(true)
        // Cancelling the prompt suppresses it. After the next off/on toggle, no prompt is created
        // and the field stays null.
        home.defaultLauncherPrompt!!.cancel()
        shadowOf(getMainLooper()).idle()
        assertTrue(manager.isPromptSuppressed())
        manager.updateEnabled(false)
        manager.updateEnabled(true)
        assertNull(home.defaultLauncherPrompt)
    }

    /**
     * Registers a second home activity and marks it preferred over HomeActivity for the MAIN, HOME
     * and DEFAULT filter. The package manager then reports that activity as the default home app.
     */
    private fun makeAnotherHomeAppTheDefault() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        val other = ComponentName("other.home", "other.home.Home")
        val filter = IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT) }
        shadowOf(pm).addActivityIfNotPresent(other)
        shadowOf(pm).addIntentFilterForActivity(other, filter)
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, arrayOf(other, HomeActivityComponent.homeActivity), other)
    }

    @Test
    fun updateDefaultStateTellsListenersOnlyOfAChangeAndCountsASuppressedPrompt(): Unit = runBlocking {
        val seen = ArrayList<String>()
        manager.addListener(object : CameraProvider.Listener {
            override fun onDefaultStateChanged(isDefault: Boolean, promptSuppressed: Boolean) { seen += "$isDefault $promptSuppressed" }
            override fun onEnabledChanged() {}
        })
        // The returned flag and the listener calls both show a change only. The first call reports
        // false false. Once another app is default, the second and third calls change nothing and
        // notify no one. After suppression, the next true call reports false true. Once the other
        // preference is cleared, the launcher is default again, giving true true.
        assertTrue(manager.updateDefaultState(false))
        makeAnotherHomeAppTheDefault()
        assertFalse(manager.updateDefaultState(false))
        assertFalse(manager.updateDefaultState(true))
        manager.setPromptSuppressed(true)
        assertTrue(manager.updateDefaultState(true))
        assertFalse(manager.updateDefaultState(false))
        // Clearing the other package's preference leaves HomeActivity as the only home app.
        RuntimeEnvironment.getApplication().packageManager.clearPackagePreferredActivities("other.home")
        assertTrue(manager.updateDefaultState(false))
        assertEquals(listOf("false false", "false true", "true true"), seen)
    }
}
