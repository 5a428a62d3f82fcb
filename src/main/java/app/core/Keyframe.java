/*
 * Pairs start and end values with the progress range over which a keyframe applies.
 */
package app.core;

/** The value goes from startValue to endValue while progress runs from start to end. */
public final class Keyframe<T> {
    public final T startValue;
    public final T endValue;
    public final float start;
    public final float end;

    public Keyframe(T startValue, T endValue, float start, float end) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.start = start;
        this.end = end;
    }

    public boolean isStatic() {
        // Equal or both-null values mean no change across the range. ("a","a") is static;
        // ("a",null) is not.
        return startValue == null ? endValue == null : startValue.equals(endValue);
    }
}
