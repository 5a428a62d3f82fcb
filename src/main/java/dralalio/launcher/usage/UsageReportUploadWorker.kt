package dralalio.launcher.usage

import app.core.ErrorLogger
import app.core.IoDispatcher
import app.core.ServerApi
import app.core.UsageRecord
import app.core.applyServerDefaults
import dralalio.launcher.savesystem.Database
import dralalio.launcher.util.ServerConnectionException
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.HttpUrl

/** The daily usage-report upload that LauncherUtils.getScheduleUsageReport enqueues: posts the records not yet uploaded, then marks them. */
class UsageReportUploadWorker(private val database: Database, private val api: ServerApi) {
    /** True when the report went out or nothing was pending (false: retried after the backoff). */
    suspend fun doWork(): Boolean = withContext(IoDispatcher) {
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
