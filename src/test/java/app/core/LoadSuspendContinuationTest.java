/*
 * Checks that a LoadSuspendContinuation, once resumed, calls its owner's loadSuspend again and
 * that the owner's second answer reaches the original caller. On the first call the owner stores a
 * continuation that wraps the caller and suspends. On re-entry it sees that continuation with a
 * negative label and returns a string built from its result.
 */
package app.core;

import static kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED;
import static org.junit.Assert.*;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;

public class LoadSuspendContinuationTest {
    @Test
    public void resumingReentersTheLoadWithTheResult() {
        Object[] done = new Object[1];
        LoadSuspendContinuation[] pending = new LoadSuspendContinuation[1];
        SuspendOwner owner = new SuspendOwner() { public Object loadSuspend(Object arg, Continuation<Object> c) {
            // A negative label marks the resumed pass here. The final assertion expects resumeWith
            // to set result and label before it calls loadSuspend again.
            if (c instanceof LoadSuspendContinuation && ((LoadSuspendContinuation) c).label < 0) return "loaded " + ((LoadSuspendContinuation) c).result;
            pending[0] = new LoadSuspendContinuation(this, (Continuation) c);
            return getCOROUTINE_SUSPENDED();
        } };
        Continuation<Object> caller = new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { done[0] = result; }
        };
        // The first call gets the plain caller, so it parks a continuation in pending and answers
        // the suspended marker.
        assertSame(getCOROUTINE_SUSPENDED(), owner.loadSuspend("k", caller));
        // Resuming with 7 should re-enter loadSuspend and hand "loaded 7" to caller.resumeWith,
        // which stores it in done.
        pending[0].resumeWith(7);
        assertEquals("loaded 7", done[0]);
    }
}
