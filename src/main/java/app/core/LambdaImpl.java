package app.core;

/** Kotlin's lambda base: a function object with a fixed arity. */
public abstract class LambdaImpl extends kotlin.jvm.internal.Lambda<Object> {
    protected LambdaImpl(int arity) {
        super(arity);
    }
}
