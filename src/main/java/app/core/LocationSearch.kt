/*
 * Looks up a weather location by name and saves it. WeatherLocationInput launches a search when
 * the keyboard's search action fires. SearchService queries the backend off the main thread and
 * returns the first match. The result is passed through a ResultContinuation. onSearchResult then
 * writes the name and coordinates to SharedPreferences. onSearchResult reads the continuation with
 * !!, so it must be called only after a result has been stored.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.IOException

/** The app's client of the backend's weather location search: GET /weather/locations?query=… on the api's server. */
class SearchService(private val api: ServerApi) {
    class SearchResult(@JvmField val name: String, @JvmField val latitude: Double, @JvmField val longitude: Double)

    /** No place matches the query. */
    class SearchFailure(query: String) : Exception("No place found for $query")

    /** The first place matching the query; throws IOException when the backend can't be reached. */
    suspend fun search(query: String): SearchResult = withContext(Dispatchers.IO) {
        /**
         * The path and query are fixed here. Only the host parts are swapped below.
         */
        val url = HttpUrl.Builder().applyServerDefaults(false).addPathSegments("weather/locations")
            .addQueryParameter("query", query).build()
        /**
         * Only scheme, host and port are taken from baseUrl; its path is not used. With no base
         * URL, the builder's own defaults stand.
         */
        val target = api.baseUrl?.toHttpUrl()?.let { url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build() } ?: url
        api.http.newCall(Request.Builder().url(target).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val place = Json.parseToJsonElement(response.body!!.string()).jsonArray.firstOrNull()?.jsonObject
                ?: throw SearchFailure(query)
            // A missing name, latitude or longitude throws NullPointerException. A value that is
            // not numeric throws from double.
            SearchResult(place["name"]!!.jsonPrimitive.content, place["latitude"]!!.jsonPrimitive.double,
                place["longitude"]!!.jsonPrimitive.double)
        }
    }
}

/** Where a search leaves its result (null after a failed one). */
class ResultContinuation<T> {
    var result: T? = null
}

interface LocationSearchHost {
    val context: Context
    fun onSearchResult()
}

/** The weather location input: a place typed and searched (the keyboard's search action) is looked up and kept. */
class WeatherLocationInput(
    override val context: Context, private val service: SearchService, private val prefs: SharedPreferences,
    private val scope: CoroutineScope,
) : LocationSearchHost {
    @JvmField val input = EditText(context)
    /**
     * The EditText is added inside the layout, so the layout's error text shows beneath it.
     */
    @JvmField val layout = TextInputLayout(context).apply { addView(input) }
    private val found = ResultContinuation<SearchService.SearchResult>()

    init {
        input.setSingleLine()
        input.imeOptions = EditorInfo.IME_ACTION_SEARCH
        input.setOnEditorActionListener { _, action, _ ->
            (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) scope.launch { LocationSearchJob(input, found, service, layout, this@WeatherLocationInput).run() } }
        }
    }

    override fun onSearchResult() {
        val place = found.result!!
        // Any earlier error is cleared once a place is found.
        layout.error = null
        // The coordinates are stored as floats under the key plus a suffix. Floats keep about 7
        // significant digits, so 52.520008 survives but further digits may not.
        prefs.edit().putString(KEY, place.name).putFloat("$KEY.LATITUDE", place.latitude.toFloat())
            .putFloat("$KEY.LONGITUDE", place.longitude.toFloat()).apply()
    }

    companion object { const val KEY = "dralalio.launcher.key.WEATHER_LOCATION" }
}
