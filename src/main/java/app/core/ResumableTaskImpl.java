/*
 * Adapts a kotlinx CancellableContinuation to the two-step resume contract. tryResume claims the
 * resumption and, when the continuation grants it, stores the returned token; completeResume then
 * hands that stored token back. Context and resumeWith go straight to the wrapped continuation.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;

/** A ResumableTask over kotlinx's CancellableContinuation. */
public final class ResumableTaskImpl<T> implements ResumableTask<T> {
    public final CancellableContinuation<T> cont;
    /**
     * Volatile, so a token stored by tryResume on one thread is seen by completeResume on another.
     */
    private volatile Object token;

    public ResumableTaskImpl(CancellableContinuation<T> cont) {
        this.cont = cont;
    }

    @Override
    public Object tryResume(T value, Object idempotent) {
        Object t = cont.tryResume(value, idempotent);
        if (t != null) token = t;
        return t;
    }

    @Override
    public void completeResume() {
        cont.completeResume(token);
    }

    @Override
    public CoroutineContext getContext() {
        return cont.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        cont.resumeWith(result);
    }
}
