package app.core;

import kotlin.coroutines.Continuation;

/** A collector's slot in a flow (kotlinx's AbstractSharedFlowSlot). */
public abstract class FlowSlot<F extends SlotOwner> {
    /** Takes the slot for owner; false when it is taken. */
    public abstract boolean tryAcquire(SlotOwner owner);

    /** Frees the slot; returns the continuations to resume. */
    public abstract Continuation<?>[] release(SlotOwner owner);
}
