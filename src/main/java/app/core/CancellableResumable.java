/*
 * Adapts a CancellableContinuation to the Resumable interface by forwarding its context and
 * results.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;

/** A cancellable coroutine continuation waiting for a VoidResult. */
public final class CancellableResumable implements Resumable<VoidResult> {
    public final CancellableContinuation<? super VoidResult> continuation;

    public CancellableResumable(CancellableContinuation<? super VoidResult> continuation) {
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // resumeWith takes Object, so whatever result wrapper the caller passes reaches the
        // continuation unchecked.
        continuation.resumeWith(result);
    }
}
