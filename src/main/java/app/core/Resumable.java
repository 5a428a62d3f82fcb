/*
 * Lets Java callers resume with a bare value, which is handed unchanged to resumeWith.
 */
package app.core;

/** A Kotlin Continuation with the resume(value) shorthand. */
public interface Resumable<T> extends kotlin.coroutines.Continuation<T> {
    default void resume(T value) {
        resumeWith(value);
    }
}
