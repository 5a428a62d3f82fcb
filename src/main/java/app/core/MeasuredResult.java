/*
 * Immutable pair of a computed value and the milliseconds that computing it took.
 */
package app.core;

/** A result and the milliseconds it took. */
public final class MeasuredResult<T> {
    public final T value;
    public final double duration;

    public MeasuredResult(T value, double duration) {
        this.value = value;
        this.duration = duration;
    }
}
