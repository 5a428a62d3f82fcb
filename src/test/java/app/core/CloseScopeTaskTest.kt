/*
 * Checks closing a scope from a DependencyContainer's pool. Callbacks run once, while the scope is
 * already marked closed but is still registered. A coroutine waiting on the close resumes, and the
 * id is removed last. Scoped instances are dropped, so a new scope with the same id creates fresh
 * ones.
 */
package app.core

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloseScopeTaskTest {
    @Test
    fun closingRunsCallbacksOnceDropsScopedInstancesAndRemovesTheIdLast(): Unit = runBlocking {
        val c = DependencyContainer()
        val keys = listOf(StringBuilder::class, ArrayList::class)
        c.register(Bindings.bind(Provider("q", StringBuilder::class, BinaryFactory { _, _ -> StringBuilder() }, Provider.SCOPED), c))
        c.register(Bindings.bind(Provider("q", ArrayList::class, BinaryFactory { _, _ -> ArrayList<Any>() }, Provider.SCOPED), c))
        val scope = c.scopePool.createScope("s", "q")
        val before = keys.map { scope.resolve(null, it, null) }
        // SCOPED providers give one instance per scope, the same one on every resolve.
        keys.forEachIndexed { i, key -> assertSame(before[i], scope.resolve(null, key, null)) } // one per scope
        val seen = ArrayList<String>()
        scope.registerCallback { seen += "closed=${scope.closed} registered=${"s" in c.scopePool.scopes}" }
        // UNDISPATCHED runs the block at once, so the close listener is registered before close()
        // below; otherwise runBlocking's single thread would not start the block until the await.
        val closed = async(start = CoroutineStart.UNDISPATCHED) {
            suspendCancellableCoroutine<VoidResult> { scope.registerCallback(CloseListener(CancellableResumable(it))) }
        }
        scope.close()
        scope.close()
        // The second close runs nothing more: there is one entry, recorded while closed was true
        // and the id was still registered.
        assertEquals(listOf("closed=true registered=true"), seen)
        assertSame(VoidResult.INSTANCE, closed.await())
        assertFalse("s" in c.scopePool.scopes)
        val again = c.scopePool.createScope("s", "q")
        keys.forEachIndexed { i, key -> assertNotSame(before[i], again.resolve(null, key, null)) }
    }
}
