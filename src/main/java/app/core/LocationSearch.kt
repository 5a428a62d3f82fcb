package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The app's client of the backend's weather location search: GET {baseUrl}/weather/locations?query=… */
class SearchService(private val client: OkHttpClient, private val baseUrl: String) {
    class SearchResult(@JvmField val name: String, @JvmField val latitude: Double, @JvmField val longitude: Double)

    /** No place matches the query. */
    class SearchFailure(query: String) : Exception("No place found for $query")

    /** The first place matching the query; throws IOException when the backend can't be reached. */
    suspend fun search(query: String): SearchResult = withContext(Dispatchers.IO) {
        val url = baseUrl.toHttpUrl().newBuilder().addPathSegments("weather/locations")
            .addQueryParameter("query", query).build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val place = Json.parseToJsonElement(response.body!!.string()).jsonArray.firstOrNull()?.jsonObject
                ?: throw SearchFailure(query)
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
