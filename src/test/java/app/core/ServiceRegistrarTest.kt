/*
 * Tests of dependency registration. Every binding in the app's list must resolve to an instance of
 * its key. ServiceRegistrar must offer 128 distinct keys, all of them from that list. Each
 * composite product must receive the root scope's instances in constructor order. A container that
 * declines must be asked 128 times and given nothing. HomeActivity's own scope must serve its
 * scoped bindings ahead of the root scope and be closed when the activity is destroyed. get and
 * parts resolve keys from the root scope of the default container.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import dralalio.launcher.savesystem.Database
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.widget.WidgetManager
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceRegistrarTest {
    /**
     * container is a getter, so every use reads the current default container.
     */
    private val container get() = KoinAware.DefaultImpls.getKoin()
    private fun get(key: KClass<*>) = container.scopeRegistry.rootScope.resolve(null, key, null)
    /**
     * Resolves each key in order, giving the expected list to compare with a product's fields.
     */
    private fun parts(vararg keys: KClass<*>) = keys.map(::get)

    @Test
    fun theAppsRegistrationBuildsEveryKeyAndEachProductFromItsPartsInOrder() {
        // Setting up the activity starts the app, so the container is populated before any
        // lookups.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        @Suppress("UNCHECKED_CAST")
        val bindings = ListSupplier.INSTANCE.get() as List<Binding<*>>
        // Each binding's key must resolve to an instance of that same class.
        for (b in bindings) assertTrue(b.provider.key.java.isInstance(get(b.provider.key)))
        val offered = ArrayList<KClass<*>>()
        // A recording container that accepts every binding and collects the keys it is offered.
        ServiceRegistrar.INSTANCE.invoke(object : Container {
            override fun shouldRegister() = true
            override fun register(binding: Binding<*>) { offered += binding.provider.key }
        })
        // toSet counts distinct keys, so a key offered twice does not inflate the count of 128.
        assertEquals(128, offered.toSet().size)
        assertTrue(bindings.map { it.provider.key }.containsAll(offered))

        // Each product's fields are compared in constructor order with what the root scope
        // resolves for each part's key.
        val p1 = get(SingleDependencyProduct::class) as SingleDependencyProduct
        assertEquals(parts(EventBusProvider::class), listOf(p1.eventBus))
        val p4 = get(FourDependencyProduct::class) as FourDependencyProduct
        assertEquals(parts(ViewModelA::class, ViewModelB::class, ViewModelC::class, ViewModelD::class), listOf(p4.a, p4.b, p4.c, p4.d))
        val p4b = get(FourDependencyProductB::class) as FourDependencyProductB
        assertEquals(parts(EventBusProvider::class, PurchaseOffersApi::class, ViewModelB::class, ReportSource::class),
            listOf(p4b.eventBus, p4b.offers, p4b.viewModel, p4b.reports))
        val pw = get(WrappedDependencyProduct::class) as WrappedDependencyProduct
        assertEquals(parts(ExternalApi.ExternalRequest::class), listOf(pw.request))
        val ps = get(DatabaseSessionProduct::class) as DatabaseSessionProduct
        assertEquals(parts(SaveStore::class, Database::class, SettingsProvider2::class, CoroutineScope2::class, SharedPreferences::class),
            listOf(ps.saveStore, ps.database, ps.settings, ps.scope, ps.indexStore!!.preferences))
        val pd = get(DatabaseStoreProduct::class) as DatabaseStoreProduct
        assertEquals(parts(StoreSource::class, Database::class, CacheStore::class, ViewModelC::class, SaveStore::class),
            listOf(pd.source, pd.database, pd.cache, pd.users, pd.saveStore))
        val pg = get(WidgetProduct::class) as WidgetProduct
        assertEquals(parts(CoroutineScope2::class, CacheStore::class, ProfileStore::class, WidgetState::class, WidgetManager::class),
            listOf(pg.scope, pg.cache, pg.profiles, pg.state, pg.widgets))
        val p16 = get(SixteenDependencyProduct::class) as SixteenDependencyProduct
        assertEquals(parts(ConfigProvider::class, PurchaseOffersApi::class, StorageProvider::class, DataRepository::class,
            ClockProvider::class, EventBusProvider::class, SettingsProvider2::class, ThemeProvider::class, InputProvider::class,
            AudioProvider::class, TextureProvider::class, ShaderProvider::class, SceneProvider::class, CameraProvider::class,
            PhysicsProvider::class, ResourceProvider::class),
            with(p16) { listOf(config, offers, storage, repository, clock, eventBus, settings, theme, input, audio, textures, shaders, scene, camera, physics, resources) })
        val sd = get(ScopedDependencies::class) as ScopedDependencies
        assertEquals(parts(Context::class, Storage::class, CacheStore::class), listOf(sd.context, sd.storage, sd.cacheStore))
        // ValueHolder holds the very same ViewModelA instance, and ConfigOverrides targets the
        // same root Context.
        assertSame(get(ViewModelA::class), (get(ValueHolder::class) as ValueHolder).value)
        assertSame(get(Context::class), (get(ConfigOverrides::class) as ConfigOverrides).target)
    }

    @Test
    fun aContainerThatDeclinesGetsNothing() {
        var asked = 0
        ServiceRegistrar().invoke(object : Container {
            // Each ask is counted. Because register throws, any registration fails the test.
            override fun shouldRegister() = false.also { asked++ }
            override fun register(binding: Binding<*>) = throw AssertionError("registered ${binding.provider.key}")
        })
        // The container is asked once per key, 128 times, matching the distinct keys offered
        // above.
        assertEquals(128, asked)
    }

    @Test
    fun theHomeScreenResolvesThroughItsOwnScopeElseTheRootAndClosesItWhenDestroyed() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // The activity's own scope is kept in scopePool under its id.
        val own = home.koinInstance()
        assertSame(own, container.scopePool.scopes[own.id])
        // The screen manager and pro fields are the root scope's instances.
        assertSame(get(RequestParams::class), home.screenManager)
        assertSame(get(PurchaseOffersApi::class), home.pro)
        val prefs = SharedPreferencesProvider(home)
        val rootPrefs = get(SharedPreferences::class)
        // Before any scoped binding exists, the provider falls back to the root scope's
        // preferences.
        assertSame(rootPrefs, prefs.invoke())
        val ownPrefs = home.getSharedPreferences("own", 0)
        // After a SCOPED binding is registered under HomeActivity's class name, the provider for
        // the activity returns its own preferences. A KoinAware with no scope of its own still
        // gets the root preferences.
        container.register(Bindings.bind(Provider(HomeActivity::class.java.name, SharedPreferences::class, BinaryFactory { _, _ -> ownPrefs }, Provider.SCOPED), container))
        assertSame(ownPrefs, prefs.invoke())
        assertSame(rootPrefs, SharedPreferencesProvider(object : KoinAware {}).invoke())
        assertSame(get(DataRepository::class), ServiceProvider13(home).invoke())
        // Destroying the activity closes its scope and removes it from the pool.
        controller.pause().stop().destroy()
        assertTrue(own.closed)
        assertFalse(own.id in container.scopePool.scopes)
    }
}
