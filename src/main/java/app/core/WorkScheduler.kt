package app.core

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

/** The app's shared preferences. */
class AppPreferences(@JvmField val sharedPreferences: SharedPreferences)

enum class NetworkRequirement { NOT_REQUIRED, CONNECTED, UNMETERED }

enum class UniqueWorkPolicy { REPLACE, KEEP }

/** What a piece of work waits for (WorkManager's Constraints; WorkManager is not on the class path). */
class WorkConstraints(builder: Builder) {
    @JvmField val requiredNetworkType = builder.requiredNetworkType
    @JvmField val requiresBatteryNotLow = builder.requiresBatteryNotLow
    @JvmField val requiresStorageNotLow = builder.requiresStorageNotLow

    class Builder {
        @JvmField var requiredNetworkType = NetworkRequirement.NOT_REQUIRED
        @JvmField var requiresBatteryNotLow = false
        @JvmField var requiresStorageNotLow = false
    }
}

/** Work that repeats every interval, run by [workerClass]. */
class PeriodicRequest(@JvmField val workerClass: Class<*>, @JvmField val workSpec: WorkSpec) {
    class WorkSpec(@JvmField val intervalMillis: Long) {
        @JvmField var initialDelayMillis = 0L
        @JvmField var backoffDelayMillis = 30_000L
        @JvmField var constraints = WorkConstraints(WorkConstraints.Builder())
    }

    class Builder(private val workerClass: Class<*>, repeatInterval: Long, unit: TimeUnit) {
        @JvmField val workSpec = WorkSpec(unit.toMillis(repeatInterval))

        fun setInitialDelay(delay: Long, unit: TimeUnit) = apply { workSpec.initialDelayMillis = unit.toMillis(delay) }
        fun setBackoffDelay(delay: Long, unit: TimeUnit) = apply { workSpec.backoffDelayMillis = unit.toMillis(delay) }
        fun build() = PeriodicRequest(workerClass, workSpec)
    }
}

/** Holds the app's unique work by name. */
class WorkScheduler private constructor() {
    @JvmField val works = LinkedHashMap<String, List<PeriodicRequest>>()

    companion object {
        private val instance = WorkScheduler()

        @JvmStatic fun getInstance(context: Context) = instance
    }
}

/** Unique work under [name]: KEEP leaves work already held under the name, REPLACE overwrites it. */
class UniqueWorkContinuation(
    private val scheduler: WorkScheduler,
    private val name: String,
    private val policy: UniqueWorkPolicy,
    private val work: List<PeriodicRequest>
) {
    fun enqueue() {
        synchronized(scheduler.works) {
            if (policy == UniqueWorkPolicy.REPLACE || name !in scheduler.works) scheduler.works[name] = work
        }
    }
}
