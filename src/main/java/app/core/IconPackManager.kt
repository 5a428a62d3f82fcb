package app.core

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.LruCache
import androidx.core.content.edit
import dralalio.launcher.R
import java.lang.ref.SoftReference
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.ErrorLogger.logException

/**
 * Manages the selected icon pack settings and the caches derived from it.
 */
class IconPackManager(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val settings: FlagSource,
    private val eventBus: SettingsProvider2,
    iconPackRegistry: IconPackRegistry
) : IconPackRegistry.Observer, Repository {

    // Cache for data derived from the current icon pack
    private var cachedIconPack: SoftReference<IconPack>? = null
    private var cachedAppFilter: SoftReference<IconPackData>? = null

    /**
     * Caches filters by package name, with a special key for the dots filter.
     */
    private val drawableCache: LruCache<String, Any?> = object : LruCache<String, Any?>(3) {
        // Called by LruCache on a miss. "~dots~" builds the dots drawable, and any other key is
        // treated as a package name. A null result is not stored, so a missing package is looked
        // up again next time.
        override fun create(key: String): Any? {
            return if (key == "~dots~") {
                DotsDrawable(context)
            } else {
                val appSettings = findById(key)
                if (appSettings != null) IconPackFactory.createFilter(appSettings) else null
            }
        }

        // Every entry counts as 1, so the capacity of 3 means at most three entries.
        override fun sizeOf(key: String, value: Any?): Int {
            return 1
        }

        override fun entryRemoved(
            evicted: Boolean, key: String, oldValue: Any?, newValue: Any?
        ) {
        }
    }

    /**
     * Clears internal icon pack related caches.
     */
    override fun clearCache() {
        cachedAppFilter = null
        cachedIconPack = null
        drawableCache.evictAll()
    }

    /**
     * Retrieves the user-friendly name of the selected icon pack.
     * @return The label String, or the "no icon pack" string if not set.
     */
    override fun getDescription(): String =
        prefs.getString(KEY_ICON_PACK_LABEL, null)
            ?: context.getString(R.string.icon_pack_none)

    /**
     * Loads the data for the selected icon pack, reusing the cached data while
     * it still belongs to the selected package.
     *
     * @return A new [IconPackData] to use, or null if the current filter is
     * not an icon pack filter.
     */
    override suspend fun fetch(): IconPackData? {
        val cached = cachedAppFilter?.get()
        val packageName = key
        // Cached data is reused only while its filter belongs to the currently selected package.
        // After a change of selection it is rebuilt.
        if (cached != null && cached.filter.packageName == packageName) {
            return cached
        }
        // Reading the filter can create another package's context through findById, so it runs off
        // the caller's thread.
        val filter = withContext(Dispatchers.IO) {
            // The dots drawable, a null, or any other filter type ends the fetch with null.
            currentFilter
        } as? IconPackFilter ?: return null
        // Use an already loaded icon pack if there is one, else load it
        val iconPack = withContext(Dispatchers.Default) {
            // resolve only returns a pack for the selected package that has not been collected,
            // otherwise the pack is loaded again.
            resolve(filter.appSettings) ?: IconPackFactory.loadIconPack(filter.appSettings)
        }
        val packageMap = LinkedHashMap<String, String>()
        val drawableMap = LinkedHashMap<String, ComponentName>()
        // Names that do not parse are skipped. On duplicates the later entry wins in each map,
        // while LinkedHashMap keeps the key's first position.
        for ((name, drawableName) in filter.componentMap) {
            val component = IconPackFilter.parseComponent(name)
            if (component != null) {
                packageMap[component.packageName] = drawableName
                drawableMap[drawableName] = component
            }
        }

        // Held softly, so the GC may drop it under memory pressure and the next fetch rebuilds it.
        return IconPackData(filter, iconPack, packageMap, drawableMap)
            .also { cachedAppFilter = SoftReference(it) }
    }

    /**
     * Tries to load the filter for the current icon pack.
     */
    @Synchronized
    override fun getCurrentFilter(): IconFilter? =
        getFilterFor(key)

    /**
     * Returns the filter for the package, creating it through the cache if
     * it isn't cached yet.
     *
     * @param packageName The package name to look up.
     * @return The looked-up [IconFilter].
     */
    @Synchronized
    override fun getFilterFor(packageName: String?): IconFilter? =
        packageName?.let { drawableCache[it] } as IconFilter?

    /**
     * Keeps a [SoftReference] to the icon pack if it belongs to the selected
     * package.
     *
     * @param iconPack the icon pack to keep
     */
    override fun remove(iconPack: IconPack) {
        if (key == iconPack.settings.packageName)
            cachedIconPack = SoftReference(iconPack)
    }

    /**
     * Persists the selected icon pack details to preferences.
     * @param info The [IconPackInfo] selected by the user.
     * @param isSysIcons Flag passed along with the selection.
     */
    override fun setIconPack(info: IconPackInfo?, isSysIcons: Boolean) {
        prefs.edit {
            putString(KEY_ICON_PACK_PACKAGE, info?.packageName)
            putString(KEY_ICON_PACK_LABEL, info?.label)
            // A null info stores nulls, so key reads null and description falls back to the "none"
            // string.
            putLong(KEY_ICON_PACK_VERSION, info?.version ?: 0L)
        }
        // The edit is applied in memory before the post, so listeners already read the new values.
        eventBus.post(EVENT_ICON_PACK_CHANGED)

        if (isSysIcons) {
            cachedAppFilter = null
            cachedIconPack = null
            drawableCache.evictAll()
        } else {
            cachedAppFilter = null
            cachedIconPack = null
            drawableCache.evictAll()
        }
    }

    override fun getVersion(): Long =
        prefs.getLong(KEY_ICON_PACK_VERSION, 0)
    override fun setVersion(value: Long) = prefs.edit { putLong(KEY_ICON_PACK_VERSION, value) }

    /**
     * Resolves an already loaded icon pack based on package.
     *
     * @param appSettings The settings for the package.
     * @return The loaded [IconPack], or null if not cached.
     */
    override fun resolve(appSettings: AppSettings) =
        when (key) {
            appSettings.packageName -> cachedIconPack?.get()
            else -> null
        }

    /**
     * Loads the metadata for the cached icon pack based on package.
     *
     * @param appSettings The settings for the package.
     * @return The cached [IconPackData], or null if not cached.
     */
    override fun load(appSettings: AppSettings) = when (key) {
        appSettings.packageName -> cachedAppFilter?.get()
        else -> null
    }

    override fun getKey(): String? =
        prefs.getString(KEY_ICON_PACK_PACKAGE, null)

    override fun getTitle(): String =
        key.orEmpty()

    override fun findById(key: String): AppSettings? {
        val uiMode = settings.nightMode
        val packageContext = try {
            context.createPackageContext(key, 0).let {
                when (uiMode) {
                    null -> it
                    else -> {
                        val conf = Configuration(it.resources.configuration)
                        // Replaces only the night bits and keeps the rest of uiMode, such as the
                        // UI type.
                        conf.uiMode = (conf.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                                if (uiMode) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
                        it.createConfigurationContext(conf)
                    }
                }
            }
        } catch (e: Exception) {
            // A package that cannot be opened yields null instead of throwing out of the cache.
            logException(e)
            null
        }
        return packageContext?.let { AppSettings(it.resources, key) }
    }

    override fun clear() {
        cachedAppFilter = null
        cachedIconPack = null
        drawableCache.evictAll()
    }

    init {
        // Runs after the property initializers above, so drawableCache exists before the registry
        // can call back.
        iconPackRegistry.register(this)
    }

    companion object {
        private const val KEY_ICON_PACK_PACKAGE = "dralalio.launcher.key.ICON_PACK_PACKAGE"
        private const val KEY_ICON_PACK_LABEL = "dralalio.launcher.key.ICON_PACK_LABEL"
        private const val KEY_ICON_PACK_VERSION = "dralalio.launcher.key.ICON_PACK_VERSION"
        const val EVENT_ICON_PACK_CHANGED = "icon_pack_changed"
    }
}
