// Stand-in for the project's backend (an outside service the app cannot reach here): one small HTTP
// server on 127.0.0.1 (a free port), built on the JDK's com.sun.net.httpserver. Each answer is computed
// from the request by its route in ROUTES ("METHOD /path" -> handler); add a route with one line there.
// Point the app at it with ServerApi.baseUrl = server.baseUrl (its scheme, host and port replace the
// app's own). Unknown routes answer 404; a handler's IllegalArgumentException answers 400.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.long
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class BackendServer : AutoCloseable {
    /** One request: its method, path, query parameters, headers (lower-case names) and body text. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: String) {
        /** The body as a JSON object. */
        fun json(): JsonObject = try { Json.parseToJsonElement(body).jsonObject } catch (e: Exception) { throw IllegalArgumentException("Body is not a JSON object") }
        fun field(name: String): String = json()[name]?.jsonPrimitive?.content ?: throw IllegalArgumentException("Missing field $name")
    }

    class Reply(val status: Int, val body: String)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The requests received, in order. */
    val calls = CopyOnWriteArrayList<Call>()
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex -> ex.use { answer(it) } }
        server.start()
    }

    private fun answer(ex: HttpExchange) {
        val query = ex.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2).map { s -> URLDecoder.decode(s, "UTF-8") }
            k to v
        } ?: emptyMap()
        val call = Call(ex.requestMethod, ex.requestURI.path, query,
            ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }, ex.requestBody.readBytes().decodeToString())
        calls += call
        val route = ROUTES["${call.method} ${call.path}"]
        val reply = try { route?.invoke(call) ?: Reply(404, error("No route ${call.method} ${call.path}")) } catch (e: IllegalArgumentException) { Reply(400, error(e.message)) }
        val bytes = reply.body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    companion object {
        /** The routes: "METHOD /path" to the handler that computes the answer. */
        @JvmField val ROUTES: MutableMap<String, (Call) -> Reply> = mutableMapOf(
            "POST /v2/external-purchases/checkout" to ::checkout,
            "POST /check-sku" to ::checkSku,
            "GET /weather/locations" to ::locations,
            "GET /remote-config" to { _: Call -> Reply(200, JsonObject(REMOTE_CONFIG).toString()) },
            "POST /v2/usage-reports" to ::usageReports,
            "GET /promos" to { c: Call -> Reply(200, (1..(c.query["count"]?.toIntOrNull() ?: 1)).joinToString("\n") { "promo $it" }) },
        )

        /** The remote config values the backend holds (a run or test sets them); GET /remote-config answers them all. */
        @JvmField val REMOTE_CONFIG = java.util.concurrent.ConcurrentHashMap<String, JsonElement>()

        /** Counts the posted usage records (a JSON array of objects, each with a usageId) and sums their durations. */
        fun usageReports(call: Call): Reply {
            val records = try { Json.parseToJsonElement(call.body).jsonArray.map { it.jsonObject } } catch (e: Exception) { throw IllegalArgumentException("Body is not an array of records") }
            require(records.all { "usageId" in it }) { "A record lacks its usageId" }
            val total = records.sumOf { it["duration"]?.jsonPrimitive?.long ?: 0L }
            return Reply(200, buildJsonObject { put("received", records.size); put("duration", total) }.toString())
        }

        private fun error(message: String?) = buildJsonObject { put("error", message) }.toString()

        /** The places this backend knows for the weather: name, latitude, longitude. */
        val PLACES = listOf(Triple("Berlin, Germany", 52.52, 13.405), Triple("Paris, France", 48.857, 2.352),
            Triple("Paris, Texas, United States", 33.661, -95.556), Triple("Tokyo, Japan", 35.68, 139.77))

        /** The known places whose name contains the query (ignoring case), as a JSON array; a blank query matches none. */
        fun locations(call: Call): Reply {
            val query = call.query["query"].orEmpty().trim()
            return Reply(200, buildJsonArray {
                PLACES.filter { query.isNotEmpty() && it.first.contains(query, ignoreCase = true) }.forEach { (name, lat, lon) ->
                    addJsonObject { put("name", name); put("latitude", lat); put("longitude", lon) }
                }
            }.toString())
        }

        /** A checkout link for the posted licence type, for the session in the X-Session header when there is one. */
        fun checkout(call: Call): Reply {
            val session = call.headers["x-session"]?.let { "?session=$it" }.orEmpty()
            val type = call.field("licenseType").also { require(it == "LIFETIME" || it == "YEARLY") { "Unknown licence type $it" } }
            return Reply(200, buildJsonObject { put("result", "https://checkout.backend.example/pay/${type.lowercase()}$session") }.toString())
        }

        /** Accepts the app's product ids ("<n>.sub.pro.monthly|yearly", "<n>.iap.pro.lifetime"), refuses others (404). */
        fun checkSku(call: Call): Reply {
            val sku = call.field("sku")
            val known = Regex("\\d+\\.(sub\\.pro\\.(monthly|yearly)|iap\\.pro\\.lifetime)").matches(sku)
            return if (known) Reply(200, buildJsonObject { put("sku", sku) }.toString()) else Reply(404, error("Unknown sku $sku"))
        }
    }
}
