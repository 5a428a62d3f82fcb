package app.core;

/** Kotlin's suspend lambda base (arity and completion). */
public abstract class SuspendBlock extends kotlin.coroutines.jvm.internal.SuspendLambda {
    protected SuspendBlock(int arity, kotlin.coroutines.Continuation<Object> completion) {
        super(arity, completion);
    }
}
