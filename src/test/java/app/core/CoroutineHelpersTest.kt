/*
 * Checks small coroutine, flow, serialization and lifecycle helpers, one test each, asserting on
 * what each helper visibly does. No state is shared between tests: every channel, flow, serializer
 * and lifecycle owner is built inside its own method. Suspending helpers run under runBlocking, so
 * the test thread waits until they finish.
 */
package app.core

import app.core.LauncherUtils.Companion.coTrackEvents
import app.core.LauncherUtils.Companion.requireJsonDecoder
import app.core.LauncherUtils.Companion.scope
import dralalio.launcher.backend.model.common.WireModelsTest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// In the sandbox: kotlinx-coroutines probes android.os.Build, which breaks outside it.
@RunWith(RobolectricTestRunner::class)
class CoroutineHelpersTest {
    @Test
    fun createSharedFlowChecksArgumentsAndTreatsAnOverflowedCapacityAsUnbounded() {
        // Replay 1, no extra buffer and DROP_OLDEST: both emits succeed with no subscriber, and
        // the replay cache keeps only the newest value, 2.
        val flow = LauncherUtils.createSharedFlow<Int>(1, 0, BufferOverflow.DROP_OLDEST)
        assertTrue(flow.tryEmit(1) && flow.tryEmit(2))
        assertEquals(listOf(2), flow.replayCache)
        // Replay Int.MAX_VALUE plus an extra buffer of 1 overflows Int, and the test expects the
        // capacity to be reported as Int.MAX_VALUE, not as a wrapped negative sum.
        assertEquals(Int.MAX_VALUE, LauncherUtils.createSharedFlow<Int>(Int.MAX_VALUE, 1).bufferCapacity)
        // The test expects rejection for a negative replay, a negative extra buffer, and a total
        // capacity of zero under DROP_LATEST.
        for (args in listOf(intArrayOf(-1, 0), intArrayOf(0, -1), intArrayOf(0, 0)))
            assertThrows(IllegalArgumentException::class.java) { LauncherUtils.createSharedFlow<Int>(args[0], args[1], BufferOverflow.DROP_LATEST) }
    }

    @Test
    fun coTrackEventsRethrowsTheCloseCauseAndCancelsWhenConsuming() = runBlocking {
        val got = ArrayList<Int>()
        // With capacity 2, trySend succeeds without a receiver. Closing with a cause still leaves
        // the buffered 1 readable before the cause shows up.
        val closed = Channel<Int>(2).apply { trySend(1); close(IOException("gone")) }
        // The collector first receives the buffered 1. Then coTrackEvents ends by throwing the
        // IOException the channel was closed with, instead of returning normally.
        val e = runCatching { FlowCollector<Int> { got += it }.coTrackEvents(EventChannel(closed), false) }.exceptionOrNull()
        assertTrue(e is IOException && got == listOf(1))
        // After the collector throws, consume true leaves the channel closed for receive, while
        // false leaves it open.
        for (consume in listOf(true, false)) {
            val ch = Channel<Int>(2).apply { trySend(1); trySend(2) }
            runCatching { FlowCollector<Int> { throw IOException() }.coTrackEvents(EventChannel(ch), consume) }
            assertEquals(consume, ch.isClosedForReceive)
        }
    }

    @Test
    fun sendElementResumesTheSenderOrFailsItWhenClosed() = runBlocking {
        // The task wraps this continuation. tryResumeSend reports RESUMED, and completeResumeSend
        // then resumes it with Unit, which ends the suspension.
        val sent = suspendCancellableCoroutine<Unit> {
            val send = SendElement<Int>(1, ResumableTaskImpl(it))
            assertSame(ResumeTokens.RESUMED, send.tryResumeSend(null))
            send.completeResumeSend()
        }
        assertSame(Unit, sent)
        // A Closed with a null cause makes resumeWithClosed fail the waiting sender with
        // ClosedSendChannelException.
        val failed = runCatching { suspendCancellableCoroutine<Unit> { SendElement<Int>(2, ResumableTaskImpl(it)).resumeWithClosed(Closed<Int>(null)) } }
        assertTrue(failed.exceptionOrNull() is ClosedSendChannelException)
    }

    @Test
    fun slotIsTakenOnceUntilReleased() {
        // The same owner cannot acquire twice. release returns an empty collection here and frees
        // the slot, so the next acquire succeeds.
        val slot = LockFreeListHead()
        val owner = object : StateSlotOwner<Int> {}
        assertTrue(slot.tryAcquire(owner))
        assertFalse(slot.tryAcquire(owner))
        assertEquals(0, slot.release(owner).size)
        assertTrue(slot.tryAcquire(owner))
    }

    @Test
    fun retryPolicyFactoryGivesEachPolicyItsDispatcherAndClock() {
        // Any scope that delegates to an empty-context CoroutineScope works as the dispatcher,
        // because the test only compares identity.
        val dispatcher = object : DispatcherScope, CoroutineScope by CoroutineScope(EmptyCoroutineContext) {}
        val clock = Clock { 0L }
        // The factory passes its own dispatcher and clock to each policy it creates, and
        // maxAttempts comes out as 8.
        val policy = RetryPolicyFactory.create(RetryPolicyFactory(dispatcher, clock), { it })
        assertSame(dispatcher, policy.dispatcher)
        assertSame(clock, policy.clock)
        assertEquals(8, policy.maxAttempts)
    }

    @Test
    fun lazyUnsynchronizedRunsItsInitializerOnce() {
        var runs = 0
        // The counter shows that the initializer runs on the first value access, not on creation,
        // and does not run again.
        val lazy = LauncherUtils.lazyUnsynchronized { ++runs }
        assertFalse(lazy.isInitialized())
        assertEquals(1, lazy.value)
        assertEquals(1, lazy.value)
    }

    @Test
    fun jsonSerializersRefuseOtherFormats() {
        // This serializer demands JSON on both sides. Json round-trips it, while the two non-JSON
        // coders below are expected to get IllegalStateException.
        val s = object : KSerializer<Int> {
            override val descriptor = Int.serializer().descriptor
            override fun serialize(encoder: Encoder, value: Int) {
                LauncherUtils.requireJsonEncoder(encoder)
                encoder.encodeInt(value)
            }
            override fun deserialize(decoder: Decoder) = decoder.requireJsonDecoder().decodeJsonElement().jsonPrimitive.int
        }
        assertEquals("3", Json.encodeToString(s, 3))
        assertEquals(4, Json.decodeFromString(s, "4"))
        assertThrows(IllegalStateException::class.java) { s.deserialize(WireModelsTest.indexDecoder(0)) }
        assertThrows(IllegalStateException::class.java) { s.serialize(AbstractCompositeCoderTest.Recorder(), 1) }
    }

    @Test
    fun scopeIsKeptOnTheLifecycleAndCancelledWhenItIsDestroyed() {
        // A bare LifecycleRegistry owner lets the test send lifecycle events by hand.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // The scope is kept per owner, so a second read returns the same instance. ON_DESTROY then
        // cancels it.
        val scope = owner.scope
        assertSame(scope, owner.scope)
        assertTrue(scope.isActive)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        assertFalse(scope.isActive)
    }
}
