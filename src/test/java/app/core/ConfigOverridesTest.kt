/*
 * Checks ConfigOverrides: when the overrides file is read and how it is parsed, which parser a
 * settings version selects, how path operations apply, and how boolean flags pick among integers.
 * load clears OverridesCache and sets the build type and tags before asking the Koin-provided
 * ConfigOverrides, because otherwise the cached result would be returned.
 */
package app.core

import android.graphics.Path
import android.graphics.RectF
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class ConfigOverridesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The cache outlives a test, so it is cleared after each test as well.
     */
    @After fun forget() { OverridesCache.overrides = null }

    private fun load(type: String, tags: String): OverridesSource {
        OverridesCache.overrides = null
        ShadowBuild.setType(type)
        ShadowBuild.setTags(tags)
        return RuntimeSupport.globalKoin.scopeRegistry.rootScope.get<ConfigOverrides>().loadOverrides() as OverridesSource
    }

    @Test fun overridesAreReadOnlyOnDebuggableBuildsWithDevOrTestKeys() {
        val dir = app.createDeviceProtectedStorageContext().getDir("phenotype_hermetic", 0)
        // A later value for the same key wins, a line with two fields is skipped, %20 decodes to a
        // space, and the fields after the second are joined with spaces.
        File(dir, "overrides.txt").writeText("pkg a 1\npkg a 2\ntwo parts\npkg b%20c x%20y z\nother a 3\n")
        assertSame(EmptyOverrides.INSTANCE, load("user", "dev-keys"))
        // A user build is refused even with dev-keys, and userdebug with release-keys is refused
        // too.
        assertSame(EmptyOverrides.INSTANCE, load("userdebug", "release-keys"))
        assertTrue(load("userdebug", "test-keys").isAvailable)
        val values = (load("eng", "dev-keys").file as ParsedOverrides).values
        assertEquals(mapOf("pkg" to mapOf("a" to "2", "b c" to "x y z"), "other" to mapOf("a" to "3")), values)
    }

    @Test fun settingsVersion3TakesTheV3Parser() {
        val overrides = ConfigOverrides(LauncherUtils())
        assertEquals(60, overrides.parseConfig(JSONObject("""{"settings_version":3,"cache_duration":60}""")).cacheDurationSeconds)
        val v2 = overrides.parseConfig(JSONObject("""{"settings_version":2,"cache_duration":60,"a":1}"""))
        // Version 2 ignores cache_duration and gives 3600, and it keeps the other keys in values.
        assertEquals(listOf(2, 3600, 1), listOf(v2.settingsVersion, v2.cacheDurationSeconds, v2.values.getInt("a")))
    }

    @Test fun pathOperationsApplyLastToFirstAndSkipHiddenOnes() {
        fun v(x: Float) = object : KeyframeAnimation<Float, Float>(emptyList()) { override fun getValue() = x }
        val overrides = ConfigOverrides(0)
        @Suppress("UNCHECKED_CAST")
        (overrides.target as MutableList<Any?>).addAll(listOf(PathOperation(false, v(200f), v(0f), v(0f)),
            PathOperation(false, v(100f), v(100f), v(0f)), PathOperation(true, v(1000f), v(0f), v(0f)), null))
        val path = Path().apply { addRect(0f, 0f, 10f, 10f, Path.Direction.CW) }
        overrides.applyOperations(path)
        val bounds = RectF().also { path.computeBounds(it, true) }
        // The hidden operation and the null entry change nothing; the other two, applied last to
        // first, turn the 0..10 square into bounds (5, 5)-(25, 25).
        assertEquals(RectF(5f, 5f, 25f, 25f), bounds)
    }

    @Test fun theFlagPicksForEachCombination() {
        val handle = object : ConfigStoreHandle {}
        for ((enabled, secondary, pick) in listOf(Triple(false, false, 0), Triple(false, true, 1), Triple(true, false, 2), Triple(true, true, 3))) {
            val overrides = ConfigOverrides(object : FlagSource {
                override fun getNightMode() = null
                override fun isEnabled() = enabled
                override fun isSecondary() = secondary
                override fun getStoreHandle() = handle
            })
            // The picked index is 2 when enabled plus 1 when secondary, e.g. enabled and not
            // secondary gives 2.
            assertEquals(pick, overrides.pickIntByFlags(0, 1, 2, 3))
            // pickIntByFlag takes the second value only when enabled.
            assertEquals(if (enabled) 9 else 8, overrides.pickIntByFlag(8, 9))
            assertSame(handle, overrides.store)
        }
        val logged = ArrayList<Any?>()
        // onLogEvent hands the source and the type on to the LogSink.
        ConfigOverrides(LogSink { source, type, _, _, _ -> logged.addAll(listOf(source, type)) }).onLogEvent("src", 4, null, null, null)
        assertEquals(listOf<Any>("src", 4), logged)
    }
}
