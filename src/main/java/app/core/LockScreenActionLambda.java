package app.core;

import kotlin.coroutines.Continuation;

public final class LockScreenActionLambda extends SuspendLambdaBase implements ThreeArgFunction {
    public final PreferenceOwner $preferenceOwner;

    public LockScreenActionLambda(PreferenceOwner preferenceOwner, Continuation<? super LockScreenActionLambda> continuation) {
        // Arity 3 matches the three-argument invoke.
        super(3, (Continuation) continuation);
        this.$preferenceOwner = preferenceOwner;
    }

    // Turns the lock screen action off.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result is a failure.
        ResultChecks.throwOnFailure(obj);
        PreferenceHelper.putBoolean(this.$preferenceOwner.preferences, "dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object view, Object continuation) {
        // Each call builds a fresh instance, so concurrent invocations share no state; the scope
        // and view arguments are ignored.
        return new LockScreenActionLambda(this.$preferenceOwner, (Continuation) continuation).invokeSuspend(UnitValue.INSTANCE);
    }
}
