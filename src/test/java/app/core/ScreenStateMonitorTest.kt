/*
 * Robolectric tests of usage tracking. Screen-on and screen-off broadcasts store a UsageRecord in
 * the database. The stored usage id is kept or renewed depending on its generation time and
 * format. The upload job is scheduled once and replaced only for new installs, and it uploads
 * pending records. The session-timeout task stores a preference and writes a log line. Objects
 * come from the root scope of the global container through get, and waitFor polls the main looper
 * because database writes and job completion finish asynchronously.
 */
package app.core

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper.getMainLooper
import android.util.Log
import dralalio.launcher.savesystem.Database
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.usage.UsageReportUploadWorker
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
class ScreenStateMonitorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Resolves by reified type from the global container's root scope, so the tests see the same
     * instances the app uses.
     */
    private inline fun <reified T : Any> get(): T = RuntimeSupport.globalKoin.scopeRegistry.rootScope.get()

    /**
     * Runs the pending main-looper tasks and returns the first non-null value. Otherwise it sleeps
     * 10 ms and tries again, giving up after 2000 tries, about 20 s.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(2000) { shadowOf(getMainLooper()).idle(); value()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    @Test
    fun screenOffStoresTheTimeSinceTheLastScreenOnAndLogsADatabaseError() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The 20 ms sleeps keep the timestamps apart, so the record's start time is at least on
        // and its duration is at least 20 ms.
        Thread.sleep(20)
        val on = System.currentTimeMillis()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(getMainLooper()).idle()
        Thread.sleep(20)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        val db = get<Database>()
        val record = waitFor { db.usageDao().pending().values.singleOrNull() }
        val off = System.currentTimeMillis()
        // The record has id 1 and the current usage id. startTime and duration are copied from the
        // record itself, because they are checked against bounds on the next line instead.
        assertEquals(UsageRecord(1, get<SettingsProvider>().currentId(), 0, record.startTime, record.duration), record)
        assertTrue("$on $record $off", record.startTime >= on && record.duration >= 20 && record.startTime + record.duration <= off)

        // With the table dropped, the next screen-off write fails. The failure is logged under the
        // "Launcher" tag with "no such table" in the message rather than thrown.
        db.writableDatabase.execSQL("DROP TABLE Usage")
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        waitFor { ShadowLog.getLogsForTag("Launcher").find { "no such table" in it.msg } }
    }

    @Test
    fun usageIdKeepsAValidStoredIdAndRenewsAFutureDatedOrMalformedOne() {
        val prefs = get<SharedPreferences>()
        val settings = get<SettingsProvider>()
        // Writes an id and its generation time under the two keys that SettingsProvider reads.
        fun store(id: String, time: Long) = prefs.edit().putString("dralalio.launcher.key.USAGE_ID", id)
            .putLong("dralalio.launcher.key.USAGE_ID_GENERATION_TIME", time).commit()
        val kept = UUID.randomUUID().toString()
        store(kept, System.currentTimeMillis() - 1000)
        // An id generated one second ago is kept.
        assertEquals(kept, settings.currentId())
        // Two cases are renewed: an id dated one minute in the future, and a malformed id with
        // time 0. The second currentId call returns the same new id, which shows the renewal is
        // stored.
        for (time in listOf(System.currentTimeMillis() + 60_000, 0L)) {
            store(if (time == 0L) "not-an-id" else kept, time)
            val renewed = settings.currentId()
            assertNotEquals(kept, renewed)
            assertEquals(renewed, settings.currentId())
        }
    }

    @Test
    fun newInstallsReplaceThePendingUploadJobOthersKeepItAndTheJobUploads() {
        val jobs = app.getSystemService(JobScheduler::class.java)!!
        // App start has already scheduled exactly one job.
        val started = jobs.allPendingJobs.single()
        assertEquals(ComponentName(app, UsageReportUploadWorker::class.java), started.service)
        // The job's interval is one day and its initial backoff is one hour, both in milliseconds,
        // and it needs an unmetered network.
        assertEquals(listOf(86_400_000L, 3_600_000L, JobInfo.NETWORK_TYPE_UNMETERED.toLong()),
            listOf(started.intervalMillis, started.initialBackoffMillis, started.networkType.toLong()))
        assertTrue(started.isRequireBatteryNotLow && started.isRequireStorageNotLow)
        // With false, the pending job keeps the same instance and only the next-report time is
        // stored. With true, the job is replaced.
        LauncherUtils.getScheduleUsageReport(get(), app, false)
        assertSame(started, jobs.allPendingJobs.single())
        assertTrue(get<SharedPreferences>().contains("dralalio.launcher.key.NEXT_USAGE_REPORT_TIME"))
        LauncherUtils.getScheduleUsageReport(get(), app, true)
        assertNotSame(started, jobs.allPendingJobs.single())

        // Inserts one pending record with a 60 000 ms duration for the job to upload.
        runBlocking { get<Database>().usageDao().insert(UsageRecord(1, "u1", 0, 1_000, 60_000)) }
        BackendServer().use { server ->
            get<ServerApi>().baseUrl = server.baseUrl
            val job = Robolectric.buildService(UsageReportUploadWorker::class.java).create().get()
            // The job parameters carry the scheduled job's id.
            job.onStartJob(JobParameters(null, "", started.id, null, null, null, 0, false, false, false, null, null, null))
            waitFor { shadowOf(job).isJobFinished.takeIf { it } }
            // A successful upload finishes without asking to reschedule, and the body posted to
            // the usage-reports path contains the record's duration.
            assertFalse(shadowOf(job).isRescheduleNeeded)
            assertTrue(server.calls.single { it.path == "/v2/usage-reports" }.body.contains("\"duration\":60000"))
        }
    }

    @Test
    fun theSessionTimeoutIsStoredAndLogged() {
        // Runs the task with 1 800 000 ms. It stores the value under the analytics key and logs it
        // at VERBOSE.
        SessionTimeoutTask(get(), 1_800_000).run()
        assertEquals(1_800_000L, get<SharedPreferences>().getLong("analytics.session_timeout", 0))
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.type == Log.VERBOSE && it.msg == "Session timeout duration set: 1800000" })
    }
}
