/*
 * Builds the dependency graph's plain factories and the types they produce or are resolved by.
 * PlainFactory adapts a Kotlin lambda to the BinaryFactory contract: apply casts its first
 * argument to ServiceLocator and runs the lambda, which may pull further parts through the reified
 * get. The numbered ServiceFactory objects build products that need nothing, while the few defined
 * after them resolve their constructor arguments from the locator first. The product classes only
 * hold what they were given, the interfaces serve as resolution keys, and EmptyDataRepository
 * answers every DataRepository call at once without holding data.
 */
@file:Suppress("unused")

package app.core

import android.content.Context
import android.content.SharedPreferences
import dralalio.launcher.savesystem.Database
import dralalio.launcher.widget.WidgetManager

typealias DiScope = DependencyScope

/** A factory that builds its product from the scope being resolved. */
open class PlainFactory(private val make: (ServiceLocator) -> Any?) : FactoryFunctionBase(2), BinaryFactory {
    /**
     * A null first argument, or one that is not a ServiceLocator, makes the cast throw before make
     * runs.
     */
    override fun apply(locator: Any?, args: Any?): Any? = make(locator as ServiceLocator)
}

/**
 * Resolves by the KClass of T with null on either side of it, then casts; the reified T fixes the
 * key at each call site, so it.get<Context>() asks for the Context registration, and a null or
 * mistyped result makes the cast throw.
 */
inline fun <reified T : Any> ServiceLocator.get(): T = resolve(null, T::class, null) as T

// The services that need nothing: each factory builds its ServiceN.
class Service1; object ServiceFactory1 : PlainFactory({ Service1() })
/**
 * Each factory object is one shared instance, but its lambda runs the constructor on every apply,
 * so every call yields a new ServiceN; any reuse comes from the Binding that calls it, as
 * ScopedFactory does per scope id.
 */
class Service2; object ServiceFactory2 : PlainFactory({ Service2() })
class Service3; object ServiceFactory3 : PlainFactory({ Service3() })
class Service4; object ServiceFactory4 : PlainFactory({ Service4() })
class Service5; object ServiceFactory5 : PlainFactory({ Service5() })
class Service6; object ServiceFactory6 : PlainFactory({ Service6() })
class Service7; object ServiceFactory7 : PlainFactory({ Service7() })
class Service8; object ServiceFactory8 : PlainFactory({ Service8() })
class Service9; object ServiceFactory9 : PlainFactory({ Service9() })
class Service10; object ServiceFactory10 : PlainFactory({ Service10() })
class Service11; object ServiceFactory11 : PlainFactory({ Service11() })
class Service13; object ServiceFactory13 : PlainFactory({ Service13() })
class Service14; object ServiceFactory14 : PlainFactory({ Service14() })
class Service16; object ServiceFactory16 : PlainFactory({ Service16() })
class Service17; object ServiceFactory17 : PlainFactory({ Service17() })
class Service18; object ServiceFactory18 : PlainFactory({ Service18() })
class Service19; object ServiceFactory19 : PlainFactory({ Service19() })
class Service20; object ServiceFactory20 : PlainFactory({ Service20() })
class Service21; object ServiceFactory21 : PlainFactory({ Service21() })
class Service22; object ServiceFactory22 : PlainFactory({ Service22() })
class Service23; object ServiceFactory23 : PlainFactory({ Service23() })
class Service24; object ServiceFactory24 : PlainFactory({ Service24() })
class Service25; object ServiceFactory25 : PlainFactory({ Service25() })
class Service26; object ServiceFactory26 : PlainFactory({ Service26() })
class Service28; object ServiceFactory28 : PlainFactory({ Service28() })
class Service29; object ServiceFactory29 : PlainFactory({ Service29() })
class Service30; object ServiceFactory30 : PlainFactory({ Service30() })
class Service31; object ServiceFactory31 : PlainFactory({ Service31() })
class Service32; object ServiceFactory32 : PlainFactory({ Service32() })
class Service34; object ServiceFactory34 : PlainFactory({ Service34() })
class Service35; object ServiceFactory35 : PlainFactory({ Service35() })
class Service36; object ServiceFactory36 : PlainFactory({ Service36() })
class Service37; object ServiceFactory37 : PlainFactory({ Service37() })
class Service38; object ServiceFactory38 : PlainFactory({ Service38() })
class Service39; object ServiceFactory39 : PlainFactory({ Service39() })
class Service40; object ServiceFactory40 : PlainFactory({ Service40() })
class Service41; object ServiceFactory41 : PlainFactory({ Service41() })
class Service42; object ServiceFactory42 : PlainFactory({ Service42() })
class Service43; object ServiceFactory43 : PlainFactory({ Service43() })
class Service44; object ServiceFactory44 : PlainFactory({ Service44() })
class Service45; object ServiceFactory45 : PlainFactory({ Service45() })
class Service46; object ServiceFactory46 : PlainFactory({ Service46() })
class Service47; object ServiceFactory47 : PlainFactory({ Service47() })
class Service48; object ServiceFactory48 : PlainFactory({ Service48() })
class Service49; object ServiceFactory49 : PlainFactory({ Service49() })
class Service50; object ServiceFactory50 : PlainFactory({ Service50() })
class Service51; object ServiceFactory51 : PlainFactory({ Service51() })
class Service52; object ServiceFactory52 : PlainFactory({ Service52() })
class Service53; object ServiceFactory53 : PlainFactory({ Service53() })
class Service55; object ServiceFactory55 : PlainFactory({ Service55() })
class Service58; object ServiceFactory58 : PlainFactory({ Service58() })
class Service59; object ServiceFactory59 : PlainFactory({ Service59() })
class Service60; object ServiceFactory60 : PlainFactory({ Service60() })
class Service61; object ServiceFactory61 : PlainFactory({ Service61() })
class Service62; object ServiceFactory62 : PlainFactory({ Service62() })
class Service63; object ServiceFactory63 : PlainFactory({ Service63() })
class Service64; object ServiceFactory64 : PlainFactory({ Service64() })
class Service65; object ServiceFactory65 : PlainFactory({ Service65() })
class Service66; object ServiceFactory66 : PlainFactory({ Service66() })
class Service67; object ServiceFactory67 : PlainFactory({ Service67() })
class Service68; object ServiceFactory68 : PlainFactory({ Service68() })
class Service69; object ServiceFactory69 : PlainFactory({ Service69() })
class Service70; object ServiceFactory70 : PlainFactory({ Service70() })
class Service71; object ServiceFactory71 : PlainFactory({ Service71() })
class Service72; object ServiceFactory72 : PlainFactory({ Service72() })
class Service73; object ServiceFactory73 : PlainFactory({ Service73() })
class Service74; object ServiceFactory74 : PlainFactory({ Service74() })
class Service76; object ServiceFactory76 : PlainFactory({ Service76() })
class Service77; object ServiceFactory77 : PlainFactory({ Service77() })
class Service79; object ServiceFactory79 : PlainFactory({ Service79() })
class Service80; object ServiceFactory80 : PlainFactory({ Service80() })
class Service81; object ServiceFactory81 : PlainFactory({ Service81() })
class Service82; object ServiceFactory82 : PlainFactory({ Service82() })
class Service83; object ServiceFactory83 : PlainFactory({ Service83() })
class Service84; object ServiceFactory84 : PlainFactory({ Service84() })
class Service88; object ServiceFactory88 : PlainFactory({ Service88() })
class Service89; object ServiceFactory89 : PlainFactory({ Service89() })
class Service90; object ServiceFactory90 : PlainFactory({ Service90() })
class Service91; object ServiceFactory91 : PlainFactory({ Service91() })
class Service92; object ServiceFactory92 : PlainFactory({ Service92() })
class Service93; object ServiceFactory93 : PlainFactory({ Service93() })
class Service94; object ServiceFactory94 : PlainFactory({ Service94() })
class Service95; object ServiceFactory95 : PlainFactory({ Service95() })
class Service96; object ServiceFactory96 : PlainFactory({ Service96() })
class Service97; object ServiceFactory97 : PlainFactory({ Service97() })
class Service98; object ServiceFactory98 : PlainFactory({ Service98() })
class Service99; object ServiceFactory99 : PlainFactory({ Service99() })
class Service100; object ServiceFactory100 : PlainFactory({ Service100() })
class Service102; object ServiceFactory102 : PlainFactory({ Service102() })
class Service103; object ServiceFactory103 : PlainFactory({ Service103() })
class Service104; object ServiceFactory104 : PlainFactory({ Service104() })
class Service106; object ServiceFactory106 : PlainFactory({ Service106() })
class Service107; object ServiceFactory107 : PlainFactory({ Service107() })
class Service108; object ServiceFactory108 : PlainFactory({ Service108() })
class Service109; object ServiceFactory109 : PlainFactory({ Service109() })
class Service110; object ServiceFactory110 : PlainFactory({ Service110() })
class Service111; object ServiceFactory111 : PlainFactory({ Service111() })
class Service112; object ServiceFactory112 : PlainFactory({ Service112() })
class Service113; object ServiceFactory113 : PlainFactory({ Service113() })
class Service114; object ServiceFactory114 : PlainFactory({ Service114() })
class Service115; object ServiceFactory115 : PlainFactory({ Service115() })
class Service116; object ServiceFactory116 : PlainFactory({ Service116() })
class Service117; object ServiceFactory117 : PlainFactory({ Service117() })
class Service118; object ServiceFactory118 : PlainFactory({ Service118() })
class Service119; object ServiceFactory119 : PlainFactory({ Service119() })
class Service120; object ServiceFactory120 : PlainFactory({ Service120() })
class Service121; object ServiceFactory121 : PlainFactory({ Service121() })
class Service122; object ServiceFactory122 : PlainFactory({ Service122() })
class Service123; object ServiceFactory123 : PlainFactory({ Service123() })
class Service124; object ServiceFactory124 : PlainFactory({ Service124() })
class Service125; object ServiceFactory125 : PlainFactory({ Service125() })
class Service126; object ServiceFactory126 : PlainFactory({ Service126() })
class Service127; object ServiceFactory127 : PlainFactory({ Service127() })
class Service128; object ServiceFactory128 : PlainFactory({ Service128() })
class Service129; object ServiceFactory129 : PlainFactory({ Service129() })

/**
 * The type argument of get is inferred from ValueHolder's constructor parameter, and it is
 * resolved again on every apply.
 */
object ServiceFactory27 : PlainFactory({ ValueHolder(it.get()) })
/**
 * Names Context explicitly; a null result makes the cast in get throw before ConfigOverrides is
 * built.
 */
object ServiceFactory56 : PlainFactory({ ConfigOverrides(it.get<Context>()) })
/**
 * get is inferred as SharedPreferences from IndexStore's constructor below, so this factory needs
 * a SharedPreferences registration.
 */
object ServiceFactory87 : PlainFactory({ IndexStore(it.get()) })
/**
 * Resolves three parts left to right in argument order; only the third names its type, CacheStore,
 * while the first two take theirs from the constructor's parameters, and if one resolution throws
 * the later ones are not attempted.
 */
object ServiceFactory101 : PlainFactory({ ScopedDependencies(it.get(), it.get(), it.get<CacheStore>()) })
/**
 * Needs nothing from the locator: each call yields a new SessionHolder whose session starts null.
 */
object ServiceFactory105 : PlainFactory({ SessionHolder() })

/** The preferences that hold the stored indexes. */
class IndexStore(@JvmField val preferences: SharedPreferences)

/** The signed-in session, while there is one. */
class SessionHolder {
    // Volatile, so a session written on one thread is seen by readers on others; it stays null
    // until some caller assigns it.
    @JvmField @Volatile var session: dralalio.launcher.backend.model.common.account.SessionInfo? = null
}

// Factory products: each holds the parts its factory resolved, in argument order.
class SingleDependencyProduct(@JvmField val eventBus: EventBusProvider?)
/**
 * Every field is nullable and a JvmField, so Java reads it as a public final field and must handle
 * null.
 */
class FourDependencyProduct(@JvmField val a: ViewModelA?, @JvmField val b: ViewModelB?, @JvmField val c: ViewModelC?, @JvmField val d: ViewModelD?)
/**
 * eventBus is typed by the EventBusProvider interface, which SettingsProvider2 implements, so a
 * SettingsProvider2 can fill it.
 */
class FourDependencyProductB(
    @JvmField val eventBus: EventBusProvider?, @JvmField val offers: PurchaseOffersApi?,
    @JvmField val viewModel: ViewModelB?, @JvmField val reports: ReportSource?,
)
/**
 * Keyed by the nested ExternalApi.ExternalRequest type, not by ExternalApi itself.
 */
class WrappedDependencyProduct(@JvmField val request: ExternalApi.ExternalRequest?)
/**
 * scope is a CoroutineScope2, which extends kotlinx's CoroutineScope, so the holder can launch
 * coroutines through it while it stays a key of its own.
 */
class DatabaseSessionProduct(
    @JvmField val saveStore: SaveStore?, @JvmField val database: Database?, @JvmField val settings: SettingsProvider2?,
    @JvmField val scope: CoroutineScope2?, @JvmField val indexStore: IndexStore?,
)
/**
 * cache is a CacheStore, which is also an ActionScope through the interface below.
 */
class DatabaseStoreProduct(
    @JvmField val source: StoreSource?, @JvmField val database: Database?, @JvmField val cache: CacheStore?,
    @JvmField val users: ViewModelC?, @JvmField val saveStore: SaveStore?,
)
/**
 * profiles takes a ProfileStore, the ordered screen registry of the screen layer, and widgets
 * takes the launcher's WidgetManager.
 */
class WidgetProduct(
    @JvmField val scope: CoroutineScope2?, @JvmField val cache: CacheStore?, @JvmField val profiles: ProfileStore?,
    @JvmField val state: WidgetState?, @JvmField val widgets: WidgetManager?,
)
/**
 * settings is typed by the concrete SettingsProvider2 while eventBus takes the EventBusProvider
 * interface it implements, so one SettingsProvider2 can fill both.
 */
class SixteenDependencyProduct(
    @JvmField val config: ConfigProvider?, @JvmField val offers: PurchaseOffersApi?, @JvmField val storage: StorageProvider?,
    @JvmField val repository: DataRepository?, @JvmField val clock: ClockProvider?, @JvmField val eventBus: EventBusProvider?,
    @JvmField val settings: SettingsProvider2?, @JvmField val theme: ThemeProvider?, @JvmField val input: InputProvider?,
    @JvmField val audio: AudioProvider?, @JvmField val textures: TextureProvider?, @JvmField val shaders: ShaderProvider?,
    @JvmField val scene: SceneProvider?, @JvmField val camera: CameraProvider?, @JvmField val physics: PhysicsProvider?,
    @JvmField val resources: ResourceProvider?,
)

// Keys the factories and providers resolve; LauncherApp binds each to the class that plays it.
interface EventBusProvider
interface TextureProvider
interface ActionScope
/**
 * CacheStore extends ActionScope, so a CacheStore instance also satisfies an ActionScope-typed
 * parameter.
 */
interface CacheStore : ActionScope
/**
 * CoroutineScope2 adds no members; implementers still supply kotlinx's coroutineContext.
 */
interface CoroutineScope2 : kotlinx.coroutines.CoroutineScope
interface SaveStore
interface ViewModelA
interface ViewModelB
interface ReportSource
interface StoreSource
interface WidgetState
interface Storage
/**
 * ExternalRequest is nested, so its Java name is app.core.ExternalApi$ExternalRequest, and that is
 * the form indexKey puts in a registry key.
 */
interface ExternalApi { interface ExternalRequest }
interface ConfigProvider
interface StorageProvider
interface ThemeProvider
interface AudioProvider
interface ShaderProvider
interface PhysicsProvider
interface ResourceProvider
interface LauncherService
interface LauncherController
interface LauncherRepository
interface LauncherModel

/** The plainest DataRepository: nothing in the interface adds an item, so it holds none; each call completes at once. */
object EmptyDataRepository : DataRepository {
    /**
     * One shared NoResult is returned by every call that reports completion, so callers get the
     * same instance each time.
     */
    private val done = DataRepository.NoResult()
    /**
     * The completion argument is not invoked; the result comes back as the return value instead,
     * and clear has nothing to remove.
     */
    override fun clear(completion: DataRepository.Completion<in DataRepository.NoResult>?) = done
    /**
     * Returns Kotlin's read-only empty list, so callers cannot add to it.
     */
    override fun getAll(completion: DataRepository.Completion<in Collection<DataRepository.Item>>?) = emptyList<DataRepository.Item>()
    /**
     * No status is tracked, so callers must accept null.
     */
    override fun getStatus(): DataRepository.Status? = null
    /**
     * Every key is absent, whatever its value, null included.
     */
    override fun hasKey(key: String?, completion: DataRepository.Completion<in Boolean>?) = false
    /**
     * Empty and ready are constant, since nothing is held and nothing needs loading.
     */
    override fun isEmpty(completion: DataRepository.Completion<in Boolean>?) = true
    override fun isReady(completion: DataRepository.Completion<in Boolean>?) = true
    /**
     * load, refresh, save and update change nothing and return the shared result at once.
     */
    override fun load(completion: DataRepository.Completion<in DataRepository.NoResult>?) = done
    override fun refresh(completion: DataRepository.BaseCompletion?) = done
    override fun save(sceneProvider: SceneProvider?, completion: DataRepository.Completion<in DataRepository.NoResult>?) = done
    override fun update(current: DataRepository.Item?, updated: DataRepository.Item?, completion: DataRepository.BaseCompletion?) = done
    /**
     * Listeners are not kept, since no item ever changes.
     */
    override fun addListener(changeListener: DataRepository.ChangeListener?) {}
    override fun setConfig(config: DataRepository.Config?) {}
}
