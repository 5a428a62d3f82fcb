package dralalio.launcher.usage

/** The daily usage-report upload that LauncherUtils.getScheduleUsageReport enqueues; its upload comes with the backend. */
interface UsageReportUploadWorker {
    /** True when the report went out (false: retried after the backoff). */
    suspend fun doWork(): Boolean
}
