// Stand-in for the ad network (an outside service the app cannot reach here): StandInAdManager "shows"
// an ad by keeping its request in `shown`; StandInAdQueue is its work queue, keeping posted tasks until
// cleared and counting flushes.
package stubs

import app.core.AdManager
import app.core.AdQueue
import app.core.AdRequest
import app.core.QueueTask

class StandInAdQueue : AdQueue {
    @JvmField val tasks = ArrayList<QueueTask>()
    @JvmField var flushes = 0

    override fun clear() = tasks.clear()
    override fun flush() { flushes++ }
    override fun post(task: QueueTask) { tasks += task }
}

class StandInAdManager(@JvmField val queue: StandInAdQueue = StandInAdQueue()) : AdManager(AdManager.Host { queue }) {
    @JvmField val shown = ArrayList<AdRequest>()

    override fun show(request: AdRequest, immediate: Boolean, timestamp: Long) { shown += request }
}
