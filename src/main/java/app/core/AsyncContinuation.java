package app.core;

/** Kotlin's Continuation under the name the files use. */
public interface AsyncContinuation<T> extends kotlin.coroutines.Continuation<T> {}
