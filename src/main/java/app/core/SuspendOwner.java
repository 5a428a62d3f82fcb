/*
 * Java form of a Kotlin suspending load: the Object returned is either the result or the suspended
 * marker.
 */
package app.core;

import kotlin.coroutines.Continuation;

/** Owner of the suspending load that LoadSuspendContinuation re-enters. */
public interface SuspendOwner {
    Object loadSuspend(Object arg, Continuation<Object> continuation);
}
