/*
 * Holds the shared types for icon packs and a few app helpers. IconPackFactory reads a pack's
 * appfilter through its AppSettings resources into an IconPackFilter map from component string to
 * drawable name. parseComponent turns those keys back into ComponentNames. IconPackRegistry fans
 * out cache-clear requests to its observers. DotsDrawable is the non-pack IconFilter: it draws a
 * single themed dot.
 */
package app.core

import android.content.ComponentName
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Xml
import androidx.appcompat.app.AppCompatDelegate
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import org.xmlpull.v1.XmlPullParser

/** A package's resources under its name; [baseUrl] is the pages' URL, the backend's promos route (empty while [api] has no base URL). */
class AppSettings(@JvmField val resources: Resources, @JvmField val packageName: String, private val api: ServerApi? = null) {
    /**
     * The suffix is appended to whatever base URL the api reports. A missing api or base URL gives
     * an empty string rather than null.
     */
    val baseUrl: String get() = api?.baseUrl?.let { "$it/promos" }.orEmpty()
}

/** The app's flags: night mode as AppCompat's default night mode says (null follows the system); no config flag is on. */
class AppFlags : FlagSource {
    /**
     * Only the explicit YES and NO modes map to a value. Follow-system, auto and unspecified all
     * give null.
     */
    override fun getNightMode(): Boolean? = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> null
    }
    override fun isEnabled() = false
    override fun isSecondary() = false
    override fun getStoreHandle(): ConfigStoreHandle? = null
}

/** An installed icon pack as the user picked it. */
class IconPackInfo(@JvmField val packageName: String, @JvmField val label: String, @JvmField val version: Long)

/** What the icon pack cache holds for a key: a pack's filter or the dots drawable. */
interface IconFilter

/** A pack's appfilter: component ("ComponentInfo{pkg/cls}") to drawable name. */
class IconPackFilter(@JvmField val appSettings: AppSettings, @JvmField val componentMap: Map<String, String>) : IconFilter {
    /**
     * Read through appSettings each time, so it always matches the resources the map came from.
     */
    val packageName: String get() = appSettings.packageName

    companion object {
        @JvmStatic
        fun parseComponent(name: String): ComponentName? =
            ComponentName.unflattenFromString(name.removePrefix("ComponentInfo{").removeSuffix("}"))
    }
}

/** A loaded icon pack. */
class IconPack(@JvmField val settings: AppSettings)

class IconPackData(
    @JvmField val filter: IconPackFilter, @JvmField val iconPack: IconPack,
    @JvmField val packageMap: Map<String, String>, @JvmField val drawableMap: Map<String, ComponentName>,
)

/**
 * Reads pack data from a package's resources; loadIconPack only wraps the settings and reads
 * nothing.
 */
object IconPackFactory {
    /** Reads the pack's appfilter from res/xml/appfilter or assets/appfilter.xml; none gives an empty map. */
    @JvmStatic
    fun createFilter(settings: AppSettings): IconPackFilter {
        val res = settings.resources
        // getIdentifier returns 0 when the pack has no res/xml/appfilter, which switches to the
        // asset file.
        val id = res.getIdentifier("appfilter", "xml", settings.packageName)
        val parser = if (id != 0) res.getXml(id) else try {
            Xml.newPullParser().apply { setInput(res.assets.open("appfilter.xml"), null) }
        } catch (e: IOException) { null }
        val map = LinkedHashMap<String, String>()
        // Walks every event until the document ends. A malformed file throws out of createFilter.
        while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "item") continue
            val component = parser.getAttributeValue(null, "component")
            val drawable = parser.getAttributeValue(null, "drawable")
            // Items missing either attribute are skipped. A repeated component overwrites the
            // earlier drawable but keeps its first position in the LinkedHashMap.
            if (component != null && drawable != null) map[component] = drawable
        }
        (parser as? android.content.res.XmlResourceParser)?.close()
        return IconPackFilter(settings, map)
    }

    @JvmStatic
    fun loadIconPack(settings: AppSettings) = IconPack(settings)
}

/** Tells its observers when derived icon pack data must be dropped. */
class IconPackRegistry {
    interface Observer { fun clearCache() }

    /**
     * Copy-on-write lets observers register while clearCaches iterates; the loop sees a snapshot.
     */
    private val observers = CopyOnWriteArrayList<Observer>()

    /**
     * Duplicates, judged by equals, are ignored, so an observer is told once per clearCaches.
     */
    fun register(observer: Observer) { observers.addIfAbsent(observer) }

    fun clearCaches() = observers.forEach { it.clearCache() }
}

/** The filter that shows each app as a dot in the text colour. */
class DotsDrawable(context: Context) : Drawable(), IconFilter {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Takes the theme's primary text color, or white if the attribute resolves to nothing.
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary))
        color = a.getColor(0, Color.WHITE)
        a.recycle()
    }

    override fun draw(canvas: Canvas) =
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), minOf(bounds.width(), bounds.height()) / 4f, paint)

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    /**
     * Anti-aliased edges and settable alpha mean pixels may be partly transparent.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

/** [IconProvider]'s types: a badged icon bitmap with its colour, and the caller's keys. */
open class BadgeResult(@JvmField val icon: Bitmap, @JvmField val color: Int)
class BadgedIcon(icon: Bitmap, color: Int) : BadgeResult(icon, color)
interface IconCache
interface IconStyle
interface IconSize
interface IconRequest

/** [IconCallable]'s input and result. */
class IconHolder(@JvmField val source: Any?)
class SourceResult(@JvmField val source: Any?)
