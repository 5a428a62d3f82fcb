package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;

/**
 * A slot is free while _state is null. tryAcquire fills it with NONE and fails if it is
 * taken; release always empties it and returns the shared empty array.
 */
public final class LockFreeListHead extends FlowSlot<StateSlotOwner<?>> {
   public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeListHead.class, Object.class, "_state");
   public volatile Object _state = null;

   @Override
   public final Continuation[] release(SlotOwner owner) {
      StateSlotOwner stateOwner = (StateSlotOwner) owner;
      this._state = null;
      return LauncherUtils.EMPTY_CONTINUATIONS;
   }

   @Override
   public final boolean tryAcquire(SlotOwner owner) {
      StateSlotOwner stateOwner = (StateSlotOwner) owner;
      boolean acquired;
      if (this._state != null) {
         acquired = false;
      } else {
         this._state = LauncherUtils.NONE;
         acquired = true;
      }
      return acquired;
   }
}
