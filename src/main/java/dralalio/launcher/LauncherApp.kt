/*
 * Starts the application. It builds a dependency container, lets the shared registrar and this
 * file's module add their definitions, starts the app graph with it and builds the singles. Then
 * it records the first start and schedules the usage report. It also refreshes the remote values
 * and runs measurement setup off the main thread, resolving everything through the container's
 * root scope. The single extension wraps each factory lambda in a Provider keyed by the reified
 * class, and registers it only when the container agrees.
 */
package dralalio.launcher

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import app.core.*
import dralalio.launcher.savesystem.Database
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.Dispatchers
import stubs.UnpaidBillingService
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The application: builds the container, registers the services and makes it the global one. */
class LauncherApp : Application() {
    /**
     * Held weakly so the application never keeps a finished home activity alive. Only the activity
     * observer writes it. The InputProvider binding reads it, and that binding uses
     * Provider.FACTORY instead of the single default.
     */
    @Volatile private var home: WeakReference<HomeActivity>? = null

    override fun onCreate() {
        super.onCreate()
        val container = DependencyContainer()
        // Every definition, the registrar's first and then appModule's, is added before the graph
        // starts and before the singles are built.
        ServiceRegistrar.INSTANCE.invoke(container)
        appModule(container)
        AppGraph.INSTANCE.start(container)
        DelegatingAction(container).invoke() // builds every single now
        val root = container.scopeRegistry.rootScope
        startUsage(root)
        // Runs on the IO dispatcher in the shared scope, so onCreate returns without waiting for
        // measurement setup.
        root.get<CoroutineScope>().launch(Dispatchers.IO) { MeasurementInitializer(root.get(), this@LauncherApp, Bundle()).run() }
    }

    /** Records the first start (a new install replaces the pending usage upload, others keep it) and loads the remote values. */
    private fun startUsage(root: ServiceLocator) {
        val prefs = root.get<SharedPreferences>()
        // The install counts as new only while the preferences hold no first-start key.
        val isNew = !prefs.contains("dralalio.launcher.key.FIRST_START_TIME")
        if (isNew) root.get<DefaultLauncherStore>().setFirstStartTime(System.currentTimeMillis())
        LauncherUtils.getScheduleUsageReport(root.get(), this, isNew)
        // Launched without waiting, so startup goes on while the remote values load.
        root.get<CoroutineScope>().launch { root.get<RemoteConfig>().refresh() }
    }

    /** The app's own services: each key the factories and providers resolve, bound to the class that plays it. */
    private fun appModule(c: DependencyContainer) {
        // Registered in the application's onCreate, which runs before any activity starts, so
        // every activity's lifecycle is observed.
        val activities = ActivityObserver().also { registerActivityLifecycleCallbacks(it) }
        // Only a HomeActivity updates home; other activities leave it unchanged.
        activities.observe { if (it is HomeActivity) home = WeakReference(it) }
        c.single<ActivityObserver> { activities }
        c.single<Context> { this }
        c.single<Application> { this }
        // Uses the package name plus "_preferences", the same file the default preferences use, so
        // this reads the app's default settings.
        c.single<SharedPreferences> { getSharedPreferences(packageName + "_preferences", MODE_PRIVATE) }
        // SupervisorJob keeps one failed child from cancelling the other coroutines in the shared
        // scope.
        c.single<CoroutineScope2> { object : CoroutineScope2 { override val coroutineContext = SupervisorJob() + MainDispatcherHolder.dispatcher } }
        // CoroutineScope resolves to the same CoroutineScope2 instance, so both keys share one
        // job.
        c.single<CoroutineScope> { it.get<CoroutineScope2>() }
        c.single<Database> { Database(this) }
        c.single<RemoteConfig> { RemoteConfig(it.get()) }
        c.single<RoleProvider> { RoleProvider() }
        c.single<SettingsProvider> { SettingsProvider(it.get()) }
        c.single<SettingsProvider2> { SettingsProvider2() }
        // The same object under two keys: EventBusProvider returns the SettingsProvider2 single.
        c.single<EventBusProvider> { it.get<SettingsProvider2>() }
        c.single<SettingsRepository> { SettingsRepository() }
        c.single<CameraProvider> { DefaultLauncherManager(this, it.get(), it.get(), it.get()) }
        // Resolving this key throws ClassCastException unless the CameraProvider single is a
        // DefaultLauncherStore.
        c.single<DefaultLauncherStore> { it.get<CameraProvider>() as DefaultLauncherStore }
        c.single<AppPreferences> { AppPreferences(it.get()) }
        c.single<LauncherHost> { LauncherHost(this, it.get()) }
        // PreferenceOwner returns the LauncherHost single under another key.
        c.single<PreferenceOwner> { it.get<LauncherHost>() }
        c.single<AnalyticsClient> { AnalyticsClient(AnalyticsClient.Service(it.get())) }
        // Screen-on time is recorded, and notification batching may switch off, at each screen off.
        c.single<ScreenStateMonitor> { locator ->
            val host = locator.get<LauncherHost>()
            // The host is resolved once, when the monitor is built, and the listener captures it.
            // It is not looked up again on each event.
            ScreenStateMonitor(this, locator.get(), locator.get(), locator.get()).apply {
                listener = object : ScreenStateMonitor.ScreenListener {
                    override fun onScreenEvent(screenState: ScreenStateMonitor.ScreenState, lastScreenTime: Long) {
                        // Other screen states do nothing, and this listener ignores
                        // lastScreenTime.
                        if (screenState == ScreenStateMonitor.ScreenState.SCREEN_OFF) BatchNotificationsFunction(host).invoke()
                    }
                }
            }
        }
        c.single<MeasurementHost> { MeasurementHost() }
        c.single<ViewModelD> { NotificationDotsController(this, it.get(), it.get(), it.get()) }
        c.single<ViewModelC> { ViewModelC(this) }
        c.single<RequestParams> { RequestParams() }
        c.single<ProfileStore> { ProfileStore() }
        c.single<GestureExcludeManager> { GestureExcludeManager() }
        c.single<SceneProvider> { RecentsGestureCheck() }
        // ClockProvider and DataRepository are bound to existing objects instead of new instances.
        c.single<ClockProvider> { ClockProvider }
        c.single<DataRepository> { EmptyDataRepository }
        // Icon packs: the manager registers with the registry as it is made.
        c.single<IconPackRegistry> { IconPackRegistry() }
        c.single<FlagSource> { AppFlags() }
        c.single<IconPackManager> { IconPackManager(this, it.get(), it.get(), it.get(), it.get()) }
        // Repository returns the IconPackManager single under a second key.
        c.single<Repository> { it.get<IconPackManager>() }
        // Pro upgrade: Play billing is its stand-in (answers unpaid); ServerApi.baseUrl points the backend elsewhere.
        c.single<BillingServiceClient> { BillingServiceClient(UnpaidBillingService()) }
        c.single<PurchaseRepository> { PurchaseRepository(it.get()) }
        c.single<ProStatusProvider> { ProStatusProvider(it.get()) }
        c.single<BillingAvailability> { BillingAvailability(it.get()) }
        c.single<BillingManager> { BillingManager(it.get(), it.get()) }
        c.single<PurchaseVerifier> { PurchaseVerifier() }
        c.single<ProEvents> { ProEvents() }
        c.single<Analytics> { Analytics() }
        c.single<ServerApi> { ServerApi() }
        // Each Client is built with its own new SessionToken.
        c.single<Client> { Client(it.get(), SessionToken()) }
        c.single<PurchaseConfig> { PurchaseConfig() }
        // The locale lambda reads the default locale on every call, so a later locale change is
        // seen; the device model is fixed when the offers object is built.
        c.single<PurchaseOffersApi> { l ->
            // The backend sells no special offers (getSkus refuses a loaded one).
            val offers = OfferLoaderDependencies({ _, _ -> null }, ServerApi.JSON, l.get(), LauncherUtils(), { Locale.getDefault() }, Build.MODEL)
            // Most arguments are resolved from the container by parameter type. The activity
            // observer is passed in directly, and several helpers are made new for this controller
            // alone.
            ProFeatureController(l.get(), l.get(), l.get(), this, l.get(), l.get(), activities, l.get(), l.get(), offers, l.get(), l.get(),
                OnboardingFlags(l.get()), l.get<MessageController>(), l.get(), PurchaseSettings(), PurchaseTracker(), l.get(), ErrorNotifier(this), ProFeatureRegistry())
        }
        // Shares the ActivityObserver that also tracks the home screen and feeds the pro
        // controller.
        c.single<MessageController> { ActivityMessages(this, activities) }
        // The home sheet's promo pages and the weather location search (base URLs are settings).
        c.single<PageLoader> { HttpPageLoader(it.get<ServerApi>().http) }
        c.single<AppSettings> { AppSettings(resources, packageName, it.get()) }
        c.single<SearchService> { SearchService(it.get()) }
        // The running home screen's input.
        c.single<InputProvider>(Provider.FACTORY) { home?.get()?.inputProvider ?: error("The home screen is not running") }
        // Keys whose types have no members: their callers only hand them on.
        c.single<TextureProvider> { object : TextureProvider {} }
        c.single<CacheStore> { object : CacheStore {} }
        c.single<SaveStore> { object : SaveStore {} }
        c.single<ViewModelA> { object : ViewModelA {} }
        c.single<ViewModelB> { object : ViewModelB {} }
        c.single<ReportSource> { object : ReportSource {} }
        c.single<StoreSource> { object : StoreSource {} }
        c.single<WidgetState> { object : WidgetState {} }
        c.single<WidgetManager> { object : WidgetManager {} }
        c.single<Storage> { object : Storage {} }
        c.single<ExternalApi.ExternalRequest> { object : ExternalApi.ExternalRequest {} }
        c.single<ConfigProvider> { object : ConfigProvider {} }
        c.single<StorageProvider> { object : StorageProvider {} }
        c.single<ThemeProvider> { object : ThemeProvider {} }
        c.single<AudioProvider> { object : AudioProvider {} }
        c.single<ShaderProvider> { object : ShaderProvider {} }
        c.single<PhysicsProvider> { object : PhysicsProvider {} }
        c.single<ResourceProvider> { object : ResourceProvider {} }
        c.single<LauncherService> { object : LauncherService {} }
        c.single<LauncherController> { object : LauncherController {} }
        c.single<LauncherRepository> { object : LauncherRepository {} }
        c.single<LauncherModel> { object : LauncherModel {} }
    }
}

/** Offers a definition of T (a single unless kind says otherwise) to the container. */
inline fun <reified T : Any> DependencyContainer.single(kind: Int = Provider.SINGLE, crossinline make: (ServiceLocator) -> T) {
    // The key is T's class from the reified type. The factory ignores its second argument and
    // casts its first to ServiceLocator, so make receives the locator doing the resolving.
    val binding = Bindings.bind(Provider(Scopes.DEFAULT, T::class, BinaryFactory { locator, _ -> make(locator as ServiceLocator) }, kind), this)
    // The binding is always built; shouldRegister decides whether the container keeps it.
    if (shouldRegister()) register(binding)
}
