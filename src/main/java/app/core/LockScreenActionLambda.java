/*
 * A three-argument suspend lambda that, on each invocation, writes false to the owner's lock
 * screen action preference and completes with Unit.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class LockScreenActionLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final PreferenceOwner preferenceOwner;

    public LockScreenActionLambda(PreferenceOwner preferenceOwner, Continuation<? super LockScreenActionLambda> continuation) {
        // Arity 3 matches the Function3 contract.
        super(3, (Continuation) continuation);
        this.preferenceOwner = preferenceOwner;
    }

    // Turns the lock screen action off.
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume before any preference is written.
        ResultKt.throwOnFailure(result);
        PreferenceHelper.putBoolean(this.preferenceOwner.preferences, "dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object view, Object continuation) {
        // A fresh instance runs per call, ignoring scope and view, and invokeSuspend executes
        // synchronously without suspending.
        return new LockScreenActionLambda(this.preferenceOwner, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }
}
