/*
 * Uploads the pending usage records as a job. onStartJob starts doWork in the root scope's
 * CoroutineScope and returns at once, and jobFinished reports the outcome later. doWork takes one
 * snapshot of the pending rows and posts them to the usage-reports path. Only after the post
 * succeeds does it mark those same row ids, so records stored in the meantime stay pending.
 */
package dralalio.launcher.usage

import android.app.job.JobParameters
import android.app.job.JobService
import app.core.ErrorLogger
import app.core.RuntimeSupport
import app.core.ServerApi
import app.core.UsageRecord
import app.core.applyServerDefaults
import app.core.get
import dralalio.launcher.savesystem.Database
import dralalio.launcher.util.ServerConnectionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.HttpUrl

/** The daily usage-report upload that LauncherUtils.getScheduleUsageReport enqueues: posts the records not yet uploaded, then marks them. */
class UsageReportUploadWorker : JobService() {
    private val root get() = RuntimeSupport.globalKoin.scopeRegistry.rootScope

    override fun onStartJob(params: JobParameters): Boolean {
        root.get<CoroutineScope>().launch {
            val ok = try { doWork() } catch (e: Exception) { ErrorLogger.logException(e); false }
            // Asks for a reschedule exactly when doWork returned false or threw.
            jobFinished(params, !ok)
        }
        // Returning true tells JobScheduler the work goes on until jobFinished is called.
        return true
    }

    /**
     * A job that the system stops is rescheduled.
     */
    override fun onStopJob(params: JobParameters) = true

    /** True when the report went out or nothing was pending (false: retried after the backoff). */
    suspend fun doWork(): Boolean = withContext(Dispatchers.IO) {
        val database = root.get<Database>()
        val api = root.get<ServerApi>()
        val pending = database.usageDao().pending()
        if (pending.isEmpty()) return@withContext true
        try {
            api.post(HttpUrl.Builder().applyServerDefaults(true).addPathSegment("usage-reports").build(),
                pending.values.toList(), ListSerializer(UsageRecord.serializer()))
        } catch (e: ServerConnectionException) {
            ErrorLogger.logException(e)
            return@withContext false
        }
        database.usageDao().markUploaded(pending.keys)
        true
    }
}
