/*
 * Holds small coroutine adapters. BufferedSharedFlow records its replay, total capacity and
 * overflow mode while delegating to MutableSharedFlow. bufferCapacity counts the replay slots, so
 * replay 1 with capacity 4 passes 3 extra slots. ThrowingEmitter always fails, and EventChannel
 * wraps each receive from a kotlinx Channel as a value or a Closed marker.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/** A shared flow with its replay, whole buffer capacity and overflow strategy (kotlinx's SharedFlowImpl). */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class BufferedSharedFlow<T>(
    @JvmField val replay: Int,
    @JvmField val bufferCapacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow
) : MutableSharedFlow<T> by MutableSharedFlow(replay, bufferCapacity - replay, onBufferOverflow)

/** A collector that has failed: every emit rethrows its exception. */
class ThrowingEmitter(@JvmField val e: Throwable) : FlowCollector<Any?> {
    /**
     * Throws the same exception object every time, so its stack trace is from where it was
     * created.
     */
    override suspend fun emit(value: Any?) = throw e
}

/** A value received, or [Closed] with the channel's close cause. */
class ChannelResult<T>(@JvmField val holder: Any?) {
    class Closed(@JvmField val cause: Throwable?)

    @Suppress("UNCHECKED_CAST")
    fun getOrThrow(): T {
        /**
         * A null cause is a normal close, reported as ClosedReceiveChannelException. Any other
         * cause is rethrown as is.
         */
        if (holder is Closed) throw holder.cause ?: ClosedReceiveChannelException("Channel was closed")
        /**
         * The cast is unchecked, so a holder of the wrong type fails only where the caller uses
         * it.
         */
        return holder as T
    }
}

interface ChannelSource<T> {
    suspend fun receiveCatching(): ChannelResult<T>
    fun cancel(cause: CancellationException?)
}

/** A kotlinx channel read as a [ChannelSource]; send through [channel]. */
class EventChannel<T>(@JvmField val channel: Channel<T>) : ChannelSource<T> {
    override suspend fun receiveCatching(): ChannelResult<T> {
        val result = channel.receiveCatching()
        // A closed result becomes a Closed marker carrying its cause. Only an open result reaches
        // getOrThrow.
        return ChannelResult(if (result.isClosed) ChannelResult.Closed(result.exceptionOrNull()) else result.getOrThrow())
    }

    /**
     * Cancelling closes the channel for both sides and drops buffered elements.
     */
    override fun cancel(cause: CancellationException?) = channel.cancel(cause)
}
