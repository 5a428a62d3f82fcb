/*
 * Sends JSON requests to the backend over OkHttp and turns transport or HTTP-status failures into
 * ServerConnectionException. ServerApi.post encodes the body, retargets the URL when a base is
 * set, adds session headers and returns the raw text. ClockProvider.postRequest runs that call on
 * the IO dispatcher and decodes the answer with the same shared Json. Client pairs an api with a
 * SessionToken whose value can change between calls, and AppLog writes debug lines to logcat under
 * a tag.
 */
package app.core

import android.util.Log
import dralalio.launcher.util.ServerConnectionException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The project's backend over HTTP. [baseUrl] is the setting that points it elsewhere: when set, its
 * scheme, host and port replace those of every request URL (runs and tests use 127.0.0.1).
 */
class ServerApi @JvmOverloads constructor(
    @JvmField @Volatile var baseUrl: String? = null,
    @JvmField @Volatile var deviceId: String? = null,
    @JvmField val http: OkHttpClient = OkHttpClient(),
) {
    /** POSTs [body] as JSON (with the device and [session] headers) and answers the response text. */
    @Throws(ServerConnectionException::class)
    fun <T> post(url: HttpUrl, body: T, serializer: SerializationStrategy<T>, session: String? = null, base: String? = baseUrl): String {
        // Only scheme, host and port come from the base; the path and query stay those of url. For
        // example, a base on port 8080 keeps the request's path and query but sends it to that
        // host and port. A malformed base makes toHttpUrl throw IllegalArgumentException before
        // anything is sent.
        val target = base?.toHttpUrl()?.let { url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build() } ?: url
        // Encoding happens here, on the calling thread and outside the try, so a serializer
        // failure propagates unwrapped.
        val request = Request.Builder().url(target).post(JSON.encodeToString(serializer, body).toRequestBody(MEDIA_TYPE))
        LauncherUtils.addSessionHeaders(request, deviceId, session)
        try {
            // use closes the response on every path, including the throw for a non-2xx status.
            http.newCall(request.build()).execute().use { response ->
                if (!response.isSuccessful) throw ServerConnectionException("HTTP ${response.code} for ${target.encodedPath}")
                // string() reads the whole body into memory and decodes it.
                return response.body!!.string()
            }
        } catch (e: IOException) {
            // Network failures, timeouts included, surface as ServerConnectionException with the
            // original exception kept as the cause.
            throw ServerConnectionException(e.message, e)
        }
    }

    companion object {
        /**
         * ignoreUnknownKeys lets answers carry fields the model lacks without failing to decode.
         * The same instance encodes requests.
         */
        @JvmField val JSON = Json { ignoreUnknownKeys = true }
        private val MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}

/** Typed calls to the backend. */
object ClockProvider {
    /** POSTs [requestBody] to [url] (on [baseUrl] when given, else the api's) and decodes the answer. */
    @Throws(ServerConnectionException::class)
    suspend fun <Q, R> postRequest(
        api: ServerApi, url: HttpUrl, requestBody: Q, requestBodySerializer: SerializationStrategy<Q>,
        responseBodySerializer: DeserializationStrategy<R>, token: String?, baseUrl: String?,
    ): R = withContext(Dispatchers.IO) {
        // A null baseUrl falls back to the api's own. If that is null too, url is used unchanged.
        val text = api.post(url, requestBody, requestBodySerializer, token, baseUrl ?: api.baseUrl)
        try {
            // Decoding also runs inside withContext, so it stays off the caller's dispatcher.
            ServerApi.JSON.decodeFromString(responseBodySerializer, text)
        } catch (e: SerializationException) {
            // Malformed or mismatched JSON is reported like a connection failure, naming only the
            // request path.
            throw ServerConnectionException("Unexpected answer from ${url.encodedPath}", e)
        }
    }
}

/** The signed-in backend client: its api and the current session token. */
class Client(@JvmField val api: ServerApi, @JvmField val sessionToken: SessionToken)

/**
 * Volatile so that a token set on one thread is seen by request threads. It stays null until a
 * value is assigned.
 */
class SessionToken(@JvmField @Volatile var value: String? = null) {
    fun read(): String? = value
}

/** Where the backend's checkout is (null: the api's base URL). */
class PurchaseConfig(@JvmField val checkoutUrl: String? = null)

/** Sets the backend's scheme and host (and the API version segment). */
fun HttpUrl.Builder.applyServerDefaults(withVersion: Boolean) = apply { LauncherUtils.configureApiUrl(this, withVersion) }

/** A proof of work: the nonce that made the hash, and the time that was hashed with it. */
data class ProofOfWorkToken(val nonce: Long, val timeMillis: Long)

open class AppLog(private val tag: String) {
    fun debug(message: String) { Log.d(tag, message) }

    /**
     * The companion is itself an AppLog tagged Launcher, so AppLog.debug logs without creating an
     * instance.
     */
    companion object Default : AppLog("Launcher")
}
