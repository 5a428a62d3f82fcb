/*
 * Collects small callback interfaces and value types, a JSON helper and a shared configuration
 * registry. Most interfaces are single-method fun interfaces, so Kotlin lambdas can implement
 * them. JsonValues reads a float from a bare number or from the first element of an array.
 * ConfigRegistry keeps a concurrent map and hands out copies of it.
 */
package app.core

import android.os.Bundle
import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

interface EventLogger {
    fun logEvent(bundle: Bundle?)

    object Defaults {
        /** Logs [event] by name, with no other parameters. */
        @JvmStatic
        fun log(logger: EventLogger, event: String) = logger.logEvent(Bundle().apply { putString("event", event) })
    }
}

fun interface ValueSupplier { fun get(): Any? }

fun interface ValueParser {
    @Throws(IOException::class)
    fun parse(reader: JsonReader, scale: Float): Any
}

fun interface InstanceFactory { fun construct(): Any }

fun interface IntMapper { fun mapValue(value: Int): Int }

fun interface TimeSource { fun currentTimeMillis(): Long }

object JsonValues {
    /** A number, or the first number of an array (the rest of the array is skipped). */
    @JvmStatic
    fun floatValue(reader: JsonReader): Float = when (val token = reader.peek()) {
        JsonToken.NUMBER -> reader.nextDouble().toFloat()
        JsonToken.BEGIN_ARRAY -> {
            reader.beginArray()
            // An empty array has no number to read, so nextDouble throws here.
            val value = reader.nextDouble().toFloat()
            // Skipping the remaining values lets endArray succeed. For example, [2.5, 7, 9] yields
            // 2.5 and leaves the reader after the closing bracket.
            while (reader.hasNext()) reader.skipValue()
            reader.endArray()
            value
        }
        else -> throw IllegalArgumentException("Unknown value for token of type $token")
    }
}

/** The app's configuration values; snapshot() copies them. */
class ConfigRegistry {
    @JvmField val values = ConcurrentHashMap<String, Any>()

    fun current() = this
    /**
     * Returns a HashMap copy, so later changes to values do not show in it, and writes to the copy
     * never reach the registry.
     */
    fun snapshot(): Map<String, Any> = HashMap(values)

    companion object {
        @JvmField val shared = ConfigRegistry()
    }
}

/** A named marker value. */
class MarkerSymbol(@JvmField val symbol: String) {
    override fun toString() = "<$symbol>"
}

/** A marker object compared by identity. */
class Sentinel

/** The empty state of a job, new or active. */
class EmptyState(@JvmField val isActive: Boolean) {
    override fun toString() = "Empty{${if (isActive) "Active" else "New"}}"
}

class IntValue(@JvmField val value: Int) {
    override fun toString() = value.toString()
}
