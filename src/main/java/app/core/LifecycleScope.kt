/*
 * Supplies coroutine plumbing that lifecycle and main-thread code expect. Each Lifecycle gets one
 * AtomicReference slot for its scope. LifecycleCoroutineScopeImpl cancels its context once the
 * lifecycle is destroyed, after register adds it as an observer. MainDispatcherHolder runs
 * coroutines and delays on the main Looper through a Handler. The remaining objects give Java
 * callers static entry points for launch and context plus.
 */
package app.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Weak keys let a destroyed Lifecycle be collected along with its slot. WeakHashMap is not
 * thread-safe, hence the lock below.
 */
private val scopeSlots = WeakHashMap<Lifecycle, AtomicReference<Any?>>()

/** The lifecycle's coroutine scope slot (androidx keeps its own package-private). */
val Lifecycle.scopeRef: AtomicReference<Any?>
    get() = synchronized(scopeSlots) { scopeSlots.getOrPut(this) { AtomicReference() } }

@Suppress("FunctionName")
fun SupervisingJob(parent: Job?): CompletableJob = SupervisorJob(parent)

/** A scope cancelled when its lifecycle is destroyed (lifecycle-runtime-ktx's). */
class LifecycleCoroutineScopeImpl(
    @JvmField val lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext
) : CoroutineScope, LifecycleEventObserver {
    init {
        // A scope made for an already-destroyed lifecycle is cancelled at once, so launches in it
        // never run.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) coroutineContext.cancel()
    }

    fun register() {
        // Observing is added only if the lifecycle is at least INITIALIZED. Any lower state is
        // DESTROYED, so the scope is cancelled instead.
        if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) lifecycle.addObserver(this) else coroutineContext.cancel()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this means exactly "destroyed". The observer is
        // removed before cancelling so it gets no further events.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}

/** The block that registers [scope] with its lifecycle. */
class RegisterScopeBlock(private val scope: LifecycleCoroutineScopeImpl, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Running this block is what attaches the scope to its lifecycle.
     */
    override suspend fun invoke(p1: CoroutineScope) = scope.register()
}

object ContextElement {
    object Defaults {
        @JvmStatic
        fun plus(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext = element + context
    }
}

object CoroutineLaunchers {
    /** launch with the default start; [defaults] is the call's default-argument mask (2: start defaulted). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(context, block = block)
}

object MainDispatcherHolder {
    /** Runs on the main Looper (kotlinx-coroutines-android is not on the class path). */
    @JvmStatic
    val dispatcher: MainCoroutineDispatcher by lazy { LooperDispatcher(false) }

    /** Delays, like posts, run on the main Looper's clock. */
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    private class LooperDispatcher(private val isImmediate: Boolean) : MainCoroutineDispatcher(), kotlinx.coroutines.Delay {
        private val handler = Handler(Looper.getMainLooper())
        /**
         * A non-immediate dispatcher builds its immediate sibling once; an immediate one returns
         * itself.
         */
        override val immediate: MainCoroutineDispatcher by lazy { if (isImmediate) this else LooperDispatcher(true) }

        /**
         * The immediate variant runs inline only when already on the main looper; the normal one
         * always posts.
         */
        override fun isDispatchNeeded(context: CoroutineContext) = !isImmediate || Looper.myLooper() != handler.looper

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            // post returns false when the looper is quitting, so the work is cancelled rather than
            // silently dropped.
            if (!handler.post(block)) context.cancel(java.util.concurrent.CancellationException("Main looper has quit"))
        }

        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: kotlinx.coroutines.CancellableContinuation<Unit>) {
            val resume = Runnable { continuation.resumeWith(Result.success(Unit)) }
            handler.postDelayed(resume, timeMillis)
            // Cancellation removes the pending Runnable, so a cancelled delay never resumes the
            // continuation.
            continuation.invokeOnCancellation { handler.removeCallbacks(resume) }
        }
    }
}
