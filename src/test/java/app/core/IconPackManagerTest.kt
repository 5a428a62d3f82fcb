/*
 * Tests icon pack selection and loading by installing fake packs into Robolectric's package
 * manager and reaching the manager through the global Koin root scope. install writes a temporary
 * APK, a zip holding an appfilter XML of component-to-drawable items, and registers its path as
 * the package's source, so the manager parses real files. root and manager are getters, resolved
 * again on every use. resetNightMode restores the default night mode after each test, because the
 * night-mode test changes a process-wide setting.
 */
package app.core

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Process
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import dralalio.launcher.savesystem.Database
import java.io.File
import java.lang.reflect.Proxy
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IconPackManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val root get() = RuntimeSupport.globalKoin.scopeRegistry.rootScope
    private val manager get() = root.get<IconPackManager>()

    /** Installs [pkg] as an icon pack whose appfilter maps each component to a drawable. */
    private fun install(pkg: String, vararg items: Pair<String, String>) {
        // createTempFile uses the package name as a prefix plus a generated part, so each install
        // gets a separate file.
        val apk = File.createTempFile(pkg, ".apk")
        ZipOutputStream(apk.outputStream()).use { z ->
            z.putNextEntry(ZipEntry("assets/appfilter.xml"))
            // Each pair becomes one item element with component and drawable attributes. With no
            // pairs, the file is an empty resources element.
            z.write(("<resources>" + items.joinToString("") { "<item component=\"${it.first}\" drawable=\"${it.second}\"/>" } + "</resources>").toByteArray())
        }
        val info = ApplicationInfo().apply { packageName = pkg; sourceDir = apk.path; publicSourceDir = apk.path }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
    }

    @After fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test fun choosingAPackStoresItPostsTheEventAndClearsCaches() = runBlocking {
        install("pack.one", "ComponentInfo{a.b/a.b.Main}" to "ab")
        val events = ArrayList<Any>()
        // Registers a listener that collects every posted event, to check that setIconPack posts
        // exactly one.
        root.get<SettingsProvider2>().register { events += it }
        manager.setIconPack(IconPackInfo("pack.one", "One", 7), false)
        assertEquals(listOf("pack.one", "One", 7L), listOf(manager.key, manager.description, manager.version))
        assertEquals(listOf<Any>(IconPackManager.EVENT_ICON_PACK_CHANGED), events)
        // fetch caches its result: the next call returns the same object until clearCaches runs or
        // the pack is chosen again with true.
        val data = manager.fetch()!!
        assertSame(data, manager.fetch())
        root.get<IconPackRegistry>().clearCaches()
        val rebuilt = manager.fetch()!!
        assertNotSame(data, rebuilt)
        // Choosing the same package again with true makes fetch build new data.
        manager.setIconPack(IconPackInfo("pack.one", "One", 8), true)
        assertNotSame(rebuilt, manager.fetch())
        // Clearing the repository resets to no key, a description of None and a version of 0,
        // after which fetch returns null.
        Repository.Utils.clearAndApply(manager)
        assertEquals(listOf(null, "None", 0L), listOf(manager.key, manager.description, manager.version))
        assertNull(manager.fetch())
    }

    @Test fun aMissingPackageGivesNoFilterAndIsAskedAgainNextTime() {
        // Choosing a package that is not installed gives a null filter. That null is not kept:
        // once the package is installed, the next read builds a filter.
        manager.setIconPack(IconPackInfo("pack.later", "Later", 1), false)
        assertNull(manager.currentFilter)
        install("pack.later")
        assertTrue(manager.currentFilter is IconPackFilter)
    }

    @Test fun fetchBuildsTheDataFromTheFilterAndReusesItOnlyForTheSelectedPackage() = runBlocking {
        // Trace: the item that is not a component is skipped. a.b appears twice, so packageMap
        // keeps the later drawable ab2 for that package. drawableMap is keyed by drawable in file
        // order, and ab still maps to its own component, a.b.Main.
        install("pack.one", "ComponentInfo{a.b/a.b.Main}" to "ab", "ComponentInfo{c.d/c.d.Main}" to "cd",
            "not a component" to "x", "ComponentInfo{a.b/a.b.Other}" to "ab2")
        install("pack.two", "ComponentInfo{e.f/e.f.Main}" to "ef")
        manager.setIconPack(IconPackInfo("pack.one", "One", 1), false)
        val data = manager.fetch()!!
        assertEquals("pack.one", data.iconPack.settings.packageName)
        assertEquals(mapOf("a.b" to "ab2", "c.d" to "cd"), data.packageMap)
        assertEquals(listOf("ab", "cd", "ab2"), data.drawableMap.keys.toList())
        assertEquals("a.b.Main", data.drawableMap["ab"]!!.className)
        assertSame(data, manager.fetch())
        // Writing the package key straight into SharedPreferences switches the selection without
        // calling setIconPack. fetch notices the change and does not reuse pack.one's data.
        root.get<android.content.SharedPreferences>().edit().putString("dralalio.launcher.key.ICON_PACK_PACKAGE", "pack.two").commit()
        assertEquals(mapOf("e.f" to "ef"), manager.fetch()!!.packageMap)
    }

    @Test fun aPackInNightModeGetsNightResources() {
        install("pack.one")
        for ((mode, night) in listOf(AppCompatDelegate.MODE_NIGHT_YES to Configuration.UI_MODE_NIGHT_YES,
                AppCompatDelegate.MODE_NIGHT_NO to Configuration.UI_MODE_NIGHT_NO)) {
            // The mode is set before findById, so the pack's resources carry the matching night
            // bits of uiMode.
            AppCompatDelegate.setDefaultNightMode(mode)
            val uiMode = manager.findById("pack.one")!!.resources.configuration.uiMode
            assertEquals(night, uiMode and Configuration.UI_MODE_NIGHT_MASK)
        }
    }

    @Test fun theStoreSearchOpensTheMarketAndAMissingStoreIsShown() = runBlocking {
        @Suppress("UNCHECKED_CAST")
        val search = OpenIconPackSearchAction(null) as suspend (ClickScope, View?) -> Any
        search(ContextScope(app), null)
        assertEquals("market://search?q=Icon%20pack&c=apps", shadowOf(app).nextStartedActivity.dataString)
        // With activity checking on, the store intent can no longer resolve, so the action called
        // with a view shows the no-app toast instead.
        shadowOf(app).checkActivities(true)
        search(ContextScope(app), View(app))
        assertEquals("No app available to handle this", ShadowToast.getTextOfLatestToast())
    }

    @Test fun flag2IsSetOnTheRowAndItsOtherFlagsStay() {
        val db = root.get<Database>()
        // Row 1 starts with flags 5 and row 2 with 1. Setting the 2 bit on row 1 gives 5 or 2,
        // which is 7; row 2 keeps 1.
        db.writableDatabase.execSQL("INSERT INTO CustomIcon (id, flags) VALUES (1, 5), (2, 1)")
        UpdateCustomIconFlagsQuery(db).execute(1L)
        db.readableDatabase.rawQuery("SELECT flags FROM CustomIcon ORDER BY id", null).use {
            // Reads flags in id order until the cursor runs out.
            assertEquals(listOf(7, 1), generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toList())
        }
    }

    @Test fun theBadgingDefaultsReadBits1And2() {
        var args: List<Any?>? = null
        // The proxy records the arguments of whatever method the defaults call on it, and returns
        // null.
        val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IconProvider::class.java)) { _, _, a -> args = a.toList(); null } as IconProvider
        val icon = ColorDrawable()
        val user = Process.myUserHandle()
        // Mask trace: the 2 bit replaces the user handle with null, and the 4 bit makes the last
        // argument true. 1 affects neither, and 6 does both.
        for ((mask, expected) in listOf(0 to listOf(icon, user, false), 1 to listOf(icon, user, false),
                2 to listOf(icon, null, false), 4 to listOf(icon, user, true), 6 to listOf(icon, null, true))) {
            IconProvider.IconProviderDefaults.badgeIconWithDefaults(provider, icon, user, mask)
            assertEquals(expected, args)
        }
        // IconCallable returns a SourceResult carrying the holder's source.
        assertEquals("src", (IconCallable(IconHolder("src")).call() as SourceResult).source)
    }
}
