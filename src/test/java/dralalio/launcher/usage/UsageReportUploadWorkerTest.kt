/*
 * Runs UsageReportUploadWorker directly against the app's database and a local BackendServer. A
 * pending record with a duration of 60000 is uploaded in a single POST to /v2/usage-reports. After
 * the server is closed, a new record fails to upload: doWork reports false, and only that record
 * stays pending.
 */
package dralalio.launcher.usage

import app.core.RuntimeSupport
import app.core.ServerApi
import app.core.UsageRecord
import app.core.get
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
class UsageReportUploadWorkerTest {
    @Test
    fun uploadsThePendingRecordsOnceAndKeepsThemWhenTheBackendFails(): Unit = runBlocking {
        val root = RuntimeSupport.globalKoin.scopeRegistry.rootScope
        val db = root.get<Database>()
        val api = root.get<ServerApi>()
        val worker = UsageReportUploadWorker()
        db.usageDao().insert(UsageRecord(1, "u1", 0, 1_000, 60_000))
        BackendServer().use { server ->
            api.baseUrl = server.baseUrl
            assertTrue(worker.doWork())
            // A second run with nothing pending still returns true yet sends no request, as the
            // single recorded call shows.
            assertTrue(worker.doWork())
            assertEquals(listOf("/v2/usage-reports"), server.calls.map { it.path })
            assertTrue(server.calls.single().body.contains("\"duration\":60000"))
        }
        // Inserted after the use block has stopped the server, so this upload cannot connect.
        db.usageDao().insert(UsageRecord(1, "u1", 0, 70_000, 5_000))
        assertFalse(worker.doWork())
        assertEquals(listOf(5_000L), db.usageDao().pending().values.map { it.duration })
    }
}
