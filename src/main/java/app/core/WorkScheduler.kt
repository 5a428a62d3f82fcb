/*
 * Turns a periodic work request into a JobScheduler job. PeriodicRequest.Builder converts its
 * interval and backoff delay to milliseconds and gives its WorkSpec to the built request.
 * UniqueWorkContinuation then takes the job id from the work name's hash and applies the KEEP or
 * REPLACE policy. It maps the network, battery and storage constraints onto JobInfo and schedules
 * the job. WorkScheduler only holds the application context, which is used for the system service
 * and the component name.
 */
package app.core

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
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
        // Held but unused: Android's periodic jobs take no initial delay.
        @JvmField var initialDelayMillis = 0L
        @JvmField var backoffDelayMillis = 30_000L
        /**
         * Every spec starts with no constraints: any network state, any battery level and any
         * storage level are allowed.
         */
        @JvmField var constraints = WorkConstraints(WorkConstraints.Builder())
    }

    class Builder(private val workerClass: Class<*>, repeatInterval: Long, unit: TimeUnit) {
        /**
         * The interval is stored in milliseconds; for example, 6 with TimeUnit.HOURS gives
         * 21,600,000.
         */
        @JvmField val workSpec = WorkSpec(unit.toMillis(repeatInterval))

        fun setInitialDelay(delay: Long, unit: TimeUnit) = apply { workSpec.initialDelayMillis = unit.toMillis(delay) }
        fun setBackoffDelay(delay: Long, unit: TimeUnit) = apply { workSpec.backoffDelayMillis = unit.toMillis(delay) }
        /**
         * The request shares the builder's WorkSpec object, so builder calls made after build
         * still change the built request.
         */
        fun build() = PeriodicRequest(workerClass, workSpec)
    }
}

/** Schedules the app's unique work as JobScheduler jobs. */
class WorkScheduler private constructor(@JvmField val context: Context) {
    companion object {
        /**
         * Each call makes a new scheduler around the application context, so no activity context
         * is held.
         */
        @JvmStatic fun getInstance(context: Context) = WorkScheduler(context.applicationContext)
    }
}

/** Unique work under [name] (job id = its hash): KEEP leaves a pending job with that id, REPLACE schedules anew. */
class UniqueWorkContinuation(
    private val scheduler: WorkScheduler,
    private val name: String,
    private val policy: UniqueWorkPolicy,
    private val work: List<PeriodicRequest>
) {
    fun enqueue() {
        val jobs = scheduler.context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Equal names give equal ids, so the same unique work always maps to the same job.
        val id = name.hashCode()
        // With KEEP, any pending job that has this id ends the call and is left alone. Otherwise
        // the job scheduled below replaces any job that has the same id.
        if (policy == UniqueWorkPolicy.KEEP && jobs.allPendingJobs.any { it.id == id }) return
        // single() throws unless the list holds exactly one request.
        val request = work.single()
        val spec = request.workSpec
        val c = spec.constraints
        val job = JobInfo.Builder(id, ComponentName(scheduler.context, request.workerClass))
            .setPeriodic(spec.intervalMillis)
            .setRequiredNetworkType(when (c.requiredNetworkType) {
                NetworkRequirement.NOT_REQUIRED -> JobInfo.NETWORK_TYPE_NONE
                NetworkRequirement.CONNECTED -> JobInfo.NETWORK_TYPE_ANY
                NetworkRequirement.UNMETERED -> JobInfo.NETWORK_TYPE_UNMETERED
            })
            .setBackoffCriteria(spec.backoffDelayMillis, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
            .setPersisted(false)
        // The battery and storage constraints exist only from API 26 (O), so older devices
        // schedule the job without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) job.setRequiresBatteryNotLow(c.requiresBatteryNotLow).setRequiresStorageNotLow(c.requiresStorageNotLow)
        jobs.schedule(job.build())
    }
}
