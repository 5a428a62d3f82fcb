package app.core;

/** A cancellable continuation resumed in two steps: tryResume, then completeResume. */
public interface ResumableTask<T> extends Resumable<T> {
    /** Claims the resumption with value; a token, or null when already resumed or cancelled. */
    Object tryResume(T value, Object idempotent);

    /** Completes the resumption claimed by tryResume. */
    void completeResume();
}
