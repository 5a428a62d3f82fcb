/*
 * Runs AdViewTask against an AdSession and against an ad manager. The AdSession keeps a count and
 * a first time per key and caps the number of distinct keys at 100. On the ad manager, showing a
 * request clears the pending one and flushes the queue.
 */
package app.core

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandInAdManager

@RunWith(RobolectricTestRunner::class)
class AdViewTaskTest {
    @Test fun the101stKeyIsRefusedAndARepeatCountsUp() {
        val session = AdSession()
        for (i in 0 until 100) AdViewTask(session, "k$i", 1000L + i, 0).run()
        // Repeating k0 raises its count to 2 but keeps its first time of 1000, and lastShown is
        // also expected to be 1000.
        AdViewTask(session, "k0", 5000, 0).run()
        // k100 would be a 101st key, so it is refused and logged once.
        AdViewTask(session, "k100", 6000, 0).run()
        assertEquals(100, session.counts.size)
        assertEquals(2, session.counts["k0"])
        assertEquals(listOf(1000L, 1000L), listOf(session.times["k0"], session.lastShown))
        assertFalse(session.counts.containsKey("k100"))
        assertEquals(listOf("Too many ads visible"), session.logger.lines)
    }

    @Test fun showingClearsThePendingAdAndFlushesTheQueue() {
        val ads = StandInAdManager()
        ads.pending = AdRequest("old")
        ads.queue.post(QueueTask(ads.queue, "stale", 1))
        val request = AdRequest("new")
        AdViewTask(ads, request, 5, 1).run()
        assertEquals(listOf(request), ads.shown)
        assertNull(ads.pending)
        assertEquals(1, ads.queue.flushes)
        // After the flush the stale kind-1 task is gone, and a single task of kind 3 remains.
        assertEquals(listOf(3), ads.queue.tasks.map { it.kind })
    }
}
