package app.core;

/** SuspendBlock (Kotlin's suspend lambda base) under the name LockScreenActionLambda uses. */
public abstract class SuspendLambdaBase extends SuspendBlock {
    protected SuspendLambdaBase(int arity, kotlin.coroutines.Continuation<Object> completion) {
        super(arity, completion);
    }
}
